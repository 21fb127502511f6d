// Stand-in for the shop's server, which can't be had: its users, their logins and the SMS
// verification codes it issued, in memory for one run.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Accounts {

    public static class User {
        public final String userId;
        public final String phone;
        public String nickName;
        /** "1" man, "0" woman; the birthday as yyyy-MM-dd or "" (ProfileRoutes.changeInfo). */
        public String sex = "1";
        public String birthday = "";
        /** The member grade ("1" plain, "2" member; names in shop.json "grades") and card (CardInfo fields) or null. */
        public String gradeId = "1";
        public JSONObject card;
        /** The user's orders, each with its "status" as OrderStatusHelper reads it ("1" to pay...). */
        public final List<JSONObject> orders = new ArrayList<>();
        /** What the user settled last (OrderRoutes): lines of goodsItemId and quantity, fromCart; order/create orders it. */
        public JSONObject settlement;
        /** The user's delivery addresses (AddressItem fields), oldest first; see AddressRoutes. */
        public final List<JSONObject> addresses = new ArrayList<>();
        String token;
        /** 1 once the user asked for the account to be deleted (user/deleteAccount), else 0. */
        public int accountStatus;
        /** A QQ account bound to this user (binding is done outside the app; user/qqUnbind ends it). */
        public boolean qqBound;
        /** The coupons the user activated (CouponRoutes), oldest first. */
        public final List<JSONObject> coupons = new ArrayList<>();
        /** The user's notifications, oldest first: title, content, dateTime. */
        public final List<String[]> notifications = new ArrayList<>();
        /** The six-digit pay password (card/setPwd) or null; the confirmId card/verifyIdentity issued for setting it. */
        public String payPassword;
        public String payConfirmId;
        /** The pick cards the user bound (CardListResponse.PickCard fields), oldest first; each card's records by cardCode. */
        public final List<JSONObject> pickCards = new ArrayList<>();
        public final Map<String, List<JSONObject>> pickCardRecords = new HashMap<>();
        /** Whether the user had the membership trial (MemberRoutes). */
        public boolean triedMembership;
        /** The goodsItemIds of the user's favourites, in the order they were added. */
        public final Set<String> favorites = new LinkedHashSet<>();
        /** The user's reviews of goods (GoodsRoutes' review fields), newest first (EvaluateRoutes). */
        public final List<JSONObject> reviews = new ArrayList<>();
        /** The goodsItemIds of the goods pages the user opened (the cart's history strip). */
        public final Set<String> viewed = new LinkedHashSet<>();
        /** The user's cart, in the order the goods were first added. */
        public final List<CartLine> cart = new ArrayList<>();

        /** How many of the user's goods orders (card orders left out: PayDialog never lists them) have one of these statuses. */
        public synchronized int orderCount(String... statuses) {
            int count = 0;
            for (JSONObject order : orders) {
                count += !order.containsKey("cardOrder") && Arrays.asList(statuses).contains(order.getString("status")) ? 1 : 0;
            }
            return count;
        }

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
            this.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            addNotification("欢迎加入", "注册成功，新用户首单立减十元。");
        }

        public synchronized void addNotification(String title, String content) {
            notifications.add(new String[] {title, content,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())});
        }

        public synchronized String[] latestNotification() {
            return notifications.get(notifications.size() - 1);
        }
    }

    /** One goods item in a user's cart. */
    public static class CartLine {
        public final String goodsItemId;
        public int quantity;
        public boolean selected = true;

        public CartLine(String goodsItemId, int quantity) {
            this.goodsItemId = goodsItemId;
            this.quantity = quantity;
        }
    }

    /** The line of a goods item in the user's cart, added with quantity 0 if it is not there. */
    public static synchronized CartLine cartLine(User user, String goodsItemId) {
        for (CartLine line : user.cart) {
            if (line.goodsItemId.equals(goodsItemId)) {
                return line;
            }
        }
        CartLine line = new CartLine(goodsItemId, 0);
        user.cart.add(line);
        return line;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 10001;
    private int nextItemId = 1;

    /** Issues a new six-digit code for a phone; it replaces the one issued before. */
    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    /** Uses up the code issued to the phone; false for a wrong or used code. */
    public synchronized boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /**
     * Logs in with the code issued to the phone (used up by it); a new phone becomes a new user.
     * Each login gets a new token, which ends the user's earlier one. Null for a wrong code.
     */
    public synchronized User login(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return null;
        }
        codes.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(nextUserId++), phone);
            usersByPhone.put(phone, user);
            usersById.put(user.userId, user);
        }
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return user;
    }

    /** A new id for something a user makes (an address...), unique for the run. */
    public synchronized String newId() {
        return String.valueOf(nextItemId++);
    }

    public synchronized String token(User user) {
        return user.token;
    }

    /** The reviews users wrote of a goods, each user's newest first. */
    public synchronized List<JSONObject> reviewsOf(String goodsId) {
        List<JSONObject> reviews = new ArrayList<>();
        for (User user : usersById.values()) {
            synchronized (user) {
                for (JSONObject review : user.reviews) {
                    if (review.getString("goodsId").equals(goodsId)) {
                        reviews.add(review);
                    }
                }
            }
        }
        return reviews;
    }

    /** The user of a current login, or null when the id or token is unknown or ended. */
    public synchronized User session(String userId, String token) {
        User user = usersById.get(userId);
        return user != null && user.token != null && user.token.equals(token) ? user : null;
    }
}
