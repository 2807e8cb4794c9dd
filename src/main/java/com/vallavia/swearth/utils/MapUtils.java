/*
 * Static map helpers: reading an asset file into a string, computing integer bounding boxes from a
 * polyline or from coordinates, and converting dp to pixels. Both bounding-box methods share
 * calcBBoxOfPoints, which grows an inverted Rect point by point through unionPoint. The singleton
 * holds no state because every helper is static.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.map.Polyline;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MapUtils {
    private static MapUtils instance;

    public static synchronized MapUtils getInstance() {
        if (instance == null) {
            instance = new MapUtils();
        }
        return instance;
    }

    /**
     * 获取Json数据
     * @param fileName
     * @param context
     * @return
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // Lines are joined with no separators. On IOException the stack trace is printed and
        // whatever was read so far is returned, which is empty if the file could not be opened.
        try {
            //获得assets资源管理器
            AssetManager assetManager = context.getAssets();
            //使用IO流读取json文件内容
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 计算矩形框的范围
     * @param line
     * @return
     */
    public static Rect getTotalBoundingBox(Polyline line) {
        // Feeds the four corners of the polyline's own box through calcBBoxOfPoints. That yields
        // left ≤ right and top ≤ bottom whichever way round the source Rect was.
        Rect cBBox;
        List<Point> points = new ArrayList<>();
        Rect rect = line.getBoundingBox();
        points.add(new Point(rect.left, rect.top));
        points.add(new Point(rect.right, rect.top));
        points.add(new Point(rect.left, rect.bottom));
        points.add(new Point(rect.right, rect.bottom));
        cBBox = calcBBoxOfPoints(points);
        return cBBox;
    }

    private static Rect calcBBoxOfPoints(List<Point> points) {
        // Starts inverted (left and top at MAX_VALUE, right and bottom at MIN_VALUE), so the first
        // point sets all four edges. An empty list returns this inverted Rect unchanged.
        Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Point point : points) {
            unionPoint(rect, point);
        }
        return rect;
    }

    /**
     * Each edge only moves outward. For example, Rect (5,5,10,10) with point (12,3) becomes
     * (5,3,12,10).
     */
    private static final void unionPoint(Rect rect, Point point) {
        if (point.x < rect.left) {
            rect.left = point.x;
        }
        if (point.x > rect.right) {
            rect.right = point.x;
        }
        if (point.y < rect.top) {
            rect.top = point.y;
        }
        if (point.y > rect.bottom) {
            rect.bottom = point.y;
        }
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display metrics, so no Context is needed. Adding 0.5 before truncating
        // rounds to the nearest pixel for positive values: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts each LatLng with Tools.latLngToPoint and bounds the resulting points.
     */
    public static Rect getPointsTotalBoundingBox(List<LatLng> mLineList) {
        List<Point> list = new ArrayList<>();
        for (int i = 0; i < mLineList.size(); i++) {
            Point point = Tools.latLngToPoint(mLineList.get(i));
            list.add(point);
        }
        return calcBBoxOfPoints(list);
    }
}
