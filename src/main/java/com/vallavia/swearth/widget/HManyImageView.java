/*
 * Shows a feed record's image URLs as a grid of one to nine slots and opens a full-screen
 * swipeable viewer at the tapped image. There are nine prebuilt layout groups, and the one used
 * depends on how many images the record has. The constructor inflates the layout and sends every
 * slot's click to one handler. setImageResource hides all groups, shows the group whose slot count
 * equals the image count, and has GlideLoader fill its slots. The click handler turns the tapped
 * slot into a position in imgsList, so the viewer always opens on the list from the latest bind.
 * saveBitmapFile sits outside this flow: it writes a bitmap to disk as a JPEG and records its
 * path.
 */
package com.vallavia.swearth.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImagePageChangeListener;

import com.vallavia.swearth.R;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.utils.GlideLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A LinearLayout whose children all come from the inflated layout rather than code. Group ll_typeN
 * holds N image slots named img_typeN_k, and after a bind at most one group is visible.
 */
public class HManyImageView extends LinearLayout {

    /**
     * Stays null until the first setImageResource call whose record has images. Later binds reuse
     * the same loader.
     */
    GlideLoader glideLoader;

    /**
     * Holds the last record passed to setImageResource. Only its image array is read, and only
     * during that call.
     */
    private PublishListBean.DataBean.RecordsBean item;
    /**
     * Holds the current record's image URLs in display order, and click indexes point into this
     * list. It starts empty and each bind with images replaces it rather than appending.
     */
    private List<String> imgsList = new ArrayList<>();
    /**
     * Receives the path from every saveBitmapFile call. It only grows and is never cleared or read
     * by the grid or the preview here.
     */
    private List<String> previewList = new ArrayList<>();
    /**
     * Passed unchanged to the viewer each time preview opens it.
     */
    ImagePreview.LoadStrategy loadStrategy = ImagePreview.LoadStrategy.Default;
    /**
     * Group for a single image. Groups two to nine follow the same pattern with more slots.
     */
    private LinearLayout ll_type1;
    private ImageView img_type1;
    private LinearLayout ll_type2;
    private ImageView img_type2_1;
    private ImageView img_type2_2;
    private LinearLayout ll_type3;
    private ImageView img_type3_1;
    private ImageView img_type3_2;
    private ImageView img_type3_3;
    private LinearLayout ll_type4;
    private ImageView img_type4_1;
    private ImageView img_type4_2;
    private ImageView img_type4_3;
    private ImageView img_type4_4;
    private LinearLayout ll_type5;
    private ImageView img_type5_1;
    private ImageView img_type5_2;
    private ImageView img_type5_3;
    private ImageView img_type5_4;
    private ImageView img_type5_5;
    private LinearLayout ll_type6;
    private ImageView img_type6_1;
    private ImageView img_type6_2;
    private ImageView img_type6_3;
    private ImageView img_type6_4;
    private ImageView img_type6_5;
    private ImageView img_type6_6;
    private LinearLayout ll_type7;
    private ImageView img_type7_1;
    private ImageView img_type7_2;
    private ImageView img_type7_3;
    private ImageView img_type7_4;
    private ImageView img_type7_5;
    private ImageView img_type7_6;
    private ImageView img_type7_7;
    /**
     * The eight-image slots are not filled in name order. img_type8_4 and img_type8_5 take images
     * 0 and 1, img_type8_1 to img_type8_3 take 2 to 4, and img_type8_6 to img_type8_8 take 5 to 7.
     */
    private LinearLayout ll_type8;
    private ImageView img_type8_1;
    private ImageView img_type8_2;
    private ImageView img_type8_3;
    private ImageView img_type8_4;
    private ImageView img_type8_5;
    private ImageView img_type8_6;
    private ImageView img_type8_7;
    private ImageView img_type8_8;
    private LinearLayout ll_type9;
    private ImageView img_type9_1;
    private ImageView img_type9_2;
    private ImageView img_type9_3;
    private ImageView img_type9_4;
    private ImageView img_type9_5;
    private ImageView img_type9_6;
    private ImageView img_type9_7;
    private ImageView img_type9_8;
    private ImageView img_type9_9;

