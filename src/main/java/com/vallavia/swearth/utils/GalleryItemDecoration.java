/*
 * Spaces out the children of a vertical linear RecyclerView by writing margins into each child's
 * layout params instead of the offset rectangle. The first item gets a large top margin, the last
 * item a large bottom margin, and every item 10 px left and right. Lists with any other layout are
 * left alone. The two static helpers report the default display's size in pixels.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private int mTopPageVisibleHeight = 0;
    private int mPageMargin = 0;
    private int mLeftPageVisibleWidth ;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Returns before touching any margins when the layout manager is not a LinearLayoutManager
        // or is horizontal; outRect then stays as passed in.
        if (!isLinearAndVertical(parent)) return;
        if (pos == 0 && mTopPageVisibleHeight == 0) {
            int height = parent.getMeasuredHeight();
            int height2 = parent.getHeight();
            int viewH = DensityUtil.px2dip(view.getContext(),height2);
            // Set to 100 dp the first time position 0 is laid out, then kept for later calls.
            mTopPageVisibleHeight = 100;
        }
        int itemCount = parent.getAdapter().getItemCount();
        // This is now the index of the last item; with a single item, position 0 gets both large
        // margins.
        itemCount--;

        int topMargin = 0;
        int leftMargin = 0;
        int bottomMargin = 0;
        int rightMargin = 0;
        // Left and right are raw pixels, unlike top and bottom, which go through dpToPx.
        leftMargin = 10;
        rightMargin = 10;

        // first and last items get the larger visible margin, the others the page margin
        topMargin = pos == 0 ? dpToPx(mTopPageVisibleHeight) : dpToPx(mPageMargin);
        bottomMargin = pos == itemCount ? dpToPx(mTopPageVisibleHeight) : dpToPx(mPageMargin);

        lp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
        view.setLayoutParams(lp);
        // The base call sets zero offsets, so the spacing comes only from the margins set above.
        super.getItemOffsets(outRect, view, parent, state);
    }

    private boolean isLinearAndVertical(RecyclerView parent){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
        if (linearManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return false;
        }
        return true;
    }

    private int dpToPx(int dp) {
        // Uses the system density and adds 0.5 before truncating, so it rounds: 100 dp at density
        // 3.0 gives 300.5, then 300.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 获取屏幕的宽度 */
    public static int getScreenWidth(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    /** 获取屏幕的高度 */
    public static int getScreenHeight(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
