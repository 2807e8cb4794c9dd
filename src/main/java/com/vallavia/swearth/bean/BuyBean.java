package com.vallavia.swearth.bean;

/**
 * One purchase in the older Me screen's list (MineBuyAdapter shows its id and name).
 */
public class BuyBean {

    /**
     * Read-only; there are no setters.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
