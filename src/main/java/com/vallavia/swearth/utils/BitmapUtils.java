/*
 * Keeps one process-wide "current" bitmap with a canvas over it. screenShot or drawCavans installs
 * the bitmap, getCurrentBitmap and bitmapToBase64() read it, and clear drops it. The other helpers
 * are independent: screen and status-bar metrics, JPEG-plus-Base64 encoding, Base64 decoding that
 * accepts a data URI, scaling to 40%, and blocking download of an image from a URL.
 */
package com.vallavia.swearth.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtils {

    /**
     * This static state is shared by all callers. Installing a new bitmap replaces the one held
     * before.
     */
    private static Bitmap baseBitMap;
    private static Canvas canvas;

    /**
     * 创建屏幕尺寸的位图并作为当前画布
     */
    public static Bitmap screenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        view.getDrawingCache();
        int statusBarHeight = getStatusBarHeight(activity);
        // The size is display width by display height plus twice the status-bar height. A
        // 1080×2340 display with a 63 px bar gives 1080×2466.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) getDeviceDisplaySize(activity)[0],
                (int) getDeviceDisplaySize(activity)[1] + statusBarHeight * 2,
                Bitmap.Config.ARGB_8888);
        view.destroyDrawingCache();
        drawCavans(bitmap);
        return bitmap;
    }

    public static void drawCavans(Bitmap bitmap) {
        baseBitMap = bitmap;
        canvas = new Canvas(baseBitMap);
    }

    /**
     * The result is null before any bitmap is installed, and again after clear.
     */
    public static Bitmap getCurrentBitmap() {
        return baseBitMap;
    }

    /**
     * 获取屏幕尺寸
     */
    public static float[] getDeviceDisplaySize(Context context) {
        float[] whArr = new float[2];
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        whArr[0] = dm.widthPixels;
        whArr[1] = dm.heightPixels;
        return whArr;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The value is looked up by name from the platform resources. When it is not found the id
        // is 0 and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * References are released without calling recycle, so the bitmap's memory is reclaimed only
     * once no other holder keeps it.
     */
    public static void clear() {
        canvas = null;
        baseBitMap = null;
    }
    /**
     * 当前画布位图转 Base64
     */
    public static String bitmapToBase64() {
        String result = null;

        // With no current bitmap this returns an empty string, not null.
        if(baseBitMap == null) return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency is lost. Quality 100 keeps the detail but
        // gives large output.
        baseBitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray() == null) {
                return null;
        }
        result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        return result;
    }

    /**
     * 按比例缩小后转 Base64
     */
    public static String bitmapToBase64(Bitmap baseBitMap) {
        String result = null;

        if(baseBitMap == null) return "";

        // Each side is multiplied by 0.4 and truncated: 1080×2466 becomes 432×986. A side under 3
        // px becomes 0, which makes createScaledBitmap throw IllegalArgumentException.
        Bitmap realink = Bitmap.createScaledBitmap(baseBitMap, (int) (baseBitMap.getWidth() * 0.4),
                (int) (baseBitMap.getHeight() * 0.4), true);
        realink.getByteCount();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        realink.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray() == null) {
                return null;
        }
        result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        return result;
    }

    /**
     * Base64 转 Bitmap，支持 data URI 前缀
     */
    public static Bitmap base64ToBitmap(String base64) {
        // For input such as "data:image/png;base64,<payload>", only the text after the first comma
        // is kept. A data prefix with no comma throws ArrayIndexOutOfBoundsException, and null
        // input throws NullPointerException.
        if(base64.contains("data:")){
                base64 = base64.split(",")[1];
        }
        // Invalid Base64 makes decode throw IllegalArgumentException. Bytes that are not an image
        // make decodeByteArray return null.
        byte[] imgBytes = Base64.decode(base64, Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);

    }

    /**
     * 压缩图片
     */

    public static Bitmap  compressBitmap(Bitmap uncompressedBitmap){

        //压缩
        int  source_width =(int)(uncompressedBitmap.getWidth()*0.4);
        int	 source_height =(int)(uncompressedBitmap.getHeight()*0.4);
        // The result is a new scaled bitmap at 40% per side. The input bitmap is not modified.
        Bitmap uncompressedBitmap2 = Bitmap.createScaledBitmap(uncompressedBitmap, source_width, source_height, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        uncompressedBitmap2.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        return  uncompressedBitmap2;
    }
    /**
     * 从网络地址加载位图
     */
    public static Bitmap netToLoacalBitmap(String net) {
        Bitmap bitmap = null;
        try {
            // This does network I/O on the calling thread, so on Android it must run off the main
            // thread. A malformed URL or a read failure is caught as IOException, and the method
            // then returns null.
            URL url = new URL(net);
            BufferedInputStream in = new BufferedInputStream(url.openStream(),
                    1024);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(stream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = stream.toByteArray();
            // The whole response is buffered in memory before decoding. Data that is not an image
            // gives null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        // The loop copies in 1 KB chunks until read returns -1 at the end of the stream.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);

        }
    }
}
