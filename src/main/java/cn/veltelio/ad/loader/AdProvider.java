/*
 * Contract for an ad loader: given a place key, it reports through the listener.
 */
package cn.veltelio.ad.loader;

import cn.veltelio.ad.domain.AdRenderListener;

/**
 * Loads the ad of a place and hands it to the listener.
 */
public interface AdProvider {

    void loadAd(String place, AdRenderListener handler);
}
