package cn.galdeza.b2c.struct.pay;

/**
 * amount and quantity are text, so "0.50" needs parsing before any arithmetic.
 */
public class ProductBean {
    /**
     * name : 菠萝
     * description : 两只起售
     * amount : 0.50
     * quantity : 10
     * receiver : 水果店
     */

    public String name;
    public String description;
    public String amount;
    public String quantity;
    public String receiver;
}
