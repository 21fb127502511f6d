/*
 * Builds a dialog in the CustomDialog theme around a given view, places its window by gravity and
 * width, and shows it at once.
 */
package cn.galdeza.b2c.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.galdeza.b2c.R;

/**
 * Shows a view in a dialog and returns the dialog, so the caller can dismiss it later.
 */
public class DialogUtils {

    /**
     * Centered dialog, as wide as its content.
     */
    public static Dialog showDialog(Activity activity, View view) {
        return show(activity, view, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dialog along the bottom edge, as wide as the screen.
     */
    public static Dialog showBottomDialog(Activity activity, View view) {
        return show(activity, view, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static Dialog show(Activity activity, View view, int gravity, int width) {
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(view);
        // A tap outside the window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The window attributes are changed after setContentView and written back with
        // setAttributes; the height is left unchanged.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        lp.width = width;
        window.setAttributes(lp);
        // Shown before returning, so the caller gets a dialog that is already visible.
        dialog.show();
        return dialog;
    }
}
