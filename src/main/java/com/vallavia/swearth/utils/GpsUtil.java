/*
 * Formats coordinates as hemisphere-prefixed degrees and minutes and shifts points between WGS-84
 * and GCJ-02 inside a latitude/longitude rectangle. transform computes the GCJ-02 offset from
 * transformLat, transformLon and the ellipsoid constants below. gps84_To_Gcj02 runs the same steps
 * but returns null outside the rectangle. gcj_To_Gps84 inverts the shift approximately by
 * reflecting the point about its shifted copy.
 */
package com.vallavia.swearth.utils;

import android.location.Location;

import com.talrirex.minenavi.mapdal.LatLng;

public class GpsUtil {

	/**
	 * Location.convert with FORMAT_MINUTES gives "degrees:minutes" for the absolute value, which
	 * is split and re-joined with ° and '. For example, (31.5, -121.25) gives "N 31°30' W
	 * 121°15'".
	 */
	public static String convert(double latitude, double longitude) {
		StringBuilder sb = new StringBuilder();

		if (latitude < 0) {
			sb.append("S ");
		} else {
			sb.append("N ");
		}

		String latitudeDegrees = Location.convert(Math.abs(latitude), Location.FORMAT_MINUTES);
		String[] latitudeSplit = latitudeDegrees.split(":");
		sb.append(latitudeSplit[0]);
		sb.append("°");
		sb.append(latitudeSplit[1]);
		sb.append("'");

		sb.append(" ");

		if (longitude < 0) {
			sb.append("W ");
		} else {
			sb.append("E ");
		}

		String longitudeDegrees = Location.convert(Math.abs(longitude), Location.FORMAT_MINUTES);
		String[] longitudeSplit = longitudeDegrees.split(":");
		sb.append(longitudeSplit[0]);
		sb.append("°");
		sb.append(longitudeSplit[1]);
		sb.append("'");

		return sb.toString();
	}


	private static final double EARTH_RADIUS = 6378.137;//地球半径



	//克拉索夫斯基参考椭球体(Krasovsky 1940)
	// 地球长半径
	private static double semiMajorAxis = 6378245.0;
	//地球的偏心率平方
	private static double eccentricitySquared = 0.006693421622965943;
	// PI
	private static double piRatio = Math.PI;


	/**
	 * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
	 *
	 * @param gps84_lat wgs84纬度
	 * @param gps84_lng wgs84经度
	 */
	public static LatLng gps84_To_Gcj02(double gps84_lat, double gps84_lng) {
		if (outOfChina(gps84_lat, gps84_lng)) {
			return null;
		} else {
			// The polynomials take offsets from the fixed point 105° E, 35° N.
			double d_lat = transformLat(gps84_lng - 105.0, gps84_lat - 35.0);
			double d_lng = transformLon(gps84_lng - 105.0, gps84_lat - 35.0);
			double rad_lat = gps84_lat / 180.0 * piRatio;
			double magic = Math.sin(rad_lat);
			// magic is 1 − e²·sin²φ. Dividing by a(1−e²)/magic^1.5 and by a/√magic·cosφ, the
			// meridian and prime-vertical radii, turns the two offsets from lengths into degrees.
			magic = 1 - eccentricitySquared * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			d_lat = (d_lat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * piRatio);
			d_lng = (d_lng * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(rad_lat) * piRatio);
			double gcj02_lat = gps84_lat + d_lat;
			double gcj02_lng = gps84_lng + d_lng;
			return new LatLng(gcj02_lat, gcj02_lng);
		}
	}

	/**
	 * 加上火星坐标系 (GCJ-02) 的偏移；不在国内时原样返回
	 */
	public static LatLng transform(double gcj_lat, double gcj_lng) {
		// Outside the rectangle the point comes back unchanged, so gcj_To_Gps84 also returns its
		// input there.
		if (outOfChina(gcj_lat, gcj_lng)) {
			return new LatLng(gcj_lat, gcj_lng);
		} else {
			double d_lat = transformLat(gcj_lng - 105.0, gcj_lat - 35.0);
			double d_lng = transformLon(gcj_lng - 105.0, gcj_lat - 35.0);
			double rad_lat = gcj_lat / 180.0 * piRatio;
			double magic = Math.sin(rad_lat);
			magic = 1 - eccentricitySquared * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			d_lat = (d_lat * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * piRatio);
			d_lng = (d_lng * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(rad_lat) * piRatio);
			double wgs84_lat = gcj_lat + d_lat;
			double wgs84_lng = gcj_lng + d_lng;
			return new LatLng(wgs84_lat, wgs84_lng);
		}
	}



	/**
	 *  火星坐标系 (GCJ-02) to 84 Mars Geodetic System ==> World Geodetic System
	 */
	public static LatLng gcj_To_Gps84(double gcj_lat, double gcj_lng) {
		LatLng gps = transform(gcj_lat, gcj_lng);
		// With δ the shift evaluated at the GCJ point, the estimate is gcj − δ = 2·gcj − (gcj +
		// δ). Its error is the difference between δ at the GCJ point and δ at the true WGS point.
		double lng = gcj_lng * 2 - gps.longitude;
		double lat = gcj_lat * 2 - gps.latitude;
		return new LatLng(lat,lng);
	}


	/**
	 * 纬度
	 */
	public static double transformLat(double x, double y) {
		// x is the longitude offset and y the latitude offset from the fixed origin; each sine
		// pair is scaled by 2/3.
		double ret;
		ret = -100.0 + 2.0*x + 3.0*y + 0.2*y*y + 0.1*x*y + 0.2*Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * piRatio) + 20.0 * Math.sin(2.0 * x * piRatio)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * piRatio) + 40.0 * Math.sin(y / 3.0 * piRatio)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * piRatio) + 320 * Math.sin(y * piRatio / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	/**
	 * 经度
	 */
	public static double transformLon(double x, double y) {
		double ret;
		ret = 300.0 + x + 2.0*y + 0.1*x*x + 0.1*x*y + 0.1*Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * piRatio) + 20.0 * Math.sin(2.0 * x * piRatio)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * piRatio) + 40.0 * Math.sin(x / 3.0 * piRatio)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * piRatio) + 300.0 * Math.sin(x / 30.0 * piRatio)) * 2.0 / 3.0;
		return ret;
	}


	/**
	 * 判断是否在国内，不在国内则不做偏移
	 */
	private static boolean outOfChina(double lat, double lon) {
		// A rectangle test only: any point with latitude 0.8293–55.8271 and longitude
		// 72.004–137.8347 counts as inside.
		return lat < 0.8293 || lat > 55.8271 || lon < 72.004 || lon > 137.8347;

	}
}
