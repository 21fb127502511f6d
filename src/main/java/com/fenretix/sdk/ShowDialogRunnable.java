/*
 * Applies the page's dialog signal on the UI thread. The action open hides the close button and
 * marks a dialog as shown; any other action clears the mark and restores the button only if
 * closeVisible allows it. The URL is stored so onBackPressed can pass it back to the page.
 */
package com.fenretix.sdk;

import android.view.View;

class ShowDialogRunnable implements Runnable {

    final FenretixPayActivity activity;
    final String action;
    final String url;


    ShowDialogRunnable(FenretixPayActivity activity, String action, String url) {
        this.activity = activity;
        this.action = action;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            if ("open".equals(action)) {
                activity.dialogShown = true;
                activity.closeButton.setVisibility(View.GONE);
            } else {
                activity.dialogShown = false;
                if (activity.closeVisible) {
                    activity.closeButton.setVisibility(View.VISIBLE);
                }
            }

            activity.closeDialogUrl = url;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
