// Stand-in for the shop's server, which can't be had: the user's orders after the checkout (the
// orders list, an order's details, its actions, its shipment, reviews of its goods), on the orders
// that OrderRoutes keeps on Accounts.User.orders. A store ships an order outside the app: the
// catalogue's sample orders ("sampleOrders") come in each state, the shipped ones with their
// shipment records, and placeSamples, a test's call, places them for a user.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class OrderListRoutes {

    /** The statuses of the orders tabs' codes (OrderStatusHelper): "" all, "2" to ship, "11" after-sales. */
    private static final List<String> TO_SHIP = Arrays.asList("2", "3");
    private static final List<String> AFTER_SALES = Arrays.asList("11", "40", "41", "51");

    static void add(ShopServer server) {
        server.userRoute("order/list", OrderListRoutes::list);
        server.userRoute("order/details", OrderListRoutes::details);
        server.userRoute("order/changeState", OrderListRoutes::changeState);
        server.userRoute("order/delete", OrderListRoutes::delete);
        server.userRoute("order/againBuy", OrderListRoutes::againBuy);
        server.userRoute("order/logistics", OrderListRoutes::logistics);
        server.userRoute("order/jdLogistics", OrderListRoutes::jdLogistics);
    }

    /**
     * For tests only; no route calls it. Places the catalogue's sample orders for the user as the
     * checkout makes them (to the user's default address, else the sample address, which the user
     * then has), each then set to its state and, once shipped, given its shipment. Returns their
     * order codes in the catalogue's order.
     */
    public static List<String> placeSamples(ShopServer server, Accounts.User user) {
        JSONObject samples = server.catalogue.data.getJSONObject("sampleOrders");
        List<String> codes = new ArrayList<>();
        synchronized (user) {
            if (user.addresses.isEmpty()) {
                JSONObject address = samples.getJSONObject("address").clone();
                address.put("addressId", server.accounts.newId());
                user.addresses.add(address);
            }
            List<Accounts.CartLine> cart = new ArrayList<>(user.cart);
            String addressId = GoodsRoutes.defaultAddress(user) == null
                    ? user.addresses.get(0).getString("addressId") : GoodsRoutes.defaultAddress(user).getString("addressId");
            for (Object o : samples.getJSONArray("orders")) {
                JSONObject sample = (JSONObject) o;
                user.cart.clear();
                for (Object l : sample.getJSONArray("lines")) {
                    JSONArray line = (JSONArray) l;
                    Accounts.cartLine(user, line.getString(0)).quantity = line.getIntValue(1);
                }
                JSONObject body = new JSONObject();
                body.put("addressId", addressId);
                OrderRoutes.settlement(new Call(server, "order/settlement", body, user));
                JSONObject reply = OrderRoutes.create(new Call(server, "order/create", body, user));
                JSONObject order = OrderRoutes.order(user, reply.getJSONObject("response").getString("orderCode"));
                OrderRoutes.setStatus(order, sample.getString("status"));
                if (sample.containsKey("shipment")) {
                    JSONObject shipment = sample.getJSONObject("shipment");
                    for (JSONObject shipped : family(order)) {
                        shipped.put("companyNo", shipment.getString("companyNo"));
                        shipped.put("logisticsCompany", shipment.getString("name"));
                        shipped.put("logisticsNumber", shipment.getString("number"));
                        shipped.put("shipment", shipment);
                    }
                }
                codes.add(order.getString("orderCode"));
            }
            user.cart.clear();
            user.cart.addAll(cart);
        }
        return codes;
    }

    /** An order and its store orders. */
    static List<JSONObject> family(JSONObject order) {
        List<JSONObject> family = new ArrayList<>();
        family.add(order);
        if (order.containsKey("childOrderList")) {
            for (Object child : order.getJSONArray("childOrderList")) {
                family.add((JSONObject) child);
            }
        }
        return family;
    }

    /** The user's order or store order of a code, and the order it belongs to: [order, parent], or null. */
    private static JSONObject[] find(Accounts.User user, String orderCode) {
        synchronized (user) {
            for (JSONObject order : user.orders) {
                for (JSONObject one : family(order)) {
                    if (one.getString("orderCode").equals(orderCode)) {
                        return new JSONObject[] {one, order};
                    }
                }
            }
        }
        return null;
    }

    static JSONArray details(JSONObject order) {
        JSONArray details = new JSONArray();
        for (JSONObject one : family(order)) {
            if (one.containsKey("orderDetails")) {
                details.addAll(one.getJSONArray("orderDetails"));
            }
        }
        return details;
    }

    /**
     * ApiUrls.ORDER_LIST_URL (OrderListRequest orderStatus, toPage, pageRows) -> OrderListResponse:
     * the user's orders of the tab's status, newest first, each as its parent order and its store
     * orders; the after-sales tab ("11") lists the orders in after-sales.
     */
    static JSONObject list(Call call) {
        String status = call.body.getString("orderStatus") == null ? "" : call.body.getString("orderStatus");
        int page = call.body.getIntValue("toPage");
        int rows = call.body.getIntValue("pageRows");
        if (page < 1 || rows < 1) {
            return ShopServer.reply(0, "分页参数错误");
        }
        List<JSONObject> matching = new ArrayList<>();
        synchronized (call.user) {
            for (JSONObject order : call.user.orders) {
                String own = order.getString("status");
                if (status.isEmpty() || own.equals(status) || (status.equals("2") && TO_SHIP.contains(own))
                        || (status.equals("11") && AFTER_SALES.contains(own))) {
                    matching.add(order);
                }
            }
        }
        JSONArray orders = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(matching.size(), page * rows); i++) {
            JSONObject order = matching.get(i);
            JSONObject parent = new JSONObject(true);
            for (String key : new String[]{"orderId", "orderCode", "storeId", "storeName", "createTime",
                    "companyNo", "logisticsNumber", "totalPrice", "totalTaxPrice"}) {
                parent.put(key, order.getString(key));
            }
            parent.put("goodsSource", order.getIntValue("goodsSource"));
            parent.put("status", order.getIntValue("status"));
            parent.put("orderDetails", details(order));
            JSONArray children = new JSONArray();
            for (Object c : order.getJSONArray("childOrderList")) {
                JSONObject child = ((JSONObject) c).clone();
                child.remove("shipment");
                children.add(child);
            }
            JSONObject shown = new JSONObject(true);
            shown.put("parentOrder", parent);
            shown.put("childOrderList", children);
            orders.add(shown);
        }
        JSONObject response = new JSONObject(true);
        response.put("orders", orders);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("page", page(matching.size(), page, rows));
        reply.put("response", response);
        return reply;
    }

    static JSONObject page(int total, int page, int rows) {
        JSONObject shown = new JSONObject(true);
        shown.put("pageAmount", String.valueOf(Math.max(1, (total + rows - 1) / rows)));
        shown.put("curPage", String.valueOf(page));
        shown.put("pageRows", String.valueOf(rows));
        shown.put("totalRows", String.valueOf(total));
        return shown;
    }

    /**
     * ApiUrls.ORDER_DETAILS (OrderDetailsRequest orderCode) -> OrderDetailsResponse: an order or a
     * store order (then with its parentId), with the address, goods and amounts; the createTime in
     * milliseconds, as the details screen reads it.
     */
    static JSONObject details(Call call) {
        JSONObject[] found = find(call.user, call.body.getString("orderCode"));
        if (found == null) {
            return ShopServer.reply(0, "订单不存在");
        }
        JSONObject order = found[0].clone();
        JSONObject parent = found[1];
        order.remove("childOrderList");
        order.remove("shipment");
        order.put("orderDetails", details(found[0]));
        order.put("address", parent.get("address"));
        order.put("invoiceTitle", parent.getString("invoiceTitle"));
        order.put("parentId", found[0] == parent ? "" : parent.getString("orderId"));
        order.put("cardAmount", found[0] == parent ? parent.getString("pickCardAmount") : "0");
        order.put("orderType", 0);
        try {
            order.put("createTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(order.getString("createTime")).getTime()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        JSONObject response = new JSONObject(true);
        response.put("order", order);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /**
     * ApiUrls.CHANGE_ORDER_STATE (ChangeOrderStateRequest orderCode, orderStatus) -> OrderOperateResponse:
     * "7" cancels an unpaid order, "5" confirms the receipt of a shipped one, "11" asks for
     * after-sales of a received or finished one (again for one in after-sales: the return request). A store order changes alone; the order takes the
     * state its store orders share.
     */
    static JSONObject changeState(Call call) {
        JSONObject[] found = find(call.user, call.body.getString("orderCode"));
        if (found == null) {
            return ShopServer.reply(0, "订单不存在");
        }
        String to = call.body.getString("orderStatus");
        List<String> from;
        if ("7".equals(to)) {
            from = Arrays.asList("1");
        } else if ("5".equals(to)) {
            from = Arrays.asList("4");
        } else if ("11".equals(to)) {
            from = Arrays.asList("5", "6", "11");
        } else {
            return ShopServer.reply(0, "订单状态有误");
        }
        synchronized (call.user) {
            if (!from.contains(found[0].getString("status"))) {
                return ShopServer.reply(0, "订单状态已变化，请刷新");
            }
            if (found[0] == found[1]) {
                OrderRoutes.setStatus(found[1], to);
            } else {
                found[0].put("status", to);
                boolean same = true;
                for (Object child : found[1].getJSONArray("childOrderList")) {
                    same &= to.equals(((JSONObject) child).getString("status"));
                }
                if (same) {
                    found[1].put("status", to);
                }
            }
        }
        return ShopServer.ok("操作成功");
    }

    /** ApiUrls.DELETE_ORDER (DeleteOrderRequest orderCode) -> OrderOperateResponse: a cancelled order leaves the list. */
    static JSONObject delete(Call call) {
        JSONObject[] found = find(call.user, call.body.getString("orderCode"));
        if (found == null) {
            return ShopServer.reply(0, "订单不存在");
        }
        synchronized (call.user) {
            if (!"7".equals(found[0].getString("status"))) {
                return ShopServer.reply(0, "只能删除已取消的订单");
            }
            if (found[0] == found[1] || found[1].getJSONArray("childOrderList").size() == 1) {
                call.user.orders.remove(found[1]);
            } else {
                found[1].getJSONArray("childOrderList").remove(found[0]);
            }
        }
        return ShopServer.ok("删除成功");
    }

    /**
     * ApiUrls.AGAIN_BUY (AgainBuyRequest orderCode) -> OrderOperateResponse: the order's goods go
     * back into the cart (as CartRoutes.add keeps it, within stock), selected.
     */
    static JSONObject againBuy(Call call) {
        JSONObject[] found = find(call.user, call.body.getString("orderCode"));
        if (found == null) {
            return ShopServer.reply(0, "订单不存在");
        }
        int added = 0;
        for (Object o : details(found[0])) {
            JSONObject detail = (JSONObject) o;
            JSONObject body = new JSONObject();
            body.put("goodsItemId", detail.getString("goodsItemId"));
            body.put("quantity", detail.getIntValue("quantity"));
            added += CartRoutes.add(new Call(call.server, "cart/add", body, call.user)).getIntValue("code") == 1 ? 1 : 0;
        }
        return added == 0 ? ShopServer.reply(0, "商品库存不足") : ShopServer.ok("已加入购物车");
    }

    /**
     * ApiUrls.LOGISTICS_URL (LogisticsRequest company, number) -> LogisticsResponse: the shipment's
     * records, newest first; a number no order of the user was shipped with is 300023 (no records).
     */
    static JSONObject logistics(Call call) {
        String company = call.body.getString("company");
        String number = call.body.getString("number");
        if (company == null || company.isEmpty() || number == null || number.isEmpty()) {
            return ShopServer.reply(0, "物流单号为空");
        }
        synchronized (call.user) {
            for (JSONObject order : call.user.orders) {
                JSONObject shipment = order.getJSONObject("shipment");
                if (shipment != null && shipment.getString("companyNo").equalsIgnoreCase(company)
                        && shipment.getString("number").equals(number)) {
                    return shipment(shipment);
                }
            }
        }
        JSONObject response = new JSONObject(true);
        response.put("nu", number);
        response.put("com", company);
        JSONObject reply = ShopServer.reply(300023, "暂无物流信息");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.ORDER_LOGISTICS_URL (orderCode) -> LogisticsResponse: the shipment of an order of JD goods (goodsSource 4). */
    static JSONObject jdLogistics(Call call) {
        JSONObject[] found = find(call.user, call.body.getString("orderCode"));
        if (found == null || !"4".equals(found[0].getString("goodsSource"))) {
            return ShopServer.reply(0, "订单不存在");
        }
        JSONObject shipment = found[1].getJSONObject("shipment");
        return shipment == null ? ShopServer.reply(0, "订单尚未发货") : shipment(shipment);
    }

    private static JSONObject shipment(JSONObject shipment) {
        JSONObject response = new JSONObject(true);
        response.put("nu", shipment.getString("number"));
        response.put("com", shipment.getString("companyNo").toLowerCase());
        response.put("name", shipment.getString("name"));
        response.put("url", "");
        JSONArray nodes = new JSONArray();
        for (Object o : shipment.getJSONArray("nodes")) {
            JSONArray node = (JSONArray) o;
            JSONObject shown = new JSONObject(true);
            shown.put("time", node.getString(0));
            shown.put("ftime", node.getString(0));
            shown.put("context", node.getString(1));
            nodes.add(0, shown);
        }
        response.put("data", nodes);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }
}
