/*
 * Represents a toll gate by name and location with a check flag, and copies itself through an
 * Android Parcel.
 */
package com.vallavia.swearth.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TollGateBean implements Parcelable {
    public String name;
    public String location;
    /**
     * Boxed Boolean defaulting to false; it must be non-null when writeToParcel runs, because the
     * ternary there unboxes it.
     */
    public Boolean isCheck = false;

    public TollGateBean() {
    }

    protected TollGateBean(Parcel in) {
        name = in.readString();
        location = in.readString();
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(location);
        // The flag travels as one byte, 1 or 0, and the reading constructor turns any nonzero byte
        // back into true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TollGateBean> CREATOR = new Creator<TollGateBean>() {
        @Override
        public TollGateBean createFromParcel(Parcel in) {
            return new TollGateBean(in);
        }

        @Override
        public TollGateBean[] newArray(int size) {
            return new TollGateBean[size];
        }
    };
}
