/*
 * Shows brands as rows with a name and a logo loaded through ImageLoader, and opens
 * BrandDetailActivity for a row's brandId when it is tapped. BrandLetterAdapter creates one of
 * these adapters on each bind and passes in that letter's brands through setBrands.
 */
package cn.galdeza.b2c.shop.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.struct.brand.AllBrandRsp;
import cn.galdeza.b2c.ui.shoptype.ui.BrandDetailActivity;

import java.util.ArrayList;

/**
 * 功能：品牌列表适配器
 */

public class BrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setBrands is called; getItemCount then reports zero.
     */
    private ArrayList<AllBrandRsp.Data> brands;
    /**
     * Used for image loading and for starting the detail activity.
     */
    private Context context;

    public BrandListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always succeeds because onCreateViewHolder only creates BrandItemViewHolder.
        BrandItemViewHolder viewHolder = (BrandItemViewHolder) holder;

        viewHolder.nameView.setText(brands.get(position).brandName);
        ImageLoader.loadCenterCrop(brands.get(position).brandImgUrl, context, viewHolder.logoView);

        //进入品牌详情
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand is read when the tap happens, using the position captured at bind; its
                // id goes under "brand_id", the same key BrandAdapter uses.
                Intent intent = new Intent(context, BrandDetailActivity.class);
                intent.putExtra("brand_id", brands.get(position).brandId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_child_all_item_item, parent, false));
    }

    /**
     * Keeps the list by reference and does not notify; it is set before the adapter is attached.
     */
    public void setBrands(ArrayList<AllBrandRsp.Data> brands) {
        this.brands = brands;
    }

    private class BrandItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView nameView;

        private BrandItemViewHolder(View view) {
            super(view);

            logoView = (ImageView) view.findViewById(R.id.image);
            nameView = (TextView) view.findViewById(R.id.name);
        }
    }

}
