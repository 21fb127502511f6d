/*
 * Holds the four string values of a card-binding request: lecardNo, phone, userId and vrifyCode.
 */
package cn.galdeza.b2c.struct.mylehu.lenjoycard;

/**
 * 绑定乐卡
 */
public class LenjoyCardBindRequest {
    public String lecardNo;
    public String phone;
    public String userId;
    public String vrifyCode;
}
