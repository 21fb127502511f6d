/*
 * Renders a brand's goods as tiles with an image and prices, choosing between two price layouts.
 * When the promotion price counts as zero, the goods price is shown alone, with a VIP price and
 * badge icon added when a usable one is given. Otherwise the promotion price is shown next to the
 * struck-through goods price. Tapping a tile opens CommodityDetailsActivity with goodsItemId and,
 * when present, goodsId. BrandAdapter creates one of these adapters for each brand card and fills
 * it through setGoods.
 */
package cn.galdeza.b2c.shop.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.brand.BrandListRsp;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;

/**
 * 功能：品牌商品
 */

public class BrandGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setGoods is called; getItemCount then reports zero.
     */
    private ArrayList<BrandListRsp.Goods> goods;

    public BrandGoodsAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast always succeeds because onCreateViewHolder only creates BrandGoodsViewHolder.
        BrandGoodsViewHolder viewHolder = (BrandGoodsViewHolder) holder;
        ImageLoader.loadCenterCrop(goods.get(position).goodsImg, context, viewHolder.imageView);
        // No promotion: the goods price becomes the headline price and the original-price line is
        // hidden.
        if(ValueUtils.isZeroValue(goods.get(position).promotionPrice)){
            viewHolder.promotionPriceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goods.get(position).goodsPrice)));
            viewHolder.originalPriceView.setVisibility(View.GONE);
            String vipPrice = goods.get(position).vipPrice;
            // A VIP price is shown only when it is non-empty, does not normalize to "0" and is not
            // the literal text "null"; for example, "null" or a value normalizing to "0" hides it.
            // The emptiness check comes first, so the later checks run only on non-empty text.
            if (!StringUtils.isEmpty(vipPrice) && !ValueUtils.normalize(vipPrice).equals("0")&&!vipPrice.equals("null")){
                Drawable vipDrawable = ContextCompat.getDrawable(context,R.drawable.pic_vip_price);
                // setCompoundDrawables draws a drawable at the bounds it already has, unlike the
                // WithIntrinsicBounds variant, so the bounds are set to the intrinsic size first
                // or the badge would not appear.
                vipDrawable.setBounds(0, 0, vipDrawable.getIntrinsicWidth(), vipDrawable.getIntrinsicHeight());
                viewHolder.vipPriceView.setVisibility(View.VISIBLE);
                viewHolder.vipPriceView.setText(context.getResources().getString(R.string.commodity_price, ValueUtils.normalize(vipPrice)));
                viewHolder.vipPriceView.setCompoundDrawables(null,null,vipDrawable,null);
                // The padding is in pixels.
                viewHolder.vipPriceView.setCompoundDrawablePadding(5);
            }else{
                // Rows are recycled, so the VIP line must be hidden explicitly or a previous
                // item's VIP price would stay on screen.
                viewHolder.vipPriceView.setVisibility(View.GONE);
            }
        }else {
            viewHolder.promotionPriceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goods.get(position).promotionPrice)));

            // Made visible explicitly to undo a GONE left by an earlier bind of the same recycled
            // row.
            viewHolder.originalPriceView.setVisibility(View.VISIBLE);
            viewHolder.originalPriceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goods.get(position).goodsPrice)));
            // setFlags replaces all paint flags with strike-through, which clears anti-aliasing,
            // so the next line turns it back on.
            viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceView.getPaint().setAntiAlias(true);
            // In the promotion layout the VIP line is always hidden.
            viewHolder.vipPriceView.setVisibility(View.GONE);
        }

        //打开商品详情
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a goodsItemId the tap does nothing.
                if (TextUtils.isEmpty(goods.get(position).goodsItemId)) {
                    return;
                }
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // goodsId is optional and is added only when non-empty, while goodsItemId is
                // always sent.
                if (!TextUtils.isEmpty(goods.get(position).goodsId)) {
                    intent.putExtra("goodsId",String.valueOf(goods.get(position).goodsId));
                }
                intent.putExtra("goodsItemId", String.valueOf(goods.get(position).goodsItemId));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_goods_item, parent, false));
    }

    /**
     * Keeps the list by reference and does not notify; BrandAdapter sets it before attaching this
     * adapter.
     */
    public void setGoods(ArrayList<BrandListRsp.Goods> goods) {
        this.goods = goods;
    }

    private class BrandGoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private TextView promotionPriceView;
        private TextView originalPriceView;
        private TextView vipPriceView;
        private BrandGoodsViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.image);
            promotionPriceView = (TextView) view.findViewById(R.id.promotion_price);
            originalPriceView = (TextView) view.findViewById(R.id.original_price);
            vipPriceView = (TextView) view.findViewById(R.id.vip_price);
        }
    }

}
