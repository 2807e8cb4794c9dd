/*
 * Shows a list of image URLs in one of nine fixed arrangements, picked by how many URLs there are,
 * and opens a full-screen preview when an image is tapped. The constructor inflates a layout
 * holding nine containers, one for each image count from one to nine, finds each container and its
 * image views, and sends every image click to getClickListener. setImageResource stores the list,
 * hides every container, shows the one whose image count matches the list size and loads each URL
 * into its view through GlideLoader. getClickListener turns the tapped view's id back into a list
 * position and hands it, with the stored list, to preview, so a tap only previews the right image
 * once setImageResource has run.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;

import com.vallavia.swearth.R;
import com.vallavia.swearth.utils.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据传入图片个数决定布局展示
 *
 */
public class ManyImageView extends LinearLayout {
    /**
     * Starts as an empty list rather than null. setImageResource replaces it with the caller's
     * list object itself, not a copy, so later changes the caller makes to that list show up in
     * previews.
     */
    private List<String> imgsList = new ArrayList<>();
    /**
     * Created on the first setImageResource call and reused for every later load.
     */
    GlideLoader glideLoader;
    /**
     * Passed to every preview as its load strategy and left at the library's Default value here.
     */
    ImagePreview.LoadStrategy loadStrategy = ImagePreview.LoadStrategy.Default;

    public ManyImageView(Context context) {
        this(context, null);
    }

    public ManyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout directly into this view, so the findViewById calls below search this
        // view's own children. An id missing from view_many_image would give null, and the
        // setOnClickListener call after it would throw.
        inflater.inflate(R.layout.view_many_image, this);

        ll_type1 = (LinearLayout) findViewById(R.id.ll_type1);
        img_type1 = (ImageView) findViewById(R.id.img_type1);
        // Every image view forwards its click to getClickListener, which tells the views apart
        // only by id, so one shared handler serves all forty-five views.
        img_type1.setOnClickListener(v -> getClickListener(v));

        ll_type2 = (LinearLayout) findViewById(R.id.ll_type2);
        img_type2_1 = (ImageView) findViewById(R.id.img_type2_1);
        img_type2_2 = (ImageView) findViewById(R.id.img_type2_2);
        img_type2_1.setOnClickListener(v -> getClickListener(v));
        img_type2_2.setOnClickListener(v -> getClickListener(v));

        ll_type3 = (LinearLayout) findViewById(R.id.ll_type3);
        img_type3_1 = (ImageView) findViewById(R.id.img_type3_1);
        img_type3_2 = (ImageView) findViewById(R.id.img_type3_2);
        img_type3_3 = (ImageView) findViewById(R.id.img_type3_3);
        img_type3_1.setOnClickListener(v -> getClickListener(v));
        img_type3_2.setOnClickListener(v -> getClickListener(v));
        img_type3_3.setOnClickListener(v -> getClickListener(v));

        ll_type4 = (LinearLayout) findViewById(R.id.ll_type4);
        img_type4_1 = (ImageView) findViewById(R.id.img_type4_1);
        img_type4_2 = (ImageView) findViewById(R.id.img_type4_2);
        img_type4_3 = (ImageView) findViewById(R.id.img_type4_3);
        img_type4_4 = (ImageView) findViewById(R.id.img_type4_4);
        img_type4_1.setOnClickListener(v -> getClickListener(v));
        img_type4_2.setOnClickListener(v -> getClickListener(v));
        img_type4_3.setOnClickListener(v -> getClickListener(v));
        img_type4_4.setOnClickListener(v -> getClickListener(v));

        ll_type5 = (LinearLayout) findViewById(R.id.ll_type5);
        img_type5_1 = (ImageView) findViewById(R.id.img_type5_1);
        img_type5_2 = (ImageView) findViewById(R.id.img_type5_2);
        img_type5_3 = (ImageView) findViewById(R.id.img_type5_3);
        img_type5_4 = (ImageView) findViewById(R.id.img_type5_4);
        img_type5_5 = (ImageView) findViewById(R.id.img_type5_5);
        img_type5_1.setOnClickListener(v -> getClickListener(v));
        img_type5_2.setOnClickListener(v -> getClickListener(v));
        img_type5_3.setOnClickListener(v -> getClickListener(v));
        img_type5_4.setOnClickListener(v -> getClickListener(v));
        img_type5_5.setOnClickListener(v -> getClickListener(v));

