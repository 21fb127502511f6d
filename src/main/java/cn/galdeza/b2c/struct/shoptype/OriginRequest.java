/*
 * Request holding just an int type, set by the constructor.
 */
package cn.galdeza.b2c.struct.shoptype;

/**
 * 获取真皮等分类的请求类
 */
public class OriginRequest {
    public int type ;

    public OriginRequest(int type) {
        this.type = type;
    }
}
