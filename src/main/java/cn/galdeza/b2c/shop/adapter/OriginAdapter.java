/*
 * Shows one image per origin, and a tap opens GlobalShoppingActivity with that origin's id, name
 * and a second image URL. setData only replaces the list reference, so the caller must notify the
 * adapter. A null list yields no rows.
 */
package cn.galdeza.b2c.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.struct.shoptype.OriginResponse;
import cn.galdeza.b2c.ui.globalshop.ui.GlobalShoppingActivity;

import java.util.List;

public class OriginAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OriginResponse.OriginInfo> originList;

    public OriginAdapter(Context context){
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return originList == null ? 0 :originList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds OriginViewHolder.
        OriginViewHolder vh = (OriginViewHolder) holder;
        // The list shows the originSecImgUrl image, while the tap passes originThirdImgUrl on to
        // the next screen.
        ImageLoader.loadCenterCropNoReset(originList.get(position).originSecImgUrl,context,vh.image);
        // The lambda captures the bound position and reads originList when tapped, so it uses
        // whichever list is set at that moment.
        vh.image.setOnClickListener(v -> {
            Intent intent = new Intent(context, GlobalShoppingActivity.class);
            // The origin id is passed as a String.
            intent.putExtra(GlobalShoppingActivity.EXTRA_COUNTRY_ID,String.valueOf(originList.get(position).getOriginId()));
            intent.putExtra(GlobalShoppingActivity.EXTRA_COUNTRY_NAME,originList.get(position).getOriginName());
            intent.putExtra(GlobalShoppingActivity.EXTRA_COUNTRY_IMG,originList.get(position).originThirdImgUrl);
            context.startActivity(intent);
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OriginViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fragment_country,parent,false));
    }

    public void setData(List<OriginResponse.OriginInfo> originList){
        this.originList = originList;
    }

    public class OriginViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;

        public OriginViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_image);
        }
    }
}
