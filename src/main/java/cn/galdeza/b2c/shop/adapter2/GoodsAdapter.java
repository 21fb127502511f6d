/*
 * Binds goods search results into cards with an image, a name and prices, and opens the detail
 * screen on tap. When there is no promotion, the regular price is the main price and a VIP price
 * may show with a badge. When there is a promotion, the promotion price is the main price, the
 * regular price is shown struck through, and the VIP price is hidden. The list is held by
 * reference, so its owner changes it and then notifies the adapter.
 */
package cn.galdeza.b2c.shop.adapter2;

import cn.galdeza.b2c.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The same list object the caller passed in; the adapter only reads it.
     */
    private ArrayList<SearchResponse.GoodsInfo> goods;

    public GoodsAdapter(Context context, ArrayList<SearchResponse.GoodsInfo> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GoodsHolder) {
            GoodsHolder goodsHolder = (GoodsHolder)holder;
            final SearchResponse.GoodsInfo goodsInfo = goods.get(position);
            ImageLoader.loadCenterCrop(goodsInfo.getGoodsItemImg(), context, goodsHolder.image);
            goodsHolder.title.setText(goodsInfo.getGoodsName());

            // A zero promotion price means there is no promotion, so the regular price becomes the
            // main price and the struck-through line is hidden.
            if (ValueUtils.isZeroValue(goodsInfo.getPromotionPirce())) {
                goodsHolder.promotionPrice.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goodsInfo.getGoodsPrice())));
                goodsHolder.originalPrice.setVisibility(View.GONE);

                // vip专享：无促销时显示，若有促销时，此处不显示
                String vipPrice = goodsInfo.getVipPrice();
                // The VIP price is hidden when it is empty, normalizes to "0", or is the literal
                // text "null"; otherwise it is shown with a badge.
                if (StringUtils.isEmpty(vipPrice) || ValueUtils.normalize(vipPrice).equals("0") || vipPrice.equals("null")) {
                    goodsHolder.vipPrice.setVisibility(View.GONE);
                } else {
                    Drawable vipDrawable = ContextCompat.getDrawable(context, R.drawable.pic_vip_price);
                    // setCompoundDrawables draws nothing without bounds, so the badge gets its
                    // intrinsic size here.
                    vipDrawable.setBounds(0, 0, vipDrawable.getIntrinsicWidth(), vipDrawable.getIntrinsicHeight());
                    goodsHolder.vipPrice.setVisibility(View.VISIBLE);
                    goodsHolder.vipPrice.setText(context.getResources().getString(R.string.commodity_price, ValueUtils.normalize(vipPrice)));
                    goodsHolder.vipPrice.setCompoundDrawables(null, null, vipDrawable, null);
                    // Gap between the text and the badge, in pixels.
                    goodsHolder.vipPrice.setCompoundDrawablePadding(5);
                }
            } else {
                goodsHolder.promotionPrice.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goodsInfo.getPromotionPirce())));
                goodsHolder.originalPrice.setVisibility(View.VISIBLE);
                goodsHolder.originalPrice.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goodsInfo.getGoodsPrice())));
                // setFlags replaces every paint flag with strike-through alone, which clears
                // anti-aliasing; the next line turns anti-aliasing back on.
                goodsHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                goodsHolder.originalPrice.getPaint().setAntiAlias(true);

                // vip专享：无促销时显示，若有促销时，此处不显示
                goodsHolder.vipPrice.setVisibility(View.GONE);
            }

            goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    // Both ids are sent as strings through String.valueOf.
                    intent.putExtra("goodsId", String.valueOf(goodsInfo.getGoodsId()));
                    intent.putExtra("goodsItemId", String.valueOf(goodsInfo.getId()));
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.goods_recommend_item, parent, false));
    }

    private class GoodsHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;
        private TextView promotionPrice;
        private TextView originalPrice;
        private TextView vipPrice;

        private GoodsHolder(View view) {

            super(view);
            image = (ImageView)view.findViewById(R.id.recommend_item_image);
            title = (TextView)view.findViewById(R.id.recommend_item_name);
            promotionPrice = (TextView)view.findViewById(R.id.recommend_item_price);
            originalPrice = (TextView)view.findViewById(R.id.recommend_item_original_price);
            vipPrice = (TextView) view.findViewById(R.id.recommend_item_vip_price);

        }

    }


}
