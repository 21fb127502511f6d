/*
 * Models a QQ unbind reply as four Strings: code, message, page and a plain String response rather
 * than a nested object.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file QQUnBindResponse.java
 * @brief QQ解绑返回
 */
public class QQUnBindResponse {

    public String code;
    public String msg;
    public String page;
    public String response;

    public QQUnBindResponse() {
    }

    public QQUnBindResponse(String code, String msg, String page, String response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }
}
