/*
 * Supplies the pages of a ConvenientBanner carousel: createView inflates a page layout and keeps
 * its image view, and updateView then fills that view with a slider's image, center-cropped.
 * updateView relies on createView having run first on the same holder, because it uses the fields
 * set there.
 */
package cn.galdeza.b2c.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 首页滚动图片
 */

public class BannerViewHolder implements Holder<Object> {
    private ImageView imageView;
    /**
     * This is the context from createView. updateView loads the image with it rather than the
     * context passed to updateView.
     */
    private Context context;
    @Override
    public View createView(Context context) {
        this.context = context;
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.banner_picture, null);
        imageView = view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void updateView(Context context, int position, Object data) {
        // Data of any other type is ignored, so the image view keeps whatever it last showed.
        if (data instanceof HomeDataResponse.HomeSlider){
            HomeDataResponse.HomeSlider model = (HomeDataResponse.HomeSlider) data;
            ImageLoader.loadCenterCrop(model.getImgUrl(),this.context,this.imageView);
        }
    }
}
