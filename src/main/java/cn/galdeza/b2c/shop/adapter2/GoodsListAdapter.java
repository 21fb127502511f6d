/*
 * Renders goods as rows with an image, a name and prices inflated from brand_detail_goods_item,
 * and opens CommodityDetailsActivity when a row is tapped. When the promotion price counts as
 * zero, the goods price is shown alone, with a VIP price and badge icon added when a usable one
 * exists. Otherwise the promotion price is shown beside the struck-through goods price. The price
 * and click logic are the same as in BrandGoodsAdapter; this adapter also shows the goods name.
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
 * 功能：商品列表适配器
 */

public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setGoods is called; getItemCount then reports zero.
     */
    private ArrayList<BrandListRsp.Goods> goods;

    public GoodsListAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getItemCount() {

        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always succeeds because onCreateViewHolder only creates GoodsListViewHolder.
        GoodsListViewHolder viewHolder = (GoodsListViewHolder) holder;

        //商品图片
        ImageLoader.loadCenterCrop(goods.get(position).goodsImg, context, viewHolder.imageView);
        //商品标题
        viewHolder.nameView.setText(goods.get(position).goodsName);
        // No promotion: the goods price becomes the main price and the original-price line is
        // hidden.
        if (ValueUtils.isZeroValue(goods.get(position).promotionPrice)) {
            viewHolder.promotionPriceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goods.get(position).goodsPrice)));
            viewHolder.originalPriceView.setVisibility(View.GONE);
            String vipPrice = goods.get(position).vipPrice;
            // A VIP price is shown only when it is non-empty, does not normalize to "0" and is not
            // the literal text "null"; for example, an empty string or "null" hides the VIP line.
            // Short-circuiting means the later checks run only on non-empty text.
            if (!StringUtils.isEmpty(vipPrice) && !ValueUtils.normalize(vipPrice).equals("0")&&!vipPrice.equals("null")){
                Drawable vipDrawable = ContextCompat.getDrawable(context,R.drawable.pic_vip_price);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to the
                // intrinsic size first or the badge would draw with no size.
                vipDrawable.setBounds(0, 0, vipDrawable.getIntrinsicWidth(), vipDrawable.getIntrinsicHeight());
                viewHolder.vipPriceView.setVisibility(View.VISIBLE);
                viewHolder.vipPriceView.setText(context.getResources().getString(R.string.commodity_price, ValueUtils.normalize(vipPrice)));
                viewHolder.vipPriceView.setCompoundDrawables(null,null,vipDrawable,null);
                // The padding between text and badge is in pixels.
                viewHolder.vipPriceView.setCompoundDrawablePadding(5);
            }else{
                // Rows are recycled, so the VIP line is hidden explicitly to clear a price left by
                // an earlier item.
                viewHolder.vipPriceView.setVisibility(View.GONE);
            }
        } else {
            //促销价
            viewHolder.promotionPriceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goods.get(position).promotionPrice)));
            //原价
            viewHolder.originalPriceView.setVisibility(View.VISIBLE);
            // The original-price line is made visible on every promotion bind to undo a GONE from
            // an earlier bind of the same row.
            viewHolder.originalPriceView.setText(context.getString(R.string.commodity_price, ValueUtils.normalize(goods.get(position).goodsPrice)));
            // setFlags replaces every paint flag with strike-through, dropping anti-aliasing,
            // which the next line restores.
            viewHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceView.getPaint().setAntiAlias(true);
            // The promotion layout never shows a VIP price.
            viewHolder.vipPriceView.setVisibility(View.GONE);
        }

        //进入商品详情
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a goodsItemId the tap does nothing.
                if (TextUtils.isEmpty(goods.get(position).goodsItemId)) {
                    return;
                }
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // goodsId is optional and is sent only when non-empty; goodsItemId is always sent
                // once the check above passes.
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
        return new GoodsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_detail_goods_item, parent, false));
    }

    /**
     * Keeps the list by reference and does not notify; the caller triggers the redraw.
     */
    public void setGoods(ArrayList<BrandListRsp.Goods> goods) {
        this.goods = goods;
    }

    /**
     * Holds the image, name and three price views, looked up once per inflated row.
     */
    private class GoodsListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView nameView;
        private TextView promotionPriceView;
        private TextView originalPriceView;
        private TextView vipPriceView;

        private GoodsListViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.image);
            nameView = (TextView) view.findViewById(R.id.name);
            promotionPriceView = (TextView) view.findViewById(R.id.promotion_price);
            originalPriceView = (TextView) view.findViewById(R.id.original_price);
            vipPriceView = (TextView) view.findViewById(R.id.vip_price);
        }
    }

}
