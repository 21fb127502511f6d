/*
 * Shows the clear drawable as the right compound drawable only while the field is focused and
 * non-empty. Text changes and focus changes both run updateClearIcon. onTouchEvent clears the text
 * when a release lands on the icon's strip, and afterTextChanged then hides the icon.
 */
package cn.galdeza.b2c.common.view.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.galdeza.b2c.R;

/**
 * EditText with a clear icon at its right end, shown while it is focused and holds text; a tap on
 * the icon empties the field.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.views_ic_clear);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
        // once here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean visible = isFocused() && length() > 0;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only while the icon is showing, on a release inside a strip as wide as the icon
        // just inside the right padding. Example: width 400, paddingRight 16 and icon width 48
        // match x from 336 on. Other touches go to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Returning true skips the EditText's own handling of this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
