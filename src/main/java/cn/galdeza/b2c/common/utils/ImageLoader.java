/*
 * Static helpers that load an image URL into a Bitmap target or an ImageView through Glide. Most
 * first pass the URL through toWebpUrl, skip the memory cache, and keep the source data in the
 * disk cache. Several also give the view a random background colour, which shows until the image
 * covers it.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.galdeza.b2c.R;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

public class ImageLoader {

    /**
     * 直接获取bitmap对象
     * */
    public static void loadBitmap(String url, Context context, SimpleTarget<Bitmap> target) {
        // DATA keeps the downloaded bytes on disk, so a later load decodes again but does not
        // download again.
        url = toWebpUrl(url);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(target);
    }

    /**
     * 直接将bitmap对象显示在ImageView
     * */
    public static void loadCenterCrop(String url, Context context, ImageView imageView) {
        url = toWebpUrl(url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RandomColorUtils.setRandomBackground(context, imageView);
        // The WeakReference is read right away, so imageView still holds the same strong reference
        // as before.
        imageView = new WeakReference<ImageView>(imageView).get();
        // The second transition call sets the fade_in animation and replaces the cross-fade set
        // just before it.
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                .into(imageView);
    }

    /**
     * 直接将bitmap对象显示在ImageView
     * */
    public static void loadResized(String url, Context context, ImageView imageView, int ImageSize) {
        url = toWebpUrl(url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView = new WeakReference<ImageView>(imageView).get();
        Glide.with(context).load(url)
                .placeholder(ImageSize)
                .error(ImageSize)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

    /**
     * 直接将bitmap对象显示在ImageView
     * */
    public static void loadByScaleType(String url, Context context, ImageView imageView, ImageView.ScaleType scaleType) {
        // CENTER_CROP and FIT_CENTER load directly without setting the view's scale type. Any
        // other type falls back to loadCenterCrop, which sets CENTER_CROP and the random
        // background again. Running toWebpUrl twice adds the suffix only once.
        url = toWebpUrl(url);
        imageView = new WeakReference<ImageView>(imageView).get();
        RandomColorUtils.setRandomBackground(context, imageView);
        if(scaleType == ImageView.ScaleType.CENTER_CROP) {
            Glide.with(context).load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
            return;
        }
        if(scaleType == ImageView.ScaleType.FIT_CENTER) {
            Glide.with(context).load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .fitCenter()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
            return;
        }
        loadCenterCrop(url, context, imageView);
    }
    /**
     * 将bitmap对象显示在ImageView
     * */
    public static void loadCenterCropSkipCache(String url, Context context, ImageView imageView, boolean skipMomoryCache) {
        // Same as loadCenterCrop, except the caller chooses whether the memory cache is skipped.
        url = toWebpUrl(url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RandomColorUtils.setRandomBackground(context, imageView);
        imageView = new WeakReference<ImageView>(imageView).get();
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .skipMemoryCache(skipMomoryCache)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                .into(imageView);
    }

    /**
     * 直接将bitmap对象显示在ImageView
     * */
    public static void loadCenterCropNoReset(String url, Context context, ImageView imageView) {
        // Same as loadCenterCrop, but leaves the view's background as it is.
        url = toWebpUrl(url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView = new WeakReference<ImageView>(imageView).get();
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                .into(imageView);
    }

    /**
     * CENTER_CROP
     * @param url 图片链接
     * @param context  当前上下文
     * @param imageView  需要显示图片的imageview
     * @param width  设定的宽度
     * @param height  设定的高度
     * */
    public static void loadOverrideSize(String url, Context context, ImageView imageView, int width, int height) {
        // The memory cache stays on, and RESOURCE stores the decoded result at width by height, so
        // repeat loads at that size skip resizing.
        url = toWebpUrl(url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RandomColorUtils.setRandomBackground(context, imageView);
        imageView = new WeakReference<ImageView>(imageView).get();
        Glide.with(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height)
                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                .into(imageView);
    }

    /**
     * FIT_XY
     * @param url 图片链接
     * @param context  当前上下文
     * @param imageView  需要显示图片的imageview
     * @param ImageSize  设定的图片宽高
     * */
    public static void loadFitXY(String url, Context context, ImageView imageView, int ImageSize) {
        // Uses the URL as given, without webp rewriting, and with Glide's default caching;
        // ImageSize is a drawable resource id.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(url)
                .placeholder(ImageSize)
                .error(ImageSize)
                .into(imageView);
    }

    /**
     * 清除图片缓存
     * */
    public static void clearMemoryCache(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * Returns null for an empty URL. Otherwise, a URL containing upaiyun.com gets "!/format/webp"
     * appended unless it already ends with it, so repeated calls never add it twice; other URLs
     * come back unchanged.
     */
    public static String toWebpUrl(String url) {
        if(StringUtils.isEmpty(url)){
            return null;
        }
        if(url.contains("upaiyun.com")) {
            if(!url.endsWith("!/format/webp")){
                //又拍云加上这个标识会自动把图片转为webp格式
                url += "!/format/webp";
            }
        }
        return url;
    }

}
