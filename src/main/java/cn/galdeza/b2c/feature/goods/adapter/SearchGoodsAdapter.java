/*
 * Binds search-result goods into RecyclerView rows: the image, a badge, the name, the spec, a
 * price block and the tax text, plus two click actions. The price block has two modes. With a
 * non-zero promotion price it shows that price and the struck-through regular price. Otherwise it
 * shows the regular price, and the VIP price as well when that is non-zero. Confirming removal in
 * the dialog reports the bound position to the OnItemActionListener, and tapping a row opens the
 * detail screen unless its flag is 2.
 */
package cn.galdeza.b2c.feature.goods.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null is allowed, and getItemCount then reports an empty list.
     */
    private ArrayList<SearchResponse.GoodsInfo> goodsList;
    private OnItemActionListener actionListener;

    /**
     * Receives the adapter position of the row whose removal was confirmed in the dialog.
     */
    public interface OnItemActionListener { void onAction(int position); }

    public SearchGoodsAdapter(Context context,List<SearchResponse.GoodsInfo> goodsList){
        this.context = context;
        // The cast means the caller must pass an ArrayList or null; any other List type throws
        // ClassCastException.
        this.goodsList = (ArrayList<SearchResponse.GoodsInfo>) goodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, and only GoodsViewHolder is created, so the instanceof
        // check in onBindViewHolder passes for every holder made here.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_random_recommend_goods, viewGroup, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof GoodsViewHolder) {
            // The position is copied into a final local so the listeners below can capture it;
            // they keep the position the row had when it was bound.
            final int position = i;
            GoodsViewHolder holder = (GoodsViewHolder)viewHolder;
            if(goodsList != null) {
                final SearchResponse.GoodsInfo info = goodsList.get(position);
                // 图片
                String imgUrl = info.getGoodsItemImg();
                // The image is requested at a square size, using the same dimension for width and
                // height.
                ImageLoader.loadOverrideSize(imgUrl, context, holder.goodsImage, context.getResources().getDimensionPixelOffset(R.dimen.recommends_goods_img_width), context.getResources().getDimensionPixelOffset(R.dimen.recommends_goods_img_width));
                // 标签
                if(info.getFlag() != 0) {
                    holder.flagBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.flagBadge.setVisibility(View.GONE);
                }
                // 商品名称
                holder.goodsName.setText(info.getGoodsName());
                // 商品规格
                holder.goodsSpecName.setText(info.getGoodsSpecName());
                // 价格
                if(!ValueUtils.isZeroValue(info.getPromotionPirce())) {
                    holder.vipPriceText.setVisibility(View.GONE);
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.promotionPriceText.setVisibility(View.VISIBLE);
                    holder.originalPriceText.setVisibility(View.VISIBLE);
                    holder.promotionPriceText.setText(context.getString(R.string.yuan_with_param, ValueUtils.normalize(info.getPromotionPirce())));
                    holder.originalPriceText.setText(context.getString(R.string.yuan_with_param, ValueUtils.normalize(info.getGoodsPrice())));
                    // setFlags replaces all paint flags, so anti-aliasing is turned back on right
                    // after the strike-through is set.
                    holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originalPriceText.getPaint().setAntiAlias(true);
                } else {
                    holder.originalPriceText.setVisibility(View.GONE);
                    holder.promotionPriceText.setVisibility(View.VISIBLE);
                    holder.promotionPriceText.setText(context.getString(R.string.yuan_with_param, ValueUtils.normalize(info.getGoodsPrice())));
                    // Without a promotion, the VIP icon and price appear only when the VIP price
                    // is non-zero; for example, a price of 79 with a VIP price of 69 shows both 79
                    // and 69.
                    if(ValueUtils.isZeroValue(info.getVipPrice())) {
                        holder.vipIcon.setVisibility(View.GONE);
                        holder.vipPriceText.setVisibility(View.GONE);
                    } else {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                        holder.vipPriceText.setVisibility(View.VISIBLE);
                        holder.vipPriceText.setText(context.getString(R.string.yuan_with_param, ValueUtils.normalize(info.getVipPrice())));
                    }
                }
                // 税金
                String taxPrice = StringUtils.format(info.getTaxPrice());
                if(taxPrice.isEmpty() || taxPrice.equals("0")) {
                    holder.taxText.setText(R.string.no_relevant_tax);
                } else {
                    holder.taxText.setText(context.getString(R.string.tax_format, taxPrice));
                }
                // 删除按钮，确认后回调监听
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                        builder.setMessage(R.string.sure_cancel_the_collection);
                        builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Only this button's handler reports the position to the listener; the
                        // positive button only closes the dialog. Both handlers dismiss the dialog
                        // themselves.
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(actionListener != null) {
                                    actionListener.onAction(position);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
                // 跳转商品详情
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flag 2 items only show a toast; every other item opens
                        // CommodityDetailsActivity with the item id and the goods id as extras.
                        if(info.getFlag() == 2){
                            ToastUtils.showLongToast(context,R.string.content_cant_to_look);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putString("goodsItemId",info.getId());// 商品的Id
                            bundle.putString("goodsId",info.getGoodsId());//传入goodsId
                            Intent intent = new Intent(context,CommodityDetailsActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView goodsImage;
        ImageView flagBadge;
        ImageView vipIcon;
        RelativeLayout removeButton;
        TextView goodsName;
        TextView goodsSpecName;
        TextView promotionPriceText;
        TextView vipPriceText;
        TextView originalPriceText;
        TextView taxText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            goodsImage = (ImageView) itemView.findViewById(R.id.goods_img_iv);
            flagBadge = (ImageView) itemView.findViewById(R.id.special_offer_iv);
            vipIcon = (ImageView) itemView.findViewById(R.id.member_price_iv);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name_tv);
            goodsSpecName = (TextView) itemView.findViewById(R.id.goods_desc_tv);
            promotionPriceText = (TextView) itemView.findViewById(R.id.member_price_tv);
            vipPriceText = (TextView) itemView.findViewById(R.id.vip_price_tv);
            originalPriceText = (TextView) itemView.findViewById(R.id.market_price_tv);
            taxText = (TextView) itemView.findViewById(R.id.goods_tax_tv);
            removeButton = (RelativeLayout) itemView.findViewById(R.id.cancel_btn);
        }
    }

    /**
     * Replaces the whole list and redraws every row; the same ArrayList cast applies, and null
     * empties the view.
     */
    public void setGoods(List<SearchResponse.GoodsInfo> goodsList) {
        this.goodsList = (ArrayList<SearchResponse.GoodsInfo>) goodsList;
        notifyDataSetChanged();
    }

    /**
     * 设置条目操作监听
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        // Only one listener is kept, so a new call replaces the old one, and null turns off the
        // removal callback.
        actionListener = listener;
    }
}
