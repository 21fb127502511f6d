/*
 * Two-way outcome of an ad load: the ad itself, or a failure message.
 */
package cn.veltelio.ad.domain;

/**
 * Gets the ad to show, or why there is none.
 */
public interface AdRenderListener {

    void success(RenderAd renderAd);

    void failed(String message);
}
