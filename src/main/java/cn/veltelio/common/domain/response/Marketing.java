/*
 * One marketing place as mapped from JSON. The public fields are set directly, while the style
 * field is private and is reached through its getter and setter, which fastjson uses when mapping.
 */
package cn.veltelio.common.domain.response;

/**
 * One marketing (ad) place: k its key, act how its third-party source is asked ("g" GET,
 * "p" POST), tp that source, sy its float style.
 */
public class Marketing {
    public String k;
    public String act;
    public MarketingThird tp;
    private FloatStyle sy;

    public FloatStyle getSy() {
        return sy;
    }

    public void setSy(FloatStyle sy) {
        this.sy = sy;
    }
}
