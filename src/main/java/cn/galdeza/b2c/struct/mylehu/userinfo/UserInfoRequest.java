/*
 * Wraps a single user id; it is the only value this request carries.
 */
package cn.galdeza.b2c.struct.mylehu.userinfo;

public class UserInfoRequest {
    public String userId;

    public UserInfoRequest(String userId) {
        this.userId = userId;
    }
}
