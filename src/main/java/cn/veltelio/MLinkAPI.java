/*
 * Routes a deep-link Uri to an activity inside the same app. It builds an ACTION_VIEW intent
 * limited to the app's package, asks the PackageManager which activities accept it, and starts the
 * first one that is not the calling activity.
 */
package cn.veltelio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.veltelio.common.log.MWLog;

import java.util.List;

/**
 * 深度链接路由: opens the deep link the app was started with in the app's own activity that
 * handles it.
 */
public class MLinkAPI {

    /**
     * Package-private, so instances come from MLinkAPIFactory.
     */
    MLinkAPI() {
    }

    /**
     * Starts the first activity of the app, other than the calling one, whose intent filter takes
     * the link as an ACTION_VIEW; does nothing when none does.
     */
    public void router(Activity activity, Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the intent to this package keeps other apps' handlers out of the query.
        intent.setPackage(activity.getPackageName());
        List<ResolveInfo> targets = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo target : targets) {
            // The calling activity is skipped so the link does not reopen the page that received
            // it. Setting the class name makes the intent explicit for the chosen match.
            if (!target.activityInfo.name.equals(activity.getClass().getName())) {
                intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                activity.startActivity(intent);
                return;
            }
        }
        MWLog.debug("MLinkAPI: no page for " + uri);
    }
}
