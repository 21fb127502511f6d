/*
 * Reply wrapping one Data record whose id, arCode, text content and integer type arrive together.
 */
package cn.galdeza.b2c.struct.homepage;

public class AiResponse {
    public int code;
    public String msg;
    public Data response;

    public static class Data {
        public String id;
        public String arContent;
        public int type;
        public String arCode;
    }
}
