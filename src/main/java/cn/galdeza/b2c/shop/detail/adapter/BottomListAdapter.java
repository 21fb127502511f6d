/*
 * Adapter for a bottom pop-up list in which each row inflates item_bottom_list and shows one
 * string from items in its bottom_list_item_text view. The list starts empty, so getItemCount is
 * zero and nothing is drawn until items holds strings.
 */
package cn.galdeza.b2c.shop.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出列表的适配器，每项一行文字
 */
public class BottomListAdapter extends RecyclerView.Adapter<BottomListAdapter.ItemViewHolder> {

    private Context context;
    private List<String> items = new ArrayList<>();

    public BottomListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching. The RecyclerView adds the row itself, and parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottom_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.bottom_list_item_text);
        }
    }
}
