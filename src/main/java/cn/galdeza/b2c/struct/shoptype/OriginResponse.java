/*
 * Models the reply that lists origin entries: an int code, a message and an OriginBean wrapping a
 * list of OriginInfo. Each entry has private id, name and image fields reached through getters and
 * setters. It also has two more image fields that are public with no accessors, so code reading an
 * entry uses both styles.
 */
package cn.galdeza.b2c.struct.shoptype;

import java.util.List;

/**
 * 获取真皮 个性 推荐等的分类返回信息
 */
public class OriginResponse {
    private int code ;
    private String msg ;
    private OriginBean response ;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OriginBean getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(OriginBean response) {
        this.response = response;
    }

    public static class OriginBean{
        private List<OriginInfo> origin ;

        public List<OriginInfo> getOrigin() {
            return origin;
        }

        public void setOrigin(List<OriginInfo> origin) {
            this.origin = origin;
        }
    }

    public static class OriginInfo {
        private String originId ;
        private String originName ;
        private String originImgUrl ;
        /**
         * Unlike the three private fields above, these two are read and written directly.
         */
        public String originSecImgUrl; //推荐品牌第二个展示的图标
        public String originThirdImgUrl;//推荐品牌第三个的图标

        public String getOriginId() {
            return originId;
        }

        public String getOriginImgUrl() {
            return originImgUrl;
        }

        public String getOriginName() {
            return originName;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setOriginImgUrl(String originImgUrl) {
            this.originImgUrl = originImgUrl;
        }

        public void setOriginName(String originName) {
            this.originName = originName;
        }
    }
}
