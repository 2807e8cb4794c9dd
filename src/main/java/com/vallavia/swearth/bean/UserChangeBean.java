package com.vallavia.swearth.bean;

/**
 * One user type in the older login screen's picker; the picker shows it as its type name.
 */
public class UserChangeBean {

    /**
     * There is no getter; the picker reads this value through toString, which returns null if it
     * was never set.
     */
    private String typeName;

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