        ll_type6 = (LinearLayout) findViewById(R.id.ll_type6);
        img_type6_1 = (ImageView) findViewById(R.id.img_type6_1);
        img_type6_2 = (ImageView) findViewById(R.id.img_type6_2);
        img_type6_3 = (ImageView) findViewById(R.id.img_type6_3);
        img_type6_4 = (ImageView) findViewById(R.id.img_type6_4);
        img_type6_5 = (ImageView) findViewById(R.id.img_type6_5);
        img_type6_6 = (ImageView) findViewById(R.id.img_type6_6);
        img_type6_1.setOnClickListener(v -> getClickListener(v));
        img_type6_2.setOnClickListener(v -> getClickListener(v));
        img_type6_3.setOnClickListener(v -> getClickListener(v));
        img_type6_4.setOnClickListener(v -> getClickListener(v));
        img_type6_5.setOnClickListener(v -> getClickListener(v));
        img_type6_6.setOnClickListener(v -> getClickListener(v));

        ll_type7 = (LinearLayout) findViewById(R.id.ll_type7);
        img_type7_1 = (ImageView) findViewById(R.id.img_type7_1);
        img_type7_2 = (ImageView) findViewById(R.id.img_type7_2);
        img_type7_3 = (ImageView) findViewById(R.id.img_type7_3);
        img_type7_4 = (ImageView) findViewById(R.id.img_type7_4);
        img_type7_5 = (ImageView) findViewById(R.id.img_type7_5);
        img_type7_6 = (ImageView) findViewById(R.id.img_type7_6);
        img_type7_7 = (ImageView) findViewById(R.id.img_type7_7);
        img_type7_1.setOnClickListener(v -> getClickListener(v));
        img_type7_2.setOnClickListener(v -> getClickListener(v));
        img_type7_3.setOnClickListener(v -> getClickListener(v));
        img_type7_4.setOnClickListener(v -> getClickListener(v));
        img_type7_5.setOnClickListener(v -> getClickListener(v));
        img_type7_6.setOnClickListener(v -> getClickListener(v));
        img_type7_7.setOnClickListener(v -> getClickListener(v));

        ll_type8 = (LinearLayout) findViewById(R.id.ll_type8);
        img_type8_1 = (ImageView) findViewById(R.id.img_type8_1);
        img_type8_2 = (ImageView) findViewById(R.id.img_type8_2);
        img_type8_3 = (ImageView) findViewById(R.id.img_type8_3);
        img_type8_4 = (ImageView) findViewById(R.id.img_type8_4);
        img_type8_5 = (ImageView) findViewById(R.id.img_type8_5);
        img_type8_6 = (ImageView) findViewById(R.id.img_type8_6);
        img_type8_7 = (ImageView) findViewById(R.id.img_type8_7);
        img_type8_8 = (ImageView) findViewById(R.id.img_type8_8);
        img_type8_1.setOnClickListener(v -> getClickListener(v));
        img_type8_2.setOnClickListener(v -> getClickListener(v));
        img_type8_3.setOnClickListener(v -> getClickListener(v));
        img_type8_4.setOnClickListener(v -> getClickListener(v));
        img_type8_5.setOnClickListener(v -> getClickListener(v));
        img_type8_6.setOnClickListener(v -> getClickListener(v));
        img_type8_7.setOnClickListener(v -> getClickListener(v));
        img_type8_8.setOnClickListener(v -> getClickListener(v));

