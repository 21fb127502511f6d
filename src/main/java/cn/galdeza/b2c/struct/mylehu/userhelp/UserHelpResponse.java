/*
 * Holds a reply code and message plus a nested Data with one url; every field stays null until
 * assigned.
 */
package cn.galdeza.b2c.struct.mylehu.userhelp;

public class UserHelpResponse {
    public String code;
    public String msg;
    public Data response;
    public static class Data{
        public String url;
    }
}
