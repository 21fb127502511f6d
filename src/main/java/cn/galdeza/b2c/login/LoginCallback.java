package cn.galdeza.b2c.login;

/**
 * 功能：登录界面使用的回调接口
 */
public interface LoginCallback {
}
