/*
 * Binds a list of home-floor products into grid cells. Each cell shows an image on a randomly
 * tinted placeholder, a name, its prices and an optional member price, and a tap opens the product
 * detail screen. setFloorDetails supplies the list, which getItemCount and onBindViewHolder read.
 * Setting the list does not notify the adapter.
 */
package cn.galdeza.b2c.home.adapter;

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

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.RandomColorUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.List;

public class HomeFloorAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stays null until setFloorDetails is called, and getItemCount reports 0 while it is null.
     */
    private List<HomeDataResponse.HomeFloorDetail> goodsList;

    public HomeFloorAdapter2(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FloorViewHolder){
            FloorViewHolder floorId = (FloorViewHolder) holder;
            final HomeDataResponse.HomeFloorDetail floor = goodsList.get(position);
            //设置默认图片背景颜色
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context,R.drawable.background_default_image);
            // A fresh random color is applied on every bind, so a recycled cell's placeholder
            // changes color when it is rebound.
            drawable.setColor(RandomColorUtils.randomColor(context));
            floorId.imageView.setBackground(drawable);
            ImageLoader.loadCenterCropNoReset(floor.getImgUrl(),context,floorId.imageView);
            floorId.titleView.setText(floor.getProductName());
            // A zero price means there is no discount: the original price becomes the main price,
            // the struck-through field is hidden, and a member price may be shown instead.
            // Otherwise the price is shown with the original price struck through beside it, and
            // the member price is hidden.
            if (ValueUtils.isZeroValue(floor.getPrice())){
                floorId.priceView.setText(context.getString(R.string.commodity_price,ValueUtils.normalize(floor.getOriginalPrice())));
                floorId.originalPriceView.setVisibility(View.GONE);
                String vipPrice = floor.getVipPrice();
                // A member price is shown only when it is non-blank, does not normalize to "0" and
                // is not the literal text "null".
                if (!StringUtils.isBlank(vipPrice) && !ValueUtils.normalize(vipPrice).equals("0") && !vipPrice.equals("null")){
                    Drawable vipDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_home_vip2);
                    // setCompoundDrawables uses the drawable's bounds as given, so the icon is
                    // sized to its intrinsic dimensions before it is placed to the right of the
                    // text.
                    vipDrawable.setBounds(0, 0, vipDrawable.getIntrinsicWidth(), vipDrawable.getIntrinsicHeight());
                    //有会员价
                    floorId.vipPriceView.setVisibility(View.VISIBLE);
                    //设置会员价格
                    floorId.vipPriceView.setText(context.getResources().getString(R.string.commodity_price,ValueUtils.normalize(vipPrice)));
                    floorId.vipPriceView.setCompoundDrawables(null, null, vipDrawable, null);
                    floorId.vipPriceView.setCompoundDrawablePadding(5);
                }else {
                    // Cells are recycled, so each branch sets visibility explicitly to clear any
                    // state left from a previous product.
                    floorId.vipPriceView.setVisibility(View.GONE);
                }
            }else {
                floorId.priceView.setText(context.getString(R.string.commodity_price,ValueUtils.normalize(floor.getPrice())));
                floorId.originalPriceView.setVisibility(View.VISIBLE);
                floorId.originalPriceView.setText(context.getString(R.string.commodity_price,ValueUtils.normalize(floor.getOriginalPrice())));
                //添加删除线
                floorId.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                floorId.originalPriceView.getPaint().setAntiAlias(true);
                floorId.vipPriceView.setVisibility(View.GONE);
            }
            //设置点击监听
            floorId.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    // floor is final, so the listener opens the product bound at this position,
                    // and both IDs are sent as strings.
                    intent.putExtra("goodsId",String.valueOf(floor.getProductId()));
                    intent.putExtra("goodsItemId",String.valueOf(floor.getProductItemId()));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every cell uses the same layout. attachToRoot is false so
        // that RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_block,parent,false);
        return new FloorViewHolder(view);
    }

    /**
     * Stores the list reference without copying it, so later changes to the passed list reach the
     * adapter on its next refresh.
     */
    public void setFloorDetails(List<HomeDataResponse.HomeFloorDetail> goodsList){
        this.goodsList = goodsList;
    }

    /**
     * Caches the views of one grid cell so that binding does not repeat the findViewById lookups.
     */
    private class FloorViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView imageView;
        private TextView titleView,priceView,originalPriceView,vipPriceView;
        private View rootView;

        public FloorViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = itemView.findViewById(R.id.grid_image);
            titleView = itemView.findViewById(R.id.grid_product_name);
            priceView = itemView.findViewById(R.id.grid_price);
            originalPriceView = itemView.findViewById(R.id.grid_original_price);
            vipPriceView = itemView.findViewById(R.id.grid_vip_price);
        }
    }
}
