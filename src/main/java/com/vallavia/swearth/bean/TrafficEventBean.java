/*
 * Carries one traffic event (two int codes, many descriptive and time strings, and an array of
 * RoadSectionBean entries) and flattens all of it to and from an Android Parcel. writeToParcel and
 * the Parcel constructor walk the fields in one shared order, so adding or moving a field means
 * changing both in step. CREATOR is the entry point Android uses to rebuild events.
 */
package com.vallavia.swearth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class TrafficEventBean implements Parcelable {

    public int id;
    public int type;
    public String lane;
    public String traffic;
    public String describe;
    public String direction;
    public String status;
    public String limit_val;
    public String limit_type;
    public String lane_type;
    public String img;
    public String pname;
    public String rname;
    public String relieve_time;
    public String start_time;
    public String end_time;
    public String play_stime;
    public String play_etime;
    public String create_time;
    public String viaduct;
    public String name;
    public String start_point;
    public String end_point;
    public String start_road_name;
    public String end_road_name;
    public String start_stake;
    public String end_stake;
    /**
     * May be null; the Parcel round trip keeps a null array as null rather than turning it into an
     * empty one.
     */
    public RoadSectionBean[] road_section;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints go first, then the strings, then the array; the constructor below reads
        // them back in exactly this order.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.lane);
        dest.writeString(this.traffic);
        dest.writeString(this.describe);
        dest.writeString(this.direction);
        dest.writeString(this.status);
        dest.writeString(this.limit_val);
        dest.writeString(this.limit_type);
        dest.writeString(this.lane_type);
        dest.writeString(this.img);
        dest.writeString(this.pname);
        dest.writeString(this.rname);
        dest.writeString(this.relieve_time);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.play_stime);
        dest.writeString(this.play_etime);
        dest.writeString(this.create_time);
        dest.writeString(this.viaduct);
        dest.writeString(this.name);
        dest.writeString(this.start_point);
        dest.writeString(this.end_point);
        dest.writeString(this.start_road_name);
        dest.writeString(this.end_road_name);
        dest.writeString(this.start_stake);
        dest.writeString(this.end_stake);
        // Each element is written together with its class name, and flags are passed on to each
        // RoadSectionBean.writeToParcel call.
        dest.writeParcelableArray(this.road_section, flags);
    }

    public TrafficEventBean() {
    }

    protected TrafficEventBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.lane = in.readString();
        this.traffic = in.readString();
        this.describe = in.readString();
        this.direction = in.readString();
        this.status = in.readString();
        this.limit_val = in.readString();
        this.limit_type = in.readString();
        this.lane_type = in.readString();
        this.img = in.readString();
        this.pname = in.readString();
        this.rname = in.readString();
        this.relieve_time = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.play_stime = in.readString();
        this.play_etime = in.readString();
        this.create_time = in.readString();
        this.viaduct = in.readString();
        this.name = in.readString();
        this.start_point = in.readString();
        this.end_point = in.readString();
        this.start_road_name = in.readString();
        this.end_road_name = in.readString();
        this.start_stake = in.readString();
        this.end_stake = in.readString();
        // The class loader lets the stored class names resolve to RoadSectionBean so its CREATOR
        // can be found; the result comes back typed as Parcelable[].
        Parcelable[] temp = in.readParcelableArray(RoadSectionBean.class.getClassLoader());
        if (temp != null) {
            // Casting a Parcelable[] straight to RoadSectionBean[] would throw ClassCastException,
            // so the elements are copied into a new array of the right type. For three sections
            // temp.length is 3, and the new array holds the same three objects.
            this.road_section = Arrays.copyOf(temp, temp.length, RoadSectionBean[].class);
        }
    }

    /**
     * Android calls createFromParcel to rebuild one event and newArray to allocate a typed array
     * of null slots.
     */
    public static final Parcelable.Creator<TrafficEventBean> CREATOR = new Parcelable.Creator<TrafficEventBean>() {
        @Override
        public TrafficEventBean createFromParcel(Parcel source) {
            return new TrafficEventBean(source);
        }

        @Override
        public TrafficEventBean[] newArray(int size) {
            return new TrafficEventBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
