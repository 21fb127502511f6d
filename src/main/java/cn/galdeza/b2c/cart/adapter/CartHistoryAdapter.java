/*
 * Binds previously carted goods from a CartHistoryResponse into a RecyclerView of image, name and
 * price rows. onCreateViewHolder inflates item_cart_history_item into a CartHistoryHolder that
 * caches the row's views. onBindViewHolder fills those views from the goods list for each
 * position. It also sets a row click handler that either opens CommodityDetailsActivity or shows
 * an off-shelves toast. The list and context come from the constructor and are read again on every
 * bind.
 */
package cn.galdeza.b2c.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.shopcart.cart.CartHistoryResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.List;

/**
 * 历史购物车适配器
 */
public class CartHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CartHistoryResponse.GoodsList> items;

    public CartHistoryAdapter(List<CartHistoryResponse.GoodsList> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any data has
        // arrived.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CartHistoryHolder) {
            final CartHistoryHolder historyHolder = (CartHistoryHolder) holder;
            if (items != null && items.get(position) != null && items.size() > 0) {
                final CartHistoryResponse.GoodsList item = items.get(position);

                // The image is loaded at a square size, using the app_high_162 dimension for both
                // width and height.
                ImageLoader.loadOverrideSize(item.getGoodsItemImg(), context, historyHolder.goodsImage, context.getResources().getDimensionPixelOffset(R.dimen.app_high_162), context.getResources().getDimensionPixelOffset(R.dimen.app_high_162));

                // The state badge is hidden only for status "20" together with flag "0"; any other
                // combination, including null values, shows it.
                if ("20".equals(item.getStatus()) && "0".equals(item.getFlag())) {
                    historyHolder.stateBadge.setVisibility(View.GONE);
                } else {
                    historyHolder.stateBadge.setVisibility(View.VISIBLE);
                }

                historyHolder.nameView.setText(item.getGoodsName());

                // A non-zero promotion price switches the row to promotion mode: the promotion
                // price goes in priceView, the regular goods price is struck through beside it,
                // and both VIP views are hidden.
                if (!ValueUtils.isZeroValue(item.getPromotionPirce())) {
                    historyHolder.vipPriceView.setVisibility(View.GONE);
                    historyHolder.vipBadge.setVisibility(View.GONE);
                    historyHolder.priceView.setVisibility(View.VISIBLE);
                    historyHolder.originalPriceView.setVisibility(View.VISIBLE);
                    historyHolder.priceView.setText(context.getString(R.string.app_price_l2s, ValueUtils.normalize(item.getPromotionPirce())));
                    historyHolder.originalPriceView.setText(context.getString(R.string.app_price_l2s, ValueUtils.normalize(item.getGoodsPrice())));
                    // 设置商品移除线
                    historyHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // setFlags replaces the paint's whole flag set, so anti-aliasing has to be
                    // switched back on after the strike-through flag is applied.
                    historyHolder.originalPriceView.getPaint().setAntiAlias(true);
                } else {
                    // Without a promotion, the regular goods price shows alone, and the VIP price
                    // and badge appear only when the VIP price is non-zero.
                    historyHolder.originalPriceView.setVisibility(View.GONE);
                    historyHolder.priceView.setVisibility(View.VISIBLE);
                    historyHolder.priceView.setText(context.getString(R.string.app_price_l2s, ValueUtils.normalize(item.getGoodsPrice())));

                    if (ValueUtils.isZeroValue(item.getVipPrice())) {
                        historyHolder.vipBadge.setVisibility(View.GONE);
                        historyHolder.vipPriceView.setVisibility(View.GONE);
                    } else {
                        historyHolder.vipBadge.setVisibility(View.VISIBLE);
                        historyHolder.vipPriceView.setVisibility(View.VISIBLE);
                        historyHolder.vipPriceView.setText(context.getString(R.string.app_price_l2s, ValueUtils.normalize(item.getVipPrice())));
                    }
                }

                historyHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flag "2" blocks navigation and shows the off-shelves toast instead;
                        // every other flag, including null, opens the details page.
                        if(!"2".equals(item.getFlag())){
                            Intent intent = new Intent(context, CommodityDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("goodsId", item.getGoodsId());
                            // The details page receives this history entry's own id under the
                            // goodsItemId key, alongside its goodsId.
                            bundle.putString("goodsItemId", item.getId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else {
                            ToastUtils.show(context, context.getString(R.string.cart_item_off_shelves));
                        }
                    }
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, because RecyclerView adds
        // the view itself.
        return new CartHistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_history_item, parent, false));
    }

    /**
     * Looks up the row's views once so that each bind avoids repeated findViewById calls; rootView
     * is the whole row and carries the click handler.
     */
    private class CartHistoryHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView goodsImage;
        ImageView stateBadge;
        ImageView vipBadge;
        TextView nameView;
        TextView priceView;
        TextView vipPriceView;
        TextView originalPriceView;

        public CartHistoryHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            goodsImage = (ImageView) itemView.findViewById(R.id.historyGoodsImage);
            stateBadge = (ImageView) itemView.findViewById(R.id.stateBadge);
            vipBadge = (ImageView) itemView.findViewById(R.id.vipBadge);
            nameView = (TextView) itemView.findViewById(R.id.historyNameView);
            priceView = (TextView) itemView.findViewById(R.id.historyPriceView);
            vipPriceView = (TextView) itemView.findViewById(R.id.vipPriceView);
            originalPriceView = (TextView) itemView.findViewById(R.id.historyOriginalPriceView);
        }
    }
}
