/*
 * Displays a row of lane-guidance icons loaded from app assets, driven by a LaneDetector it
 * creates and listens to. When an event of type 1 arrives, its LaneIconId array is turned into
 * asset paths. The bitmap cache is then trimmed and filled to match those paths, the child views
 * are rebuilt, and the view is resized to fit them. Each lane is either one ImageView or a
 * vertical pair of ImageViews, with a thin separator image between neighbouring lanes. Every
 * event, whatever its type, is then passed on to the listeners added through addListener.
 */
package com.talrirex.minenavi.navi;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows the lane icons reported by a LaneDetector.
 */

public class LaneView extends LinearLayout implements LaneDetector.OnLaneDetectorListener {

    /**
     * Asset folder for all lane images; getIconFileName builds icon names inside it as
     * "<x>-<y>.png".
     */
    private static final String ASSET_PREFIX = "navicore/ev/v3/lane/";
    //lane detector
    private LaneDetector mLaneDetector = null;
    //bitmap cache
    private HashMap<String, Bitmap> mBitmapCache = new HashMap<>();
    /**
     * Scratch set of the asset paths wanted by the latest lane update, rebuilt in updateCache; the
     * bitmap cache is trimmed to this set and then filled with any paths it lacks.
     */
    private HashSet<String> mFileNameSet = new HashSet<>();
    /**
     * Height used by layout(); it stays 0 until onLayout first runs, and in that case layout()
     * falls back to 50dp.
     */
    private int mHeight = 0;
    //store laneIds
    private LaneDetector.LaneIconId[] mLaneIconIds = null;
    /**
     * Background drawn as a nine-patch; it is loaded once in init and kept outside the cache, so
     * updateCache never recycles it.
     */
    private Bitmap mBackgroudBitmap = null;
    //separator bitmap file name
    private String mSepBitmapFileName = null;
    //normal lane icon for layout
    private Bitmap mNormBitmap = null;
    //icon margin
    private int mIconMargin = 0;
    //listeners
    private ArrayList<LaneDetector.OnLaneDetectorListener> mListeners =
            new ArrayList<>();

    /**
     * Every constructor ends in init(), which creates the detector and loads the fixed images.
     */
    public LaneView(Context context) {
        super(context);
        init();
    }

