/*
 * Formats bus route data into short Chinese display strings: distances, durations, the chain of
 * line names, the station count and the boarding station. Each route method walks the BusRoute
 * step list, where type 0 steps are treated as bus rides and type 1 steps as walks, and returns an
 * empty string for a null route or step list.
 */
package com.talrirex.minenavi.util;

import com.talrirex.minenavi.navi.BusRoute;
import com.talrirex.minenavi.navi.BusRouteSteps;

import java.text.DecimalFormat;
import java.util.List;

public class BusToolsUtil {
    /**
     * Picks the unit by range: above 10000 truncates to whole kilometres (12345 gives 12公里), above
     * 1000 shows one decimal (1500 gives 1.5公里), above 100 rounds down to 50 m (260 gives 250米),
     * else rounds down to 10 m.
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter > 10000) // 10 km
        {
            return (lenMeter / 1000) + "公里";
        } else if (lenMeter > 1000) {
            float dis = (float) lenMeter / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            return fnum.format(dis) + "公里";
        } else if (lenMeter > 100) {
            return lenMeter / 50 * 50 + "米";
        } else {
            lenMeter = lenMeter / 10 * 10;
            // A value under 10 becomes 0 here and is shown as 10米 rather than 0米.
            if (lenMeter == 0) {
                lenMeter = 10;
            }
            return lenMeter + "米";
        }
    }

    public static String getFriendlyTime(int second) {
        // Only values strictly above one hour show hours: 3725 gives 1小时2分钟, while exactly 3600
        // falls through to 60分钟 and 59 gives 59秒.
        if (second > 3600) {
            int hour = second / 3600;
            int miniate = (second % 3600) / 60;
            return hour + "小时" + miniate + "分钟";
        }
        if (second >= 60) {
            int miniate = second / 60;
            return miniate + "分钟";
        }
        return second + "秒";
    }

    public static String getBusPathTitle(BusRoute mBuslinePath){
        if(mBuslinePath == null){
            return "";
        }
        if(mBuslinePath.getSteps() == null){
            return "";
        }
        List<BusRouteSteps> list = mBuslinePath.getSteps();
        StringBuffer buffer = new StringBuffer();
        for(BusRouteSteps busPathSegment:list){
            if(busPathSegment.getType() == 0){
                String name = getSimpleBusLineName(busPathSegment.getName());
                buffer.append(name);
                buffer.append(" > ");
            }
        }
        // Cuts the trailing " > " (3 chars); with no type 0 step the buffer is empty and
        // the title is empty.
        return buffer.length() == 0 ? "" : buffer.substring(0, buffer.length() - 3);
    }


    /**
     * 从路线到路段的描述
     */
    public static String getBusPathDes(BusRoute mBuslinePath) {
        if(mBuslinePath == null){
            return "";
        }
        int time = mBuslinePath.getDuration();
        // The distance goes through float, so above 2^24 metres it is rounded.
        int distance = (int) (float) mBuslinePath.getDistance();
        String timeDes = getFriendlyTime(time);
        String disDes = getFriendlyLength(distance);
        String walkDistance = "";
        if(mBuslinePath.getSteps() != null){
            for(BusRouteSteps busPathStep:mBuslinePath.getSteps()){
                // Each type 1 step overwrites walkDistance, so only the last walking step's length
                // is shown; with no walk the text ends in 步行 alone.
                if(busPathStep.getType() == 1){
                    int walkDis = busPathStep.getDistance();
                    walkDistance = getFriendlyLength(walkDis);
                }
            }
        }
        return timeDes + " | " + disDes +" | 步行"+walkDistance;
    }
    /**
     * 获取不含括号的公交路线名称。
     */
    public static String getSimpleBusLineName(String originName) {
        if(originName == null){
            return "";
        }
        // The reluctant pattern removes each ASCII parenthesised part separately, so text between
        // two bracket pairs survives.
        return originName.replaceAll("\\(.*?\\)", "");
    }
    public static String getBusStationCount(BusRoute mBuslinePath) {
        if(mBuslinePath == null){
            return "";
        }
        if(mBuslinePath.getSteps() == null){
            return "";
        }
        List<BusRouteSteps> list = mBuslinePath.getSteps();
        StringBuffer buffer = new StringBuffer();
        int stationCount = 0;
        for(BusRouteSteps busPathSegment:list){
            if(busPathSegment.getType() == 0){
                // Counts a ride as its stop-info entries plus one, so 3 entries give 4 stations;
                // rides are summed, and a route with no ride gives 0站.
                int stopnumber = 2 + busPathSegment.getStopInfo().size() - 1;
                stationCount += stopnumber;
            }
        }
        return buffer.append(stationCount+"站").toString();
    }
    public static String getStartBusStationName(BusRoute busPath) {
        if(busPath == null){
            return "";
        }
        if(busPath.getSteps() == null){
            return "";
        }
        List<BusRouteSteps> list = busPath.getSteps();
        StringBuffer buffer = new StringBuffer();
        for(BusRouteSteps busPathSegment:list){
            if(busPathSegment.getType() == 0){
                buffer.append(busPathSegment.getStartInfo().getName());
                // Stops at the first ride; without one the result is just 进站.
                break;
            }
        }
        return buffer.append("进站").toString();
    }
}
