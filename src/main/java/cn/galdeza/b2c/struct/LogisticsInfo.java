/*
 * Plain holder of four public string fields for delivery details.
 */
package cn.galdeza.b2c.struct;

public class LogisticsInfo {

    /**配送时间*/
    public String mTime;
    /**配送站点*/
    public String mSite;
    /**配送人员*/
    public String mCourier;
    /**配送人员联系方式*/
    public String mPhone;
}
