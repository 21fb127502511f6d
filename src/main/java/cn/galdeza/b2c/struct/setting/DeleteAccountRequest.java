/*
 * Carries the single user id that an account deletion request sends, set once in the constructor.
 */
package cn.galdeza.b2c.struct.setting;

public class DeleteAccountRequest {
    public String strUserId;

    public DeleteAccountRequest(String strUserId) {
        this.strUserId = strUserId;
    }
}
