/*
 * Wraps one int type code, which must be given at construction.
 */
package cn.galdeza.b2c.struct.mylehu.userhelp;

public class UserHelpRequest {
    public int type;
    public UserHelpRequest(int type){this.type = type;}
}
