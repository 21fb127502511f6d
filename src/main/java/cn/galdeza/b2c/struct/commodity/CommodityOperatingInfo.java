/*
 * Holds three int settings for a product operation: whether login is needed, an operation type and
 * a parameter type.
 */
package cn.galdeza.b2c.struct.commodity;

public class CommodityOperatingInfo {
    public int mLoginType = 0;              // 是否需要登录
    public int mOperateType = 0;            // 操作类型
    public int mParameterType = 4;            // 参数类型

    /**
     * Keeps the field defaults of 0, 0 and 4.
     */
    public CommodityOperatingInfo() {
    }

    public CommodityOperatingInfo(int loginType, int operateType, int parameterType){
        this.mLoginType = loginType;
        this.mOperateType = operateType;
        this.mParameterType = parameterType;
    }
}
