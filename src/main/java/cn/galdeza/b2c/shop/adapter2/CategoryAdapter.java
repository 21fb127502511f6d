/*
 * Shows a selectable list of categories, each with a title on a background colour, an icon, and a
 * check mark on the selected row. A tap first reports the position to the OnCategoryClickListener,
 * then stores it as selectedPosition and rebinds every row so only that row shows the check. When
 * startPosition is 0, the first row uses the bundled ic_brand_all drawable instead of a loaded
 * image.
 */
package cn.galdeza.b2c.shop.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.RandomColorUtils;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;

import java.util.List;

/**
 * 分类适配器
 */

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryResponse.CategoryInfo> categories;
    private Context context;
    /**
     * Zero makes row 0 use the bundled icon; any other value makes row 0 load its image like every
     * other row.
     */
    private int startPosition = 0;

    public CategoryAdapter(Context context,int startPosition){
        this.context=context;
        this.startPosition=startPosition;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }

    /**
     * Starts at 0, so the first row shows the check until a tap changes it.
     */
    private int selectedPosition;

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.titleView.setText(categories.get(position).getCatName());
        // The colour is fetched again on every bind, including the rebind of all rows after each
        // tap.
        viewHolder.titleView.setBackgroundColor(RandomColorUtils.randomAccentColor(context));

        //首项使用本地默认图标
        if (position==0&&startPosition==0){
            viewHolder.iconView.setImageResource(R.drawable.ic_brand_all);
        }else{
            ImageLoader.loadCenterCrop(categories.get(position).getCatImgUrl(), context, viewHolder.iconView);
        }


        //显示被选中的分类
        viewHolder.checkedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The position is captured at bind and used both for the callback and as the new
        // selection.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither reports nor changes the selection, because
                // the return comes before selectedPosition is assigned.
                if (listener == null) {
                    return;
                }
                listener.onCategoryClick(position);
                selectedPosition = position;
                // A full refresh is needed because the previously selected position is not kept
                // anywhere else, and rebinding every row clears its old check.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_category_item, parent, false));
    }

    /**
     * Keeps the list by reference and does not notify; the caller triggers the redraw.
     */
    public void setCategories(List<CategoryResponse.CategoryInfo> categories) {
        this.categories = categories;
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private ImageView checkedView;

        private CategoryViewHolder(View view) {
            super(view);

            iconView = (ImageView) view.findViewById(R.id.icon);
            titleView = (TextView) view.findViewById(R.id.category_title);
            checkedView = (ImageView) view.findViewById(R.id.checked);
        }
    }

    /**
     * Null until setOnCategoryClickListener is called; while null, taps are ignored.
     */
    private OnCategoryClickListener listener;

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

}
