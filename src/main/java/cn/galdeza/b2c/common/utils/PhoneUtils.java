/*
 * Places a phone call, reads the app version name, and guesses whether the soft keyboard is
 * showing.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

/**
 * 电话与键盘相关的工具
 */
public class PhoneUtils {

    /**
     * 直接拨打电话（需要 CALL_PHONE 权限）
     */
    public static void callPhone(Activity activity, String phone) {
        // ACTION_CALL dials immediately. Without the CALL_PHONE permission, startActivity throws a
        // SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * call only forwards to callPhone.
     */
    public static void call(Activity activity, String phone) {
        callPhone(activity, phone);
    }

    public static String getVersionName(Activity activity) {
        try {
            return VersionUtils.getVersionName(activity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns "" when the package lookup fails. MainActivity's version comparisons then
            // treat the version as different from any stored or server value.
            return "";
        }
    }

    /**
     * 软键盘是否弹出：窗口可见区域比根视图矮出三分之一以上
     */
    public static boolean isKeyboardOpen(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rootView.getHeight();
        // The keyboard is taken as open when more than a third of the root view lies below the
        // visible frame. For a 1800-pixel view with a visible bottom of 1000, 800 > 600 gives
        // true. Before layout the height is 0, so the result is false.
        return height > 0 && height - rect.bottom > height / 3;
    }
}
