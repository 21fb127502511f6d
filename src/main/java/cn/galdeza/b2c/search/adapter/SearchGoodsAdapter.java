/*
 * Shows each search result's goods name in a row inflated from search_list_item and reports taps
 * back to the caller as an adapter position. The caller supplies the list through setGoods and may
 * register an OnGoodsClickListener. Binding reads the list at the bound position, and a tap is
 * dropped while no listener is set.
 */
package cn.galdeza.b2c.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.search.SearchResponse;

import java.util.List;

/**
 * 功能：搜索结果商品适配器
 */

public class SearchGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context context;
    /**
     * Held by reference from setGoods and null until then, which getItemCount reports as zero
     * rows.
     */
    private List<SearchResponse.GoodsInfo> goods;

    public SearchGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id belongs to a slot in the list, not to the
        // goods item in it.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates GoodsViewHolder, so this branch is taken for every row.
        if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            SearchResponse.GoodsInfo goods = this.goods.get(position);

            viewHolder.goodsNameView.setText(goods.getGoodsName());
            // The listener field is read when the tap happens, not at bind time, so a listener set
            // after binding still receives clicks.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener == null) {
                        return;
                    }
                    listener.onGoodsClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.search_list_item, parent, false));
    }

    /**
     * Swaps the list reference without notifying the RecyclerView; the caller must trigger a
     * notify call for rows to redraw.
     */
    public void setGoods(List<SearchResponse.GoodsInfo> goods) {
        this.goods = goods;
    }

    /**
     * Holds the row root, which takes the clicks, and the name TextView, both looked up once per
     * inflated row.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView goodsNameView;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            goodsNameView = (TextView) itemView.findViewById(R.id.goods_name);
        }
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(int position);
    }

    /**
     * Null until setOnGoodsClickListener is called; while null, row taps do nothing.
     */
    private OnGoodsClickListener listener;

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

}
