/*
 * Plain data holder pairing a numeric user id with a user name.
 */
package com.vallavia.swearth.net.bean;

public class UsersData {

    public int userId;
    public String userName;
}
