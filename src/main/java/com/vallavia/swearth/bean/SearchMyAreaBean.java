package com.vallavia.swearth.bean;

/**
 * The detail of one managed area: id, name, whether it is subscribed (isSub 1) and its boundary
 * coordinates.
 */
public class SearchMyAreaBean {

    private String id;
    private String name;
    /**
     * Only 1 means subscribed; 0 is also the value when the key is absent.
     */
    private int isSub;
    /**
     * Boundary coordinates kept as text and not parsed here.
     */
    private String boundary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public String getBoundary() {
        return boundary;
    }

    public void setBoundary(String boundary) {
        this.boundary = boundary;
    }
}
