/*
 * Wraps a native navigation library behind static Java methods for geometry, unit and angle
 * conversion, point and code conversion, sun and night checks, distance and time text, and speech.
 * Most methods unpack `Point`, `NdsPoint` or `DateTime` fields into primitives, call the matching
 * private native method and return its result. The Java side adds null checks, failure checks and
 * `DEBUG`-only logging. A point with both coordinates at `Integer.MAX_VALUE` marks an invalid
 * point. The speech calls do nothing until `NativeEnv` reports it is initialised.
 */
package com.talrirex.minenavi.util;

import android.graphics.Point;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.DistanceStringInfo;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

public final class MineNaviUtil {
	/**
	 * Prefix that `buildPathInPacket` puts on every path it returns, including the fallback for
	 * rejected paths.
	 */
	private final static String PACKET_ROOT = ":map3d";
	private static final String TAG = "[MineNaviUtil]";

	/**
	 * Sentinel angle that `car2Map` and `map2Car` return unchanged instead of rotating.
	 */
	public final static int JUST_ANY_ANGLE = 32767;

	public final class DistanceUnit {
		public static final int none = 0;
		public static final int normal = 1;
		public static final int cvh = 2;
		public static final int english = 3;
	}

	public final class BaseDataState {
		public static final int none = 0;
		public static final int inApk = 1;
		public static final int inCard = 2;
	}

	/**
	 * Unit codes that `NaviUtil.formatDistance` passes in and then compares against
	 * `DistanceStringInfo.unit`.
	 */
	public final class GisUnit {
		public static final int none = 0;
		public static final int m = 1;
		public static final int km = 2;
		public static final int mi = 3;
		public static final int ft = 4;
	}

	/**
	 * Scale factor between plain lengths and NDS lengths, used by `len2NdsLen`.
	 */
	private static double NDS_COORD_TIMES = 119.30464711111111;
	/**
	 * Reciprocal is computed once so that `ndsLen2Len` can multiply instead of divide.
	 */
	private static double NDS_COORD_TIMES_INVERT = 1 / NDS_COORD_TIMES;

	/**
	 * The native side takes coordinates as two parallel int arrays, so vertex order is kept index
	 * by index; an empty polygon passes two empty arrays.
	 */
	public static boolean mathisPointInPolygon(NdsPoint ndsPoint,
			NdsPoint[] ndsPoints) {
		int[] ndsPointsX = new int[ndsPoints.length];
		int[] ndsPointsY = new int[ndsPoints.length];

		for (int i = 0; i < ndsPoints.length; i++) {
			ndsPointsX[i] = ndsPoints[i].x;
			ndsPointsY[i] = ndsPoints[i].y;
		}

		return nativeMathisPointInPolygon(ndsPoint.x, ndsPoint.y, ndsPointsX,
				ndsPointsY);
	}

	/**
	 * Rotates a heading back by 90 degrees within 0..360, e.g. 30 gives 300 and 120 gives 30. The
	 * int cast truncates, so 32767.5 also counts as the sentinel.
	 */
	public static float car2Map(float fDegree) {
		if ((int) fDegree == MineNaviUtil.JUST_ANY_ANGLE)
			return MineNaviUtil.JUST_ANY_ANGLE;

		if (fDegree < 90.0F)
			return (fDegree + 270);

		return (fDegree - 90);
	}

	/**
	 * Same rotation as the float overload, for whole degrees.
	 */
	public static int car2Map(int degree) {
		if (degree == MineNaviUtil.JUST_ANY_ANGLE)
			return MineNaviUtil.JUST_ANY_ANGLE;

		if (degree < 90)
			return (degree + 270);

		return (degree - 90);
	}

	/**
	 * Inverse of `car2Map`, rotating forward by 90, e.g. 300 gives 30 and 30 gives 120. An input
	 * of exactly 270 is not above 270, so it yields 360.
	 */
	public static float map2Car(float fDegree) {
		if ((int) fDegree == MineNaviUtil.JUST_ANY_ANGLE)
			return MineNaviUtil.JUST_ANY_ANGLE;

		if (fDegree > 270.0F)
			return (fDegree - 270);

		return (fDegree + 90);
	}

