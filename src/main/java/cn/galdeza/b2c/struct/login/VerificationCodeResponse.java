package cn.galdeza.b2c.struct.login;

import cn.galdeza.b2c.struct.CommonResponse;

/**
 * 获取短信验证码应答
 */
public class VerificationCodeResponse extends CommonResponse {
}
