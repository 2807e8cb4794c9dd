/*
 * Holds one license right as a type code, a data vendor and a year/month, and toString prints them
 * in braces. The constructor is private and has no Java caller, so instances come from native
 * code, such as the value License.getCameraRight returns.
 */
package com.talrirex.minenavi.navi;

class LicenseRight {
    public int type;
    public String dataVendor;
    public int year;
    public int month;

    private LicenseRight(int type, String vendor, int year, int month) {
        this.type = type;
        this.dataVendor = vendor;
        this.year = year;
        this.month = month;
    }

    @Override
    public String toString() {
        return "{type: " + type + "; dataVendor:" + dataVendor
                + "; year/month:" + year + "/" + month + "}";
    }
}
