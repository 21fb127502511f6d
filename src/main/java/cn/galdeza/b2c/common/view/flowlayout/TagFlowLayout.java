/*
 * Builds one TagViewHolder per adapter item and flows the holders in rows, tracking a
 * single-choice selection. onDataChanged runs from setAdapter or from the adapter. It drops every
 * child and the selection, then rebuilds both from the adapter. Each holder's click goes to
 * onTagClick, which updates the set, re-checks every holder and sends the listener a copy.
 * onMeasure and onLayout walk the children in order with the same row-break test to size and place
 * them.
 */
package cn.galdeza.b2c.common.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Lays its tags out left to right, wrapping into new rows, and keeps one tag selected at most: a
 * tap selects a tag (dropping the previous one) or deselects the selected one, and the listener
 * gets the new selection.
 */
public class TagFlowLayout extends ViewGroup {
    private TagAdapter adapter;
    /**
     * Positions currently checked. A child's index equals its adapter position because holders are
     * added in order.
     */
    private Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onDataChanged();
    }

    /**
     * Returns a copy, so callers cannot change the layout's selection.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    /**
     * Rebuilds the tag views; the adapter's selected positions become the selection.
     */
    void onDataChanged() {
        removeAllViews();
        selected.clear();
        // adapter must already be set when this runs; the adapter calls it only once attached.
        for (int i = 0; i < adapter.getCount(); i++) {
            final TagViewHolder holder = new TagViewHolder(getContext());
            View tag = adapter.getView(holder, i, adapter.getItem(i));
            // The holder takes the tag's size and margins; the tag fills the holder.
            LayoutParams tagParams = tag.getLayoutParams();
            // Copying the tag's margins onto the holder moves them to this layout, which applies
            // margins in measure and layout. Without MarginLayoutParams the holder wraps its
            // content.
            MarginLayoutParams holderParams = tagParams instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagParams)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The tag mirrors the holder's drawable state, so checking the holder shows checked or
            // selected styling on the tag.
            tag.setDuplicateParentStateEnabled(true);
            holder.addView(tag, new FrameLayout.LayoutParams(holderParams.width, holderParams.height));
            if (adapter.getSelected().contains(i)) {
                selected.add(i);
                holder.setChecked(true);
            }
            // Final copy of the loop index for the click listener.
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(holder, holderParams);
        }
    }

    private void onTagClick(int position) {
        // Tapping the selected tag empties the selection, and any other tap replaces it, so at
        // most one position is ever held.
        if (selected.contains(position)) {
            selected.remove(position);
        } else {
            selected.clear();
            selected.add(position);
        }
        // Every holder is refreshed, not just the tapped one, so the previously checked tag is
        // cleared too.
        for (int i = 0; i < getChildCount(); i++) {
            ((TagViewHolder) getChildAt(i)).setChecked(selected.contains(i));
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all children stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only when it already holds a child and this one would overflow, so a
            // child wider than the row sits alone on its own row. Example: maxWidth 300 and widths
            // 120, 120, 120 give rows of 240 and 120.
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Width is the widest row; height sums the row heights, each the height of its tallest
        // child, plus padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = getWidth() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break test as onMeasure, against the laid-out width: x still at the left
            // padding means the row is empty.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Each child is placed inside its margins, measured from the row's top edge.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * These overrides give children MarginLayoutParams, which the casts in onMeasure and onLayout
     * depend on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
