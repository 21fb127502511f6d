/*
 * Spaces items horizontally by rewriting each child's layout margins. Inner sides get the spacing
 * dimension. The first item's left side and the last item's right side get the edge dimension
 * instead. Both dimensions are resolved to whole pixels once, in the constructor.
 */
package cn.galdeza.b2c.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * item 之间的距离，首尾两项使用边缘距离
 */

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;

    private int edgeSpacing = 0;

    private Context context;

    public MarginItemDecoration(Context context, @DimenRes int spacing, @DimenRes int edgeSpacing) {
        this.context = context;
        this.spacing = (int) context.getResources().getDimension(spacing);
        this.edgeSpacing = (int) context.getResources().getDimension(edgeSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        int left = spacing;
        int right = spacing;
        // With 3 items the left/right margins come out as edge/spacing, spacing/spacing,
        // spacing/edge. With a single item, both sides use the edge value.
        if (position == 0) {
            left = edgeSpacing;
        }
        if (position == count - 1) {
            right = edgeSpacing;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.setMargins(left, params.topMargin, right, params.bottomMargin);
        view.setLayoutParams(params);
        // outRect is left as the base class sets it, so the gap comes only from the margins set
        // above.
        super.getItemOffsets(outRect, view, parent, state);
    }
}
