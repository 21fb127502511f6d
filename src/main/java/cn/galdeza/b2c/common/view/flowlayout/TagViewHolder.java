/*
 * Frame that wraps a tag view and carries a checked flag into its drawable state. setChecked
 * stores the flag, mirrors it into the selected state and refreshes drawables, which calls
 * onCreateDrawableState to add state_checked while the flag is set.
 */
package cn.galdeza.b2c.common.view.flowlayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Holds one tag view of a TagFlowLayout and carries its checked state, which the tag view shares
 * (state_checked and state_selected in its drawables and colors).
 */
public class TagViewHolder extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public TagViewHolder(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips all work when the state is unchanged.
        if (this.checked != checked) {
            this.checked = checked;
            setSelected(checked);
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so state_checked can be merged in without overflowing the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
