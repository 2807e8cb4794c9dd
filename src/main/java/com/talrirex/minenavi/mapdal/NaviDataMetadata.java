/*
 * Holds the metadata describing one navigation data package as public fields: whether the file
 * exists, its guid, the data versions, a separate minenavi version, the compile time, an ISBN and
 * a censorship number.
 */
package com.talrirex.minenavi.mapdal;

import java.util.Arrays;

public class NaviDataMetadata {
    public boolean fileExist;
    public byte[] guid;
    public NaviDataVersion[] dataVersions;
    public NaviDataVersion minenaviVersion;
    public DateTime compileTime;
    public String ISBN;
    public String censorshipNo;

    /**
     * The constructor is private and takes the compile time as six separate short values, which it
     * combines into one DateTime. The other arguments are stored as given, without copying the
     * arrays.
     */
    private NaviDataMetadata(boolean fileExist, byte[] guid, NaviDataVersion[] dataVersions,
                             NaviDataVersion minenaviVersion, short year, short month, short day,
                             short hour, short minute, short second, String ISBN, String censorshipNo) {
        this.fileExist = fileExist;
        this.guid = guid;
        this.dataVersions = dataVersions;
        this.minenaviVersion = minenaviVersion;
        this.compileTime = new DateTime(year, month, day, hour, minute, second);
        this.ISBN = ISBN;
        this.censorshipNo = censorshipNo;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the contents of guid and dataVersions rather than their identity
        // hashes.
        return "NaviDataMetadata [fileExist=" + fileExist + ", guid="
                + Arrays.toString(guid) + ", dataVersions="
                + Arrays.toString(dataVersions) + ", minenaviVersion="
                + minenaviVersion + ", compileTime=" + compileTime + ", ISBN="
                + ISBN + ", censorshipNo=" + censorshipNo + "]";
    }
}
