/*
 * Carries one record of 31 public fields between Android components as a Parcelable; writeToParcel
 * flattens them into a Parcel and the protected Parcel constructor, reached through CREATOR, reads
 * them back. The serialized order differs from the declaration order; only the write and read
 * sequences must agree with each other.
 */
package com.vallavia.swearth.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EventBean implements Parcelable {

    public int id;
    public int type;
    public String lane;
    public String traffic;
    public String describe;

    public String direction;
    /**
     * status is a String here while traffic_status is an int, so each goes through writeString or
     * writeInt respectively.
     */
    public String status;
    public String img;
    public String call_name;
    public String call_phone;
    public String car_type;
    public String car_no;
    public String pname;
    public String rname;
    public String relieve_time;
    public String start_time;
    public String end_time;
    /**
     * Declared among the time fields but written and read near the end, just before end_stake.
     */
    public String start_stake;
    public String play_stime;
    public String play_etime;

    public String create_time;
    public int traffic_num;
    public String viaduct;
    public String name;
    public int traffic_status;
    public String start_point;
    public String end_point;

    public String start_road_name;
    public String end_road_name;

    public String end_stake;
    public String road_section;

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wire layout is id and type as ints, then strings with traffic_num and traffic_status as the
     * only ints in between; an int slot and a string slot are not interchangeable when read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.lane);
        dest.writeString(this.traffic);
        dest.writeString(this.describe);
        dest.writeString(this.direction);
        dest.writeString(this.status);
        dest.writeString(this.img);
        dest.writeString(this.call_name);
        dest.writeString(this.call_phone);
        dest.writeString(this.car_type);
        dest.writeString(this.car_no);
        dest.writeString(this.pname);
        dest.writeString(this.rname);
        dest.writeString(this.relieve_time);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.play_stime);
        dest.writeString(this.play_etime);
        dest.writeString(this.create_time);
        dest.writeInt(this.traffic_num);
        dest.writeString(this.viaduct);
        dest.writeString(this.name);
        dest.writeInt(this.traffic_status);
        dest.writeString(this.start_point);
        dest.writeString(this.end_point);

        dest.writeString(this.start_road_name);
        dest.writeString(this.end_road_name);

        dest.writeString(this.start_stake);
        dest.writeString(this.end_stake);
        dest.writeString(this.road_section);
    }

    /**
     * Fields start at 0 or null; writeString accepts null, so unset strings round-trip as null.
     */
    public EventBean() {
    }

    /**
     * Must follow writeToParcel step for step; if start_road_name were dropped from this
     * constructor alone, end_road_name would receive the start road's value and every later field
     * would shift by one slot.
     */
    protected EventBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.lane = in.readString();
        this.traffic = in.readString();
        this.describe = in.readString();
        this.direction = in.readString();
        this.status = in.readString();
        this.img = in.readString();
        this.call_name = in.readString();
        this.call_phone = in.readString();
        this.car_type = in.readString();
        this.car_no = in.readString();
        this.pname = in.readString();
        this.rname = in.readString();
        this.relieve_time = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.play_stime = in.readString();
        this.play_etime = in.readString();
        this.create_time = in.readString();
        this.traffic_num = in.readInt();
        this.viaduct = in.readString();
        this.name = in.readString();
        this.traffic_status = in.readInt();
        this.start_point = in.readString();
        this.end_point = in.readString();

        this.start_road_name = in.readString();
        this.end_road_name = in.readString();

        this.start_stake = in.readString();
        this.end_stake = in.readString();
        this.road_section = in.readString();
    }

    /**
     * Looked up by the framework through the static field named CREATOR; newArray allocates an
     * array of nulls.
     */
    public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
        @Override
        public EventBean createFromParcel(Parcel source) {
            return new EventBean(source);
        }

        @Override
        public EventBean[] newArray(int size) {
            return new EventBean[size];
        }
    };
}
