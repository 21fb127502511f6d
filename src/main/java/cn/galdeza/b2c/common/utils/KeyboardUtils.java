/*
 * Gets the clipboard service and hides the soft keyboard.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘与剪贴板
 */
public class KeyboardUtils {

    public static ClipboardManager getClipboardManager(Activity activity) {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void hideKeyboard(EditText editText, Context context) {
        // getSystemService can return null, so the hide is skipped in that case rather than
        // throwing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token comes from the EditText's window, so the view must be attached; flag 0
            // hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
