/*
 * Sends two POST requests to MWConfiguration.SERVICE_URL through the shared RequestQueue: a config
 * request whose callback gets this helper, and a marketing update that carries app, user, location
 * and device fields. applyServiceConfig stores the config values in PreferencesHelper and, if
 * present, float colours in FloatStyleManager. saveMarketingResponse broadcasts an update intent,
 * stores the whole response as JSON and saves each entry's style under its key.
 */
package cn.veltelio;

import android.content.Intent;
import android.text.TextUtils;

import cn.veltelio.common.domain.response.FloatStyle;
import cn.veltelio.common.domain.response.Marketing;
import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.domain.response.ServiceConfig;
import cn.veltelio.common.domain.response.ServiceConfigResponse;
import cn.veltelio.common.http.JsonObjectRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestQueue;
import cn.veltelio.common.log.MWLog;
import cn.veltelio.common.util.DeviceInfo;
import cn.veltelio.common.util.JsonUtils;
import cn.veltelio.common.util.ListUtils;
import cn.veltelio.common.util.PreferencesHelper;
import cn.veltelio.common.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理动态配置, 存取相关信息
 */
public class ServiceConfigHelper {
    /**
     * Created on the first getInstance call.
     */
    private static ServiceConfigHelper instance;


    private ServiceConfigHelper() {
    }

    /**
     * Returns the same instance after the first call.
     */
    public static ServiceConfigHelper getInstance() {
        if (instance == null) {
            instance = new ServiceConfigHelper();
        }
        return instance;
    }

    public void requestServiceConfig() {


        MWLog.error("ServiceConfigHelper:prepare to init Service Config");
        JSONObject body = new JSONObject();
        try {
            body.put("ak", ResourceUtils.getAppKey());
            body.put("av", DeviceInfo.getAppVersion(MWConfiguration.getContext()));
            body.put("sv", "4.0.170629");
            body.put("pn", DeviceInfo.getPackageName(MWConfiguration.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback keeps this helper.
        Request request = new JsonObjectRequest(Request.HttpMethod.POST, MWConfiguration.SERVICE_URL + "config/v2",
                new ServiceConfigCallback(this));
        request.setBody(body);
        RequestQueue.getInstance(MWConfiguration.getContext()).add(request);
    }

    final void applyServiceConfig(ServiceConfigResponse serviceConfigResponse) {
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        // The response and its data must be non-null; dpt, ce, jcn, sp and st are saved without
        // null checks.
        ServiceConfig data = serviceConfigResponse.getData();
        PreferencesHelper.getInstance().saveDpt(data.dpt);
        PreferencesHelper.getInstance().saveCe(data.ce);
        PreferencesHelper.getInstance().saveJcn(data.jcn);
        FloatStyle abas = data.abas;
        // Colours change only when the config includes abas.
        if ((abas != null)) {
            FloatStyleManager.setBackgroundColor(data.abas.bc);
            FloatStyleManager.setTextColor(data.abas.tc);
        }
        prefs.saveSp(data.getSp());
        prefs.saveSt(data.getSt());
        // u_id and c_id are stored only when dynpt is present.
        if (data.dynpt != null) {
            PreferencesHelper.getInstance().putString("u_id", data.dynpt.u_id);
            PreferencesHelper.getInstance().putString("c_id", data.dynpt.c_id);
        }
    }

    public static void requestMarketingUpdate(final String key, UpdateMarketingListener callback) {
        MWLog.debug("get Marketing update start");
        JSONObject body = new JSONObject();
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        try {
            body.put("ak", ResourceUtils.getAppKey());
            body.put("av", DeviceInfo.getAppVersion(MWConfiguration.getContext()));
            body.put("sv", "4.0.170629");
            // The optional k and uid fields are added only when non-empty.
            if (!TextUtils.isEmpty(key)) {
                body.put("k", key);
            }
            if (!TextUtils.isEmpty(prefs.getUserId())) {
                body.put("uid", prefs.getUserId());
            }
            // Only latitude is checked; longitude is sent as stored, even if empty.
            if (!TextUtils.isEmpty(prefs.getString("latitude"))) {
                body.put("lat", prefs.getString("latitude"));
                body.put("lng", prefs.getString("longitude"));
            }
            body.put("fp", DeviceInfo.getFingerprint(MWConfiguration.getContext()));
            body.put("d", DeviceInfo.getDeviceId(MWConfiguration.getContext()));
            body.put("os", DeviceInfo.getOs());
            body.put("sr", DeviceInfo.getScreenResolution(MWConfiguration.getContext()));
            body.put("re", prefs.getRe());
            body.put("t", DeviceInfo.getDeviceType(MWConfiguration.getContext()));
            body.put("pn", DeviceInfo.getPackageName(MWConfiguration.getContext()));
            // t and dt both hold the device type, and d and im both hold the device id.
            body.put("dt", DeviceInfo.getDeviceType(MWConfiguration.getContext()));
            body.put("osv", DeviceInfo.getOsVersion());
            body.put("m", DeviceInfo.getModel());
            body.put("mf", DeviceInfo.getManufacturer());
            body.put("im", DeviceInfo.getDeviceId(MWConfiguration.getContext()));
            body.put("nw", DeviceInfo.getNetworkType(MWConfiguration.getContext()));
            body.put("c", DeviceInfo.getCarrier(MWConfiguration.getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new JsonObjectRequest(Request.HttpMethod.POST, MWConfiguration.SERVICE_URL + "marketing/v2",
                new MarketingUpdateCallback(key, callback));
        request.setBody(body);
        RequestQueue.getInstance(MWConfiguration.getContext()).add(request);
    }

    static void saveMarketingResponse(MarketingResponse marketingResponse) {
        // The broadcast is sent before the response is stored below.
        MWConfiguration.getContext().sendBroadcast(new Intent("cn.veltelio.marketing.update.MW_MESSAGE"));
        String jsonStr = JsonUtils.toJson(marketingResponse);
        // Replaces any earlier stored response under marketing_sp.
        PreferencesHelper.getInstance().putString("marketing_sp", jsonStr);
        // Each entry's style is saved under its k, so a later entry with the same k overwrites an
        // earlier one.
        if (ListUtils.isNotEmpty(marketingResponse.getData())) {
            for (Marketing marketing : marketingResponse.getData()) {
                FloatStyleManager.saveStyle(marketing.k, marketing.getSy());
            }
        }
    }



}
