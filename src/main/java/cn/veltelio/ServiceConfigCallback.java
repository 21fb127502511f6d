/*
 * Checks a service config reply and passes a usable one on. A reply with a non-null data entry is
 * mapped to ServiceConfigResponse and handed to the helper's applyServiceConfig; any other outcome
 * ends in a log line.
 */
package cn.veltelio;

import cn.veltelio.common.domain.response.ServiceConfigResponse;
import cn.veltelio.common.http.ResponseListener;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.JsonUtils;

import org.json.JSONObject;

/**
 * 动态配置回调: hands a valid config to ServiceConfigHelper to be stored.
 */
final class ServiceConfigCallback implements ResponseListener<JSONObject> {

    /**
     * Set once in the constructor; every valid config this callback sees goes to this helper.
     */
    final ServiceConfigHelper helper;

    ServiceConfigCallback(ServiceConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            if (JsonUtils.isValidResponse(jsonObject)) {
                ServiceConfigResponse response = JsonUtils.fromJson(jsonObject, ServiceConfigResponse.class);
                // The mapping can still yield null or a null data object, so both are checked
                // before the helper is called.
                if (response != null && response.getData() != null) {
                    helper.applyServiceConfig(response);
                    return;
                }
            }
        } catch (Exception e) {
            MWLog.debug(e.getMessage());
        }
        // Reached after an exception or a rejected reply, so every path that does not apply a
        // config logs this error.
        MWLog.error("ServiceConfigHelper:invalid Service Config");
    }

    @Override
    public void onFailure(Exception e) {
        MWLog.error("ServiceConfigHelper:request failed " + e.getMessage());
    }
}