        ll_type9 = (LinearLayout) findViewById(R.id.ll_type9);
        img_type9_1 = (ImageView) findViewById(R.id.img_type9_1);
        img_type9_2 = (ImageView) findViewById(R.id.img_type9_2);
        img_type9_3 = (ImageView) findViewById(R.id.img_type9_3);
        img_type9_4 = (ImageView) findViewById(R.id.img_type9_4);
        img_type9_5 = (ImageView) findViewById(R.id.img_type9_5);
        img_type9_6 = (ImageView) findViewById(R.id.img_type9_6);
        img_type9_7 = (ImageView) findViewById(R.id.img_type9_7);
        img_type9_8 = (ImageView) findViewById(R.id.img_type9_8);
        img_type9_9 = (ImageView) findViewById(R.id.img_type9_9);
        img_type9_1.setOnClickListener(v -> getClickListener(v));
        img_type9_2.setOnClickListener(v -> getClickListener(v));
        img_type9_3.setOnClickListener(v -> getClickListener(v));
        img_type9_4.setOnClickListener(v -> getClickListener(v));
        img_type9_5.setOnClickListener(v -> getClickListener(v));
        img_type9_6.setOnClickListener(v -> getClickListener(v));
        img_type9_7.setOnClickListener(v -> getClickListener(v));
        img_type9_8.setOnClickListener(v -> getClickListener(v));
        img_type9_9.setOnClickListener(v -> getClickListener(v));
    }

    /**
     * These fields are assigned once in the constructor and never reassigned. Container ll_typeN
     * is the one shown for exactly N images, and img_typeN_k is its k-th slot.
     */
    private LinearLayout ll_type1;
    private ImageView img_type1;

    private LinearLayout ll_type2;
    private ImageView img_type2_1, img_type2_2;

    private LinearLayout ll_type3;
    private ImageView img_type3_1, img_type3_2, img_type3_3;

    private LinearLayout ll_type4;
    private ImageView img_type4_1, img_type4_2, img_type4_3, img_type4_4;

    private LinearLayout ll_type5;
    private ImageView img_type5_1, img_type5_2, img_type5_3, img_type5_4, img_type5_5;

    private LinearLayout ll_type6;
    private ImageView img_type6_1, img_type6_2, img_type6_3, img_type6_4, img_type6_5, img_type6_6;

    private LinearLayout ll_type7;
    private ImageView img_type7_1, img_type7_2, img_type7_3, img_type7_4, img_type7_5, img_type7_6, img_type7_7;

    private LinearLayout ll_type8;
    private ImageView img_type8_1, img_type8_2, img_type8_3, img_type8_4, img_type8_5, img_type8_6, img_type8_7, img_type8_8;

    private LinearLayout ll_type9;
    private ImageView img_type9_1, img_type9_2, img_type9_3, img_type9_4, img_type9_5, img_type9_6, img_type9_7, img_type9_8, img_type9_9;


    /**
     * Maps the clicked view's id to the list index whose image that view shows, then opens the
     * preview at that index. Cases are grouped by index, not by layout, so any view added to a
     * layout must also be placed under the case for the index that setImageResource loads into it.
     * An id not listed matches no case, and the tap does nothing.
     */
    private void getClickListener(View v) {
        // The eight-image layout fills its views in the order 4, 5, 1, 2, 3, 6, 7, 8
        switch (v.getId()) {
            case R.id.img_type1:
            case R.id.img_type2_1:
            case R.id.img_type3_1:
            case R.id.img_type4_1:
            case R.id.img_type5_1:
            case R.id.img_type6_1:
            case R.id.img_type7_1:
            // img_type8_4 sits with the first slot of the other layouts because setImageResource
            // loads list.get(0) into it. With eight URLs, for example, tapping img_type8_1 opens
            // the preview on the third URL, index 2.
            case R.id.img_type8_4:
            case R.id.img_type9_1:
                // The whole list is passed, not just the tapped URL, so the preview holds every
                // image and opens on this one.
                preview(0, imgsList);
                break;
            case R.id.img_type2_2:
            case R.id.img_type3_2:
            case R.id.img_type4_2:
            case R.id.img_type5_2:
            case R.id.img_type6_2:
            case R.id.img_type7_2:
            case R.id.img_type8_5:
            case R.id.img_type9_2:
                preview(1, imgsList);
                break;
            case R.id.img_type3_3:
            case R.id.img_type4_3:
            case R.id.img_type5_3:
            case R.id.img_type6_3:
            case R.id.img_type7_3:
            case R.id.img_type8_1:
            case R.id.img_type9_3:
                preview(2, imgsList);
                break;
            case R.id.img_type4_4:
            case R.id.img_type5_4:
            case R.id.img_type6_4:
            case R.id.img_type7_4:
            case R.id.img_type8_2:
            case R.id.img_type9_4:
                preview(3, imgsList);
                break;
            case R.id.img_type5_5:
            case R.id.img_type6_5:
            case R.id.img_type7_5:
            case R.id.img_type8_3:
            case R.id.img_type9_5:
                preview(4, imgsList);
                break;
            case R.id.img_type6_6:
            case R.id.img_type7_6:
            case R.id.img_type8_6:
            case R.id.img_type9_6:
                preview(5, imgsList);
                break;
            case R.id.img_type7_7:
            case R.id.img_type8_7:
            case R.id.img_type9_7:
                preview(6, imgsList);
                break;
            case R.id.img_type8_8:
            case R.id.img_type9_8:
                preview(7, imgsList);
                break;
            case R.id.img_type9_9:
                preview(8, imgsList);
                break;
        }
    }

    /**
     * Replaces the shown images with list, whose size picks the arrangement. Sizes one to nine
     * show the matching container. Any other size, including an empty list, leaves all nine
     * containers hidden and loads nothing, though imgsList is still replaced. A null list throws
     * at list.size(), after imgsList has already been set to null.
     */
    public void setImageResource(List<String> list) {
        this.imgsList = list;
        int imgCount = list.size();
        // Hiding every container first lets the view be rebound to a list of a different size.
        // Without this step the previous arrangement would stay visible beside the new one.
        setHiddenLinearLayout();

        if (glideLoader == null) {
            glideLoader = new GlideLoader();
        }

        // List index i goes into slot i+1 of the chosen container, except in the eight-image case.
        // For example, three URLs show ll_type3 and load into img_type3_1, img_type3_2 and
        // img_type3_3 in that order.
        switch (imgCount) {
            case 1:
                ll_type1.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type1, list.get(0));
                break;
            case 2:
                ll_type2.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type2_1, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type2_2, list.get(1));
                break;
            case 3:
                ll_type3.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type3_1, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type3_2, list.get(1));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type3_3, list.get(2));
                break;
            case 4:
                ll_type4.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type4_1, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type4_2, list.get(1));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type4_3, list.get(2));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type4_4, list.get(3));
                break;
            case 5:
                ll_type5.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type5_1, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type5_2, list.get(1));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type5_3, list.get(2));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type5_4, list.get(3));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type5_5, list.get(4));
                break;
            case 6:
                ll_type6.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type6_1, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type6_2, list.get(1));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type6_3, list.get(2));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type6_4, list.get(3));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type6_5, list.get(4));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type6_6, list.get(5));
                break;
            case 7:
                ll_type7.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type7_1, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type7_2, list.get(1));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type7_3, list.get(2));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type7_4, list.get(3));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type7_5, list.get(4));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type7_6, list.get(5));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type7_7, list.get(6));
                break;
            // The eight-image container is filled in a different slot order. list.get(0) and
            // list.get(1) go to img_type8_4 and img_type8_5, list.get(2) through list.get(4) go to
            // img_type8_1 through img_type8_3, and the last three go to img_type8_6 through
            // img_type8_8. getClickListener mirrors this mapping, so the two must be changed
            // together.
            case 8:
                ll_type8.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_4, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_5, list.get(1));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_1, list.get(2));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_2, list.get(3));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_3, list.get(4));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_6, list.get(5));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_7, list.get(6));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type8_8, list.get(7));
                break;
            case 9:
                ll_type9.setVisibility(VISIBLE);
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_1, list.get(0));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_2, list.get(1));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_3, list.get(2));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_4, list.get(3));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_5, list.get(4));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_6, list.get(5));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_7, list.get(6));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_8, list.get(7));
                glideLoader.loadImageWithoutCacheRoundedCorners(img_type9_9, list.get(8));
                break;
        }
    }

    /**
     * 初始化隐藏每一个图片
     */
    private void setHiddenLinearLayout() {
        // GONE rather than INVISIBLE, so hidden containers take no space in the layout and only
        // the visible arrangement is laid out.
        ll_type1.setVisibility(GONE);
        ll_type2.setVisibility(GONE);
        ll_type3.setVisibility(GONE);
        ll_type4.setVisibility(GONE);
        ll_type5.setVisibility(GONE);
        ll_type6.setVisibility(GONE);
        ll_type7.setVisibility(GONE);
        ll_type8.setVisibility(GONE);
        ll_type9.setVisibility(GONE);
    }

    /**
     * Opens the preview library's full-screen viewer on imgs at position currentItem, using the
     * shared load strategy. getClickListener derives currentItem from the tapped view, and each
     * view it maps to index i is loaded only when the list has more than i entries.
     */
    private void preview(int currentItem, List<String> imgs) {
        // The builder hides the close and download buttons and the error toast, allows closing by
        // tap or drag, shows a page indicator and uses load_failed as the placeholder for images
        // that fail to load. The final start() call opens the viewer with these settings.
        ImagePreview.getInstance().setContext(getContext()).setIndex(currentItem)
                .setImageList(imgs)
                .setLoadStrategy(loadStrategy)
                .setFolderName("怎么穿好看")
                .setZoomTransitionDuration(300)
                .setShowErrorToast(false)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setCloseIconResId(R.drawable.ic_action_close)
                .setShowDownButton(false)
                .setDownIconResId(R.drawable.icon_download_new)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }).start();
    }


}