    public LaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LaneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    public void addListener(LaneDetector.OnLaneDetectorListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(LaneDetector.OnLaneDetectorListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onLaneDetectorEvent(int eventType, Object object) {
        // Only event type 1 carries lane data, as a LaneIconId array. updateCache has to run
        // before layoutLanes because createLaneItemView reads bitmaps only from the cache.
        switch (eventType) {
            case 1: {
                mLaneIconIds = (LaneDetector.LaneIconId[]) object;
                //update bitmap cache
                updateCache(mLaneIconIds);
                //layout
                layoutLanes();
                break;
            }
        }
        // Forwarding happens after the view has been rebuilt, and covers every event type,
        // including ones this view ignores.
        for (LaneDetector.OnLaneDetectorListener listener : mListeners) {
            listener.onLaneDetectorEvent(eventType, object);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Remembers the real height so the next layout() sizes icons to it instead of the 50dp
        // default.
        mHeight = this.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        // Each LaneView owns its own detector and registers itself on it, so detector events reach
        // onLaneDetectorEvent.
        mLaneDetector = new LaneDetector();
        mLaneDetector.addListener(this);

        String bkgFileName = ASSET_PREFIX + "bkg.png";
        mBackgroudBitmap = loadBitmap(bkgFileName);
        String iconFileName = ASSET_PREFIX + "2-1.png";
        // "2-1.png" serves only as a reference shape: its width-to-height ratio sets the width of
        // every lane slot in layout().
        mNormBitmap = loadBitmap(iconFileName);
        mSepBitmapFileName = ASSET_PREFIX + "sep.png";
        // 3dp gap placed on both sides of every lane icon.
        mIconMargin = NativeEnv.dp2px(3);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void layoutLanes() {
        // Old lane and separator views are dropped first so repeated events don't stack up
        // children.
        this.removeAllViews();
        layout();
    }

    private void layout() {
        if (mHeight == 0) {
            mHeight = NativeEnv.dp2px(50);
        }

        int contentHeight = mHeight - this.getPaddingTop() - this.getPaddingBottom();

        // Scales the reference icon to the content height, multiplying before dividing so integer
        // division loses less. For example, a 60x80 bitmap at 40px content height gives 60*40/80 =
        // 30px.
        int normalIconWidth = mNormBitmap.getWidth() * contentHeight / mNormBitmap.getHeight();
        int sepIconWidth = NativeEnv.dp2px(1);
        int viewWidth = this.getPaddingLeft() + this.getPaddingRight();

        // Width is the padding plus, for each lane, its slot and two margins, plus one separator
        // between each pair. For example, 3 lanes with 30px slots, 6px margins and 2px separators
        // give 90 + 36 + 4 = 130px before padding.
        viewWidth += normalIconWidth * mLaneIconIds.length + mIconMargin * 2 * mLaneIconIds.length;

        //sep
        viewWidth += (mLaneIconIds.length - 1) * sepIconWidth;

        for (int i = 0; i < mLaneIconIds.length; i++) {
            String fileName = getIconFileName(mLaneIconIds[i]);
            View laneItemView = createLaneItemView(fileName, normalIconWidth, contentHeight);
            this.addView(laneItemView);
            //set margin
            LinearLayout.LayoutParams params =
                    (LayoutParams) laneItemView.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // Left and right margins of mIconMargin match the 2 * mIconMargin per lane counted in
            // viewWidth.
            params.setMargins(mIconMargin, 0, mIconMargin, 0);
            laneItemView.setLayoutParams(params);
            // No separator follows the last lane, so n lanes get n - 1 separators.
            if (i != mLaneIconIds.length - 1) {
                this.addView(createLaneItemView(mSepBitmapFileName, sepIconWidth, contentHeight));
            }
        }

        // This view must already have layout params from its parent, since they are edited in
        // place rather than created.
        ViewGroup.LayoutParams p = getLayoutParams();
        p.width = viewWidth;
        p.height = mHeight;
        this.setLayoutParams(p);

        // Uses the background's nine-patch chunk so the image stretches to the computed width; the
        // empty Rect adds no padding.
        Drawable drawable = new NinePatchDrawable(
                getResources(), mBackgroudBitmap,
                mBackgroudBitmap.getNinePatchChunk(), new Rect(), null);

        setBackground(drawable);

    }

    /// create a lane view
    private View createLaneItemView(String fileName, int width, int height) {
        View resultView = null;
        // A ';' marks a stacked lane from getIconFileName: the first path is the upper icon and
        // the second is the lower one.
        if (fileName.contains(";")) {
            //upper icon above lower icon
            String[] fileNames = getBitmapFileNames(fileName);
            LinearLayout llView = new LinearLayout(getContext());
            llView.setOrientation(LinearLayout.VERTICAL);
            ImageView insideView = new ImageView(getContext());
            insideView.setImageBitmap(getBitmap(fileNames[0]));
            ImageView outsideView = new ImageView(getContext());
            outsideView.setImageBitmap(getBitmap(fileNames[1]));
            llView.addView(insideView);
            llView.addView(outsideView);
            resultView = llView;
        } else {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageBitmap(getBitmap(fileName));
            resultView = iconView;
            //set padding 1-2 png
            if (fileName.equals(ASSET_PREFIX + "1-2.png")) {
                resultView.setPadding(mIconMargin, 0, mIconMargin, 0);
            }
        }
        LinearLayout.LayoutParams params =
                (LayoutParams) resultView.getLayoutParams();
        // Freshly built views have no params, so each gets a fixed width x height slot; a stacked
        // pair shares that one slot.
        if (params == null) {
            params = new LayoutParams(width, height);
        }
        resultView.setLayoutParams(params);
        return resultView;
    }

    private void updateCache(LaneDetector.LaneIconId[] iconIds) {
        String fileName;
        mFileNameSet.clear();
        for (LaneDetector.LaneIconId iconId : iconIds) {
            fileName = getIconFileName(iconId);
            if (fileName.contains(";")) {
                String fileNames[] = getBitmapFileNames(fileName);
                mFileNameSet.add(fileNames[0]);
                mFileNameSet.add(fileNames[1]);
            } else {
                mFileNameSet.add(fileName);
            }
        }
        // The separator is always kept, since layout() places it between lanes on every rebuild.
        mFileNameSet.add(mSepBitmapFileName);
        Iterator<Map.Entry<String, Bitmap>> iterator =
                mBitmapCache.entrySet().iterator();
        // Entries no longer wanted are recycled and then deleted through the iterator, which is
        // how the map can shrink while it is being walked.
        while (iterator.hasNext()) {
            Map.Entry<String, Bitmap> item = iterator.next();
            if (!mFileNameSet.contains(item.getKey())) {
                if (item.getValue() != null) {
                    item.getValue().recycle();
                }
                iterator.remove();
            }
        }

        Iterator<String> it = mFileNameSet.iterator();
        while (it.hasNext()) {
            String item = it.next();
            // Paths already cached are reused. A failed load is stored as null, so containsKey
            // stays true and the load isn't retried while the path is still wanted.
            if (!mBitmapCache.containsKey(item)) {
                mBitmapCache.put(item, loadBitmap(item));
            }
        }
    }

    private String getIconFileName(LaneDetector.LaneIconId iconId) {
        String iconFileName;
        // An upper position of (0,0) means a single icon. For example, lower (2,1) gives prefix +
        // "2-1.png", while upper (1,3) with lower (2,1) gives prefix + "1-3.png;" + prefix +
        // "2-1.png".
        if (iconId.upperX == 0 && iconId.upperY == 0) {
            iconFileName = ASSET_PREFIX + iconId.lowerX +
                    "-" + iconId.lowerY + ".png";
        } else {
            iconFileName = ASSET_PREFIX + iconId.upperX +
                    "-" + iconId.upperY +
                    ".png;" +
                    ASSET_PREFIX +
                    iconId.lowerX + "-" + iconId.lowerY + ".png";
        }
        return iconFileName;
    }

    private String[] getBitmapFileNames(String fileName) {
        // Splitting a stacked name from getIconFileName yields {upper path, lower path}.
        return fileName.split(";");
    }

    private Bitmap getBitmap(String fileName) {
        // Returns null for paths missing from the cache or whose load failed; setImageBitmap(null)
        // then leaves the ImageView empty.
        return mBitmapCache.get(fileName);
    }

    /**
     * Returns null when the asset can't be opened, after printing the stack trace, or when
     * BitmapFactory can't decode it.
     */
    private Bitmap loadBitmap(String fileName) {
        Bitmap bitmap = null;
        try {
            AssetManager am = getResources().getAssets();
            InputStream inputStream = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
