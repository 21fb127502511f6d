// Stand-in for the shop's server, which can't be had: the cashier (PayDialog) of the user's orders:
// the pay ways, the requests that the payment SDKs take, the Fenretix cashier's web page and its
// callback. Payment is billing: no way pays here, every one leaves the order unpaid, the Lenjoy
// card and pick cards too. Only a test's own call, ShopServer.confirmNextPayment, lets the user's
// next card payment (or the Fenretix cashier) go through, and the order then turns "2" (to ship).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class PayRoutes {

    /** The Fenretix cashier's requests: requestId -> {order, user}. */
    private final Map<String, Object[]> cashier = new HashMap<>();

    static void add(ShopServer server) {
        PayRoutes routes = new PayRoutes();
        server.route("pay/types", PayRoutes::types);
        server.userRoute("pay/pay", routes::pay);
        server.userRoute("pay/pickCardPay", PayRoutes::pickCardPay);
        server.page("pay/fenretixCallback", routes::fenretixCallback);
        server.page("pay/cashier.html", routes::cashierPage);
    }

    /**
     * ApiUrls.PAY_TYPE_URL (PayTypeRequest paymethod 1 domestic or 2 cross-border, payway "1" for
     * card and membership orders) -> PayTypeResponse: the catalogue's pay ways that fit.
     */
    static JSONObject types(Call call) {
        int method = call.body.getIntValue("paymethod");
        if (method != 1 && method != 2) {
            return ShopServer.reply(0, "支付场景错误");
        }
        JSONArray types = new JSONArray();
        for (Object o : call.server.catalogue.list("payTypes")) {
            JSONObject type = (JSONObject) o;
            if ((method == 1 || type.getBooleanValue("cross")) && (!"1".equals(call.body.getString("payway"))
                    || !type.getBooleanValue("card"))) {
                JSONObject shown = new JSONObject(true);
                shown.put("id", type.getIntValue("id"));
                shown.put("name", type.getString("name"));
                shown.put("img", call.server.url(type.getString("img")));
                types.add(shown);
            }
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", types);
        return reply;
    }

    /** Why an order cannot be paid, or null. */
    private static String refusal(JSONObject order) {
        if (order == null) {
            return "订单不存在";
        }
        return "1".equals(order.getString("status")) ? null : "7".equals(order.getString("status")) ? "订单已取消" : "订单已支付";
    }

    static void paid(JSONObject order, int way) {
        OrderRoutes.setStatus(order, "2");
        order.put("payType", way);
        order.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /**
     * ApiUrls.PAY_URL (BasePayRequest orderNo, orderType = the pay way; LenjoyCardPayRequest for the
     * Lenjoy card) -> the way's response: Alipay's order text (AlipayReponse), WeChat's PayReq fields
     * (WXPayResponse), UnionPay's tn with the Fenretix cashier's redirect (UnionPayResponse,
     * ShortcutPayResponse), QQ wallet's fields (QQPayResponse); the Lenjoy card answers unpaid.
     */
    JSONObject pay(Call call) {
        int way = call.body.getIntValue("orderType");
        String orderNo = call.body.getString("orderNo");
        JSONObject order = OrderRoutes.order(call.user, orderNo);
        String refusal = refusal(order);
        if (refusal != null) {
            return ShopServer.reply(0, refusal);
        }
        String requestId = call.server.accounts.newId();
        Object response;
        if (way == 1) {
            // Unlike the order string a real merchant server hands the Alipay SDK, this one
            // carries no sign or sign_type, and its app_id is fixed, so Alipay cannot verify it.
            response = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + order.getString("totalPrice")
                    + "\",\"subject\":\"" + orderNo + "\"}";
        } else if (way == 2 || way == 5) {
            JSONObject fields = new JSONObject(true);
            fields.put(way == 2 ? "appid" : "mch_id", "shop-stand-in");
            fields.put(way == 2 ? "partnerid" : "sign_type", way == 2 ? "1900000001" : "HMAC-SHA256");
            fields.put(way == 2 ? "prepayid" : "prepay_id", "prepay" + requestId);
            fields.put(way == 2 ? "noncestr" : "nonce_str", Long.toHexString(System.nanoTime()));
            fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Unlike the sign WeChat Pay expects, which is computed over the request fields with
            // the merchant's key, this sign is only the hex hashCode of the order number and
            // request id.
            fields.put("sign", Integer.toHexString((orderNo + requestId).hashCode()));
            response = fields;
        } else if (way == 3) {
            synchronized (this) {
                cashier.put(requestId, new Object[]{order, call.user});
            }
            JSONObject fields = new JSONObject(true);
            fields.put("tn", "tn" + requestId);
            fields.put("status", "REDIRECT");
            fields.put("redirectUrl", call.server.url("pay/cashier.html?requestId=" + requestId));
            fields.put("merchantId", "shop-stand-in");
            fields.put("requestId", requestId);
            // Like the sign above, this hmac is only a Java hashCode of the order number and
            // request id, not a keyed HMAC.
            fields.put("hmac", Integer.toHexString((orderNo + requestId).hashCode()));
            response = fields;
        } else if (way == 4) {
            JSONObject card = call.user.card;
            if (card == null || !card.getString("cardCode").equals(call.body.getString("memberCard"))) {
                return ShopServer.reply(0, "乐享卡不存在");
            }
            if (call.body.getString("password") == null || call.body.getString("password").isEmpty()) {
                return ShopServer.reply(0, "请输入支付密码");
            }
            if (!call.server.takeConfirmedPayment(call.user)) {
                return ShopServer.reply(0, "乐享卡支付未完成，订单待支付");
            }
            paid(order, way);
            return ShopServer.ok("支付成功");
        } else {
            return ShopServer.reply(0, "不支持的支付方式");
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /**
     * ApiUrls.PICK_CARD_PAY_URL (BasePayRequest orderCode, pickCardIdList, password encrypted with
     * card/publicKey's key) -> CardPublicPwdResponse: with the pay password and enough balance,
     * the pick cards' payment answers unpaid.
     */
    static JSONObject pickCardPay(Call call) {
        JSONObject order = OrderRoutes.order(call.user, call.body.getString("orderCode"));
        String refusal = refusal(order);
        if (refusal != null) {
            return ShopServer.reply(0, refusal);
        }
        JSONArray ids = call.body.getJSONArray("pickCardIdList");
        if (ids == null || ids.isEmpty()) {
            return ShopServer.reply(0, "请选择提货卡");
        }
        if (!call.server.cards.payPasswordMatches(call.user, call.body.getString("password"))) {
            return ShopServer.reply(0, "支付密码错误");
        }
        JSONArray cards = new JSONArray();
        BigDecimal balance = BigDecimal.ZERO;
        for (Object card : OrderRoutes.pickCards(call.user)) {
            if (ids.contains(((JSONObject) card).getIntValue("id"))) {
                cards.add(card);
                balance = balance.add(((JSONObject) card).getBigDecimal("balance"));
            }
        }
        BigDecimal total = new BigDecimal(order.getString("totalPrice"));
        if (cards.size() != ids.size() || balance.compareTo(total) < 0) {
            return ShopServer.reply(0, cards.size() != ids.size() ? "提货卡不可用" : "提货卡余额不足");
        }
        if (!call.server.takeConfirmedPayment(call.user)) {
            return ShopServer.reply(0, "提货卡支付未完成，订单待支付");
        }
        OrderRoutes.charge(call.user, cards, total, order.getString("orderCode"));
        paid(order, 8);
        return ShopServer.ok("支付成功");
    }

    private synchronized Object[] request(String requestId) {
        return requestId == null ? null : cashier.get(requestId);
    }

    private static String requestId(String query) {
        return query == null || !query.startsWith("requestId=") ? null : query.substring(10);
    }

    /**
     * ApiUrls.FENRETIX_PAY_URL, the page where the cashier sends the payer once the payment went
     * through (FenretixPayActivity closes on it): the state of the request's order.
     */
    String fenretixCallback(String query, ShopServer server) {
        Object[] request = request(requestId(query));
        if (request == null) {
            return null;
        }
        JSONObject order = (JSONObject) request[0];
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>支付结果</title></head>\n<body><p>订单号："
                + order.getString("orderCode") + "</p>\n<p>" + ("2".equals(order.getString("status")) ? "支付成功" : "订单未支付")
                + "</p>\n</body></html>\n";
    }

    /**
     * The Fenretix cashier's page (ShortcutPayResponse.redirectUrl): the order and its amount.
     * Unpaid, its only link leaves through the cashier's error page, which FenretixPayActivity
     * takes as a failed payment; a payment a test confirmed leads to the callback instead.
     */
    String cashierPage(String query, ShopServer server) {
        String requestId = requestId(query);
        Object[] request = request(requestId);
        if (request == null) {
            return null;
        }
        JSONObject order = (JSONObject) request[0];
        boolean confirmed = refusal(order) == null && server.takeConfirmedPayment((Accounts.User) request[1]);
        if (confirmed) {
            paid(order, 3);
        }
        String link = confirmed ? server.url("pay/fenretixCallback?requestId=" + requestId)
                : server.url("pay/error/page/unpaid");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>收银台</title></head>\n<body>"
                + "<h1>收银台</h1>\n<p>订单号：" + order.getString("orderCode") + "</p>\n<p>应付金额：¥"
                + order.getString("totalPrice") + "</p>\n<p>" + (confirmed ? "支付成功" : "银行卡支付在此不可用，订单未支付")
                + "</p>\n<p><a href=\"" + link + "\">" + (confirmed ? "完成" : "返回") + "</a></p>\n</body></html>\n";
    }
}
