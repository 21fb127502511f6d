/*
 * Holds the tag list and an initial selection for a TagFlowLayout, and tells the attached layout
 * to rebuild. attach is called by TagFlowLayout.setAdapter; before that, setSelected and
 * notifyDataChanged only store state. The layout reads getCount, getItem and getSelected while
 * rebuilding and copies the positions into its own set, so later taps leave this set unchanged.
 */
package cn.galdeza.b2c.common.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a TagFlowLayout and the positions to show as selected.
 */
public abstract class TagAdapter<T> {
    private List<T> tags;
    private Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> tags) {
        this.tags = tags;
    }

    public abstract View getView(TagViewHolder holder, int position, T t);

    /**
     * Does not rebuild the layout; call notifyDataChanged afterwards.
     */
    public void setTagList(List<T> tags) {
        this.tags = tags;
    }

    /**
     * Marks the given positions selected and redraws the tags.
     */
    public void setSelected(int... positions) {
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.onDataChanged();
        }
    }

    int getCount() {
        return tags == null ? 0 : tags.size();
    }

    T getItem(int position) {
        return tags.get(position);
    }

    Set<Integer> getSelected() {
        return selected;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
