/*
 * Starts one of the app's own activities by its short name. Each launch asks the package manager
 * for the declared activities, resolves the short name to a full class name and builds an explicit
 * intent that carries the place and url extras. Only activities of this package can match, and the
 * lookup is repeated on every call rather than cached.
 */
package cn.veltelio.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Starts the app's activity of the given simple name (e.g. "WebViewActivity"), found among the
 * activities the manifest declares, with the place key and url as extras.
 */
public class ActivityLauncher {

    public static final String EXTRA_PLACE = "place";
    public static final String EXTRA_URL = "url";

    private final Context context;
    private final String activityName;

    public ActivityLauncher(Context context, String activityName) {
        this.context = context;
        this.activityName = activityName;
    }

    /**
     * @throws ActivityNotFoundException when the app declares no activity of that name
     */
    public void launch(String place, String url) {
        Intent intent = new Intent();
        // The name is resolved before any extra is set, so an unknown name throws before anything
        // is started.
        intent.setClassName(context, findActivity());
        intent.putExtra(EXTRA_PLACE, place);
        intent.putExtra(EXTRA_URL, url);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the activity; without it such a start throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private String findActivity() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    // Matches the full class name or one ending in a dot plus the short name:
                    // "WebViewActivity" matches "cn.veltelio.WebViewActivity" but not
                    // "cn.veltelio.MyWebViewActivity". The first match in declared order wins.
                    if (activity.name.equals(activityName) || activity.name.endsWith("." + activityName)) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through
        }
        // Reached both when nothing matches and when the package lookup fails, so callers only
        // ever see this one exception type.
        throw new ActivityNotFoundException("No activity named " + activityName);
    }
}
