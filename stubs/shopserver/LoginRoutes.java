// Stand-in for the shop's server, which can't be had: the paths of the login with phone and SMS
// code (LoginFragment, LoginActivity) and the user's data that screens ask for after it.
package shopserver;

import com.alibaba.fastjson.JSONObject;

final class LoginRoutes {

    static void add(ShopServer server) {
        server.route("sms/code", LoginRoutes::smsCode);
        server.route("login/codeLogin", LoginRoutes::codeLogin);
        server.route("user/info", LoginRoutes::userInfo);
    }

    /** ApiUrls.verificationCodeUrl (IdentifyingRequest) -> VerificationCodeResponse. */
    static JSONObject smsCode(Call call) {
        String phone = call.body.getString("phoneCode");
        if (phone == null || phone.isEmpty()) {
            return ShopServer.reply(0, "请输入手机号");
        }
        call.server.accounts.issueCode(phone);
        return ShopServer.ok("验证码已发送");
    }

    /** ApiUrls.loginUrl (LoginCodeRequest) -> LoginSuccessResponse; a wrong code is code 0, "验证码错误". */
    static JSONObject codeLogin(Call call) {
        Accounts accounts = call.server.accounts;
        Accounts.User user = accounts.login(call.body.getString("phoneCode"), call.body.getString("identifyingcode"));
        if (user == null) {
            return ShopServer.reply(0, "验证码错误");
        }
        JSONObject response = new JSONObject(true);
        response.put("userId", user.userId);
        response.put("token", accounts.token(user));
        JSONObject reply = ShopServer.ok("登录成功");
        reply.put("response", response);
        return reply;
    }

    /**
     * ApiUrls.USER_INFO (UserInfoRequest) -> UserInfoResponse. The home tab asks for it without a
     * login too, so a guest gets code 0 (which it ignores) rather than -10.
     */
    static JSONObject userInfo(Call call) {
        Accounts.User user = call.user;
        if (user == null) {
            return ShopServer.reply(0, "请先登录");
        }
        call.server.members.refresh(user);
        JSONObject userVO = new JSONObject(true);
        userVO.put("userId", user.userId);
        userVO.put("userName", user.phone);
        userVO.put("nickName", user.nickName);
        userVO.put("phone", user.phone);
        userVO.put("userType", "1");
        userVO.put("userGrade", user.gradeId);
        userVO.put("userGradeId", user.gradeId);
        userVO.put("userGradeName", call.server.catalogue.data.getJSONObject("grades").getString(user.gradeId));
        userVO.put("sex", user.sex);
        userVO.put("birthday", user.birthday);
        userVO.put("signday", "0");
        userVO.put("signdayTime", "");
        userVO.put("balance", "0.00");
        userVO.put("integral", "0");
        userVO.put("userUrl", call.server.url("img/avatar-" + user.userId + ".png"));
        userVO.put("status", user.accountStatus);

        JSONObject thirdInfo = new JSONObject(true);
        thirdInfo.put("is_qq", user.qqBound ? "1" : "0");
        thirdInfo.put("is_weichat", "0");

        JSONObject response = new JSONObject(true);
        response.put("waitingPayCount", user.orderCount("1"));
        response.put("waitingPostCount", user.orderCount("2", "3"));
        response.put("waitingReceivingCount", user.orderCount("4"));
        response.put("waitingEvaluateCount", user.orderCount("5"));
        response.put("returnsCount", user.orderCount("11", "40", "41"));
        response.put("cardInfo", user.card);
        response.put("couponCount", 0);
        response.put("ofOrderCount", 0);
        response.put("thirdInfo", thirdInfo);
        response.put("userVO", userVO);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }
}
