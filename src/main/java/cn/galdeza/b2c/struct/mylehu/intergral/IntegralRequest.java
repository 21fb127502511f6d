/*
 * Carries userId and lecardNo, both assigned by the constructor and left as public fields.
 */
package cn.galdeza.b2c.struct.mylehu.intergral;

/**
 * 我的乐分:请求
 */

public class IntegralRequest {
    public String userId;
    public String lecardNo;

    public IntegralRequest(String userId, String lecardNo) {
        this.userId = userId;
        this.lecardNo = lecardNo;
    }
}
