// Stand-in for the shop's server, which can't be had: the paths the app's start calls
// (WelcomeActivity: the start-up picture and the documents its privacy dialog links to).
package shopserver;

import com.alibaba.fastjson.JSONObject;

final class StartRoutes {

    static void add(ShopServer server) {
        server.route("home/flashImage", StartRoutes::flashImage);
        server.route("user/help", StartRoutes::userHelp);
    }

    /** ApiUrls.FLASH_IMAGE_URL (get) -> FlashImgResponse: the start-up picture and the ad after it. */
    static JSONObject flashImage(Call call) {
        JSONObject flash = call.server.catalogue.data.getJSONObject("flash");
        JSONObject response = new JSONObject(true);
        response.put("startUpImgUrl", call.server.url(flash.getString("startUpImgUrl")));
        response.put("advImg", call.server.url(flash.getString("advImg")));
        response.put("advUrl", call.server.url(flash.getString("advUrl")));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.USER_HELP_URL (UserHelpRequest type 1 help, 2 privacy, 3 licence) -> UserHelpResponse. */
    static JSONObject userHelp(Call call) {
        String doc = call.server.catalogue.data.getJSONObject("help").getString(call.body.getString("type"));
        if (doc == null) {
            return ShopServer.reply(0, "文档不存在");
        }
        JSONObject response = new JSONObject(true);
        response.put("url", call.server.url("doc/" + doc + ".html"));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }
}
