/*
 * Binds a list of home-floor products to rows that show a name, an image and prices. Which prices
 * appear depends on whether the product's price is zero. Tapping a row opens
 * CommodityDetailsActivity with the product and item ids. Tapping the add-to-cart area hands the
 * row position to the listener set through setOnItemClickListener.
 */
package cn.galdeza.b2c.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;

public class HomeFloorAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<HomeDataResponse.HomeFloorDetail> products;
    private OnItemClickListener onItemClickListener;


    /**
     * The list is stored by reference; callers that change it must notify the adapter themselves.
     */
    public HomeFloorAdapter(Context context, ArrayList<HomeDataResponse.HomeFloorDetail> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (null == products) {
            return 0;
        }
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ProductViewHolder is ever created, so this check always passes here.
        if (holder instanceof ProductViewHolder) {
            final ProductViewHolder viewHolder = (ProductViewHolder) holder;
            final HomeDataResponse.HomeFloorDetail product = products.get(position);

            viewHolder.productNameText.setText(product.getProductName());
            ImageLoader.loadCenterCrop(product.getImgUrl(), context, viewHolder.productImage);

            // Both branches set the visibility of all four price views, so a recycled row never
            // keeps another product's layout. With a non-zero price, the price and the
            // struck-through original are shown. With a zero price, the original is the only main
            // price and a VIP price is added when non-zero. For example, price 0, original 99 and
            // vip 89 show 99 plus a VIP 89.
            if (!ValueUtils.isZeroValue(product.getPrice())) {
                viewHolder.vipPriceText.setVisibility(View.GONE);
                viewHolder.vipIcon.setVisibility(View.GONE);
                viewHolder.priceText.setVisibility(View.VISIBLE);
                viewHolder.originalPriceText.setVisibility(View.VISIBLE);
                viewHolder.priceText.setText(context.getString(R.string.commodity_price,
                        ValueUtils.normalize(product.getPrice())));
                viewHolder.originalPriceText.setText(context.getString(R.string.commodity_price,
                        ValueUtils.normalize(product.getOriginalPrice())));
                // setFlags replaces all paint flags with strike-through alone, so anti-aliasing is
                // switched back on in the next line.
                viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.originalPriceText.getPaint().setAntiAlias(true);
            } else {
                viewHolder.originalPriceText.setVisibility(View.GONE);
                viewHolder.priceText.setVisibility(View.VISIBLE);
                viewHolder.priceText.setText(context.getString(R.string.commodity_price, ValueUtils.normalize
                        (product.getOriginalPrice())));
                if (ValueUtils.isZeroValue(product.getVipPrice())) {
                    viewHolder.vipIcon.setVisibility(View.GONE);
                    viewHolder.vipPriceText.setVisibility(View.GONE);
                } else {
                    viewHolder.vipIcon.setVisibility(View.VISIBLE);
                    viewHolder.vipPriceText.setVisibility(View.VISIBLE);
                    viewHolder.vipPriceText.setText(context.getString(R.string.commodity_price,
                            ValueUtils.normalize(product.getVipPrice())));
                }
            }

            viewHolder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    // The product id is passed as a String and the item id as returned by the
                    // getter.
                    intent.putExtra("goodsId", String.valueOf(product.getProductId()));
                    intent.putExtra("goodsItemId", product.getProductItemId());
                    context.startActivity(intent);
                }
            });

            viewHolder.addToCartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Passes the position captured when this row was bound.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.imgtxt_item_layout, parent, false));
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout productLayout;
        private LinearLayout addToCartLayout;
        private ImageView productImage;
        private TextView productNameText;
        private TextView priceText;
        private TextView vipPriceText;
        private TextView originalPriceText;
        private ImageView vipIcon;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productLayout = (LinearLayout) itemView.findViewById(R.id.product_layout);
            addToCartLayout = (LinearLayout) itemView.findViewById(R.id.add_to_cart_layout);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            productNameText = (TextView) itemView.findViewById(R.id.product_name_text);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            vipPriceText = (TextView) itemView.findViewById(R.id.vip_price_text);
            originalPriceText = (TextView) itemView.findViewById(R.id.original_price_text);
            vipIcon = (ImageView) itemView.findViewById(R.id.vip_icon);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Implemented by callers to handle the add-to-cart tap for a row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
