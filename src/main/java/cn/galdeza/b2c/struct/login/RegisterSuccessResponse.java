/*
 * Models a registration reply as a Serializable bean whose private fields are reached only through
 * getters and setters. The code, message, page and user info travel as raw Strings with no
 * parsing, and the nested Response holds the user id. Since the outer object is Serializable and
 * keeps a Response field, both classes must stay Serializable for Java serialization of a filled
 * reply to succeed.
 */
package cn.galdeza.b2c.struct.login;

import java.io.Serializable;

/**
 * @file RegisterSuccessResponse.java
 * @brief 注册成功返回类
 */
public class RegisterSuccessResponse implements Serializable {

    /**
     * 返回结果
     */
    private String code;
    /**
     * 返回消息
     */
    private String msg;
    private String page;
    private String userinfos;
    /**
     * Response implements Serializable as well; if it did not, serializing this object with a
     * non-null response would throw NotSerializableException.
     */
    private Response response;


    public RegisterSuccessResponse() {
    }

    /**
     * Arguments follow the field order: code, message, page, user info String, response.
     */
    public RegisterSuccessResponse(String code, String msg, String page, String userinfos, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.userinfos = userinfos;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPage() {
        return page;
    }

    public Response getResponse() {
        return response;
    }

    public String getUserinfos() {
        return userinfos;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setUserinfos(String userinfos) {
        this.userinfos = userinfos;
    }

    /**
     * 返回信息内容
     */
    public static class Response implements Serializable {

        /**
         * 用户id
         */
        private String userId;

        /**
         * Leaves userId null until the setter is called.
         */
        public Response() {
        }

        public Response(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
