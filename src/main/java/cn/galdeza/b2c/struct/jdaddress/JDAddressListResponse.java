/*
 * Holds a region-list reply: a message, an integer code and a list of Serializable region entries,
 * each with ids, a name, a parent id and a type.
 */
package cn.galdeza.b2c.struct.jdaddress;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @file JDAddressListResponse.java
 * @brief 解析京东地区
 */
public class JDAddressListResponse {

    public String msg;

    public int code;

    public ArrayList<JDAddress> response;

    public static class JDAddress implements Serializable{

        public long id;

        public long regionId;

        public String regionname;

        public long parentid;

        public int regiontype;

    }
}
