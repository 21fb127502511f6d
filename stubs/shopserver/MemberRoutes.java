// Stand-in for the shop's server, which can't be had: membership (MemberPayActivity,
// MemberUpgradeActivity, the tier pages' trial) and the Lenjoy card (LenjoyCardActivity and its
// fragments). A Lenjoy card carries the balance and the membership: the catalogue's "lenjoyCards"
// are bound with an SMS code sent to the card's phone; buying a membership without a card makes
// one. Membership, upgrade, renewal and recharge are card orders, kept with the checkout's orders
// (Accounts.User.orders: orderCode, totalPrice, status "1" to pay, an empty childOrderList, and
// "cardOrder" with operType, cardType, amount, actualAmount) so that the cashier's routes take
// them; they stay unpaid (payment is billing) until a payment a test confirmed, or a test's
// payCardOrder, turns one "2", and the next refresh settles it. The user's card is
// Accounts.User.card (UserInfoResponse.CardInfo fields), the grade Accounts.User.gradeId ("2"
// while a membership is in effect).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MemberRoutes {

    private static final long DAY = 24 * 3600;

    private final ShopServer server;
    /** Every card by its code (the catalogue's and those membership orders made), and the holder of each bound one. */
    private final Map<String, JSONObject> cards = new HashMap<>();
    private final Map<String, String> holders = new HashMap<>();
    /** Each card's records (LenjoyCardRecordResponse.DealRecord fields), oldest first. */
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private int nextCard = 1;
    private int nextOrder = 1;

    private MemberRoutes(ShopServer server) {
        this.server = server;
        for (Object item : server.catalogue.list("lenjoyCards")) {
            JSONObject source = (JSONObject) item;
            JSONObject card = newCard(source.getString("cardCode"), source.getString("mobilePhone"));
            card.put("cBalance", source.getString("cBalance"));
            List<JSONObject> cardRecords = new ArrayList<>();
            for (Object record : source.getJSONArray("records")) {
                cardRecords.add(((JSONObject) record).clone());
                cardRecords.get(cardRecords.size() - 1).put("cardNo", card.getString("cardCode"));
            }
            records.put(card.getString("cardCode"), cardRecords);
        }
    }

    static MemberRoutes add(ShopServer server) {
        MemberRoutes routes = new MemberRoutes(server);
        server.route("member/upgradeCardPrice", routes::cardPrice);
        server.userRoute("member/upgradeAmount", routes::upgradeAmount);
        server.userRoute("member/cardOrder", routes::cardOrder);
        server.userRoute("member/createTryGoldCard", routes::tryCard);
        server.route("lenjoyCard/rechargeList", routes::rechargeList);
        server.userRoute("lenjoyCard/phone", routes::phone);
        server.userRoute("lenjoyCard/bind", routes::bind);
        server.userRoute("lenjoyCard/unbind", routes::unbind);
        server.userRoute("lenjoyCard/record", routes::record);
        return routes;
    }

    private JSONObject terms() {
        return server.catalogue.data.getJSONObject("membership");
    }

    private JSONObject newCard(String code, String phone) {
        JSONObject card = new JSONObject(true);
        card.put("gradeId", "1");
        card.put("cardName", "乐虎卡");
        card.put("cardCode", code);
        card.put("cardState", "");
        card.put("mobilePhone", phone);
        card.put("PeriodOfValidity", "");
        card.put("cardType", "");
        card.put("cBalance", "0.00");
        card.put("iBalance", "0");
        card.put("expiryState", 0);
        card.put("limitBalance", "0");
        card.put("expiryDate", "");
        card.put("startDate", "");
        cards.put(code, card);
        return card;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject answer(String msg, Object response) {
        JSONObject reply = ShopServer.ok(msg);
        reply.put("response", response);
        return reply;
    }

    /**
     * Settles the user's card orders that were paid since (status "2"), then ends a membership
     * past its expiry date: the card's expiryState goes from 1 (in effect) to 2 (expired) and the
     * user's grade back to "1". The user's info and these routes call it first.
     */
    public synchronized void refresh(Accounts.User user) {
        synchronized (user) {
            for (JSONObject order : user.orders) {
                JSONObject cardOrder = order.getJSONObject("cardOrder");
                if (cardOrder != null && "2".equals(order.getString("status")) && !cardOrder.getBooleanValue("settled")) {
                    cardOrder.put("settled", true);
                    settle(user, cardOrder, order.getString("orderCode"));
                }
            }
            JSONObject card = user.card;
            if (card != null && card.getIntValue("expiryState") == 1 && card.getLongValue("expiryDate") < now()) {
                card.put("expiryState", 2);
                card.put("gradeId", "1");
                user.gradeId = "1";
            }
        }
    }

    /** The user's grade follows the card's membership. */
    private static void holdCard(Accounts.User user, JSONObject card) {
        user.card = card;
        user.gradeId = card != null && card.getIntValue("expiryState") == 1 ? "2" : "1";
    }

    /** ApiUrls.UPGRADE_CARD_PRICE (GET) -> UpgradeCardPriceResponse: the year's membership fee. */
    JSONObject cardPrice(Call call) {
        JSONObject response = new JSONObject(true);
        response.put("VipCardFee", terms().getDoubleValue("cardFee"));
        return answer("成功", response);
    }

    /** What stepping the user's membership up to the tier costs for the days left, or the refusal (a String). */
    private Object upgradeCost(Accounts.User user, String cardNo, int target) {
        JSONObject card = user.card;
        if (card == null || !card.getString("cardCode").equals(cardNo)) {
            return "未找到您的会员卡";
        }
        if (card.getIntValue("expiryState") != 1) {
            return "会员已过期，请先续费";
        }
        int current = card.getIntValue("cardType");
        if (target <= current || target > 3) {
            return "只能升级到更高等级的会员卡";
        }
        JSONObject fees = terms().getJSONObject("upgradeFees");
        double days = Math.ceil((card.getLongValue("expiryDate") - now()) / (double) DAY);
        double cost = (fees.getDoubleValue(String.valueOf(target)) - fees.getDoubleValue(String.valueOf(current)))
                * days / terms().getIntValue("termDays");
        return Math.round(cost * 100) / 100.0;
    }

    /** ApiUrls.UPGRADE_AMOUNT (UpgradeAmountRequest) -> UpgradeAmountResponse. */
    JSONObject upgradeAmount(Call call) {
        refresh(call.user);
        synchronized (call.user) {
            Object cost = upgradeCost(call.user, call.body.getString("cardNo"), call.body.getIntValue("upgradeType"));
            if (cost instanceof String) {
                return ShopServer.reply(0, (String) cost);
            }
            JSONObject response = new JSONObject(true);
            response.put("payAmount", cost);
            return answer("成功", response);
        }
    }

    /**
     * ApiUrls.MEMBER_CARD_ORDER (MemberCardOrderRequest) -> MemberCardOrderResponse: operType 1 buys
     * a membership, 2 upgrades it, 3 renews it, 4 recharges the card. The order stays unpaid.
     */
    synchronized JSONObject cardOrder(Call call) {
        refresh(call.user);
        int operType = call.body.getIntValue("operType");
        int cardType = call.body.getIntValue("cardType");
        Accounts.User user = call.user;
        synchronized (user) {
            JSONObject card = user.card;
            int state = card == null ? 0 : card.getIntValue("expiryState");
            double amount = terms().getDoubleValue("cardFee");
            double actual = 0;
            if (operType == 1 && state == 1) {
                return ShopServer.reply(0, "您已是会员，请续费或升级");
            } else if (operType == 2) {
                Object cost = upgradeCost(user, card == null ? null : card.getString("cardCode"), cardType);
                if (cost instanceof String) {
                    return ShopServer.reply(0, (String) cost);
                }
                amount = (Double) cost;
            } else if (operType == 3 && state == 0) {
                return ShopServer.reply(0, "您还没有可续费的会员卡");
            } else if (operType == 4) {
                if (card == null) {
                    return ShopServer.reply(0, "请先绑定乐虎卡");
                }
                amount = -1;
                for (Object item : terms().getJSONArray("recharges")) {
                    JSONObject option = (JSONObject) item;
                    if (Math.abs(option.getDoubleValue("payAmount") - call.body.getDoubleValue("price")) < 0.005) {
                        amount = option.getDoubleValue("payAmount");
                        actual = option.getDoubleValue("actualAmount");
                    }
                }
                if (amount < 0) {
                    return ShopServer.reply(0, "充值金额有误");
                }
            } else if (operType < 1 || operType > 4 || cardType < 1 || cardType > 3) {
                return ShopServer.reply(0, "会员卡订单参数错误");
            }
            if (Math.abs(amount - call.body.getDoubleValue("price")) >= 0.005) {
                return ShopServer.reply(0, "订单金额有误，请刷新后重试");
            }
            JSONObject order = newOrder(user, operType, cardType, amount, "1");
            order.getJSONObject("cardOrder").put("actualAmount", actual);
            order.getJSONObject("cardOrder").put("referralCode", call.body.getString("referralCode"));
            JSONObject response = new JSONObject(true);
            response.put("isZero", amount == 0 ? 1 : 0);
            response.put("orderCode", order.getString("orderCode"));
            return answer("下单成功", response);
        }
    }

    /** A card order with the checkout's orders (status "1" to pay, "2" paid). */
    private JSONObject newOrder(Accounts.User user, int operType, int cardType, double amount, String status) {
        JSONObject cardOrder = new JSONObject(true);
        cardOrder.put("operType", operType);
        cardOrder.put("cardType", cardType);
        cardOrder.put("amount", amount);
        cardOrder.put("settled", !"1".equals(status));
        JSONObject order = new JSONObject(true);
        order.put("orderCode", String.format("MC%s%04d", new SimpleDateFormat("yyyyMMdd").format(new Date()), nextOrder++));
        order.put("totalPrice", String.format("%.2f", amount));
        order.put("status", status);
        order.put("createTime", time());
        order.put("childOrderList", new JSONArray());
        order.put("cardOrder", cardOrder);
        user.orders.add(order);
        return order;
    }

    /** The user's card, or a new member card on the user's phone. */
    private JSONObject cardOf(Accounts.User user) {
        if (user.card == null) {
            JSONObject card = newCard(String.format("LH8%09d", nextCard++), user.phone);
            card.put("cardName", "乐虎会员卡");
            holders.put(card.getString("cardCode"), user.userId);
            user.card = card;
        }
        return user.card;
    }

    private static void startTerm(JSONObject card, int cardType, long from, long days) {
        card.put("cardType", String.valueOf(cardType));
        if (card.getIntValue("expiryState") != 1) {
            card.put("startDate", String.valueOf(now()));
        }
        card.put("expiryDate", String.valueOf(from + days * DAY));
        card.put("expiryState", 1);
        card.put("gradeId", "2");
    }

    /**
     * Sets an unpaid card order paid, as a payment would, and settles it. Payment is billing, so
     * nothing in the app calls this; a test may. False for an unknown or paid order.
     */
    public synchronized boolean payCardOrder(Accounts.User user, String orderCode) {
        synchronized (user) {
            for (JSONObject order : user.orders) {
                if (order.containsKey("cardOrder") && order.getString("orderCode").equals(orderCode)
                        && "1".equals(order.getString("status"))) {
                    order.put("status", "2");
                    refresh(user);
                    return true;
                }
            }
            return false;
        }
    }

    /** A paid card order takes effect: the membership starts, steps up or runs on for a term, or the recharge goes onto the card. */
    private void settle(Accounts.User user, JSONObject order, String orderCode) {
        JSONObject card = cardOf(user);
        int operType = order.getIntValue("operType");
        long termDays = terms().getLongValue("termDays");
        if (operType == 1) {
            startTerm(card, order.getIntValue("cardType"), now(), termDays);
        } else if (operType == 2) {
            card.put("cardType", String.valueOf(order.getIntValue("cardType")));
        } else if (operType == 3) {
            startTerm(card, order.getIntValue("cardType"), Math.max(now(), card.getLongValue("expiryDate")), termDays);
        } else {
            double balance = card.getDoubleValue("cBalance") + order.getDoubleValue("actualAmount");
            card.put("cBalance", String.format("%.2f", balance));
            addRecord(card, "1", order.getDoubleValue("actualAmount"), orderCode);
        }
        holdCard(user, card);
    }

    private void addRecord(JSONObject card, String saveType, double money, String transCode) {
        JSONObject record = new JSONObject(true);
        record.put("cardNo", card.getString("cardCode"));
        record.put("consumerdate", time());
        record.put("orderType", "1");
        record.put("saveMoney", String.format("%.2f", money));
        record.put("saveType", saveType);
        record.put("transCode", transCode);
        records.computeIfAbsent(card.getString("cardCode"), c -> new ArrayList<>()).add(record);
    }

    /**
     * ApiUrls.CREATE_TRY_GOLD_CARD (MemberCreateTryGoldCardRequest, isTry 1) -> MemberCreateTryGoldCardResponse:
     * a free trial membership for the catalogue's trial days, once per user, for users who never had one.
     */
    synchronized JSONObject tryCard(Call call) {
        Accounts.User user = call.user;
        int cardType = call.body.getIntValue("cardType");
        if (call.body.getIntValue("isTry") != 1 || cardType < 1 || cardType > 3) {
            return ShopServer.reply(0, "体验卡参数错误");
        }
        synchronized (user) {
            if (user.triedMembership) {
                return ShopServer.reply(0, "您已领取过体验卡");
            }
            if (user.card != null && user.card.getIntValue("expiryState") != 0) {
                return ShopServer.reply(0, "您已开通过会员，不能领取体验卡");
            }
            user.triedMembership = true;
            JSONObject card = cardOf(user);
            startTerm(card, cardType, now(), terms().getLongValue("trialDays"));
            holdCard(user, card);
            JSONObject order = newOrder(user, 1, cardType, 0, "2");
            order.getJSONObject("cardOrder").put("isTry", 1);
            JSONObject response = new JSONObject(true);
            response.put("orderCode", order.getString("orderCode"));
            response.put("isZero", "1");
            response.put("order", "");
            response.put("orders", "");
            return answer("领取成功", response);
        }
    }

    /** ApiUrls.LENJOY_RECHARGE_LIST_URL (GET) -> LenjoyCardRechargeResponse: the catalogue's amounts. */
    JSONObject rechargeList(Call call) {
        JSONObject response = new JSONObject(true);
        response.put("vipRechargeVOs", terms().getJSONArray("recharges"));
        return answer("成功", response);
    }

    /** The catalogue's card of the number, free to bind, or the refusal (which has a "code"). */
    private JSONObject freeCard(Accounts.User user, String code) {
        JSONObject card = code == null ? null : cards.get(code.trim());
        if (card == null) {
            return ShopServer.reply(0, "乐虎卡卡号不存在");
        }
        if (holders.containsKey(card.getString("cardCode"))) {
            return ShopServer.reply(0, user.userId.equals(holders.get(card.getString("cardCode"))) ? "您已绑定该卡" : "该卡已被绑定");
        }
        return card;
    }

    /** ApiUrls.CARD_PHONE_URL (LenjoyCardPhoneRequest) -> LenjoyCardPhoneResponse: the phone the card's codes go to. */
    synchronized JSONObject phone(Call call) {
        JSONObject card = freeCard(call.user, call.body.getString("lecardNo"));
        if (card.containsKey("code")) {
            return card;
        }
        return answer("成功", card.getString("mobilePhone"));
    }

    /** ApiUrls.CARD_BIND_URL (LenjoyCardBindRequest) -> LenjoyCardBindResponse: the code sent to the card's phone binds it. */
    synchronized JSONObject bind(Call call) {
        Accounts.User user = call.user;
        synchronized (user) {
            if (user.card != null) {
                return ShopServer.reply(0, "您已绑定乐虎卡，请先解绑");
            }
            JSONObject card = freeCard(user, call.body.getString("lecardNo"));
            if (card.containsKey("code")) {
                return card;
            }
            String phone = card.getString("mobilePhone");
            if (!phone.equals(call.body.getString("phone"))
                    || !server.accounts.useCode(phone, call.body.getString("vrifyCode"))) {
                return ShopServer.reply(0, "验证码错误");
            }
            holders.put(card.getString("cardCode"), user.userId);
            holdCard(user, card);
            return answer("绑定成功", card);
        }
    }

    /** ApiUrls.LENJOY_CARD_UNBIND (LenjoyCardUnbindRequest) -> LenjoyCardUnbindResponse; the card keeps its balance and membership. */
    synchronized JSONObject unbind(Call call) {
        Accounts.User user = call.user;
        synchronized (user) {
            String code = call.body.getString("lecardNo");
            if (user.card == null || !user.card.getString("cardCode").equals(code)) {
                return ShopServer.reply(0, "您没有绑定该卡");
            }
            holders.remove(code);
            holdCard(user, null);
            return answer("解绑成功", "");
        }
    }

    /** ApiUrls.CARD_RECORD_URL (LenjoyCardRecordRequest) -> LenjoyCardRecordResponse: the user's card's records, newest first. */
    synchronized JSONObject record(Call call) {
        String code = call.body.getString("lecardNo");
        if (call.user.card == null || !call.user.card.getString("cardCode").equals(code)) {
            return ShopServer.reply(0, "您没有绑定该卡");
        }
        List<JSONObject> list = new ArrayList<>(records.getOrDefault(code, Collections.emptyList()));
        Collections.reverse(list);
        return answer("成功", list);
    }
}
