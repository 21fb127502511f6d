/*
 * Holds the marketing last fetched for each ad key and shows the third-party ad it points at, with
 * a fresh AdLoader for each display. Results, including failures, go to the caller's
 * AdRenderListener.
 */
package cn.veltelio;

import android.app.Activity;

import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.ad.loader.AdLoader;
import cn.veltelio.common.domain.response.Marketing;
import cn.veltelio.common.log.MWLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理: the fetched marketing of each ad key and its display.
 */
public class AdManager {

    /**
     * key: ad key, value: its marketing, or null when the last fetch gave none.
     */
    static final Map<String, Marketing> marketingCache = new HashMap<String, Marketing>();

    /**
     * Loads the third-party ad the marketing points at and hands it to the listener. Nothing is
     * shown when the activity or the listener is gone.
     */
    static void displayAD(Activity activity, String key, AdRenderListener listener, Marketing marketing) {
        // A missing or finishing activity, or a missing listener, is only logged; the listener
        // gets no failure call.
        if (activity == null || activity.isFinishing() || listener == null) {
            MWLog.debug("displayAD: page gone, ad " + key + " not shown");
            return;
        }
        // marketing itself must be non-null, since tp is read straight away. A null tp reports a
        // failure to the listener instead of loading.
        if (marketing.tp == null) {
            listener.failed("Can not get Ad content!");
            return;
        }
        new AdLoader(marketing.tp, marketing.act).loadAd(key, listener);
    }
}
