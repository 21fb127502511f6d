// Stand-in for the shop's server, which can't be had: the h5/ pages that the app's web screen
// (CustomWebActivity) opens, in their plainest form. Each page tells the app its title and offers
// its actions through the bridge the app adds (JSInterface.nativeFunction with {funName, params}).
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class WebRoutes {

    private WebRoutes() {
    }

    /** The page of "h5/<name>.html" with its query, or null when there is none. */
    static String page(ShopServer server, String name, String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        switch (name) {
            case "help":
                return help(server);
            case "goods":
                return goods(server, params.get("goodsItemId"));
            case "activity":
                return activity(server, params.get("type"), params.get("activityId"));
            default:
                return null;
        }
    }

    private static String help(ShopServer server) {
        JSONObject doc = server.catalogue.data.getJSONObject("docs").getJSONObject("help");
        StringBuilder body = new StringBuilder();
        for (Object paragraph : doc.getJSONArray("text")) {
            body.append("<p>").append(escape(String.valueOf(paragraph))).append("</p>\n");
        }
        return html(doc.getString("title"), body.toString(), "");
    }

    /** The goods page of one item (OrderDetailsAdapter): its name, spec and price, with its actions. */
    private static String goods(ShopServer server, String goodsItemId) {
        JSONObject goods = goodsItemId == null ? null : GoodsRoutes.goodsOfItem(server.catalogue, "goodsItemId", goodsItemId);
        if (goods == null) {
            return null;
        }
        JSONObject item = GoodsRoutes.item(goods, "goodsItemId", goodsItemId);
        return html(goods.getString("goodsName"), goodsRow(goods, item), "goto_shopping_cart");
    }

    /** A cart promotion's page (CartPromotionAdapter): type reduce or gift, and the catalogue's goods. */
    private static String activity(ShopServer server, String type, String activityId) {
        String title = "reduce".equals(type) ? "满减活动" : "gift".equals(type) ? "满赠活动" : null;
        if (title == null || activityId == null || activityId.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder("<p>活动编号 ").append(escape(activityId)).append("</p>\n");
        for (Object o : server.catalogue.list("goods")) {
            JSONObject goods = (JSONObject) o;
            body.append(goodsRow(goods, goods.getJSONArray("items").getJSONObject(0)));
        }
        return html(title, body.toString(), "goto_shopping_cart");
    }

    private static String goodsRow(JSONObject goods, JSONObject item) {
        JSONObject detail = new JSONObject(true);
        detail.put("goodsId", goods.getString("goodsId"));
        detail.put("goodsItemId", item.getString("goodsItemId"));
        JSONObject cart = new JSONObject(true);
        cart.put("goodsItemId", item.getString("goodsItemId"));
        return "<div><a href=\"#\" onclick='send(\"goods_detail_fun\", " + detail.toJSONString() + ")'>"
                + escape(goods.getString("goodsName")) + " " + escape(item.getString("goodsSpecName")) + "</a> ¥"
                + item.getString("goodsPrice") + " <button onclick='send(\"addToCart\", " + cart.toJSONString()
                + ")'>加入购物车</button></div>\n";
    }

    /** A page that sends its title (title_fun) and, when given, one more action on load. */
    private static String html(String title, String body, String onLoad) {
        JSONObject titleParams = new JSONObject();
        titleParams.put("title", title);
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title>\n"
                + "<script>function send(funName, params) {"
                + " if (window.JSInterface) JSInterface.nativeFunction(JSON.stringify({funName: funName, params: params})); }\n"
                + "window.onload = function () { send(\"title_fun\", " + titleParams.toJSONString() + ");"
                + (onLoad.isEmpty() ? "" : " send(\"" + onLoad + "\", {});") + " };</script></head>\n"
                + "<body><h1>" + escape(title) + "</h1>\n" + body + "</body></html>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
