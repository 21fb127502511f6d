// Stand-in for the shop's server, which can't be had: the checkout (PayActivity): the settlement of
// the cart's selected goods or of one goods bought now, its repricing with the user's coupons and
// pick cards, and the order made from it, priced from the catalogue. The user's orders are kept on
// Accounts.User.orders (see order()). Pick cards are billing: they pay only what a test confirmed.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class OrderRoutes {

    static void add(ShopServer server) {
        server.userRoute("order/settlement", OrderRoutes::settlement);
        server.userRoute("order/directSettlement", OrderRoutes::directSettlement);
        server.userRoute("order/preCreatePrice", OrderRoutes::preCreatePrice);
        server.userRoute("order/create", OrderRoutes::create);
    }

    /** The user's order of an orderCode, or null. */
    static JSONObject order(Accounts.User user, String orderCode) {
        synchronized (user) {
            for (JSONObject order : user.orders) {
                if (order.getString("orderCode").equals(orderCode)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Sets the status of an order and of its store orders ("1" to pay, "2" to ship, "7" cancelled...). */
    static void setStatus(JSONObject order, String status) {
        order.put("status", status);
        for (Object child : order.getJSONArray("childOrderList")) {
            ((JSONObject) child).put("status", status);
        }
    }

    /** ApiUrls.SETTLEMENT_INFO (SettlementInfoRequest addressId) -> SettlementInfoResponse: the cart's selected goods. */
    static JSONObject settlement(Call call) {
        JSONArray lines = new JSONArray();
        synchronized (call.user) {
            for (Accounts.CartLine line : call.user.cart) {
                if (line.selected) {
                    lines.add(line(line.goodsItemId, line.quantity));
                }
            }
        }
        if (lines.isEmpty()) {
            return ShopServer.reply(0, "请选择要结算的商品");
        }
        return settle(call, lines, true);
    }

    /** ApiUrls.DIRECT_SETTLEMENT_INFO (SettlementInfoRequest goodsId, goodsItemId, quantity, addressId): buy now. */
    static JSONObject directSettlement(Call call) {
        String goodsItemId = call.body.getString("goodsItemId");
        JSONObject goods = GoodsRoutes.goodsOfItem(call.server.catalogue, "goodsItemId", goodsItemId);
        if (goods == null || !goods.getString("goodsId").equals(call.body.getString("goodsId"))) {
            return ShopServer.reply(0, "商品不存在");
        }
        JSONArray lines = new JSONArray();
        lines.add(line(goodsItemId, call.body.getIntValue("quantity")));
        return settle(call, lines, false);
    }

    private static JSONObject line(String goodsItemId, int quantity) {
        JSONObject line = new JSONObject(true);
        line.put("goodsItemId", goodsItemId);
        line.put("quantity", quantity);
        return line;
    }

    /**
     * Prices the lines for the user's address (the asked one, else the default, else none) and
     * keeps them on Accounts.User.settlement: order/create makes the order of what was settled last.
     */
    private static JSONObject settle(Call call, JSONArray lines, boolean fromCart) {
        String error = checkStock(call.server.catalogue, lines);
        if (error != null) {
            return ShopServer.reply(0, error);
        }
        JSONObject address = address(call.user, call.body.getString("addressId"));
        JSONObject priced = price(call, lines, new JSONObject());
        JSONObject settled = new JSONObject(true);
        settled.put("lines", lines);
        settled.put("fromCart", fromCart);
        synchronized (call.user) {
            call.user.settlement = settled;
        }
        JSONObject response = new JSONObject(true);
        response.put("stores", priced.get("stores"));
        for (String key : new String[]{"totalGoodsPrice", "totalTaxPrice", "logisticsFare"}) {
            response.put(key, priced.get(key));
        }
        response.put("promotionPrice", priced.get("discountAmount"));
        response.put("activityPromotionAmount", priced.get("discountAmount"));
        response.put("discountAmount", 0);
        response.put("discountRate", 0);
        response.put("actualPayAmount", priced.get("payPrice"));
        response.put("points", 0);
        response.put("lhqs", priced.get("lhqs"));
        response.put("pickCards", pickCards(call.user));
        response.put("address", address == null ? null : address.clone());
        response.put("calLhqId", "");
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    private static String checkStock(Catalogue catalogue, JSONArray lines) {
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject goods = GoodsRoutes.goodsOfItem(catalogue, "goodsItemId", line.getString("goodsItemId"));
            if (goods == null) {
                return "商品不存在";
            }
            if (line.getIntValue("quantity") <= 0) {
                return "购买数量有误";
            }
            if (GoodsRoutes.item(goods, "goodsItemId", line.getString("goodsItemId")).getIntValue("goodsItemStock")
                    < line.getIntValue("quantity")) {
                return goods.getString("goodsName") + "库存不足";
            }
        }
        return null;
    }

    /** The user's address of the id, else the default one, else null. */
    private static JSONObject address(Accounts.User user, String addressId) {
        synchronized (user) {
            JSONObject address = addressId == null ? null : AddressRoutes.find(user, addressId);
            for (JSONObject other : user.addresses) {
                if (address == null && other.getIntValue("enable") == 1) {
                    address = other;
                }
            }
            return address;
        }
    }

    /**
     * Prices lines per store (one freight group each) as the cart does (CartRoutes): the sale price
     * where shop.json has one, less the full reductions of "cartPromotions" reached; the store's
     * template charges its fee below its free-from amount, cross-border stores add tax; then the
     * chosen coupons and pick cards. The choices are the request's own (order/preCreatePrice,
     * order/create). Returns the stores as SettlementInfoResponse.Stores and the totals.
     */
    private static JSONObject price(Call call, JSONArray lines, JSONObject choices) {
        Catalogue catalogue = call.server.catalogue;
        JSONObject salePrices = catalogue.data.getJSONObject("salePrices");
        Map<String, JSONObject> stores = new LinkedHashMap<>();
        Map<String, JSONObject> promotions = new LinkedHashMap<>();
        BigDecimal goodsTotal = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            JSONObject goods = GoodsRoutes.goodsOfItem(catalogue, "goodsItemId", line.getString("goodsItemId"));
            JSONObject item = GoodsRoutes.item(goods, "goodsItemId", line.getString("goodsItemId"));
            String storeId = goods.getString("storeId");
            JSONObject store = stores.get(storeId);
            if (store == null) {
                JSONObject template = GoodsRoutes.freightTemplate(catalogue, storeId);
                JSONObject group = new JSONObject(true);
                group.put("expressMatchType", 1);
                group.put("frightName", template.getString("frightName"));
                group.put("freightTemplateId", template.getString("freightTemplateId"));
                group.put("goodsList", new JSONArray());
                JSONArray groups = new JSONArray();
                groups.add(group);
                store = new JSONObject(true);
                store.put("storeId", storeId);
                store.put("storeName", GoodsRoutes.store(catalogue, goods.getIntValue("storeId")).getString("storeName"));
                store.put("tickets", new JSONArray());
                store.put("goodsAmount", BigDecimal.ZERO);
                store.put("reduceAmount", BigDecimal.ZERO);
                store.put("goodsGroup", groups);
                stores.put(storeId, store);
            }
            BigDecimal quantity = new BigDecimal(line.getIntValue("quantity"));
            String sale = salePrices == null ? null : salePrices.getString(item.getString("goodsItemId"));
            BigDecimal price = new BigDecimal(sale != null ? sale : item.getString("goodsPrice"));
            BigDecimal reduce = BigDecimal.ZERO;
            JSONObject promotion = CartRoutes.promotionOf(catalogue, goods.getString("goodsId"));
            if (promotion != null && "3".equals(promotion.getString("activityType"))) {
                JSONObject reached = promotions.computeIfAbsent(promotion.getString("activityId"), id -> new JSONObject());
                reached.put("store", store);
                reached.put("promotion", promotion);
                reached.put("amount", price.multiply(quantity).add(reached.getBigDecimal("amount") == null
                        ? BigDecimal.ZERO : reached.getBigDecimal("amount")));
            }
            BigDecimal unitTax = new BigDecimal(GoodsRoutes.tax(catalogue, goods, item));
            JSONObject sold = new JSONObject(true);
            sold.put("goodsSource", GoodsRoutes.source(goods));
            sold.put("goodsId", goods.getString("goodsId"));
            sold.put("goodsItemId", item.getString("goodsItemId"));
            sold.put("goodsItemName", goods.getString("goodsName"));
            sold.put("goodsItemImg", call.server.url("img/goods-" + item.getString("goodsItemId") + ".png"));
            sold.put("normsValue", item.getString("goodsSpecName"));
            sold.put("goodsPrice", price);
            sold.put("promotionPrice", price.subtract(reduce));
            sold.put("taxPrice", unitTax);
            sold.put("reducePirce", reduce);
            sold.put("acturePrice", price.subtract(reduce));
            sold.put("quantity", line.getIntValue("quantity"));
            store.getJSONArray("goodsGroup").getJSONObject(0).getJSONArray("goodsList").add(sold);
            store.put("goodsAmount", store.getBigDecimal("goodsAmount").add(price.multiply(quantity)));
            store.put("reduceAmount", store.getBigDecimal("reduceAmount").add(reduce.multiply(quantity)));
            goodsTotal = goodsTotal.add(price.multiply(quantity));
            discount = discount.add(reduce.multiply(quantity));
            tax = tax.add(unitTax.multiply(quantity));
        }
        for (JSONObject reached : promotions.values()) {
            JSONObject promotion = reached.getJSONObject("promotion");
            if (reached.getBigDecimal("amount").compareTo(new BigDecimal(promotion.getString("condition"))) >= 0) {
                JSONObject store = reached.getJSONObject("store");
                store.put("reduceAmount", store.getBigDecimal("reduceAmount").add(new BigDecimal(promotion.getString("reduceValue"))));
                discount = discount.add(new BigDecimal(promotion.getString("reduceValue")));
            }
        }
        for (JSONObject store : stores.values()) {
            JSONObject group = store.getJSONArray("goodsGroup").getJSONObject(0);
            JSONObject template = GoodsRoutes.freightTemplate(catalogue, store.getString("storeId"));
            BigDecimal amount = store.getBigDecimal("goodsAmount").subtract(store.getBigDecimal("reduceAmount"));
            BigDecimal freeFrom = new BigDecimal(template.getString("freeFrom"));
            boolean free = amount.compareTo(freeFrom) >= 0;
            group.put("isFreeExpress", free ? 1 : 0);
            group.put("lessValue", free ? "0" : freeFrom.subtract(amount).toPlainString());
            group.put("logisticsFare", free ? BigDecimal.ZERO : new BigDecimal(template.getString("fee")));
            freight = freight.add(group.getBigDecimal("logisticsFare"));
        }
        JSONObject priced = new JSONObject(true);
        BigDecimal storeTickets = BigDecimal.ZERO;
        JSONArray used = new JSONArray();
        for (JSONObject store : stores.values()) {
            JSONArray usable = tickets(call.user, store.getString("storeId"),
                    store.getBigDecimal("goodsAmount").subtract(store.getBigDecimal("reduceAmount")));
            JSONObject chosen = null;
            for (Object o : choices.getJSONArray("stores") == null ? new JSONArray() : choices.getJSONArray("stores")) {
                if (store.getString("storeId").equals(((JSONObject) o).getString("storeId"))) {
                    chosen = ticket(usable, ((JSONObject) o).getString("ticketId"));
                }
            }
            store.put("tickets", usable);
            store.put("ticketId", chosen == null ? "0" : chosen.getString("ticketId"));
            store.put("ticketValue", chosen == null ? BigDecimal.ZERO : chosen.getBigDecimal("reduceValue"));
            storeTickets = storeTickets.add(store.getBigDecimal("ticketValue"));
            used.add(store.getString("ticketId"));
        }
        BigDecimal rest = goodsTotal.subtract(discount).subtract(storeTickets).max(BigDecimal.ZERO);
        JSONArray lhqs = tickets(call.user, "0", rest);
        JSONObject lhq = ticket(lhqs, choices.getString("lhqId"));
        BigDecimal lhqValue = lhq == null ? BigDecimal.ZERO : lhq.getBigDecimal("reduceValue").min(rest);
        used.add(lhq == null ? "0" : lhq.getString("ticketId"));
        BigDecimal cardBalance = BigDecimal.ZERO;
        JSONArray cards = new JSONArray();
        JSONArray usableCards = pickCards(call.user);
        for (Object o : choices.getJSONArray("pickCards") == null ? new JSONArray() : choices.getJSONArray("pickCards")) {
            for (Object c : usableCards) {
                if (((JSONObject) c).getLongValue("id") == ((JSONObject) o).getLongValue("id") && !cards.contains(c)) {
                    cards.add(c);
                    cardBalance = cardBalance.add(((JSONObject) c).getBigDecimal("balance"));
                }
            }
        }
        BigDecimal cardAmount = cardBalance.min(rest.subtract(lhqValue));
        priced.put("stores", new JSONArray(new ArrayList<>(stores.values())));
        priced.put("totalGoodsPrice", goodsTotal);
        priced.put("discountAmount", discount);
        priced.put("totalTaxPrice", tax);
        priced.put("logisticsFare", freight);
        priced.put("storeTicketPrice", storeTickets);
        priced.put("lhqs", lhqs);
        priced.put("lhqId", lhq == null ? "0" : lhq.getString("ticketId"));
        priced.put("lhqValue", lhqValue);
        priced.put("usedTickets", used);
        priced.put("pickCards", cards);
        priced.put("pickCardAmount", cardAmount);
        priced.put("payPrice", rest.subtract(lhqValue).subtract(cardAmount).add(tax).add(freight));
        return priced;
    }

    /**
     * The user's unused coupons (CouponRoutes) of a store ("0": the whole shop) that an amount
     * reaches and that are running today, as SettlementInfoResponse.LHTicket.
     */
    private static JSONArray tickets(Accounts.User user, String storeId, BigDecimal amount) {
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        JSONArray tickets = new JSONArray();
        synchronized (user) {
            for (JSONObject coupon : user.coupons) {
                if (coupon.getIntValue("ticketStatus") == 0 && coupon.getString("storeId").equals(storeId)
                        && coupon.getString("startTime").compareTo(today) <= 0 && coupon.getString("endTime").compareTo(today) >= 0
                        && coupon.getBigDecimal("condition1").compareTo(amount) <= 0) {
                    JSONObject ticket = new JSONObject(true);
                    for (String key : new String[]{"condition1", "endTime", "lhqName", "lhqType", "reduceValue", "ticketCode"}) {
                        ticket.put(key, coupon.get(key));
                    }
                    ticket.put("ticketId", coupon.getString("ticketId"));
                    tickets.add(ticket);
                }
            }
        }
        return tickets;
    }

    private static JSONObject ticket(JSONArray tickets, String ticketId) {
        for (Object o : tickets) {
            if (((JSONObject) o).getString("ticketId").equals(ticketId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The user's pick cards (CardRoutes) that can pay today, as CardListResponse.PickCard. */
    static JSONArray pickCards(Accounts.User user) {
        JSONArray cards = new JSONArray();
        synchronized (user) {
            for (JSONObject card : user.pickCards) {
                if (CardRoutes.status(card) == 2) {
                    JSONObject shown = card.clone();
                    shown.put("status", 2);
                    cards.add(shown);
                }
            }
        }
        return cards;
    }

    /** Takes an amount off the user's pick cards in turn, with a record on each card for the order. */
    static void charge(Accounts.User user, JSONArray cards, BigDecimal amount, String orderCode) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (user) {
            for (JSONObject card : user.pickCards) {
                for (Object c : cards) {
                    if (card.getLongValue("id") == ((JSONObject) c).getLongValue("id") && amount.signum() > 0) {
                        BigDecimal take = amount.min(card.getBigDecimal("balance"));
                        amount = amount.subtract(take);
                        card.put("balance", card.getBigDecimal("balance").subtract(take).doubleValue());
                        JSONObject record = new JSONObject(true);
                        record.put("adjustAmount", take.toPlainString());
                        record.put("balance", card.getString("balance"));
                        record.put("orderCode", orderCode);
                        record.put("createTime", now);
                        record.put("operateType", 2);
                        record.put("increase", 0);
                        user.pickCardRecords.computeIfAbsent(card.getString("cardCode"), k -> new ArrayList<>()).add(record);
                    }
                }
            }
        }
    }

    /**
     * ApiUrls.PRE_CREATE_PRICE (PreCreatePriceRequest) -> PreCreatePriceResponse: what was settled
     * last, priced with the request's choices; the preCreateId names this pricing for order/create.
     */
    static JSONObject preCreatePrice(Call call) {
        JSONObject settled;
        synchronized (call.user) {
            settled = call.user.settlement;
        }
        if (settled == null) {
            return ShopServer.reply(0, "请重新结算");
        }
        JSONObject priced = price(call, settled.getJSONArray("lines"), call.body);
        String preCreateId = call.server.accounts.newId();
        settled.put("preCreateId", preCreateId);
        JSONObject response = new JSONObject(true);
        response.put("promotionPrice", priced.get("discountAmount"));
        response.put("discountPrice", 0);
        response.put("payPrice", priced.get("payPrice"));
        response.put("preCreateId", preCreateId);
        response.put("lhqs", priced.get("lhqs"));
        response.put("storeTicketPrice", priced.get("storeTicketPrice"));
        response.put("subStoreTicketPrice", priced.get("storeTicketPrice"));
        response.put("pickCardAmount", priced.get("pickCardAmount"));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /**
     * ApiUrls.CREATE_ORDER (CreateOrderRequest) -> CreateOrderResponse: the order of what was
     * settled last, to the chosen address, kept unpaid (status "1") on the user; goods settled from
     * the cart leave the cart. isZero 1 when nothing is left to pay (the order is then "2", to ship).
     */
    static JSONObject create(Call call) {
        JSONObject settled;
        synchronized (call.user) {
            settled = call.user.settlement;
        }
        if (settled == null) {
            return ShopServer.reply(0, "请重新结算");
        }
        String preCreateId = call.body.getString("preCreateId");
        if (preCreateId != null && !preCreateId.equals(settled.getString("preCreateId"))) {
            return ShopServer.reply(0, "订单价格已变化，请重新提交");
        }
        String addressId = call.body.getString("addressId");
        JSONObject address = addressId == null ? null : AddressRoutes.find(call.user, addressId);
        if (address == null) {
            return ShopServer.reply(500004, "请选择收货地址");
        }
        JSONArray lines = settled.getJSONArray("lines");
        String error = checkStock(call.server.catalogue, lines);
        if (error != null) {
            return ShopServer.reply(0, error);
        }
        JSONObject priced = price(call, lines, call.body);
        JSONArray cards = priced.getJSONArray("pickCards");
        if (!cards.isEmpty() && !call.server.cards.payPasswordMatches(call.user, call.body.getString("password"))) {
            return ShopServer.reply(0, "支付密码错误");
        }
        if (!cards.isEmpty() && !call.server.takeConfirmedPayment(call.user)) {
            return ShopServer.reply(0, "提货卡支付未完成，请稍后再试");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String orderCode = new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%06d", Integer.parseInt(call.server.accounts.newId()));
        charge(call.user, cards, priced.getBigDecimal("pickCardAmount"), orderCode);
        JSONArray remarks = call.body.getJSONArray("stores");
        JSONArray children = new JSONArray();
        for (Object o : priced.getJSONArray("stores")) {
            JSONObject store = (JSONObject) o;
            JSONObject group = store.getJSONArray("goodsGroup").getJSONObject(0);
            JSONObject child = new JSONObject(true);
            child.put("orderId", call.server.accounts.newId());
            child.put("orderCode", orderCode + "-" + (children.size() + 1));
            child.put("storeId", store.getString("storeId"));
            child.put("storeName", store.getString("storeName"));
            child.put("createTime", now);
            child.put("goodsSource", String.valueOf(group.getJSONArray("goodsList").getJSONObject(0).getIntValue("goodsSource")));
            child.put("totalGoodsPrice", store.getBigDecimal("goodsAmount").toPlainString());
            child.put("promotionAmount", store.getBigDecimal("reduceAmount").toPlainString());
            child.put("discountAmount", "0");
            child.put("deductionAmount", "0");
            child.put("lhAmount", "0");
            child.put("storeTicketId", store.getString("ticketId"));
            child.put("storeTicketAmount", store.getBigDecimal("ticketValue").toPlainString());
            child.put("logisticsFare", group.getBigDecimal("logisticsFare").toPlainString());
            BigDecimal childTax = BigDecimal.ZERO;
            JSONArray details = new JSONArray();
            for (Object g : group.getJSONArray("goodsList")) {
                JSONObject goods = (JSONObject) g;
                JSONObject detail = new JSONObject(true);
                detail.put("orderDetailId", call.server.accounts.newId());
                detail.put("goodsId", goods.getString("goodsId"));
                detail.put("goodsItemId", goods.getString("goodsItemId"));
                detail.put("goodsName", goods.getString("goodsItemName"));
                detail.put("normsValue", goods.getString("normsValue"));
                detail.put("img", goods.getString("goodsItemImg"));
                detail.put("quantity", goods.getString("quantity"));
                detail.put("price", goods.getBigDecimal("goodsPrice").toPlainString());
                detail.put("preferentialPrice", goods.getBigDecimal("acturePrice").toPlainString());
                detail.put("taxPrice", goods.getBigDecimal("taxPrice").toPlainString());
                detail.put("goodType", goods.getString("goodsSource"));
                details.add(detail);
                childTax = childTax.add(goods.getBigDecimal("taxPrice").multiply(new BigDecimal(goods.getIntValue("quantity"))));
            }
            child.put("totalTaxPrice", childTax.toPlainString());
            child.put("totalPrice", store.getBigDecimal("goodsAmount").subtract(store.getBigDecimal("reduceAmount"))
                    .subtract(store.getBigDecimal("ticketValue")).add(childTax).add(group.getBigDecimal("logisticsFare")).toPlainString());
            String remark = "";
            for (Object r : remarks == null ? new JSONArray() : remarks) {
                if (store.getString("storeId").equals(((JSONObject) r).getString("storeId"))) {
                    remark = ((JSONObject) r).getString("buyMessage");
                }
            }
            child.put("buyMessage", remark == null ? "" : remark);
            child.put("orderDetails", details);
            children.add(child);
        }
        BigDecimal pay = priced.getBigDecimal("payPrice");
        JSONObject order = new JSONObject(true);
        order.put("orderId", call.server.accounts.newId());
        order.put("orderCode", orderCode);
        order.put("createTime", now);
        order.put("goodsSource", children.getJSONObject(0).getIntValue("goodsSource"));
        order.put("storeId", children.getJSONObject(0).getString("storeId"));
        order.put("storeName", children.getJSONObject(0).getString("storeName"));
        order.put("totalGoodsPrice", priced.getBigDecimal("totalGoodsPrice").toPlainString());
        order.put("promotionAmount", priced.getBigDecimal("discountAmount").toPlainString());
        order.put("discountAmount", "0");
        order.put("deductionAmount", "0"); // 抵扣 takes points, and the settlement gives none (points 0)
        order.put("totalTaxPrice", priced.getBigDecimal("totalTaxPrice").toPlainString());
        order.put("logisticsFare", priced.getBigDecimal("logisticsFare").toPlainString());
        order.put("storeTicketAmount", priced.getBigDecimal("storeTicketPrice").toPlainString());
        order.put("lhId", priced.getString("lhqId"));
        order.put("lhAmount", priced.getBigDecimal("lhqValue").toPlainString());
        order.put("pickCardAmount", priced.getBigDecimal("pickCardAmount").toPlainString());
        order.put("totalPrice", pay.toPlainString());
        order.put("invoiceTitle", call.body.getString("invoiceTitle") == null ? "" : call.body.getString("invoiceTitle"));
        order.put("address", address.clone());
        order.put("childOrderList", children);
        setStatus(order, pay.signum() == 0 ? "2" : "1");
        synchronized (call.user) {
            call.user.orders.add(0, order);
            call.user.settlement = null;
            for (JSONObject coupon : call.user.coupons) {
                if (priced.getJSONArray("usedTickets").contains(coupon.getString("ticketId"))) {
                    coupon.put("ticketStatus", 2);
                }
            }
            if (settled.getBooleanValue("fromCart")) {
                for (Object o : lines) {
                    String goodsItemId = ((JSONObject) o).getString("goodsItemId");
                    for (Iterator<Accounts.CartLine> it = call.user.cart.iterator(); it.hasNext(); ) {
                        if (it.next().goodsItemId.equals(goodsItemId)) {
                            it.remove();
                        }
                    }
                }
            }
        }
        JSONObject response = new JSONObject(true);
        response.put("orderCode", orderCode);
        response.put("isZero", pay.signum() == 0 ? 1 : 0);
        JSONObject reply = ShopServer.ok("下单成功");
        reply.put("response", response);
        return reply;
    }
}
