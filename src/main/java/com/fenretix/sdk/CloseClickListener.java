/*
 * Routes clicks on the close button to closePage, which finishes the activity and reports the
 * current result.
 */
package com.fenretix.sdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final FenretixPayActivity activity;


    CloseClickListener(FenretixPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closePage();
    }

}
