package cn.veltelio;

/**
 * Told when a marketing update asked with ServiceConfigHelper.requestMarketingUpdate ends.
 */
public interface UpdateMarketingListener {

    /**
     * @param key     the key asked for (may be null)
     * @param updated true when new marketing data was saved
     */
    void onMarketingUpdated(String key, boolean updated);
}
