/*
 * Binds search-result goods into cards built from item_home_single, each showing an image, a name,
 * a spec line and a price block. Tapping a card opens the commodity detail screen. setData only
 * swaps the list reference, so the caller must notify the adapter afterwards. A null list counts
 * as empty. The price block has two layouts. With no promotion it shows the regular price and, if
 * present, a VIP price. With a promotion it shows the promotion price above the regular price
 * struck through.
 */
package cn.galdeza.b2c.shop.adapter;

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
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.search.SearchResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SearchResponse.GoodsInfo> goodsList;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so the adapter can be attached before setData is called.
        return goodsList == null?0:goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof GoodsViewHolder){
            GoodsViewHolder commodityViewHolder = (GoodsViewHolder) holder;
            final SearchResponse.GoodsInfo goodsInfo = goodsList.get(position);
            // The image is requested at a fixed square size, size_177 in both width and height.
            ImageLoader.loadOverrideSize(goodsInfo.getGoodsItemImg(),context,commodityViewHolder.goodsImage,
                    context.getResources().getDimensionPixelOffset(R.dimen.size_177),
                    context.getResources().getDimensionPixelOffset(R.dimen.size_177));

            commodityViewHolder.nameText.setText(goodsInfo.getGoodsName());
            // Plus signs become spaces, so "Red+XL" shows as "Red XL". A null spec becomes empty
            // text so a recycled row does not keep an old value.
            String specName = goodsInfo.getGoodsSpecName()==null?"":goodsInfo.getGoodsSpecName().replace("+"," ");
            commodityViewHolder.specText.setText(specName);

            // When isZeroValue reports no promotion price, the regular price is shown in the
            // promotion-price view and the strike-through view is hidden.
            if(ValueUtils.isZeroValue(goodsInfo.getPromotionPirce())){
                commodityViewHolder.priceText.setVisibility(View.GONE);
                commodityViewHolder.promotionPriceText.setVisibility(View.VISIBLE);
                commodityViewHolder.promotionPriceText.setText(context.getString(R.string.rmb_sign,ValueUtils.normalize(goodsInfo.getGoodsPrice())));
                // The VIP icon and VIP price appear only when the VIP price is not zero.
                if(ValueUtils.isZeroValue(goodsInfo.getVipPrice())){
                    commodityViewHolder.vipIcon.setVisibility(View.GONE);
                    commodityViewHolder.vipPriceText.setVisibility(View.GONE);
                }else{
                    commodityViewHolder.vipIcon.setVisibility(View.VISIBLE);
                    commodityViewHolder.vipPriceText.setVisibility(View.VISIBLE);
                    commodityViewHolder.vipPriceText.setText(context.getString(R.string.rmb_sign,ValueUtils.normalize(goodsInfo.getVipPrice())));
                }
            }
            else{
                // Every price view gets an explicit visibility in both branches, because recycled
                // rows keep whatever the last bind set.
                commodityViewHolder.vipPriceText.setVisibility(View.GONE);
                commodityViewHolder.vipIcon.setVisibility(View.GONE);
                commodityViewHolder.promotionPriceText.setVisibility(View.VISIBLE);
                commodityViewHolder.priceText.setVisibility(View.VISIBLE);
                commodityViewHolder.promotionPriceText.setText(context.getString(R.string.rmb_sign,ValueUtils.normalize((goodsInfo.getPromotionPirce()))));
                commodityViewHolder.priceText.setText(context.getString(R.string.rmb_sign,ValueUtils.normalize((goodsInfo.getGoodsPrice()))));
                // setFlags replaces all paint flags with strike-through only, which clears
                // anti-aliasing, so the next line turns it back on.
                commodityViewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                commodityViewHolder.priceText.getPaint().setAntiAlias(true);
            }

            // The listener captures this row's goodsInfo at bind time, so a tap opens the item
            // that was bound, not one looked up by position later.
            commodityViewHolder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // goodsId is sent as a String, while goodsItemId is sent as whatever type getId
                // returns.
                intent.putExtra("goodsId",String.valueOf(goodsInfo.getGoodsId()));
                intent.putExtra("goodsItemId",goodsInfo.getId());
                context.startActivity(intent);
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_single,parent,false));
    }

    public void setData(List<SearchResponse.GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }


    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder{

        private ImageView goodsImage;
        private TextView nameText;
        private TextView specText;
        private TextView promotionPriceText;
        private TextView vipPriceText;
        private TextView priceText;
        private ImageView vipIcon;


        public GoodsViewHolder(View v) {
            super(v);
            goodsImage = v.findViewById(R.id.iv_commodity_image);
            nameText = v.findViewById(R.id.tv_commodity_name);
            specText = v.findViewById(R.id.tv_commodity_specification);
            promotionPriceText = v.findViewById(R.id.tv_commodity_eprice);
            vipPriceText = v.findViewById(R.id.tv_commodity_vprice);
            priceText = v.findViewById(R.id.tv_commodity_mprice);
            vipIcon = v.findViewById(R.id.tv_commodity_ptitle);
        }
    }
}
