/*
 * Response with a status code, a message and a list of brand entries.
 */
package cn.galdeza.b2c.struct.brand;

import java.util.ArrayList;

public class AllBrandRsp {

    public int code;
    public String msg;
    public ArrayList<Data> response;

    public static class Data {

        public String brandId;
        public String brandName;
        public String brandImgUrl;
        /**
         * Letter name used to file the brand under a letter.
         */
        public String brandLetterName;
    }
}
