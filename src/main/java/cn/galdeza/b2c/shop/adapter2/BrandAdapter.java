/*
 * Binds one card per brand with its logo, cover, country flag, country name and brand name, plus a
 * horizontal list of that brand's goods. Each bind builds a fresh BrandGoodsAdapter and
 * LinearLayoutManager for the card's inner RecyclerView, fed from the brand's goodsList. Tapping a
 * card starts BrandDetailActivity with the brand's brandId under "brand_id". The brand list comes
 * from setBrands and is read by index both at bind time and at click time.
 */
package cn.galdeza.b2c.shop.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.struct.brand.BrandListRsp;
import cn.galdeza.b2c.ui.shoptype.ui.BrandDetailActivity;

import java.util.ArrayList;

/**
 * 品牌适配器
 */

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for image loading, for the inner adapters and for startActivity, so it has to be a
     * context that can start activities.
     */
    private Context context;
    /**
     * Null until setBrands is called; getItemCount then reports zero.
     */
    private ArrayList<BrandListRsp.Data> brands;

    public BrandAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always succeeds because onCreateViewHolder only creates BrandViewHolder.
        BrandViewHolder viewHolder = (BrandViewHolder) holder;
        ImageLoader.loadCenterCrop(brands.get(position).brandImgUrl, context, viewHolder.logoView);
        ImageLoader.loadCenterCropNoReset(brands.get(position).brandCoverUrl, context, viewHolder.coverView);
        ImageLoader.loadCenterCrop(brands.get(position).countryUrl, context, viewHolder.countryFlagView);//品牌地区

        //品牌名称
        viewHolder.nameView.setText(brands.get(position).brandName);
        //品牌地区
        viewHolder.countryNameView.setText(brands.get(position).countryName);

        // A new inner adapter on every bind, so a recycled card drops the goods of the brand it
        // showed before.
        BrandGoodsAdapter adapter = new BrandGoodsAdapter(context);
        adapter.setGoods(brands.get(position).goodsList);

        // The layout manager is also replaced on each bind, so the inner list starts again from
        // its first goods item.
        viewHolder.goodsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        viewHolder.goodsRecyclerView.setAdapter(adapter);

        //进入品牌详情
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The brand is looked up when the tap happens, using the position captured at
                // bind, so it comes from whatever list is set at that moment.
                Intent intent = new Intent(context, BrandDetailActivity.class);
                intent.putExtra("brand_id", brands.get(position).brandId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while image loading and navigation use the
        // constructor's context.
        return new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_child_item, parent, false));
    }

    /**
     * Keeps the list by reference and does not notify; the caller triggers the redraw.
     */
    public void setBrands(ArrayList<BrandListRsp.Data> brands) {
        this.brands = brands;
    }

    /**
     * Looks up the card's views once per inflated row; coverView is a CustomShapeImageView.
     */
    private class BrandViewHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView nameView;
        private ImageView countryFlagView;
        private TextView countryNameView;
        private RecyclerView goodsRecyclerView;
        private cn.galdeza.b2c.common.view.circleimage.CustomShapeImageView coverView;

        private BrandViewHolder(View view) {
            super(view);

            logoView = (ImageView) view.findViewById(R.id.image);
            nameView = (TextView) view.findViewById(R.id.name);
            countryFlagView = (ImageView) view.findViewById(R.id.country_flag);
            countryNameView = (TextView) view.findViewById(R.id.country);
            goodsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            coverView = (cn.galdeza.b2c.common.view.circleimage.CustomShapeImageView) view.findViewById(R.id.cover);
        }
    }

}
