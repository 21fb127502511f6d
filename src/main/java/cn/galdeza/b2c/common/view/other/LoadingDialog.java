/*
 * Keeps one dialog, and the context it was opened in, as static state shared across the app. show
 * returns early when the same context already shows it; otherwise it closes the old one first.
 * dismiss closes and forgets both, and the other static methods are aliases.
 */
package cn.galdeza.b2c.common.view.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.galdeza.b2c.R;

/**
 * The one app-wide loading dialog: show opens it over the given screen (replacing one still open
 * elsewhere), dismiss closes it. Back cancels it; touches outside do not.
 */
public class LoadingDialog {
    private static Dialog dialog;
    private static Context shownIn;

    public static void show(Context context) {
        if (dialog != null && dialog.isShowing() && shownIn == context) {
            return;
        }
        dismiss();
        // A finishing activity can no longer show a window, so nothing is opened and the state
        // stays cleared.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new Dialog(context, R.style.CustomDialog);
        shownIn = context;
        dialog.setContentView(R.layout.views_loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showLoading(Context context) {
        show(context);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Both fields are cleared even if the dialog was already closed, so the next show builds a
        // new one.
        dialog = null;
        shownIn = null;
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void hide() {
        dismiss();
    }
}
