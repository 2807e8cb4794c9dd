/*
 * Holds a file name with an offset and length; toString prints all three.
 */
package com.talrirex.minenavi.mapdal;

final class MapResFile {
	public String fileName;
	public long offset;
	public long length;
	
	@Override
	public String toString() {
		return "MapResFile [fileName=" + fileName + ", offset=" + offset
				+ ", length=" + length + "]";
	}
}
