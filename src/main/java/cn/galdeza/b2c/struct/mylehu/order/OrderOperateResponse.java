package cn.galdeza.b2c.struct.mylehu.order;

import cn.galdeza.b2c.struct.CommonResponse;

/**
 * 订单操作（取消、确认收货、删除、再次购买等）应答
 */
public class OrderOperateResponse extends CommonResponse {
}
