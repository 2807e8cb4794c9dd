package com.vallavia.image.library.bean;

/**
 * A photo picked for upload; compressPath is the file of its compressed copy, the one uploaded.
 */
public class Photo {

    /**
     * Null until set.
     */
    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