	/**
	 * Same rotation as the float overload, for whole degrees.
	 */
	public static int map2Car(int degree) {
		if (degree == MineNaviUtil.JUST_ANY_ANGLE)
			return MineNaviUtil.JUST_ANY_ANGLE;

		if (degree > 270)
			return (degree - 270);

		return (degree + 90);
	}

	public static int angle(Point a, Point b) {
		return nativeAngle(a.x, a.y, b.x, b.y);
	}

	public static int distance(Point startPoint, Point endPoint) {
		return nativeDistance(startPoint.x, startPoint.y, endPoint.x,
				endPoint.y);
	}

	public static double distanceF(Point startPoint, Point endPoint) {
		return nativeDistanceF(startPoint.x, startPoint.y, endPoint.x,
				endPoint.y);
	}

	public static DistanceStringInfo distance2String(int distance,
			int distanceUnit, boolean bShort) {
		return nativeDistance2String(distance, distanceUnit, bShort);
	}

	public static int getBaseDataState() {
		return nativeGetBaseDataState();
	}

	public static Point encryptPoint(Point point) {
		return nativeEncryptPoint(point.x, point.y);
	}

	public static Point decryptPoint(Point point) {
		return nativeDecryptPoint(point.x, point.y);
	}

	/**
	 * Sets the sentinel that `isInvalidPoint` checks; `kcode2Point` uses the same check to detect
	 * a failed native conversion.
	 */
	public static void invalidatePoint(Point point) {
		point.x = Integer.MAX_VALUE;
		point.y = Integer.MAX_VALUE;
	}

	/**
	 * Both coordinates must equal `Integer.MAX_VALUE`; a point with only one of them at that value
	 * counts as valid.
	 */
	public static boolean isInvalidPoint(Point point) {
		return point.x == Integer.MAX_VALUE && point.y == Integer.MAX_VALUE;
	}

