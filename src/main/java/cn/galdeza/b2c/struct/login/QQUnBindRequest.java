/*
 * Carries only the integer open type sent with a QQ unbind request.
 */
package cn.galdeza.b2c.struct.login;

/**
 * @file QQUnBindRequest.java
 * @brief QQ解绑请求体
 */
public class QQUnBindRequest {

    public int opentype;

    public QQUnBindRequest(int opentype) {
        this.opentype = opentype;
    }
}
