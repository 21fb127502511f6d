/*
 * Shows a row of origin images, each center-cropped into a single ImageView, and opens
 * GlobalShoppingActivity for the origin that is tapped. The constructor receives the list, and the
 * adapter keeps that reference. getItemCount treats a null list as empty. Each bind loads the
 * image and replaces the click listener on the recycled holder.
 */
package cn.galdeza.b2c.home.adapter;

import cn.galdeza.b2c.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.struct.homepage.HomeDataResponse;
import cn.galdeza.b2c.ui.globalshop.ui.GlobalShoppingActivity;

import java.util.List;

public class GlobalShopAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<HomeDataResponse.HomeFloorOrigin> origins;

    public GlobalShopAdapter(Context context, List<HomeDataResponse.HomeFloorOrigin> origins) {
        this.context = context;
        this.origins = origins;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so the RecyclerView never calls onBindViewHolder on a null
        // list.
        return origins == null ? 0 : origins.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder only ever creates GlobalShopHolder.
        GlobalShopHolder shopHolder = (GlobalShopHolder) holder;
        ImageLoader.loadCenterCrop(origins.get(position).originImgUrl, context, shopHolder.image);
        shopHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GlobalShoppingActivity.class);
                // The numeric origin id is sent as a string extra, along with the name and the
                // third image URL. All three are read from the entry at the bound position when
                // the tap happens.
                intent.putExtra(GlobalShoppingActivity.EXTRA_COUNTRY_ID, String.valueOf(origins.get(position).originId));
                intent.putExtra(GlobalShoppingActivity.EXTRA_COUNTRY_NAME, origins.get(position).originName);
                intent.putExtra(GlobalShoppingActivity.EXTRA_COUNTRY_IMG, origins.get(position).originThirdImgUrl);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlobalShopHolder(LayoutInflater.from(context).inflate(R.layout.origin_item_layout, parent, false));
    }

    public class GlobalShopHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public GlobalShopHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.origin_item_image);
        }
    }
}
