/*
 * Formats navigation distances and durations as display text in Chinese or English units, and
 * converts full-width characters to half-width ones. `formatDistance` gets unit-tagged text from
 * `MineNaviUtil.distance2String` and splits it into a number and a label. The other methods do
 * their arithmetic in Java.
 */
package com.talrirex.minenavi.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.talrirex.minenavi.addons.DistanceBean;
import com.talrirex.minenavi.addons.TimeBean;
import com.talrirex.minenavi.mapdal.DistanceStringInfo;

import java.math.BigDecimal;

/**
 * 导航辅助类，获取距离和时间
 */
public class NaviUtil {
	/**
	 * Hold the hours and minutes from the most recent `getRoadTime` call; they are static fields,
	 * so all calls share them.
	 */
	private static int hour;
	private static int minuter;
	private static String speedText;

	/**
	 *
	 * @param roadLength
	 * @return 一位小数公里
	 */
	public static String getRoadLength(float roadLength) {
		// Metres to kilometres. The string check keeps NaN and infinity, which have no dot, away
		// from `BigDecimal`. For example, 1234 gives "1.2" and 1250 gives "1.3" with half-up
		// rounding.
		roadLength = roadLength / 1000;
		speedText = String.valueOf(roadLength);
		if (speedText.contains(".")) {
			BigDecimal b = new BigDecimal(roadLength);
			float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			return String.valueOf(f1);
		}
		return speedText;
	}

	public static String getRoadTime(int time) {
		hour = time / 3600;
		// Example: 3725 gives 1 hour and 2 minutes, so the result is "1小时2分钟". Anything under 60
		// is returned as a number of seconds.
		minuter = time % 3600 / 60;
		if (hour == 0 && minuter == 0) {
			return time + "秒";
		} else if (hour == 0 && minuter != 0) {
			return minuter + "分钟";
		} else if (hour != 0 && minuter == 0) {
			return hour + "小时";
		} else {
			return hour + "小时" + minuter + "分钟";
		}
	}

	public static String toDBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Converts the ideographic space U+3000 to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Shifts full-width forms U+FF01..U+FF5E down to ASCII, e.g. 'Ａ' (65313) minus 65248
			// gives 65, which is 'A'.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static DistanceBean formatDistance(int distance, boolean simple) {
		int distanceUnit = simple ? MineNaviUtil.GisUnit.mi : MineNaviUtil.GisUnit.m;

		DistanceStringInfo distanceStringInfo = MineNaviUtil.distance2String(distance, distanceUnit, false);
		String unitStr = "";
		// An unknown or none unit matches no case and leaves the label empty.
		switch (distanceStringInfo.unit) {
			case MineNaviUtil.GisUnit.m:
				if (simple)
					unitStr = "m"; 
				else unitStr = "米";
				
				break;
			case MineNaviUtil.GisUnit.km:
				if (simple)
					unitStr = "km"; 
				else unitStr = "公里";
				
				break;
			case MineNaviUtil.GisUnit.ft:
				if (simple)
					unitStr = "ft"; 
				else unitStr = "英尺";
				
				break;
			case MineNaviUtil.GisUnit.mi:
				if (simple)
					unitStr = "mile"; 
				else unitStr = "英里";
				
				break;
		}

		// Removes the label so only the number is kept, e.g. "1.2公里" split on "公里" gives "1.2".
		String[] distanceStrs = distanceStringInfo.distanceString.split(unitStr);
		return new DistanceBean(distanceStrs[0], unitStr);

	}


	public static boolean is24Hour(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	public static TimeBean calcTimeBean(int time) {
		// Rounds seconds up to whole minutes before splitting into hours and minutes, e.g. 3601
		// gives 61 minutes, which is 1 hour and 1 minute.
		int minute = (time + 59) / 60;
		int hour = minute / 60;
		minute %= 60;

		return new TimeBean(hour, minute);
	}
}
