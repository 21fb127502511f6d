/*
 * Shows each category as a section: a header with the category name and enCatName above a
 * three-column grid built by CategoryAdapter2 from the whole category object. Only the header is
 * made clickable here; a tap on it opens GoodsCatgoryActivity with the category passed as a
 * Serializable extra and currentPos set to -1.
 */
package cn.galdeza.b2c.shop.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;
import cn.galdeza.b2c.ui.shoptype.ui.GoodsCatgoryActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 分类表格适配器
 */

public class CategoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Null until setCategories is called; getItemCount then reports zero.
     */
    private List<CategoryResponse.CategoryInfo> categories;

    public CategoryGridAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getItemCount() {

        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast always succeeds because onCreateViewHolder only creates CategoryGridViewHolder.
        CategoryGridViewHolder viewHolder = (CategoryGridViewHolder) holder;
        //分类中文名称
        viewHolder.titleView.setText(categories.get(position).getCatName());
        //分类英文名称
        viewHolder.enTitleView.setText(categories.get(position).enCatName);

        // A new grid adapter on every bind, built from the whole CategoryInfo rather than from a
        // list.
        CategoryAdapter2 adapter = new CategoryAdapter2(context, categories.get(position));

        // The grid uses a span count of 3, and its layout manager is replaced on every bind along
        // with the adapter.
        viewHolder.subRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        viewHolder.subRecyclerView.setAdapter(adapter);

        //进入目录
        viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GoodsCatgoryActivity.class);
                // The cast selects the Serializable overload of putExtra; it throws
                // ClassCastException at tap time if CategoryInfo does not implement Serializable.
                intent.putExtra("secondCategory", (Serializable)categories.get(position));
                // This screen always sends -1 as currentPos.
                intent.putExtra("currentPos", -1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CategoryGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_child_layout, parent, false));
    }

    /**
     * Keeps the list by reference without notifying; the caller triggers the redraw.
     */
    public void setCategories(List<CategoryResponse.CategoryInfo> categories) {
        this.categories = categories;
    }

    /**
     * Holds the clickable header, both titles and the inner grid, looked up once per inflated row.
     */
    private class CategoryGridViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout headerLayout;
        private TextView titleView;
        private TextView enTitleView;

        private RecyclerView subRecyclerView;

        private CategoryGridViewHolder(View view) {
            super(view);
            headerLayout = (RelativeLayout) view.findViewById(R.id.category_grid_header);
            titleView = (TextView) view.findViewById(cn.udesk.R.id.title);
            enTitleView = (TextView) view.findViewById(R.id.en_title);

            subRecyclerView = (RecyclerView) view.findViewById(R.id.sub_recycler_view);
        }
    }

}
