/*
 * Adds solid-colour gaps between RecyclerView items. getItemOffsets reserves mItemSize pixels
 * below each item in VERTICAL mode or to its right in HORIZONTAL mode, and onDraw fills those gaps
 * with the paint colour beneath the item views. Both constructors reject any orientation other
 * than VERTICAL or HORIZONTAL, so passing TRANSLUENT makes them throw. The four-argument
 * constructor also insets vertical-mode strips by leftSpace at both ends.
 */
package com.vallavia.swearth.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;//垂直
    public static final int HORIZONTAL = 2;//水平
    public static final int TRANSLUENT=0;//空

    //    分割线的size
    private int mItemSize;
    //    在构造方法中获取布局方向
    private int mOrientation;
    private int leftSpace=0;

    private Paint mPaint;

    public SpaceItemDecoration(int mOrientation,int mItemSize, int color) {

        this.mOrientation = mOrientation;
        if (mOrientation != VERTICAL && mOrientation != HORIZONTAL ) {
            throw new IllegalArgumentException("请传入正确的参数");


        }
        this.mItemSize = mItemSize;
////     	 画笔：去画分割线
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public SpaceItemDecoration(int mOrientation,int mItemSize, int color,int leftSpace) {

        this.mOrientation = mOrientation;
        if (mOrientation != VERTICAL && mOrientation != HORIZONTAL ) {
            throw new IllegalArgumentException("请传入正确的参数");


        }
        this.mItemSize = mItemSize;
////     	 画笔：去画分割线
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.leftSpace=leftSpace;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    //     绘制Item的内容区域下面
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL draws vertical strips, and the constructor check
        // limits that case to HORIZONTAL.
        if (mOrientation == VERTICAL) {
//     			// 绘制水平的分割线
            drawVertical(c, parent);
        } else {

//     			绘制垂直的分割线
            drawHorizontal(c, parent);
        }
    }

    //        绘制水平的分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
////     		1 ：得到分割线所在的左 和 右
        final int left = parent.getPaddingLeft()+leftSpace;
        // Example: a width of 1080, no padding and a leftSpace of 30 give a strip from x 30 to x
        // 1050.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight()-leftSpace;

        // getChildCount counts only the children currently laid out, so only those items get
        // strips.
        final int childSize = parent.getChildCount();
//     		 2：得到分割线所在的 上 和 下
        for (int i = 0; i < childSize; i++) {
            final View childView = parent.getChildAt(i);
////     			 转换 为 layoutParams
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Starting below the bottom margin puts the strip into the offset reserved by
            // getItemOffsets. A child with bottom 200, no margin and size 2 gets a strip from y
            // 200 to y 202.
            final int top = childView.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mItemSize;
//     			 3：绘制
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }


    //    绘制垂直的分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
////     			 1 ：得到分割线所在的 上 和 下
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() -
                parent.getPaddingBottom();
        // The loop below stops before the last laid-out child, which gets no strip although
        // getItemOffsets still reserves its gap.
        final int childSize = parent.getChildCount();
//     			 2：得到分割线所在的左 和 右
        for (int i = 0; i < childSize-1; i++) {
            final View childView = parent.getChildAt(i);
////     			 转换 为 layoutParams
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
            final int left = childView.getRight() + layoutParams.rightMargin;
            final int right = left + mItemSize;
//     			3：绘制
                c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the offset.
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }

}
