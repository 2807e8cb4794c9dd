/*
 * Builds styled text piece by piece. Each append adds a string and covers exactly its characters
 * with a pixel size and a color read from resources. create starts an empty builder, append calls
 * chain, and build hands back the accumulated text.
 */
package com.talrirex.minenavi.addons;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 逐段拼接文字，每段带自己的字号（dimen 资源）和颜色（color 资源）
 */
public class SpannableBuilder {
    private Context mContext;
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private SpannableBuilder(Context context) {
        mContext = context;
    }

    public static SpannableBuilder create(Context context) {
        return new SpannableBuilder(context);
    }

    public SpannableBuilder append(String text, int sizeRes, int colorRes) {
        int start = mBuilder.length();
        mBuilder.append(text);
        int end = mBuilder.length();
        // For example, append("12", ...) then append("km", ...) gives spans over [0, 2) and [2,
        // 4). EXCLUSIVE_EXCLUSIVE keeps text added later at an edge out of an earlier span.
        mBuilder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(sizeRes)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public Spannable build() {
        // Returns the live builder, so further appends also change text that was already returned.
        return mBuilder;
    }
}
