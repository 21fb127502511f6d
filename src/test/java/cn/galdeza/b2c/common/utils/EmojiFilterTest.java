/*
 * Types characters one at a time into an EditText that has an EmojiFilter, mixing surrogate-pair
 * emoji and a single-char symbol among plain letters and punctuation, and expects only the plain
 * characters to remain.
 */
package cn.galdeza.b2c.common.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiFilterTest {

    @Test
    public void typedTextKeepsPlainCharactersAndLosesEmoji() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new EmojiFilter()});
        for (String typed : new String[]{"g", "\uD83D\uDE00", "o", "\u2705", "o", "\uD83D\uDE80", "d", "#", "!"}) {
            // Each append goes through the filter on its own, as separate keystrokes would.
            editText.getText().append(typed);
        }
        assertEquals("good#!", editText.getText().toString());
    }
}
