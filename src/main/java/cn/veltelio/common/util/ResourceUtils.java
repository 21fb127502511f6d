/*
 * Resource helpers: a dp-to-pixel conversion, and a reader for the app key declared as application
 * meta-data, which works through MWConfiguration's context.
 */
package cn.veltelio.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.veltelio.MWConfiguration;

public class ResourceUtils {

    /**
     * Name of the application meta-data that holds the app key of the SDK.
     */
    public static final String APP_KEY_META = "MW_APPKEY";

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 3 dp at density 1.5 is
        // 4.5, plus 0.5 is 5.0, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The app key from the manifest's application meta-data, or null when it is not declared.
     */
    public static String getAppKey() {
        Context context = MWConfiguration.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // An application with no meta-data at all has a null bundle, so it must be checked
            // before reading from it.
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(APP_KEY_META);
            // Read as an Object and turned into text, because a numeric meta-data value is stored
            // as a number; an integer 12345 comes back as "12345".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
