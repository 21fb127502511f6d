package cn.galdeza.b2c.struct.mqtt;

/**
 * @file MQMessage.java
 * @brief MQ推送的消息体，暂为下单成功后的商家微信推送推送的消息
 */
public class MQMessage {

    /**
     * 订单金额
     */
    public Double orderAmt;

    /**
     * 订单编号
     */
    public String orderCode;
}
