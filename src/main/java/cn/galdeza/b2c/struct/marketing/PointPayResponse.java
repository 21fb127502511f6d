package cn.galdeza.b2c.struct.marketing;

/**
 * @file PointPayResponse.java
 * @brief 返回积分提交订单数量、价格、支付方式等信息
 */
public class PointPayResponse {

    /**
     * Points are a long and price a double; any conversion between them happens elsewhere.
     */
    public long totalPoints;

    /**
     * 是否0元支付  0 false 1 true
     */
    public int isZero;

    public String orderCode;

    /**
     * A double can carry rounding error, so format it before display rather than comparing it for
     * equality.
     */
    public double totalPrice;
}
