/*
 * Bundles the four text values of a pay-password change. The only constructor takes all four,
 * though any of them may be passed as null.
 */
package cn.galdeza.b2c.struct.mylehu.userinfo;

public class ChangePayPwdRequest {

    public String lecardNo;
    public String phone;
    public String vrifyCode;
    public String password;

    public ChangePayPwdRequest(String lecardNo, String phone, String vrifyCode, String password) {
        this.lecardNo = lecardNo;
        this.phone = phone;
        this.vrifyCode = vrifyCode;
        this.password = password;
    }
}
