// Stand-in for the shop's server, which can't be had: the paths of the settings screen
// (SettingActivity): the version check, the request to delete the account and QQ unbinding.
package shopserver;

import com.alibaba.fastjson.JSONObject;

final class SettingRoutes {

    static void add(ShopServer server) {
        server.route("app/forceUpdate", SettingRoutes::forceUpdate);
        server.userRoute("user/deleteAccount", SettingRoutes::deleteAccount);
        server.userRoute("user/qqUnbind", SettingRoutes::qqUnbind);
    }

    /** ApiUrls.forceUpdateUrl (ForceUpdateRequest, origin "1" = Android) -> ForceUpdateResponse. */
    static JSONObject forceUpdate(Call call) {
        if (!"1".equals(call.body.getString("origin"))) {
            return ShopServer.reply(0, "未知的客户端");
        }
        JSONObject app = call.server.catalogue.data.getJSONObject("app");
        JSONObject response = new JSONObject(true);
        String newer = call.server.newerAppVersion;
        response.put("androidVer", newer != null ? newer : app.getString("androidVer"));
        response.put("androidUpdateDesc", app.getString("androidUpdateDesc"));
        response.put("downloadUrl", call.server.url(app.getString("downloadUrl")));
        response.put("isUpdate", newer != null && call.server.forcedUpdate ? "1" : app.getString("isUpdate"));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.deleteAccountUrl (DeleteAccountRequest) -> CommonResponse: the request waits for review. */
    static JSONObject deleteAccount(Call call) {
        Accounts.User user = call.user;
        synchronized (user) {
            if (user.accountStatus == 1) {
                return ShopServer.reply(0, "注销申请已提交，请勿重复申请");
            }
            user.accountStatus = 1;
        }
        user.addNotification("注销申请已提交", "我们将在7个工作日内审核您的注销申请。");
        return ShopServer.ok("注销申请已提交");
    }

    /** ApiUrls.qqUnBindUrl (QQUnBindRequest, opentype 1 = QQ) -> QQUnBindResponse. */
    static JSONObject qqUnbind(Call call) {
        if (call.body.getIntValue("opentype") != 1) {
            return ShopServer.reply(0, "不支持的第三方账号");
        }
        Accounts.User user = call.user;
        synchronized (user) {
            if (!user.qqBound) {
                return ShopServer.reply(0, "未绑定QQ");
            }
            user.qqBound = false;
        }
        JSONObject reply = ShopServer.ok("解绑成功");
        reply.put("response", "");
        return reply;
    }
}
