/*
 * Carries one record's fields between Android components as a Parcelable: writeToParcel flattens
 * them into a Parcel, the protected Parcel constructor rebuilds them, and CREATOR is the entry
 * point the framework calls to unparcel. The two methods must write and read the same types in the
 * same order, since a Parcel holds no field names.
 */
package com.vallavia.swearth.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConstractionBean implements Parcelable {

    public int id;
    public int status;
    public String name;
    public String start_name;
    public String end_name;
    public String start_stake;
    public String end_stake;
    public String start_point;
    public String end_point;
    public String start_time;
    public String end_time;
    public String des;
    public String sponsor;
    public String create_time;
    public String finishTime;
    public String img;
    public String policeName;

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout is two ints, id then status, followed by fifteen strings from name to policeName;
     * writeString accepts null, so unset strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.name);
        dest.writeString(this.start_name);
        dest.writeString(this.end_name);
        dest.writeString(this.start_stake);
        dest.writeString(this.end_stake);
        dest.writeString(this.start_point);
        dest.writeString(this.end_point);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.des);
        dest.writeString(this.sponsor);
        dest.writeString(this.create_time);
        dest.writeString(this.finishTime);
        dest.writeString(this.img);
        dest.writeString(this.policeName);
    }

    /**
     * Leaves ints at 0 and strings at null until fields are assigned directly, as there are no
     * setters.
     */
    public ConstractionBean() {
    }

    /**
     * Mirrors writeToParcel line for line; adding a field to one without the same position in the
     * other shifts every later value, for example reading a string slot as an int.
     */
    protected ConstractionBean(Parcel in) {
        this.id = in.readInt();
        this.status = in.readInt();
        this.name = in.readString();
        this.start_name = in.readString();
        this.end_name = in.readString();
        this.start_stake = in.readString();
        this.end_stake = in.readString();
        this.start_point = in.readString();
        this.end_point = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.des = in.readString();
        this.sponsor = in.readString();
        this.create_time = in.readString();
        this.finishTime = in.readString();
        this.img = in.readString();
        this.policeName = in.readString();
    }

    /**
     * The framework finds this through the static field named CREATOR; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<ConstractionBean> CREATOR = new Parcelable.Creator<ConstractionBean>() {
        @Override
        public ConstractionBean createFromParcel(Parcel source) {
            return new ConstractionBean(source);
        }

        @Override
        public ConstractionBean[] newArray(int size) {
            return new ConstractionBean[size];
        }
    };
}
