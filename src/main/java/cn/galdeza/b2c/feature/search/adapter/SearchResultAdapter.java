/*
 * Binds search-result goods to RecyclerView rows and opens the product details screen when a row
 * is tapped. Each bind loads the thumbnail and shows the name and spec. It then picks one of three
 * price layouts: a promotion price with the original struck out, the plain price with a VIP price,
 * or the plain price alone. Finally it sets a tax line. setGoodsList supplies the goods list, and
 * each bind reads it by index.
 */
package cn.galdeza.b2c.feature.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<SearchResponse.GoodsInfo> goodsList;

    // Constructor
    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Before setGoodsList is called the list is null, and that counts as no rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
            final SearchResponse.GoodsInfo searchResult = goodsList.get(position);
            //载入图片(ItemImg)
            ImageLoader.loadOverrideSize(searchResult.getGoodsItemImg(), context, goodsViewHolder.goodsImage, context.getResources().getDimensionPixelOffset(R.dimen.commodity_image_size), context.getResources().getDimensionPixelOffset(R.dimen.commodity_image_size));
            //商品名称
            goodsViewHolder.nameText.setText(searchResult.getGoodsName());
            //商品规格
            String spec;
            // A null spec name shows as empty text. Otherwise every "+" becomes a space, so
            // "Red+XL" shows as "Red XL".
            if (searchResult.getGoodsSpecName() == null) {
                spec = "";
            } else {
                spec = searchResult.getGoodsSpecName().replace("+", " ");
            }
            goodsViewHolder.specText.setText(spec);
            // A non-zero promotion price takes precedence, so the VIP price and icon are hidden
            // even when the item has one.
            if (!ValueUtils.isZeroValue(searchResult.getPromotionPirce())) {
                //商品有促销信息
                goodsViewHolder.vipPriceText.setVisibility(View.GONE);
                goodsViewHolder.vipIcon.setVisibility(View.GONE);
                goodsViewHolder.promotionPriceText.setVisibility(View.VISIBLE);
                goodsViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                goodsViewHolder.promotionPriceText.setText(context.getString(R.string.rmb, ValueUtils.normalize(searchResult.getPromotionPirce())));
                // The setFlags call below replaces the paint's whole flag set with strike-through
                // alone, which is why anti-aliasing is switched back on right after it.
                goodsViewHolder.originalPriceText.setText(context.getString(R.string.rmb, ValueUtils.normalize(searchResult.getGoodsPrice())));
                //设置删除线
                goodsViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                //去掉锯齿
                goodsViewHolder.originalPriceText.getPaint().setAntiAlias(true);
            } else {
                // Without a promotion, the promotion view shows the regular goods price and the
                // original-price view is hidden, since there is nothing to strike out.
                goodsViewHolder.originalPriceText.setVisibility(View.GONE);
                goodsViewHolder.promotionPriceText.setVisibility(View.VISIBLE);
                goodsViewHolder.promotionPriceText.setText(context.getString(R.string.rmb, ValueUtils.normalize(searchResult.getGoodsPrice())));
                if (ValueUtils.isZeroValue(searchResult.getVipPrice())) {
                    //商品无VIP价格
                    goodsViewHolder.vipIcon.setVisibility(View.GONE);
                    goodsViewHolder.vipPriceText.setVisibility(View.GONE);
                } else {
                    //商品有VIP
                    goodsViewHolder.vipIcon.setVisibility(View.VISIBLE);

                    // Every branch sets each price view's visibility explicitly, so a recycled row
                    // never keeps views from the item it showed before.
                    goodsViewHolder.vipPriceText.setVisibility(View.VISIBLE);
                    goodsViewHolder.vipPriceText.setText(context.getString(R.string.rmb, ValueUtils.normalize(searchResult.getVipPrice())));
                }

            }

            //商品税收
            String tax = StringUtils.normalize(searchResult.getTaxPrice());
            // Only an empty string or the exact text "0" counts as tax-free. Any other normalized
            // value is shown through condition_goods_tax.
            if (!tax.isEmpty() && !tax.equals("0")) {
                //货物税收
                goodsViewHolder.taxText.setText(context.getString(R.string.condition_goods_tax, tax));
            } else {
                //免税商品
                goodsViewHolder.taxText.setText(R.string.condition_goods_tax_no);
            }

            //添加商品详情跳转
            goodsViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    // goodsId is converted with String.valueOf, while goodsItemId is passed as
                    // whatever type getId returns.
                    intent.putExtra("goodsId", String.valueOf(searchResult.getGoodsId()));
                    intent.putExtra("goodsItemId", searchResult.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView attaches the row itself, while the
        // parent's layout params still apply.
        return new GoodsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_goods_list_item, viewGroup, false));
    }

    /**
     * Stores the list by reference without copying it; getItemCount and every bind read this field
     * again.
     */
    public void setGoodsList(List<SearchResponse.GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole inflated row, kept so that the click listener covers the entire item.
         */
        private View rootView;
        private ImageView goodsImage; // 商品图片
        private TextView nameText; // 商品名称
        private TextView specText; // 商品规格
        private TextView promotionPriceText; // 促销价
        private TextView vipPriceText; // VIP价
        private TextView originalPriceText; // 原价(供参考)
        private TextView taxText; // 商品税收
        private ImageView vipIcon; // VIP标志

        public GoodsViewHolder(View view) {
            super(view);
            rootView = view;
            goodsImage = (ImageView) view.findViewById(R.id.item_search_goods_image);
            nameText = (TextView) view.findViewById(R.id.item_search_goods_name);
            specText = (TextView) view.findViewById(R.id.item_search_goods_spec);
            promotionPriceText = (TextView) view.findViewById(R.id.item_search_goods_promotion_price);
            vipPriceText = (TextView) view.findViewById(R.id.item_search_goods_vip_price);
            originalPriceText = (TextView) view.findViewById(R.id.item_search_goods_original_price);
            taxText = (TextView) view.findViewById(R.id.item_search_goods_tax);
            vipIcon = (ImageView) view.findViewById(R.id.item_search_goods_vip_icon);
        }


    }
}
