/*
 * Loads an ad for a placement from a fixed MarketingThird configuration and request-method code,
 * and keeps the most recent request object.
 */
package cn.veltelio.ad.loader;

import cn.veltelio.ad.domain.AdAPIObject;
import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.ad.api.AdResponseHandler;
import cn.veltelio.common.domain.response.MarketingThird;
import cn.veltelio.common.domain.response.MarketingThirdMp;

public class AdLoader implements AdProvider {

    private MarketingThird marketingThird;
    private String actType;
    private AdAPIObject adObject;

    public AdLoader(MarketingThird marketingThird, String act) {
        super();
        this.marketingThird = marketingThird;
        this.actType = act;
    }

    @Override
    public void loadAd(String place, AdRenderListener handler) {
        // A null listener returns before any request is made.
        if (null == handler) return;
        MarketingThirdMp mp = marketingThird.mp;
        AdAPIObject ad = new AdAPIObject();
        adObject = ad;
        // The placement becomes the key under which AdResponseHandler stores URLs and the ad for
        // openAdUrl.
        ad.k = place;
        ad.act = actType;
        ad.adUrl = marketingThird.au;
        ad.body = marketingThird.body;

        AdResponseHandler.requestAd(ad, mp, handler);
    }

}
