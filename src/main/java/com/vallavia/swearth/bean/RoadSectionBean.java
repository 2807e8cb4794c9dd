/*
 * Carries one road section as five strings and flattens them to and from an Android Parcel,
 * writing and reading the fields in the same fixed order.
 */
package com.vallavia.swearth.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoadSectionBean implements Parcelable{
    public String direction;
    public String hsName;
    public String lat;
    public String lon;
    public String tollGate;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order; swapping two lines on one side
        // would silently move values between fields.
        dest.writeString(this.direction);
        dest.writeString(this.hsName);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        dest.writeString(this.tollGate);
    }

    public RoadSectionBean() {
    }

    protected RoadSectionBean(Parcel in) {
        this.direction = in.readString();
        this.hsName = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.tollGate = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<RoadSectionBean> CREATOR = new Creator<RoadSectionBean>() {
        @Override
        public RoadSectionBean createFromParcel(Parcel source) {
            return new RoadSectionBean(source);
        }

        @Override
        public RoadSectionBean[] newArray(int size) {
            return new RoadSectionBean[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
}
