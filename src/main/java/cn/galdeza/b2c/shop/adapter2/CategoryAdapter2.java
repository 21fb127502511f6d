/*
 * Shows the child categories of one category as tiles, each with a name and an image fitted to
 * category_image_size in both dimensions. Tapping a tile opens GoodsCatgoryActivity with the whole
 * parent category and the tapped position as extras.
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

import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;
import cn.galdeza.b2c.ui.shoptype.ui.GoodsCatgoryActivity;
import cn.udesk.R;

import java.util.List;

public class CategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private CategoryResponse.CategoryInfo categoryInfo;
    private List<CategoryResponse.CategoryInfo> categories;

    /**
     * The child list is read from categoryInfo once, here. categoryInfo itself must not be null,
     * while a null child list just shows no tiles.
     */
    public CategoryAdapter2(Context context, CategoryResponse.CategoryInfo categoryInfo) {
        this.context = context;
        this.categoryInfo = categoryInfo;
        this.categories = categoryInfo.getCategory();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryHolder categoryHolder = (CategoryHolder)holder;
        categoryHolder.title.setText(categories.get(position).getCatName());
        ImageLoader.loadOverrideSize(categories.get(position).getCatImgUrl(), context, categoryHolder.image, context.getResources().getDimensionPixelOffset(R.dimen.category_image_size), context.getResources().getDimensionPixelOffset(R.dimen.category_image_size));
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GoodsCatgoryActivity.class);
                // Passes the parent rather than the tapped child, so the receiver gets every
                // sibling along with the index of the one tapped.
                intent.putExtra("secondCategory", categoryInfo);
                intent.putExtra("currentPos", position);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_child_item_layout, parent, false));
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView title;

        private CategoryHolder(View view) {

            super(view);
            image = (ImageView)view.findViewById(R.id.img_icon);
            title = (TextView)view.findViewById(R.id.title);

        }

    }


}
