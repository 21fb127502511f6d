/*
 * Plain holder for one third-party source, mapped from JSON with its reply mapping nested inside.
 */
package cn.veltelio.common.domain.response;

/**
 * A third-party ad source: au its url, body the URL-encoded JSON body of a POST, mp the field
 * mapping of its reply.
 */
public class MarketingThird {
    public String au;
    public String body;
    public MarketingThirdMp mp;
}
