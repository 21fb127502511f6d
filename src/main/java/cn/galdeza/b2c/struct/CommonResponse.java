/*
 * Base reply carrying a string result code and message. The shown subclasses add their payload in
 * a response field.
 */
package cn.galdeza.b2c.struct;

/**
 * 只带结果码和提示的通用应答，也是其他应答的基类
 */
public class CommonResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
