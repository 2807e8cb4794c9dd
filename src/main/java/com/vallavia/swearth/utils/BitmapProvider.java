/*
 * Renders the marker layout, an icon plus a colored grid-code label, off-screen into a bitmap. It
 * inflates the view without a parent, measures it to an exact 19 dp square, lays it out at the
 * origin and returns the view's drawing cache.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.swearth.R;

public class BitmapProvider {
    public static Bitmap getMarkerDrawable(Context context, int resId,
                                           String gridCode, int gridCodeColor) {
        // There is no parent, so no layout params come from a container. The exact measure specs
        // below set the size instead.
        View ll_bg = LayoutInflater.from(context).inflate(R.layout.marker, null);
        ImageView img = (ImageView) ll_bg.findViewById(R.id.image);
        img.setImageResource(resId);
        TextView number = (TextView) ll_bg.findViewById(R.id.mText);
        number.setText(gridCode);
        number.setTextColor(gridCodeColor);
        ll_bg.setDrawingCacheEnabled(true);
        // Both sides are EXACTLY 19 dp, whatever the icon or text would need, so longer codes are
        // clipped to the square.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 19),
                View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 19),
                View.MeasureSpec.EXACTLY);
        ll_bg.measure(widthMeasureSpec, heightMeasureSpec);
        ll_bg.layout(0, 0, ll_bg.getMeasuredWidth(), ll_bg.getMeasuredHeight());
        ll_bg.buildDrawingCache();
        // The bitmap is the view's drawing cache, which belongs to the view and is not copied.
        Bitmap bm = ll_bg.getDrawingCache();
        return bm;
    }
}
