/*
 * Handles the reply to an ad fetch for one ad key. On a valid reply with data, it parses a
 * MarketingResponse, caches the first Marketing under the key in AdManager.marketingCache, and
 * passes it to AdManager.displayAD with whatever activity and listener the weak references still
 * hold. A failed request, invalid or empty reply, or any exception stores null under the key and
 * reports through the strongly held renderListener.
 */
package cn.veltelio;

import android.app.Activity;

import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.common.domain.response.Marketing;
import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.http.ResponseListener;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.JsonUtils;
import cn.veltelio.common.util.ListUtils;
import cn.veltelio.common.util.ObjectUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 拉取广告回调
 */
final class AdFetchCallback implements ResponseListener<JSONObject> {
    final String adKey;
    final WeakReference activityRef;
    /**
     * Weakly held listener, used only for display; it may already be cleared.
     */
    final WeakReference renderListenerRef;
    /**
     * Strongly held listener, used for every failure report.
     */
    final AdRenderListener renderListener;

    AdFetchCallback(String adKey, WeakReference activityRef, WeakReference renderListenerRef,
                    AdRenderListener renderListener) {
        this.adKey = adKey;
        this.activityRef = activityRef;
        this.renderListenerRef = renderListenerRef;
        this.renderListener = renderListener;
    }

    @Override
    public void onFailure(Exception exception) {
        // Overwrites any cached entry for this key with null.
        AdManager.marketingCache.put(this.adKey, null);
        MWLog.debug(exception.getMessage());
        this.renderListener.failed(exception.getMessage());
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            AdRenderListener listener;
            if (JsonUtils.isValidResponse(jsonObject)) {
                MarketingResponse marketingResponse = JsonUtils.fromJson(jsonObject,
                        MarketingResponse.class);
                if (ObjectUtils.isNotNull(marketingResponse) && ListUtils.isNotEmpty(marketingResponse.getData())) {
                    // Only the first entry is used, even if the reply holds several.
                    Marketing marketing = marketingResponse.getData().get(0);
                    AdManager.marketingCache.put(this.adKey, marketing);
                    // If the activity was collected or no reference was given, null is passed on
                    // to displayAD.
                    Activity activity = this.activityRef != null ? (Activity) this.activityRef.get() : null;
                    String key = this.adKey;
                    if (this.renderListenerRef != null) {
                        listener = (AdRenderListener) this.renderListenerRef.get();
                    }else{
                        listener = null ;
                    }
                    AdManager.displayAD(activity,
                            key, listener, marketing);
                    // Returning here skips the failure path below.
                    return;
                }
            }
        } catch (Exception exception) {
            // An exception from parsing or displayAD falls through to the failure path, which
            // replaces the entry cached above with null.
            MWLog.debug(exception.getMessage());
        }
        // Reached for an invalid reply, null or empty data, or a caught exception.
        AdManager.marketingCache.put(this.adKey, null);
        MWLog.error("Can not get Ad content!");
        this.renderListener.failed("Can not get Ad content!");
    }
}
