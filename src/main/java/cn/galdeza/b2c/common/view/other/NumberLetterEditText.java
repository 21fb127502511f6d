/*
 * Installs one InputFilter, which replaces any filters set so far and keeps only 0-9, a-z and A-Z
 * from each inserted range.
 */
package cn.galdeza.b2c.common.view.other;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that accepts only ASCII digits and letters; other typed or pasted characters are
 * dropped.
 */
public class NumberLetterEditText extends EditText {

    public NumberLetterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                        kept.append(c);
                    }
                }
                // null accepts the input unchanged; otherwise the filtered text is inserted
                // instead, so pasting a-b1 yields ab1.
                return kept.length() == end - start ? null : kept;
            }
        }});
    }
}
