/*
 * Receives the reply to a GET ad request and passes it to AdResponseHandler.renderAd, together
 * with the ad and the mapping captured when the request was made.
 */
package cn.veltelio.ad.api;

import cn.veltelio.ad.domain.AdAPIObject;
import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.common.domain.response.MarketingThirdMp;
import cn.veltelio.common.http.ResponseListener;

import org.json.JSONObject;

/**
 * GET回调方法
 *
 */
final class GetAdCallback implements ResponseListener<JSONObject> {

    final AdAPIObject adObject;
    final MarketingThirdMp marketingMp;
    final AdRenderListener renderListener;

    GetAdCallback(AdAPIObject ad, MarketingThirdMp mp, AdRenderListener handler) {
        this.adObject = ad;
        this.marketingMp = mp;
        this.renderListener = handler;
    }

    /**
     * A failed request is reported to the render listener.
     */
    @Override
    public void onFailure(Exception e) {
        renderListener.failed(e.getMessage());
    }

    @Override
    public void onSuccess(JSONObject t) {
        // Rendering, URL storage and impression tracking all happen in renderAd; nothing here is
        // specific to GET.
        AdResponseHandler.renderAd(adObject, marketingMp, renderListener, t);
    }
}
