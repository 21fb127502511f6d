// Stand-in for the shop's server, which can't be had: the user's pick cards (ShoppingCardActivity,
// BindPickCardActivity, CardRecordActivity, the checkout's PickCardDialog) and the pay password
// (PaymentCodeSetActivity). The cards and their card passwords are the catalogue's "pickCards",
// each bound once; the pay password comes encrypted with the public key of card/publicKey (RSA,
// as the app's PasswordEncryptor does) and is decrypted here with the server's own key pair.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public final class CardRoutes {

    private static final String[] FIELDS = {"cardCode", "cardValue", "beginTime", "endTime", "usingRange", "usingRangeName"};

    private final ShopServer server;
    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    /** Bound card codes and the user who bound each. */
    private final Map<String, String> bound = new HashMap<>();
    private long nextCardId = 7001;

    private CardRoutes(ShopServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static CardRoutes add(ShopServer server) {
        CardRoutes routes = new CardRoutes(server);
        server.userRoute("pickCard/list", CardRoutes::list);
        server.userRoute("pickCard/info", routes::info);
        server.userRoute("pickCard/bind", call -> routes.bind(call.user, call.body.getString("cardCode"), call.body.getString("password")));
        server.userRoute("pickCard/record", CardRoutes::record);
        server.userRoute("card/publicKey", routes::publicKey);
        server.userRoute("card/verifyIdentity", routes::verifyIdentity);
        server.userRoute("card/setPwd", routes::setPwd);
        return routes;
    }

    /** The plain text of a password the app encrypted with the key of card/publicKey, or null. */
    public String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** Whether the encrypted password is the user's pay password. */
    public boolean payPasswordMatches(Accounts.User user, String encrypted) {
        String password = encrypted == null ? null : decrypt(encrypted);
        synchronized (user) {
            return password != null && password.equals(user.payPassword);
        }
    }

    /** 2 usable, 1 used up, 0 past its end date (CardListAdapter styles 1 and below as unusable). */
    static int status(JSONObject card) {
        return LocalDate.parse(card.getString("endTime")).isBefore(LocalDate.now()) ? 0
                : card.getDoubleValue("balance") <= 0 ? 1 : 2;
    }

    /** ApiUrls.PICK_CARD_LIST (CardListRequest status 1 valid, 2 invalid) -> CardListResponse, newest bound first. */
    static JSONObject list(Call call) {
        int wanted = call.body.getIntValue("status");
        if (wanted != 1 && wanted != 2) {
            return ShopServer.reply(0, "提货卡状态错误");
        }
        List<JSONObject> cards = new ArrayList<>();
        int valid = 0;
        double balance = 0;
        synchronized (call.user) {
            for (JSONObject card : call.user.pickCards) {
                JSONObject shown = card.clone();
                shown.put("status", status(card));
                if (status(card) == 2) {
                    valid++;
                    balance += card.getDoubleValue("balance");
                }
                if ((status(card) == 2) == (wanted == 1)) {
                    cards.add(0, shown);
                }
            }
            int total = call.user.pickCards.size();
            JSONObject summary = new JSONObject(true);
            summary.put("totalCount", String.valueOf(total));
            summary.put("totalBalance", String.format("%.2f", balance));
            summary.put("validCount", String.valueOf(valid));
            summary.put("invalidCount", String.valueOf(total - valid));
            JSONObject response = new JSONObject(true);
            response.put("payPassword", call.user.payPassword == null ? 0 : 1);
            response.put("pickCardBalanceVO", summary);
            response.put("pickCardVOs", cards);
            JSONObject reply = ShopServer.ok("成功");
            reply.put("response", response);
            return reply;
        }
    }

    /** The catalogue's card of the number if the card password is right, else the refusal (which has a "code"). */
    private JSONObject findCard(String code, String password) {
        if (code == null || code.isEmpty() || password == null || password.isEmpty()) {
            return ShopServer.reply(0, "请输入卡号和卡密码");
        }
        for (Object item : server.catalogue.list("pickCards")) {
            JSONObject card = (JSONObject) item;
            if (card.getString("cardCode").equals(code)) {
                if (!card.getString("password").equals(password)) {
                    return ShopServer.reply(0, "卡密码错误");
                }
                return bound.containsKey(code) ? ShopServer.reply(0, "该卡已被绑定") : card;
            }
        }
        return ShopServer.reply(0, "卡号不存在");
    }

    /** ApiUrls.PICK_CARD_INFO (CardInfoRequest) -> CardInfoResponse: value, days left, end date. */
    synchronized JSONObject info(Call call) {
        JSONObject card = findCard(call.body.getString("cardCode"), call.body.getString("password"));
        if (card.containsKey("code")) {
            return card;
        }
        JSONObject response = new JSONObject(true);
        response.put("cardValue", card.getString("cardValue"));
        response.put("validTime", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(card.getString("endTime")))));
        response.put("endTime", card.getString("endTime"));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.BIND_PICK_CARD (BindCardRequest) -> BindCardResponse; needs a pay password; the card goes to the user. */
    public synchronized JSONObject bind(Accounts.User user, String cardCode, String password) {
        if (user.payPassword == null) {
            return ShopServer.reply(0, "请先设置支付密码");
        }
        JSONObject found = findCard(cardCode, password);
        if (found.containsKey("code")) {
            return found;
        }
        JSONObject card = new JSONObject(true);
        card.put("id", nextCardId++);
        for (String field : FIELDS) {
            card.put(field, found.get(field));
        }
        card.put("cardNumber", card.getString("cardCode"));
        card.put("balance", card.getDoubleValue("cardValue"));
        if (status(card) == 0) {
            return ShopServer.reply(0, "该卡已过期");
        }
        bound.put(card.getString("cardCode"), user.userId);
        JSONObject record = new JSONObject(true);
        record.put("adjustAmount", card.getString("cardValue"));
        record.put("balance", card.getString("cardValue"));
        record.put("orderCode", "");
        record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.put("operateType", 1);
        record.put("increase", 1);
        synchronized (user) {
            user.pickCards.add(card);
            user.pickCardRecords.computeIfAbsent(card.getString("cardCode"), c -> new ArrayList<>()).add(record);
        }
        return ShopServer.ok("绑定成功");
    }

    /** ApiUrls.PICK_CARD_RECORD (CardRecordRequest) -> CardRecordResponse: one of the user's cards, newest record first. */
    static JSONObject record(Call call) {
        String code = call.body.getString("cardCode");
        synchronized (call.user) {
            for (JSONObject card : call.user.pickCards) {
                if (card.getString("cardCode").equals(code)) {
                    JSONObject response = new JSONObject(true);
                    response.put("cardCode", code);
                    response.put("cardValue", card.getString("cardValue"));
                    response.put("balance", String.format("%.2f", card.getDoubleValue("balance")));
                    response.put("beginTime", card.getString("beginTime"));
                    response.put("endTime", card.getString("endTime"));
                    List<JSONObject> records = new ArrayList<>(call.user.pickCardRecords.get(code));
                    Collections.reverse(records);
                    response.put("pickCardRecordVOs", records);
                    JSONObject reply = ShopServer.ok("成功");
                    reply.put("response", response);
                    return reply;
                }
            }
        }
        return ShopServer.reply(0, "未找到该提货卡");
    }

    /** ApiUrls.CARD_PUBLIC_PWD (CardPublicPwdRequest type 1 set, 2 pay) -> CardPublicPwdResponse: the RSA public key, X.509 in Base64. */
    JSONObject publicKey(Call call) {
        int type = call.body.getIntValue("type");
        if (type != 1 && type != 2) {
            return ShopServer.reply(0, "公钥类型错误");
        }
        JSONObject response = new JSONObject(true);
        response.put("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.verifyIdentityUrl (VerifyIdentityRequest) -> VerifyIdentityResponse: the code sent to the user's phone gives a confirmId. */
    JSONObject verifyIdentity(Call call) {
        String phone = call.body.getString("phone");
        if (!call.user.phone.equals(phone)) {
            return ShopServer.reply(0, "手机号与账号不符");
        }
        if (!call.server.accounts.useCode(phone, call.body.getString("code"))) {
            return ShopServer.reply(0, "验证码错误");
        }
        String confirmId = Long.toHexString(random.nextLong());
        synchronized (call.user) {
            call.user.payConfirmId = confirmId;
        }
        JSONObject response = new JSONObject(true);
        response.put("confirmId", confirmId);
        JSONObject reply = ShopServer.ok("验证成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.SET_PWD (SetPwdRequest) -> SetPwdResponse: six digits, with the confirmId of a verified identity (used up). */
    JSONObject setPwd(Call call) {
        String password = decrypt(String.valueOf(call.body.getString("payPassword")));
        synchronized (call.user) {
            String confirmId = call.body.getString("confirmId");
            if (confirmId == null || !confirmId.equals(call.user.payConfirmId)) {
                return ShopServer.reply(0, "请先验证身份");
            }
            if (password == null || !password.matches("\\d{6}")) {
                return ShopServer.reply(0, "支付密码须为6位数字");
            }
            call.user.payConfirmId = null;
            call.user.payPassword = password;
        }
        return ShopServer.ok("设置成功");
    }
}
