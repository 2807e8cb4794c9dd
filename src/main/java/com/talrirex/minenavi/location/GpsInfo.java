/*
 * Holds one position fix as plain public fields: a validity flag, integer longitude, latitude,
 * altitude, direction, heading and speed, and an optional timestamp. The defaults describe an
 * invalid fix at zero with no time. The private constructors fill the fields through the matching
 * set overload.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.DateTime;

public final class GpsInfo {
	/** 定位源的有效性 */
	public boolean valid = false;
	/** 经度 */
	public int longitude = 0;
	/** 纬度 */
	public int latitude = 0;
	/** 高度 */
	public int altitude = 0;
	/** 方向 */
	public int hop = 0;
	/** 航向 */
	public int ori = 0;
	/** 速度 */
	public int speed = 0;
	/** 时间 */
	public DateTime dateTime = null;

	/**
	 * Leaves every field at its default, so valid stays false and dateTime stays null until a
	 * caller assigns them.
	 */
	public GpsInfo() {

	}

	private GpsInfo(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed) {
		set(valid, longitude, latitude, altitude, hop, ori, speed);
	}

	private GpsInfo(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed, short year,
			short month, short day, short hour, short minute, short second) {
		set(valid, longitude, latitude, altitude, hop, ori, speed, year, month, day, hour, minute, second);
	}

	private void set(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed) {
		this.valid = valid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.hop = hop;
		this.ori = ori;
		this.speed = speed;
	}

	/**
	 * Makes the same assignments as the shorter overload, then builds a new DateTime from the six
	 * short date parts; the shorter overload leaves dateTime untouched.
	 */
	private void set(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed, short year,
			short month, short day, short hour, short minute, short second) {
		this.valid = valid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.hop = hop;
		this.ori = ori;
		this.speed = speed;
		dateTime = new DateTime(year, month, day, hour, minute, second);
	}

	@Override
	public String toString() {
		// dateTime is not part of the returned string.
		return "GpsInfo [valid=" + valid + ", longitude=" + longitude + ", latitude=" + latitude + ", altitude="
				+ altitude + ", hop=" + hop + ", ori=" + ori + ", speed=" + speed + "]";
	}
}
