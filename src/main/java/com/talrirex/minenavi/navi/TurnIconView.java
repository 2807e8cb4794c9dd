/*
 * Shows a turn icon either as a bundled asset image chosen by id or as a custom drawing from a
 * TurnIconModel. Both child views fill the layout, centered, and each setter shows one and hides
 * the other, so only the kind set last is visible. The last requested id is cached to skip
 * reloading the same image.
 */
package com.talrirex.minenavi.navi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

/**
 * 转向图标组件
 * 两种方式：1.传入图标id，显示对应图片
 * 2.传入TurnIconModel，进行自定义绘制
 */
public class TurnIconView extends RelativeLayout {
    private static final String TAG = "[TurnIconView]";
    private Context mContext;
    //自定义绘制图标的view
    private TurnIconDrawView mTurnIconDrawView;
    //显示静态图标的view
    private ImageView mTurnIconImageView;
    //当前应该显示的图标id，如果和缓存的id一致，则不刷新，避免重绘
    private int mTurnIconId = -1;

    public TurnIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TurnIconView(Context context) {
        this(context, null);
    }

    public TurnIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.mContext = context;
        mTurnIconDrawView = new TurnIconDrawView(context);
        mTurnIconImageView = new ImageView(context);
        LayoutParams drawViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, so both children are centered.
        drawViewParams.addRule(CENTER_IN_PARENT, -1);
        imageViewParams.addRule(CENTER_IN_PARENT, -1);
        addView(mTurnIconDrawView, drawViewParams);
        // The image view is added last and sits above the drawing, though only one of them is
        // visible at a time.
        addView(mTurnIconImageView, imageViewParams);
    }

    /**
     * 传入TurnIconModel，进行自定义绘制
     */
    public void setTurnIconModel(TurnIconModel turnIconModel) {
        mTurnIconImageView.setVisibility(GONE);
        mTurnIconDrawView.setVisibility(VISIBLE);
        // The model must be non-null because the draw view reads its type at once.
        mTurnIconDrawView.updateTurnIconModel(turnIconModel);
    }

    /**
     * 传入turnIconId，直接显示对应图片
     */
    public void setTurnIconId(int turnIconId) {
        // Uses the uncolored icon folder.
        this.setTurnIconId(turnIconId, false);
    }

    public void setTurnIconId(int turnIconId, boolean hasTurnColor) {
        mTurnIconImageView.setVisibility(VISIBLE);
        mTurnIconDrawView.setVisibility(GONE);
        // Visibility is switched before the cache check, so returning to the same id still shows
        // the image view with the drawable it kept. The initial -1 makes the first other id load.
        if (mTurnIconId == turnIconId) {
            return;
        }
        mTurnIconId = turnIconId;
        Drawable drawable = null;
        if (hasTurnColor) {
            // hasTurnColor picks the asset folder; the file name is turn_icons plus the id, so id
            // 5 loads turn_icons5.png.
            drawable = loadImageFromAsserts("navicore/ev/v3/turn_icons_had/" + "turn_icons" + turnIconId + ".png");
        } else {
            drawable = loadImageFromAsserts("navicore/ev/v3/turn_icons/" + "turn_icons" + turnIconId + ".png");
        }
        // A failed load returns null, and the previously shown drawable stays.
        if (drawable != null) {
            mTurnIconImageView.setImageDrawable(drawable);
        }
    }

    public void setTurnIconViewColor(String color) {
        // Only the drawn icon is recolored; asset images are left as they are.
        mTurnIconDrawView.setTurnIconViewPaintColor(color);
    }

    private Drawable loadImageFromAsserts(String path) {
        Drawable drawable = null;
        try {
            InputStream ims = mContext.getResources().getAssets().open(path);
            // Errors while opening the asset are printed, and the method then returns null.
            drawable = Drawable.createFromStream(ims, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