    /**
     * Passes a null attribute set on to the XML constructor, so code and XML creation share the
     * same setup.
     */
    public HManyImageView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout with this view as parent, then looks up every group and slot and routes
     * each slot's click to getClickListener. The lookups must come after inflation: before it the
     * ids are not in the hierarchy, findViewById returns null and setOnClickListener throws.
     */
    public HManyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_many_image_h, this);

        ll_type1 = (LinearLayout) findViewById(R.id.ll_type1);
        img_type1 = (ImageView) findViewById(R.id.img_type1);
        // Each lambda hands over the clicked view itself, so getClickListener can tell the slots
        // apart by id alone.
        img_type1.setOnClickListener(v -> {
            getClickListener(v);
        });
        ll_type2 = (LinearLayout) findViewById(R.id.ll_type2);
        img_type2_1 = (ImageView) findViewById(R.id.img_type2_1);
        img_type2_2 = (ImageView) findViewById(R.id.img_type2_2);
        img_type2_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type2_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        ll_type3 = (LinearLayout) findViewById(R.id.ll_type3);
        img_type3_1 = (ImageView) findViewById(R.id.img_type3_1);
        img_type3_2 = (ImageView) findViewById(R.id.img_type3_2);
        img_type3_3 = (ImageView) findViewById(R.id.img_type3_3);
        img_type3_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type3_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type3_3.setOnClickListener(v -> {
            getClickListener(v);
        });
        ll_type4 = (LinearLayout) findViewById(R.id.ll_type4);
        img_type4_1 = (ImageView) findViewById(R.id.img_type4_1);
        img_type4_2 = (ImageView) findViewById(R.id.img_type4_2);
        img_type4_3 = (ImageView) findViewById(R.id.img_type4_3);
        img_type4_4 = (ImageView) findViewById(R.id.img_type4_4);
        img_type4_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type4_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type4_3.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type4_4.setOnClickListener(v -> {
            getClickListener(v);
        });
        ll_type5 = (LinearLayout) findViewById(R.id.ll_type5);
        img_type5_1 = (ImageView) findViewById(R.id.img_type5_1);
        img_type5_2 = (ImageView) findViewById(R.id.img_type5_2);
        img_type5_3 = (ImageView) findViewById(R.id.img_type5_3);
        img_type5_4 = (ImageView) findViewById(R.id.img_type5_4);
        img_type5_5 = (ImageView) findViewById(R.id.img_type5_5);
        img_type5_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type5_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type5_3.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type5_4.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type5_5.setOnClickListener(v -> {
            getClickListener(v);
        });
        ll_type6 = (LinearLayout) findViewById(R.id.ll_type6);
        img_type6_1 = (ImageView) findViewById(R.id.img_type6_1);
        img_type6_2 = (ImageView) findViewById(R.id.img_type6_2);
        img_type6_3 = (ImageView) findViewById(R.id.img_type6_3);
        img_type6_4 = (ImageView) findViewById(R.id.img_type6_4);
        img_type6_5 = (ImageView) findViewById(R.id.img_type6_5);
        img_type6_6 = (ImageView) findViewById(R.id.img_type6_6);
        img_type6_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type6_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type6_3.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type6_4.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type6_5.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type6_6.setOnClickListener(v -> {
            getClickListener(v);
        });
        ll_type7 = (LinearLayout) findViewById(R.id.ll_type7);
        img_type7_1 = (ImageView) findViewById(R.id.img_type7_1);
        img_type7_2 = (ImageView) findViewById(R.id.img_type7_2);
        img_type7_3 = (ImageView) findViewById(R.id.img_type7_3);
        img_type7_4 = (ImageView) findViewById(R.id.img_type7_4);
        img_type7_5 = (ImageView) findViewById(R.id.img_type7_5);
        img_type7_6 = (ImageView) findViewById(R.id.img_type7_6);
        img_type7_7 = (ImageView) findViewById(R.id.img_type7_7);
        img_type7_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type7_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type7_3.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type7_4.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type7_5.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type7_6.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type7_7.setOnClickListener(v -> {
            getClickListener(v);
        });
        // The eight-image group gets one listener per slot like the others. Only its index mapping
        // in getClickListener differs.
        ll_type8 = (LinearLayout) findViewById(R.id.ll_type8);
        img_type8_1 = (ImageView) findViewById(R.id.img_type8_1);
        img_type8_2 = (ImageView) findViewById(R.id.img_type8_2);
        img_type8_3 = (ImageView) findViewById(R.id.img_type8_3);
        img_type8_4 = (ImageView) findViewById(R.id.img_type8_4);
        img_type8_5 = (ImageView) findViewById(R.id.img_type8_5);
        img_type8_6 = (ImageView) findViewById(R.id.img_type8_6);
        img_type8_7 = (ImageView) findViewById(R.id.img_type8_7);
        img_type8_8 = (ImageView) findViewById(R.id.img_type8_8);
        img_type8_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type8_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type8_3.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type8_4.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type8_5.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type8_6.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type8_7.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type8_8.setOnClickListener(v -> {
            getClickListener(v);
        });
        // The nine-image group fills and maps its slots in plain name order, img_type9_k holding
        // image k-1.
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
        img_type9_1.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_2.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_3.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_4.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_5.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_6.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_7.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_8.setOnClickListener(v -> {
            getClickListener(v);
        });
        img_type9_9.setOnClickListener(v -> {
            getClickListener(v);
        });
    }

    /**
     * Maps a tapped slot to the position of the image it shows, then opens the preview there. In
     * most groups slot k maps to index k-1; for example img_type5_3 opens at index 2. Group eight
     * instead follows the load order in setImageResource. An id not listed here matches no case
     * and does nothing.
     */
    private void getClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_type1:
            case R.id.img_type2_1:
            case R.id.img_type3_1:
            case R.id.img_type4_1:
            case R.id.img_type5_1:
            case R.id.img_type6_1:
            case R.id.img_type7_1:
            // img_type8_4 shows imgsList.get(0), so it opens at index 0 rather than 3.
            case R.id.img_type8_4:
            case R.id.img_type9_1:
                preview(0, imgsList);
                break;
            case R.id.img_type2_2:
            case R.id.img_type3_2:
            case R.id.img_type4_2:
            case R.id.img_type5_2:
            case R.id.img_type6_2:
            case R.id.img_type7_2:
            // img_type8_5 shows the second image, so it opens at index 1.
            case R.id.img_type8_5:
            case R.id.img_type9_2:
                preview(1, imgsList);
                break;
            case R.id.img_type3_3:
            case R.id.img_type4_3:
            case R.id.img_type5_3:
            case R.id.img_type6_3:
            case R.id.img_type7_3:
            // img_type8_1 shows the third image, so it opens at index 2. img_type8_2 and
            // img_type8_3 likewise open at 3 and 4 below.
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
            // From img_type8_6 on, group eight is back in name order: slot 6 opens at index 5.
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
     * Binds a record: hides every group, wraps its image array as imgsList, and fills the group
     * whose slot count equals the array length. A null array returns early with all groups hidden.
     * A length of 0 or above 9 matches no case, so nothing is shown either. For three URLs,
     * ll_type3 becomes visible and img_type3_1 to img_type3_3 receive URLs 0 to 2.
     */
    public void setImageResource(PublishListBean.DataBean.RecordsBean item) {
        this.item = item;
        // Hiding first matters when a second bind has a different count. Without it, going from
        // four images to two would leave ll_type4 visible above ll_type2.
        setHiddenLinearLayout();
        // On this early return imgsList keeps whatever the previous bind stored, because the
        // assignment below is skipped.
        if (item.getImages() == null) {
            return;
        }
        // Arrays.asList wraps the record's array without copying it, which makes imgsList
        // fixed-size: add or remove on it would throw.
        imgsList = Arrays.asList(item.getImages());
        // The loader is built only when a record actually has images, and only once per view.
        if (glideLoader == null) {
            glideLoader = new GlideLoader();
        }

        // The list size picks the case. Each case reads only indexes 0 to size-1, so no get call
        // can go out of range.
        switch (imgsList.size()) {
            case 1:
                ll_type1.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type1, imgsList.get(0));
                break;
            case 2:
                ll_type2.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type2_1, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type2_2, imgsList.get(1));
                break;
            case 3:
                ll_type3.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type3_1, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type3_2, imgsList.get(1));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type3_3, imgsList.get(2));
                break;
            case 4:
                ll_type4.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type4_1, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type4_2, imgsList.get(1));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type4_3, imgsList.get(2));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type4_4, imgsList.get(3));
                break;
            case 5:
                ll_type5.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type5_1, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type5_2, imgsList.get(1));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type5_3, imgsList.get(2));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type5_4, imgsList.get(3));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type5_5, imgsList.get(4));
                break;
            case 6:
                ll_type6.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type6_1, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type6_2, imgsList.get(1));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type6_3, imgsList.get(2));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type6_4, imgsList.get(3));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type6_5, imgsList.get(4));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type6_6, imgsList.get(5));
                break;
            case 7:
                ll_type7.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type7_1, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type7_2, imgsList.get(1));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type7_3, imgsList.get(2));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type7_4, imgsList.get(3));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type7_5, imgsList.get(4));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type7_6, imgsList.get(5));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type7_7, imgsList.get(6));
                break;
            case 8:
                // The slot order here must match group eight in getClickListener. Swapping a line
                // here without changing that mapping would open the viewer on a different image
                // than the one tapped.
                ll_type8.setVisibility(VISIBLE);
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_4, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_5, imgsList.get(1));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_1, imgsList.get(2));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_2, imgsList.get(3));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_3, imgsList.get(4));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_6, imgsList.get(5));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_7, imgsList.get(6));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type8_8, imgsList.get(7));
                break;
            case 9:
                ll_type9.setVisibility(VISIBLE);
                // The nine slots get images 0 to 8 in name order, matching the click mapping.
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_1, imgsList.get(0));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_2, imgsList.get(1));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_3, imgsList.get(2));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_4, imgsList.get(3));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_5, imgsList.get(4));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_6, imgsList.get(5));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_7, imgsList.get(6));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_8, imgsList.get(7));
                glideLoader.loadImageBitmapWithoutCacheRoundedCorners(img_type9_9, imgsList.get(8));
                break;
        }

    }

    /**
     * Sets every group to GONE so hidden groups take no space in the layout. Called at the start
     * of every bind, before the image count is known.
     */
    private void setHiddenLinearLayout() {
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
     * Writes the bitmap to path as a JPEG at quality 100 through a buffered stream, then appends
     * path to previewList. If the file cannot be opened or written, the IOException is printed and
     * swallowed. Because the add comes after the catch, the path is recorded even when the write
     * failed.
     */
    public void saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the top of compress's 0 to 100 range. JPEG also drops any alpha
            // channel the bitmap has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on both the success and the failure path, so one path is added per call.
        previewList.add(path);

    }



    /**
     * Opens the shared ImagePreview viewer on list, starting at index. It is set up for closing by
     * tap or vertical drag, a page indicator, and no close or download button. start must stay
     * last in the chain, after every option it should use. For example, index 2 with five URLs
     * opens on the third URL and the indicator counts all five.
     */
    private void preview(int index, List<String> list) {
        // previews ends up as a copy of list, while setImageList below is given list itself.
        List<String> previews = new ArrayList<>();
        previews.addAll(list);
        // Each option is chained on the same getInstance() result before start launches the viewer
        // with them.
        ImagePreview.getInstance()
                // 上下文
                .setContext(getContext())

                // 设置从第几张开始看（索引从0开始）
                .setIndex(index)

                // 设置图片集合
                .setImageList(list)

                // 设置加载显示策略
                .setLoadStrategy(loadStrategy)

                // 设置文件夹名字
                .setFolderName("示例相册")

                // 缩放动画时长，单位ms
                .setZoomTransitionDuration(300)

                // 是否显示错误toast
                .setShowErrorToast(false)

                // 是否启用点击图片关闭
                .setEnableClickClose(true)

                // 是否启用上拉及下拉关闭
                .setEnableDragClose(true)

                // 设置是否显示关闭按钮
                .setShowCloseButton(false)

                // 自定义关闭按钮图标
                .setCloseIconResId(R.drawable.ic_action_close)

                // 设置是否显示下载按钮
                .setShowDownButton(false)

                // 自定义下载按钮图标
                .setDownIconResId(R.drawable.icon_download_new)

                // 是否显示指示器
                .setShowIndicator(true)

                // 设置图片加载失败占位图
                .setErrorPlaceHolder(R.mipmap.ic_image_holder)

                // 监听图片页面切换
                .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                    // The three page callbacks are empty, so paging inside the viewer does not
                    // change anything in this grid.
                    @Override
                    public void onPageScrollStateChanged(int position) {

                    }

                    // Called repeatedly while the user drags between pages. It is left empty.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Called when a page becomes current, with its position in the list passed to
                    // setImageList. It is left empty.
                    @Override
                    public void onPageSelected(int position) {

                    }
                })
                .start();

    }
}
