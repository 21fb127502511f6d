package cn.veltelio.ad.api;

import cn.veltelio.ad.domain.AdAPIObject;
import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.common.domain.response.MarketingThirdMp;
import cn.veltelio.common.http.ResponseListener;

import org.json.JSONObject;

final class PostAdCallback implements ResponseListener<JSONObject> {

    final AdAPIObject adObject;
    final MarketingThirdMp marketingMp;
    final AdRenderListener renderListener;

    PostAdCallback(AdAPIObject ad, MarketingThirdMp mp, AdRenderListener handler) {
        this.adObject = ad;
        this.marketingMp = mp;
        this.renderListener = handler;
    }

    /**
     * Failures are ignored; the listener gets no callback when the POST fails.
     */
    @Override
    public void onFailure(Exception e) {

    }

    /**
     * POST responses are rendered exactly like GET responses.
     */
    @Override
    public void onSuccess(JSONObject t) {
        AdResponseHandler.renderAd(adObject, marketingMp, renderListener, t);
    }
}
