// Stand-in for the shop's server, which can't be had: the user's coupons (MyCouponActivity's three
// tabs) and their activation by code (CouponActivationDialog). The coupons and their codes are the
// catalogue's "coupons"; each code can be activated once; what a user activated is on Accounts.User.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CouponRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final String[] FIELDS = {"activeId", "activeName", "lhqName", "lhqSubName", "lhqType",
            "reduceValue", "condition1", "usingRange", "startTime", "endTime", "storeId", "storeName", "userRangeName"};

    /** Activated codes and the user who activated each. */
    private final Map<String, String> activated = new HashMap<>();
    private int nextTicketId = 5001;

    static void add(ShopServer server) {
        CouponRoutes routes = new CouponRoutes();
        server.userRoute("coupon/list", CouponRoutes::list);
        server.userRoute("coupon/activate", routes::activate);
    }

    /** ApiUrls.COUPON_LIST (CouponRequest type 1 usable, 2 used, 3 expired) -> CouponResponse, soonest end first. */
    static JSONObject list(Call call) {
        int type = call.body.getIntValue("type");
        if (type < 1 || type > 3) {
            return ShopServer.reply(0, "优惠券类型错误");
        }
        List<JSONObject> tickets = new ArrayList<>();
        synchronized (call.user) {
            for (JSONObject ticket : call.user.coupons) {
                int state = ticket.getIntValue("ticketStatus") == 2 ? 2 : expired(ticket) ? 3 : 1;
                if (state == type) {
                    JSONObject shown = ticket.clone();
                    shown.put("ticketStatus", state == 3 ? 3 : ticket.getIntValue("ticketStatus"));
                    tickets.add(shown);
                }
            }
        }
        tickets.sort(Comparator.comparing((JSONObject t) -> t.getString("endTime"))
                .thenComparing(t -> t.getIntValue("ticketId")));
        JSONObject response = new JSONObject(true);
        response.put("tickets", tickets);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.ACTIVATE_COUPON (ActivationRequest) -> CommonResponse; the coupon goes to the user. */
    synchronized JSONObject activate(Call call) {
        String code = call.body.getString("couponcode");
        if (code == null || code.trim().isEmpty()) {
            return ShopServer.reply(0, "请输入优惠券码");
        }
        code = code.trim().toUpperCase();
        JSONObject coupon = null;
        for (Object item : call.server.catalogue.list("coupons")) {
            JSONArray codes = ((JSONObject) item).getJSONArray("codes");
            if (codes.contains(code)) {
                coupon = (JSONObject) item;
            }
        }
        if (coupon == null) {
            return ShopServer.reply(0, "优惠券码不存在");
        }
        if (activated.containsKey(code)) {
            return ShopServer.reply(0, call.user.userId.equals(activated.get(code))
                    ? "您已激活过该优惠券" : "该优惠券已被他人激活");
        }
        if (expired(coupon)) {
            return ShopServer.reply(0, "该优惠券已过期");
        }
        JSONObject ticket = new JSONObject(true);
        for (String field : FIELDS) {
            ticket.put(field, coupon.get(field));
        }
        ticket.put("ticketId", nextTicketId++);
        ticket.put("ticketCode", code);
        ticket.put("ticketStatus", 0);
        activated.put(code, call.user.userId);
        synchronized (call.user) {
            call.user.coupons.add(ticket);
        }
        call.user.addNotification("优惠券到账", "您的“" + coupon.getString("lhqName") + "”已激活，可在我的优惠券中查看。");
        return ShopServer.ok("激活成功");
    }

    private static boolean expired(JSONObject coupon) {
        return LocalDate.parse(coupon.getString("endTime"), DATE).isBefore(LocalDate.now());
    }
}
