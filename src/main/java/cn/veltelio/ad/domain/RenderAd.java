/*
 * Plain holder of an ad's text and image url, filled field by field.
 */
package cn.veltelio.ad.domain;

/**
 * An ad ready to be shown.
 */
public class RenderAd {
    public String title;
    public String description;
    public String imageUrl;
}
