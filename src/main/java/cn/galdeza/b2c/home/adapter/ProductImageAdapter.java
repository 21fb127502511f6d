/*
 * Shows image-only tiles for home-floor products, using the new-product layout, and opens
 * CommodityDetailsActivity when a tile is tapped. setProducts supplies the list, which is kept by
 * reference; a null list means zero tiles. Each bind tints a rounded background with a random
 * color, loads the center-cropped image and sets a click listener for that product.
 */
package cn.galdeza.b2c.home.adapter;

import cn.galdeza.b2c.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.RandomColorUtils;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<HomeDataResponse.HomeFloorDetail> products;

    public ProductImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductImageHolder) {
            final ProductImageHolder productHolder = (ProductImageHolder) holder;
            final HomeDataResponse.HomeFloorDetail product = products.get(position);
            // The shape is cast to GradientDrawable so that setColor can apply the color from
            // RandomColorUtils.
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.common_corner_12);
            drawable.setColor(RandomColorUtils.randomColor(context));
            productHolder.image.setBackground(drawable);
            ImageLoader.loadCenterCrop(product.getImgUrl(), context, productHolder.image);
            // The captured product decides which ids are sent as string extras. The context must
            // be able to start an activity.
            productHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    intent.putExtra("goodsId", String.valueOf(product.getProductId()));
                    intent.putExtra("goodsItemId", String.valueOf(product.getProductItemId()));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_new_product, parent, false));
    }

    /**
     * Only the reference is stored, and no notify call is made, so the caller must refresh the
     * adapter.
     */
    public void setProducts(List<HomeDataResponse.HomeFloorDetail> products) {
        this.products = products;
    }

    private class ProductImageHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private RoundedImageView image;

        public ProductImageHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (RoundedImageView) itemView.findViewById(R.id.new_product_item_image);
        }
    }
}
