// Stand-in for the header/footer RecyclerView adapter of com.headerfooter.songhang.library, which no
// registry serves: wraps an adapter and shows header views before its items and footer views after
// them. Inner positions are offset by the header count; the inner adapter's notify calls pass through.
package com.headerfooter.songhang.library;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of header and footer views count up from here, one per added view. */
    private static final int EDGE_VIEW_TYPE_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headers = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final List<Integer> footerTypes = new ArrayList<>();
    private int nextEdgeViewType = EDGE_VIEW_TYPE_BASE;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers.size() + i, toPosition + headers.size() + i);
                }
            }
        });
    }

    /** Adds a header below those already added. */
    public void addHeaderView(View view) {
        headers.add(view);
        headerTypes.add(nextEdgeViewType++);
        notifyItemInserted(headers.size() - 1);
    }

    /** Makes the view the only header. */
    public void setHeaderView(View view) {
        if (headers.size() == 1 && headers.get(0) == view) {
            return;
        }
        removeHeaderView();
        addHeaderView(view);
    }

    /** Removes every header. */
    public void removeHeaderView() {
        int count = headers.size();
        if (count > 0) {
            headers.clear();
            headerTypes.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    /** Adds a footer below those already added. */
    public void addFooterView(View view) {
        footers.add(view);
        footerTypes.add(nextEdgeViewType++);
        notifyItemInserted(getItemCount() - 1);
    }

    /** Makes the view the only footer. */
    public void setFooterView(View view) {
        if (footers.size() == 1 && footers.get(0) == view) {
            return;
        }
        removeFooterView();
        addFooterView(view);
    }

    /** Removes every footer. */
    public void removeFooterView() {
        int count = footers.size();
        if (count > 0) {
            footers.clear();
            footerTypes.clear();
            notifyItemRangeRemoved(headers.size() + innerAdapter.getItemCount(), count);
        }
    }

    private boolean isEdgePosition(int position) {
        return position < headers.size() || position >= headers.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + innerAdapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = innerAdapter.getItemCount();
        if (position < headers.size()) {
            return headerTypes.get(position);
        }
        if (position >= headers.size() + innerCount) {
            return footerTypes.get(position - headers.size() - innerCount);
        }
        return innerAdapter.getItemViewType(position - headers.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        spanEdgesFully(recyclerView.getLayoutManager());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Also here, for a grid layout manager set after this adapter.
        if (parent instanceof RecyclerView) {
            spanEdgesFully(((RecyclerView) parent).getLayoutManager());
        }
        int index = headerTypes.indexOf(viewType);
        if (index >= 0) {
            return new EdgeViewHolder(headers.get(index));
        }
        index = footerTypes.indexOf(viewType);
        if (index >= 0) {
            return new EdgeViewHolder(footers.get(index));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isEdgePosition(position)) {
            innerAdapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isEdgePosition(position)) {
            innerAdapter.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    /** In a grid, header and footer views take the whole row; inner items keep their span sizes. */
    private void spanEdgesFully(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
        GridLayoutManager.SpanSizeLookup innerLookup = gridManager.getSpanSizeLookup();
        if (innerLookup instanceof EdgeSpanSizeLookup) {
            EdgeSpanSizeLookup edgeLookup = (EdgeSpanSizeLookup) innerLookup;
            if (edgeLookup.owner() == this) {
                return;
            }
            innerLookup = edgeLookup.innerLookup;
        }
        gridManager.setSpanSizeLookup(new EdgeSpanSizeLookup(gridManager, innerLookup));
    }

    private class EdgeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager gridManager;
        private final GridLayoutManager.SpanSizeLookup innerLookup;

        EdgeSpanSizeLookup(GridLayoutManager gridManager, GridLayoutManager.SpanSizeLookup innerLookup) {
            this.gridManager = gridManager;
            this.innerLookup = innerLookup;
        }

        HeaderFooterAdapter owner() {
            return HeaderFooterAdapter.this;
        }

        @Override
        public int getSpanSize(int position) {
            if (isEdgePosition(position)) {
                return gridManager.getSpanCount();
            }
            return innerLookup.getSpanSize(position - headers.size());
        }
    }

    private static class EdgeViewHolder extends RecyclerView.ViewHolder {
        EdgeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
