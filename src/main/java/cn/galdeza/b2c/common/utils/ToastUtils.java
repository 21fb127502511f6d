/*
 * Shows toasts from either text or a string resource id. The many public names all lead into toast
 * for text and toastRes for resource ids. They differ only in duration, which is LENGTH_SHORT
 * unless the name says Long, the method is showWarning, or the caller passes one. A null Context
 * makes every method do nothing. Overloads that take an int for the text treat it as a resource
 * id, so a number meant to be shown as text must be turned into a String first.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具；int 型的文字参数是字符串资源 id
 */
public class ToastUtils {

    /**
     * A null context returns without showing anything and without an error; the duration goes to
     * Toast unchanged.
     */
    private static void toast(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Toast.makeText resolves resId from the context's resources, so an id that is not a string
     * resource throws Resources.NotFoundException.
     */
    private static void toastRes(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * Short duration; the three-argument overloads pass the caller's duration through.
     */
    public static void show(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        toast(context, text, duration);
    }

    /**
     * The int is a resource id, not text to show.
     */
    public static void show(Context context, int resId, int duration) {
        toastRes(context, resId, duration);
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        toast(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        toastRes(context, resId, duration);
    }

    public static void showToastText(Context context, String text, int duration) {
        toast(context, text, duration);
    }

    public static void showTextToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextToast(Context context, String text, int duration) {
        toast(context, text, duration);
    }

    /**
     * Long duration with text; showLongToast(int), showLongToastRes and showWarning also show for
     * LENGTH_LONG.
     */
    public static void showLongToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortText(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String text, int duration) {
        toast(context, text, duration);
    }

    public static void showRes(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResToast(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResToast(Context context, int resId, int duration) {
        toastRes(context, resId, duration);
    }

    public static void showLongToastRes(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_LONG);
    }

    public static void showToastRes(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastResId(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }
}
