/*
 * Carries one record of 37 public fields between Android components as a Parcelable; writeToParcel
 * flattens them into a Parcel, the protected Parcel constructor rebuilds them, and CREATOR exposes
 * that constructor to the framework. Both methods follow the declaration order exactly, nine ints
 * and twenty-eight strings, so a new field must take the same position in the declarations, the
 * writes and the reads.
 */
package com.vallavia.swearth.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestigationBean implements Parcelable {

    public int id;
    /**
     * numb is a string distinct from the int id; nothing here ties one to the other.
     */
    public String numb;
    public int type;
    public String name;
    public String start_road_name;
    public String start_stake;
    public String start_point;
    public String end_road_name;
    public String end_stake;
    public String end_point;
    public int modes;
    public String direction;
    public String describe;
    public String requirement;
    /**
     * long_term is an int, not a boolean, so it travels through writeInt and any value, not only 0
     * or 1, round-trips.
     */
    public int long_term;
    /**
     * r_start_time and r_end_time are separate from start_time and end_time; all four are unparsed
     * strings.
     */
    public String r_start_time;

    public String r_end_time;
    public String collect_file;
    public String collect_time;
    public String sign_file;
    public String start_time;
    public String end_time;
    public String verify_opinion;
    public String verify_time;
    public String confirm_opinion;
    public String confirm_time;
    public String create_time;
    public int status;
    public String collect_police_name;
    /**
     * Each role appears as a name string next to an int id, written as two separate slots; nothing
     * here checks that the two describe the same person.
     */
    public int collect_police_id;
    public String construction_name;

    public int construction_id;
    public String verify_police_name;
    public int verify_police_id;
    public String confirm_police_name;
    public int confirm_police_id;
    public String rectified_file;// 整改报告图片

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, so unset strings come back as null after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.numb);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.start_road_name);
        dest.writeString(this.start_stake);
        dest.writeString(this.start_point);
        dest.writeString(this.end_road_name);
        dest.writeString(this.end_stake);
        dest.writeString(this.end_point);
        dest.writeInt(this.modes);
        dest.writeString(this.direction);
        dest.writeString(this.describe);
        dest.writeString(this.requirement);
        dest.writeInt(this.long_term);
        dest.writeString(this.r_start_time);
        dest.writeString(this.r_end_time);
        dest.writeString(this.collect_file);
        dest.writeString(this.collect_time);
        dest.writeString(this.sign_file);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.verify_opinion);
        dest.writeString(this.verify_time);
        dest.writeString(this.confirm_opinion);
        dest.writeString(this.confirm_time);
        dest.writeString(this.create_time);
        dest.writeInt(this.status);
        dest.writeString(this.collect_police_name);
        dest.writeInt(this.collect_police_id);
        dest.writeString(this.construction_name);

        dest.writeInt(this.construction_id);
        dest.writeString(this.verify_police_name);
        dest.writeInt(this.verify_police_id);
        dest.writeString(this.confirm_police_name);
        dest.writeInt(this.confirm_police_id);

        // Last slot written, matching the last read in the constructor; a field appended after it
        // must be added at the end of both.
        dest.writeString(this.rectified_file);
    }

    public InvestigationBean() {
    }

    /**
     * Reads mirror the writes one for one; if the readInt for modes were moved before end_point,
     * modes would take end_point's slot and every value after it would be misaligned.
     */
    protected InvestigationBean(Parcel in) {
        this.id = in.readInt();
        this.numb = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.start_road_name = in.readString();
        this.start_stake = in.readString();
        this.start_point = in.readString();
        this.end_road_name = in.readString();
        this.end_stake = in.readString();
        this.end_point = in.readString();
        this.modes = in.readInt();
        this.direction = in.readString();
        this.describe = in.readString();
        this.requirement = in.readString();
        this.long_term = in.readInt();
        this.r_start_time = in.readString();
        this.r_end_time = in.readString();
        this.collect_file = in.readString();
        this.collect_time = in.readString();
        this.sign_file = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.verify_opinion = in.readString();
        this.verify_time = in.readString();
        this.confirm_opinion = in.readString();
        this.confirm_time = in.readString();
        this.create_time = in.readString();
        this.status = in.readInt();
        this.collect_police_name = in.readString();
        this.collect_police_id = in.readInt();
        this.construction_name = in.readString();
        this.construction_id = in.readInt();
        this.verify_police_name = in.readString();
        this.verify_police_id = in.readInt();
        this.confirm_police_name = in.readString();
        this.confirm_police_id = in.readInt();
        this.rectified_file = in.readString();
    }

    /**
     * The framework finds this through the static field named CREATOR; newArray allocates an array
     * of nulls.
     */
    public static final Creator<InvestigationBean> CREATOR = new Creator<InvestigationBean>() {
        @Override
        public InvestigationBean createFromParcel(Parcel source) {
            return new InvestigationBean(source);
        }

        @Override
        public InvestigationBean[] newArray(int size) {
            return new InvestigationBean[size];
        }
    };
}
