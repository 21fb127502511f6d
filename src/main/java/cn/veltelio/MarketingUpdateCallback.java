/*
 * Receives the marketing-update reply for one key. A valid, parsable reply is saved through
 * ServiceConfigHelper, and the listener then learns whether anything was saved.
 */
package cn.veltelio;

import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.http.ResponseListener;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.JsonUtils;

import org.json.JSONObject;

/**
 * 营销更新回调: saves a valid reply and tells the listener whether it did.
 */
final class MarketingUpdateCallback implements ResponseListener<JSONObject> {

    final String key;
    final UpdateMarketingListener listener;

    MarketingUpdateCallback(String key, UpdateMarketingListener listener) {
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        boolean updated = false;
        try {
            if (JsonUtils.isValidResponse(jsonObject)) {
                MarketingResponse response = JsonUtils.fromJson(jsonObject, MarketingResponse.class);
                if (response != null) {
                    ServiceConfigHelper.saveMarketingResponse(response);
                    // Set only after the save returns, so an exception while parsing or saving
                    // leaves it false. The listener is called exactly once for each success or
                    // failure reply.
                    updated = true;
                }
            }
        } catch (Exception e) {
            MWLog.debug(e.getMessage());
        }
        MWLog.debug("get Marketing update end: " + updated);
        notifyListener(updated);
    }

    @Override
    public void onFailure(Exception e) {
        MWLog.debug("get Marketing update failed: " + e.getMessage());
        notifyListener(false);
    }

    private void notifyListener(boolean updated) {
        if (listener != null) {
            listener.onMarketingUpdated(key, updated);
        }
    }
}
