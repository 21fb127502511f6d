/*
 * An InputFilter that drops typed text when it is exactly one of a fixed set of symbol characters.
 * A static block fills a shared set with one-code-point strings, built from single code points and
 * inclusive ranges; filter then checks each insertion against that set. The set is filled once per
 * class load and never changes.
 */
package cn.galdeza.b2c.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiFilter implements InputFilter {

    /**
     * Each entry is the UTF-16 form of one code point: one char for code points below 0x10000 and
     * a two-char surrogate pair above, so lookups must compare whole strings.
     */
    private static Set<String> emojiSet = new HashSet<String>();
    private static Set<?> spareSet = new HashSet<Object>();

    /**
     * toChars returns 1 or 2 and fills chars, and only that many are used. The entry is always
     * added to emojiSet; the set argument is only checked for null.
     */
    private static void addCodePoint(Set<String> set, int codePoint) {
        if (set == null) {
            return;
        }
        final char[] chars = new char[2];
        int count = Character.toChars(codePoint, chars, 0);
        String str = new String(chars, 0, count);
        emojiSet.add(str);
    }

    /**
     * Both ends are included, and start > end adds nothing. Overlapping ranges, such as the two
     * that share 0x1F30D, do no harm because the set removes duplicates.
     */
    private static void addCodePointRange(Set<String> set, int start, int end) {
        if (set == null) {
            return;
        }
        if (start > end) {
            return;
        }
        for (int i = start; i <= end; i++) {
            final char[] chars = new char[2];
            int count = Character.toChars(i, chars, 0);
            String str = new String(chars, 0, count);
            emojiSet.add(str);
        }
    }

    static {
        // Emoticons icons (1F600-1F64F)
        addCodePointRange(emojiSet, 0x1F601, 0x1F64F);
        // Dingbats (2700-27BF)
        addCodePointRange(emojiSet, 0x2702, 0x27B0);
        // Transport and map symbols
        addCodePointRange(emojiSet, 0x1F680, 0x1F6C0);
        // A single code point outside the ranges above.
        addCodePoint(emojiSet, 0x24C2);
        // Alphanum (1F170-1F251)
        addCodePointRange(emojiSet, 0x1F170, 0x1F251);
        // other additional symbols (1F600-1F636)
        addCodePointRange(emojiSet, 0x1F600, 0x1F636);
        // Transport and map additional symbols
        addCodePointRange(emojiSet, 0x1F681, 0x1F6C5);
        addCodePointRange(emojiSet, 0x1F30D, 0x1F567);
        addCodePoint(emojiSet, 0x1F004);
        addCodePoint(emojiSet, 0x1F0CF);
        addCodePointRange(emojiSet, 0x1F300, 0x1F30D);
        addCodePointRange(emojiSet, 0x1F5FB, 0x1F5FF);

        // Single characters below 0x10000, so each entry is one char long.
        addCodePoint(emojiSet, 0x00A9);
        addCodePoint(emojiSet, 0x00AE);
        addCodePoint(emojiSet, 0x203C);
        addCodePoint(emojiSet, 0x2049);
        addCodePoint(emojiSet, 0x20E3);
        addCodePoint(emojiSet, 0x2122);
        addCodePoint(emojiSet, 0x2139);
        addCodePointRange(emojiSet, 0x2194, 0x2199);
        addCodePointRange(emojiSet, 0x21A9, 0x21AA);
        addCodePointRange(emojiSet, 0x231A, 0x231B);
        addCodePointRange(emojiSet, 0x23E9, 0x23EC);
        addCodePoint(emojiSet, 0x23F0);
        addCodePoint(emojiSet, 0x23F3);
        addCodePointRange(emojiSet, 0x25AA, 0x25AB);
        addCodePointRange(emojiSet, 0x25FB, 0x25FE);
        addCodePointRange(emojiSet, 0x2600, 0x26FE);
        addCodePointRange(emojiSet, 0x2934, 0x2935);
        addCodePointRange(emojiSet, 0x2B05, 0x2B07);
        addCodePointRange(emojiSet, 0x2B1B, 0x2B1C);
        addCodePoint(emojiSet, 0x2B50);
        addCodePoint(emojiSet, 0x2B55);
        addCodePoint(emojiSet, 0x3030);
        addCodePoint(emojiSet, 0x303D);
        addCodePoint(emojiSet, 0x3297);
        addCodePoint(emojiSet, 0x3299);
    }

    /**
     * The whole inserted text must equal one entry, and start and end are not used. A single typed
     * symbol is replaced by "", which blocks it, while pasted text that contains a symbol among
     * other characters is kept unchanged.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (EmojiFilter.emojiSet.contains(source.toString())) {
            return "";
        }
        return source;
    }
}