	public static String point2KCode(Point pt) {
		String retStrKCode = nativePoint2KCode(pt.x, pt.y);
		// A null or empty native result is treated as failure, and the caller gets null instead of
		// an empty string.
		if (TextUtils.isEmpty(retStrKCode)) { // Failed to make KCode
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG,
						"Failed to convert Point to KCode: " + pt.toString());
			return null;
		}
		return retStrKCode;
	}

	public static Point kcode2Point(String strKCode) {
		Point retPoint = nativeKCode2Point(strKCode);
		// The native side reports failure as a sentinel point, which this method turns into a null
		// return.
		if (isInvalidPoint(retPoint)) { // Failed to make Point
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG, "Failed to convert KCode to Point: " + strKCode);
			return null;
		}
		return retPoint;
	}

	public static boolean isNight(DateTime dt, Point position) {
		// Without both a date and a position, the method does not call the native side and answers
		// "not night".
		if (dt != null && position != null)
			return nativeIsNight(dt.hours, dt.minutes, dt.seconds, dt.year,
					dt.month, dt.day, position.x, position.y);
		else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "DateTime is null OR Position is null!");
			return false;
		}
	}

	public static DateTime[] getSunriseSunsetTimeOfDay(DateTime dt,
			Point position) {
		// The same null guard as `isNight`, except that the fallback here is null instead of an
		// empty array.
		if (dt != null && position != null)
			return nativeGetSunriseSunsetTimeOfDay(dt.hours, dt.minutes,
					dt.seconds, dt.year, dt.month, dt.day, position.x,
					position.y);
		else {
			if (MineNaviConfig.DEBUG)
				Logger.e(TAG, "DateTime is null OR Position is null!");
			return null;
		}
	}

	/**
	 * Build packet path string for NativeEnv!
	 */
	public static String buildPathInPacket(String path) {

		// Any path starting with a dot, including "..", is refused, and the method returns the
		// bare root.
		if (path == null || path.startsWith(".") || path.startsWith("..")) {

			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[buildPathInPacket] -> Illegal path: " + path);
			}

			return PACKET_ROOT;

		}

		StringBuilder pb = new StringBuilder();
		pb.append(PACKET_ROOT);
		// Ensures exactly one separator after the root, so "data/a.bin" and "/data/a.bin" both
		// become ":map3d/data/a.bin".
		if (!path.startsWith("/")) {
			pb.append("/");
		}

		pb.append(path);

		return pb.toString();
	}

	public static void speak(String msg) {

		// If the environment is not initialised, the message is dropped without calling the native
		// side; the drop is logged only in `DEBUG` builds.
		if (NativeEnv.isInited()) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[speak] -> " + msg);
			}
			nativeSpeak(msg);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[speak] -> Please initialze NativeEnv!");
			}

		}

	}

	public static void stopSpeak() {
		if (NativeEnv.isInited()) {
			nativeStopSpeak();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[stopSpeak] -> Please initialze NativeEnv!");
			}
		}
	}

	public static String angle2DirectionString(int angle) {
		return nativeAngle2DirectionString(angle);
	}

	public static String formatRelativePosition(Point startPos, Point position,
			int distanceUnit, boolean isShort) {
		return nativeFormatRelativePosition(startPos.x, startPos.y,
				position.x, position.y, distanceUnit, isShort);
	}

	/**
	 * 乘以 NDS_COORD_TIMES 换算为 NDS 长度
	 */
	public static float len2NdsLen(float fLen) {
		// Example: 10 becomes about 1193.05; the product is computed in double and then narrowed
		// to float.
		return (float) (fLen * NDS_COORD_TIMES);
	}

	/**
	 * 除以 NDS_COORD_TIMES 由 NDS 长度换算回来
	 */
	public static float ndsLen2Len(float fNdsLen) {
		return (float) (fNdsLen * NDS_COORD_TIMES_INVERT);
	}

	public static String relativeTimeStringFromNow(int i, boolean b) {
		return nativeRelativeTimeStringFromNow(i, b);
	}

	public static float angleSlerpF(float start, float end, float factor) {
		return nativeAngleSlerpF(start, end, factor);
	}

	public static byte[] authDecryptFromFile(String szPath) {
		// Release builds throw here, while `DEBUG` builds log the error and return null; neither
		// path calls `nativeAuthDecryptFromFile`.
		if (!MineNaviConfig.DEBUG)
			throw new RuntimeException("Function is not supported!");
		else {
			Logger.e(TAG, "Function is not supported!");
			return null;
		}
	}

	public static byte[] authBase64decode(String szBaseCode) {
		// Same behaviour as `authDecryptFromFile`: it throws outside `DEBUG` and returns null
		// inside it.
		if (!MineNaviConfig.DEBUG)
			throw new RuntimeException("Function is not supported!");
		else {
			Logger.e(TAG, "Function is not supported!");
			return null;
		}
	}

	private static native int nativeAngle(int a, int b, int c, int d);

	private static native double nativeDistanceF(int startX, int startY,
			int endX, int endY);

	private static native int nativeDistance(int startX, int startY, int endX,
			int endY);

	private static native DistanceStringInfo nativeDistance2String(
			int distance, int i, boolean bShort);

	private static native int nativeGetBaseDataState();

	private static native Point nativeEncryptPoint(int x, int y);

	private static native Point nativeDecryptPoint(int x, int y);

	private static native String nativePoint2KCode(int x, int y);

	private static native Point nativeKCode2Point(String strKCode);

	private static native boolean nativeIsNight(short hours, short minute,
			short seconds, short year, short month, short day, int x, int y);

	private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(
			short hours, short minute, short seconds, short year, short month,
			short day, int x, int y);

	private static native void nativeSpeak(String msg);

	private static native void nativeStopSpeak();

	private static native String nativeAngle2DirectionString(int angle);

	private static native String nativeFormatRelativePosition(int startX,
			int startY, int x, int y, int distanceUnit, boolean isShort);

	private static native String nativeRelativeTimeStringFromNow(int i,
			boolean bShort);

	private static native float nativeAngleSlerpF(float start, float end,
			float factor);

	private static native boolean nativeMathisPointInPolygon(int a, int b,
			int[] ndsPointsX, int[] ndsPointsY);

	private static native byte[] nativeAuthDecryptFromFile(String szPath);

	private static native byte[] nativeAuthBase64Decode(String szBaseCode);
}
