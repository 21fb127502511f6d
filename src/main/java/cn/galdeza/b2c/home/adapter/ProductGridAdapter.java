/*
 * Fills grid cells from the recommend-list layout with home-floor products, each showing an image,
 * a name and prices, and opens CommodityDetailsActivity when a cell is tapped. setProducts
 * supplies the list, which is kept by reference; while it is null, the grid is empty. Each bind
 * paints a random rounded background and loads the center-cropped image. It then chooses the price
 * display from whether the price is zero, and attaches a click listener for that product.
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

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<HomeDataResponse.HomeFloorDetail> products;

    public ProductGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductGridHolder) {
            ProductGridHolder productHolder = (ProductGridHolder) holder;
            final HomeDataResponse.HomeFloorDetail product = products.get(position);
            // Casting to GradientDrawable lets setColor tint the rounded shape with the color from
            // RandomColorUtils before it goes behind the image.
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.common_corner_12);
            drawable.setColor(RandomColorUtils.randomColor(context));
            productHolder.image.setBackground(drawable);
            ImageLoader.loadCenterCrop(product.getImgUrl(), context, productHolder.image);
            productHolder.titleView.setText(product.getProductName());
            // At zero price, the original price moves into the main price view, the struck-through
            // view is hidden, and a VIP price may be shown. Otherwise, the real price appears with
            // the original price struck through and no VIP view. Each branch sets all three
            // visibilities, because recycled holders keep the state of their last bind.
            if (ValueUtils.isZeroValue(product.getPrice())) {    //  价格为 0
                productHolder.priceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(product.getOriginalPrice())));
                productHolder.originalPriceView.setVisibility(View.GONE);
                String vipPrice = product.getVipPrice();
                // The VIP price needs three things: it must not be empty, must not normalize to
                // "0" and must not equal the text "null". Evaluation stops at the first failed
                // test.
                if (!StringUtils.isEmpty(vipPrice) && !ValueUtils.normalize(vipPrice).equals("0") && !vipPrice.equals("null")) {
                    Drawable drawableVip = ContextCompat.getDrawable(context, R.drawable.pic_vip_price);
                    // Bounds must be set before setCompoundDrawables, which uses them as given.
                    // Here they are the intrinsic width and height.
                    drawableVip.setBounds(0, 0, drawableVip.getIntrinsicWidth(), drawableVip.getIntrinsicHeight());
                    productHolder.vipPriceView.setVisibility(View.VISIBLE);
                    productHolder.vipPriceView.setText(context.getResources().getString(R.string.commodity_price, ValueUtils.normalize(vipPrice)));
                    productHolder.vipPriceView.setCompoundDrawables(null, null, drawableVip, null);
                    // The padding value is in pixels.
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
            // product is final and captured, so a tap opens the item this cell was last bound to.
            // The context has to be one that can start an activity.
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
        return new ProductGridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list, parent, false));
    }

    /**
     * The list is only stored; nothing is notified here, so the caller has to tell the adapter the
     * data changed.
     */
    public void setProducts(List<HomeDataResponse.HomeFloorDetail> products) {
        this.products = products;
    }

    private class ProductGridHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private RoundedImageView image;

        private TextView titleView;

        private TextView priceView;

        private TextView originalPriceView;

        private TextView vipPriceView;

        public ProductGridHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (RoundedImageView) itemView.findViewById(R.id.recommend_list_image);
            titleView = (TextView) itemView.findViewById(R.id.recommend_list_name);
            priceView = (TextView) itemView.findViewById(R.id.recommend_list_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.recommend_list_original_price);
            vipPriceView = (TextView) itemView.findViewById(R.id.recommend_list_vip_price);
        }
    }
}
