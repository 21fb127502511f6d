/*
 * Lists stores as a round logo with a name; tapping one opens StoreGoodsListActivity with that
 * store's id and name. The list starts null, so nothing shows until setStores is called.
 */
package cn.galdeza.b2c.shop.adapter2;

import cn.galdeza.b2c.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.struct.shoptype.StoreListResponse;
import cn.galdeza.b2c.ui.commoditylist.ui.StoreGoodsListActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StoreListResponse.StoreListBean> stores;

    public StoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreHolder storeHolder = (StoreHolder)holder;
        // The holder's current position is captured here; the click listener reads the store at
        // this index from stores when tapped.
        final int adapterPosition = holder.getAdapterPosition();

        storeHolder.name.setText(stores.get(adapterPosition).getStoreName());
        ImageLoader.loadCenterCropNoReset(stores.get(adapterPosition).getLogo(), context, storeHolder.logo);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreGoodsListActivity.class);
                intent.putExtra("storeId", stores.get(adapterPosition).getStoreId());
                intent.putExtra("storeName", stores.get(adapterPosition).getStoreName());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_item, parent, false));
    }

    /**
     * Only replaces the reference and does not notify. The caller must call notifyDataSetChanged
     * for the change to show.
     */
    public void setStores(List<StoreListResponse.StoreListBean> stores) {
        this.stores = stores;
    }

    private class StoreHolder extends RecyclerView.ViewHolder {

        private CircleImageView logo;
        private TextView name;

        private StoreHolder(View view) {
            super(view);
            logo = (CircleImageView) view.findViewById(R.id.img_icon);
            name = (TextView) view.findViewById(R.id.store_name);
        }

    }


}
