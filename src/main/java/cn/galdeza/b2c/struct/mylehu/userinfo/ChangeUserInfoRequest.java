/*
 * Bundles a user id with the profile values to change. The only constructor takes all four
 * strings, and each may be null.
 */
package cn.galdeza.b2c.struct.mylehu.userinfo;

public class ChangeUserInfoRequest {
    public String userId;
    public String sex;
    public String birthday;
    public String userNickName;

    public ChangeUserInfoRequest(String userId, String sex, String birthday, String userNickName) {
        this.userId = userId;
        this.sex = sex;
        this.birthday = birthday;
        this.userNickName = userNickName;
    }
}
