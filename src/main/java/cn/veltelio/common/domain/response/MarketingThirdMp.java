/*
 * Holds the path strings only and resolves none of them. Five values are public fields and two are
 * private with a getter and setter each; fastjson fills both kinds by name when it maps the JSON.
 */
package cn.veltelio.common.domain.response;

/**
 * Where the fields of a third-party ad reply are found: each value is a dotted path into the
 * reply (see AdResponseHandler). t title, dc description, iu image url, au web url, du deep link,
 * im impression urls, cm click urls.
 */
public class MarketingThirdMp {
    public String t;
    public String dc;
    public String iu;
    public String im;
    public String cm;
    private String au;
    private String du;

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }
}
