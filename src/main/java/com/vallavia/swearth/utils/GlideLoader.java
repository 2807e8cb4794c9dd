/*
 * Loads images into ImageViews through Glide, with each method picking one option set: cached or
 * uncached, fitted, circle-cropped or corner-rounded. Most methods also show a placeholder
 * drawable while loading and on error. The option sets live in instance fields and are reused by
 * every call on the same loader. A placeholder written into one of them by one method therefore
 * stays for later requests that apply it. getUri instead downloads a file synchronously and
 * returns its cache path.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.vallavia.swearth.R;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class GlideLoader {
    /**
     * Preview options: the decoded image skips the memory cache, but source and decoded data both
     * go to disk.
     */
    private RequestOptions mPreOptions = new RequestOptions()
            .skipMemoryCache(true)
            .error(R.mipmap.ic_image_holder)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Default options: fit inside the view and prefer RGB_565, two bytes per pixel instead of
     * four, which gives up alpha.
     */
    private RequestOptions nOptions = new RequestOptions()
            .centerInside()
            .format(DecodeFormat.PREFER_RGB_565)
            .error(R.mipmap.ic_image_holder)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Bypasses both memory and disk caches, so every load fetches the source again.
     */
    private RequestOptions noCacheOptions = new RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    private RequestOptions noCacheRoundedCornersOptions = RequestOptions.bitmapTransform(new RoundedCorners(30))
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    private RequestOptions noCacheTopRoundedCornersOptions = new RequestOptions()
            .centerCrop();
    /**
     * Circle crop with no caching; the three-argument loadCircleImageWithOutCache writes its
     * placeholder into this shared instance.
     */
    private RequestOptions noCacheCircleOptions = RequestOptions.bitmapTransform(new CircleCrop()).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    /**
     * 加载网络图片
     *
     * @param view 图片的view控件
     * @param url  图片地址
     */
    public void loadCenterImage(ImageView view, String url,int res) {
        // Writes the placeholder and error drawable into the shared nOptions, so
        // loadImage(ImageView, int) later shows whichever res was set last.
        nOptions.placeholder(res).error(res);
        Glide.with(view.getContext()).load(url).apply(nOptions).into(view);
    }

    public void loadImage(ImageView view, int url) {
        Glide.with(view.getContext()).load(url).apply(nOptions).into(view);
    }

    public void loadImage(ImageView view, String url,int res,RequestListener listener) {
        nOptions.placeholder(res).error(res);
        Glide.with(view.getContext()).load(url).apply(nOptions).addListener(listener).into(view);
    }

    public void loadCircleImage(ImageView view, String url,int res){
        // Builds its options on the request itself, so no field is shared: centre crop, then
        // circle crop, with full disk caching.
        Glide.with(view.getContext()).load(url).centerCrop().
                diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(res).
                error(res).
                transform(new CircleCrop()).
                into(view);
    }

    public void loadPreImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).apply(mPreOptions).into(view);
    }

    public void loadImageWithoutCache(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).placeholder(R.mipmap.ic_image_holder).error(R.mipmap.ic_image_holder).apply(noCacheOptions).into(view);
    }

    public void loadImageWithoutCacheRoundedCorners(ImageView view, String url) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_image_holder);
        RequestOptions.circleCropTransform();
        // The corner radius is 30 pixels, applied through the options object that the request then
        // applies.
        options.transforms(new RoundedCorners(30));
        Glide.with(view.getContext()).load(url).placeholder(R.mipmap.ic_image_holder).error(R.mipmap.ic_image_holder).apply(options).into(view);
    }

    /**
     * Builds the same request as loadImageWithoutCacheRoundedCorners.
     */
    public void loadImageBitmapWithoutCacheRoundedCorners(ImageView view, String url) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_image_holder);
        RequestOptions.circleCropTransform();
        options.transforms(new RoundedCorners(30));
        Glide.with(view.getContext()).load(url).placeholder(R.mipmap.ic_image_holder).error(R.mipmap.ic_image_holder).apply(options).into(view);
    }

    public void loadCircleImageWithOutCache(ImageView view, String url,int res) {
        noCacheCircleOptions.placeholder(res).error(res);
        Glide.with(view.getContext()).load(url).apply(noCacheCircleOptions).into(view);
    }

    public void loadCircleImageWithOutCache(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).apply(noCacheCircleOptions).into(view);
    }

    /**
     * Creates fresh options per call that keep both memory and disk caches; no circle transform is
     * applied, only centre-inside fitting in RGB_565.
     */
    public void loadCircleImageToCache(ImageView view, String url) {
        RequestOptions options = new RequestOptions()
                .centerInside()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    public String getUri(Context context,String path) {
        // SIZE_ORIGINAL asks for the source file without resizing; get() blocks the calling thread
        // until the download ends.
        FutureTarget<File> target = Glide.with(context).load(path).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        try {
            File file = target.get();
            return file.getAbsolutePath();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Null when the download fails or the wait is interrupted.
        return null;
    }
}
