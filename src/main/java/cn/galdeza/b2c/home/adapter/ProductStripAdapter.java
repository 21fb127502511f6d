/*
 * Binds home-floor products into strip items of the common recommend layout, showing image, name
 * and prices, and opens CommodityDetailsActivity when an item is tapped. The list is set by
 * reference through setProducts; before that, the adapter has no items. Each bind applies a
 * randomly colored rounded background and loads the image. It then picks the price display by
 * whether the price is zero, and attaches a click listener for the product.
 */
package cn.galdeza.b2c.home.adapter;

import cn.galdeza.b2c.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.RandomColorUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.List;

public class ProductStripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<HomeDataResponse.HomeFloorDetail> products;

    public ProductStripAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductStripHolder) {
            ProductStripHolder productHolder = (ProductStripHolder) holder;
            final HomeDataResponse.HomeFloorDetail product = products.get(position);
            // The cast to GradientDrawable is what allows setColor to tint the rounded shape with
            // the color from RandomColorUtils.
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.common_corner_12);
            drawable.setColor(RandomColorUtils.randomColor(context));
            productHolder.image.setBackground(drawable);
            ImageLoader.loadCenterCrop(product.getImgUrl(), context, productHolder.image);
            productHolder.titleView.setText(product.getProductName());
            // When the price is zero, the original price becomes the main price, the
            // struck-through view is hidden and a VIP price may show. Otherwise, the price shows
            // with the original struck through and the VIP view is hidden. Both branches reset all
            // three visibilities, because a reused holder keeps the last bind's state.
            if (ValueUtils.isZeroValue(product.getPrice())) {    //  价格为 0
                productHolder.priceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(product.getOriginalPrice())));
                productHolder.originalPriceView.setVisibility(View.GONE);
                String vipPrice = product.getVipPrice();
                // The VIP view appears only when the value is not empty, does not normalize to "0"
                // and is not the text "null". The first test that fails ends the check.
                if (!StringUtils.isEmpty(vipPrice) && !ValueUtils.normalize(vipPrice).equals("0") && !vipPrice.equals("null")) {
                    Drawable drawableVip = ContextCompat.getDrawable(context, R.drawable.pic_vip_price);
                    // setCompoundDrawables uses whatever bounds the drawable already has, so they
                    // are set to its intrinsic size beforehand; with no bounds the badge would not
                    // show.
                    drawableVip.setBounds(0, 0, drawableVip.getIntrinsicWidth(), drawableVip.getIntrinsicHeight());
                    productHolder.vipPriceView.setVisibility(View.VISIBLE);
                    productHolder.vipPriceView.setText(context.getResources().getString(R.string.commodity_price, ValueUtils.normalize(vipPrice)));
                    productHolder.vipPriceView.setCompoundDrawables(null, null, drawableVip, null);
                    // The value 5 is in pixels.
                    productHolder.vipPriceView.setCompoundDrawablePadding(5);
                } else {
                    productHolder.vipPriceView.setVisibility(View.GONE);
                }
            } else {
                productHolder.priceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(product.getPrice())));
                productHolder.originalPriceView.setVisibility(View.VISIBLE);
                productHolder.originalPriceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(product.getOriginalPrice())));
                productHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                productHolder.originalPriceView.getPaint().setAntiAlias(true);
                productHolder.vipPriceView.setVisibility(View.GONE);
            }
            // The click opens the product captured during this bind. The context must be able to
            // start an activity.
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
        return new ProductStripHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_common, parent, false));
    }

    /**
     * Only the field is replaced; without a notify call from the caller, the displayed items stay
     * as they were.
     */
    public void setProducts(List<HomeDataResponse.HomeFloorDetail> products) {
        this.products = products;
    }

    private class ProductStripHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private RoundedImageView image;

        private TextView titleView;

        private TextView priceView;

        private TextView originalPriceView;

        private TextView vipPriceView;

        public ProductStripHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (RoundedImageView) itemView.findViewById(R.id.recommend_item_image);
            titleView = (TextView) itemView.findViewById(R.id.recommend_item_name);
            priceView = (TextView) itemView.findViewById(R.id.recommend_item_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.recommend_item_original_price);
            vipPriceView = (TextView) itemView.findViewById(R.id.recommend_item_vip_price);
        }
    }
}
