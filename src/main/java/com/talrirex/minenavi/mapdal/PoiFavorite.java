/*
 * Holds one favorite POI entry and carries it across Android Parcels. The entry has a type, entry
 * and display points, an id, a child count and text fields. Constructors funnel into one of two
 * private initializers. setDefault serves point-based creation: it leaves type, id and child count
 * at zero and all text except the name empty. set serves the full field-by-field form: it builds
 * fresh Points from raw coordinates and normalizes text. writeToParcel and the Parcel constructor
 * must keep the same field order, because a Parcel carries no field names.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * POI收藏数据类
 */
public class PoiFavorite implements Parcelable {
    /*
     * 收藏夹item类型
     */
    public int type;
    /*
     * poi的入口位置
     */
    public Point  entryPoint;
    /*
     * poi显示位置
     */
    public Point  displayPos;
    /*
     * POI id
     */
    public long poiId;
    /*
     * 子点数目
     */
    public int childPoiNum;
    /*
     * 收藏点名称
     */
    public String  name;
    /*
     * 地址信息
     */
    public String  address;
    /*
     * 电话
     */
    public String  phoneNumber;
    /*
     * 区域信息
     */
    public String  regionName;
    /*
     * 类型信息
     */
    public String  typeName;

    /**
     * Only the name gets a null check here; the other text fields are forced to empty strings. The
     * points are stored as passed, so they may stay null, as the no-argument constructor leaves
     * both.
     */
    private void setDefault(Point pt1, Point pt2, String name_) {
        type = 0;
        entryPoint = pt1;
        displayPos = pt2;
        poiId = 0;
        childPoiNum = 0;
        if (null == name_) {
            name = "";
        } else {
            name = name_;
        }

        address = "";
        phoneNumber = "";
        regionName = "";
        typeName = "";
    }
    /**
     * 构造函数
     */
    public PoiFavorite() {
        setDefault(null, null, null);
    }
    /**
     * 构造函数
     * @param pt 经纬度
     */
    public PoiFavorite(Point pt) {
        // The same Point object becomes both entryPoint and displayPos, so changing x or y on one
        // later also changes the other.
        setDefault(pt, pt, null);
    }
    /**
     * 构造函数
     * @param pt 经纬度
     * @param name_ 名称
     */
    public PoiFavorite(Point pt, String name_) {
        // A name given here is kept as is, even a single space, because setDefault checks only for
        // null.
        setDefault(pt, pt, name_);
    }

    public PoiFavorite(Point pt1, Point pt2, String name_) {
        setDefault(pt1, pt2, name_);
    }
    /**
     * 给Poi收藏赋值
     * @param type Poi收藏的类型
     * @param x_ 入口位置 x 坐标
     * @param y_ 入口位置 y 坐标
     * @param px_ 显示位置 x 坐标
     * @param py_ 显示位置 y 坐标
     * @param mark_id POI id
     * @param child_id_num 子点数目
     * @param name_ 名称
     * @param addr_ 地址
     * @param tele_ 电话
     * @param region_name_ 区域信息
     * @param typestr_ 类型
     */
    public PoiFavorite(int type, int x_, int y_, int px_, int py_, long mark_id, int child_id_num,
                      String name_, String addr_, String tele_,
                      String region_name_, String typestr_) {
        set(type, x_, y_,px_, py_, mark_id, child_id_num, name_, addr_, tele_, region_name_, typestr_);
    }

    /**
     * Each text argument that is null or exactly one space becomes an empty string. For example,
     * an address of " " is stored as "", while "  " (two spaces) is kept. Unlike setDefault, this
     * always allocates new Points, so the object never shares them with the caller.
     */
    private void set(int type, int x_, int y_, int px_, int py_, long mark_id, int child_id_num,
                    String name_, String addr_, String tele_,
                    String region_name_, String typestr_) {
        this.type = type;
        entryPoint = new Point(x_, y_);
        displayPos = new Point(px_, py_);
        poiId = mark_id;
        childPoiNum = child_id_num;
        if (name_ == null || name_.equals(" ")) {
            name = "";
        } else {
            name = name_;
        }

        if (addr_ == null || addr_.equals(" ")) {
            address = "";
        } else {
            address = addr_;
        }

        if (tele_ == null || tele_.equals(" ")) {
            phoneNumber = "";
        } else {
            phoneNumber = tele_;
        }

        if (region_name_ == null || region_name_.equals(" ")) {
            regionName = "";
        } else {
            regionName = region_name_;
        }
        if (typestr_ == null || typestr_.equals(" ")) {
            typeName = "";
        } else {
            typeName = typestr_;
        }
    }

    @Override
    public String toString() {
        // The entry point is printed under the label pos, not entryPoint.
        return "PoiFavorite [type=" + type + ", pos=" + entryPoint
                + ", displayPos=" + displayPos + ", poiId=" + poiId
                + ", childPoiNum=" + childPoiNum + ", name=" + name
                + ", address=" + address + ", phoneNumber=" + phoneNumber
                + ", regionName=" + regionName + ", typeName=" + typeName
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order: type, entry point, display point, id, child count,
        // then the five strings. The Parcel constructor reads them back in exactly this order, so
        // adding or moving a field means changing both.
        dest.writeInt(type);
        dest.writeParcelable(entryPoint, 0);
        dest.writeParcelable(displayPos, 1);
        dest.writeLong(poiId);
        dest.writeInt(childPoiNum);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phoneNumber);
        dest.writeString(regionName);
        dest.writeString(typeName);
    }

    public static final Parcelable.Creator<PoiFavorite> CREATOR
            = new Parcelable.Creator<PoiFavorite>() {
        @Override
        public PoiFavorite createFromParcel(Parcel source) {
            return new PoiFavorite(source);
        }

        @Override
        public PoiFavorite[] newArray(int size) {
            return new PoiFavorite[size];
        }
    };

    /**
     * Reached through CREATOR. It reads both Points with Point's class loader, and a point that
     * was null when written comes back as null.
     */
    protected PoiFavorite(Parcel in) {
        type = in.readInt();
        entryPoint = in.readParcelable(Point.class.getClassLoader());
        displayPos = in.readParcelable(Point.class.getClassLoader());
        poiId = in.readLong();
        childPoiNum = in.readInt();
        name = in.readString();
        address = in.readString();
        phoneNumber = in.readString();
        regionName = in.readString();
        typeName = in.readString();
    }
}
