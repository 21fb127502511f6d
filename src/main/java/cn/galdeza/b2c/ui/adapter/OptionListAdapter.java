/*
 * Shows each string of a fixed string-array resource as one text row. The array is read once in
 * the constructor, so getItemCount and onBindViewHolder both work from that same array.
 */
package cn.galdeza.b2c.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;

/**
 * 选项列表
 */
public class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    String[] options;

    /**
     * @param context Context
     */
    public OptionListAdapter(Context context) {
        this.context = context;
        // Read once here; the row count and every bound label come from this array, one row per
        // entry.
        this.options = context.getResources().getStringArray(R.array.myorder_information);
    }

    /**
     * @return 有多少个item
     */
    @Override
    public int getItemCount() {

        return options.length;
    }

    /**
     * 对指定item进行赋值
     *
     * @param holder   item view holder
     * @param position 第几个item
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionViewHolder) {
            OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
            optionViewHolder.label.setText(options[position]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context and left for RecyclerView to attach to
        // the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_option, parent, false);
        return new OptionViewHolder(view);
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public OptionViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.text_option_label);
        }
    }
}
