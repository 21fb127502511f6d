/*
 * Pairs a user grade id with a user id; the single constructor requires both strings.
 */
package cn.galdeza.b2c.struct.mylehu.userinfo;

public class SingInRequest {
    public String userGradeId;
    public String userId;

    public SingInRequest(String userGradeId, String userId) {
        this.userGradeId = userGradeId;
        this.userId = userId;
    }
}
