// Stand-in for the shop's server, which can't be had: the paths of the home tab (module/home
// HomeFragment's title tabs, home2/HomeFragment2's page of banner, promotions and floors, and
// HomeFloorAdapter's limited sale), built from the catalogue's homeTitles, homePages and
// limitDiscounts and its goods.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

final class HomeRoutes {

    /** The shop's clock: sales start and end on the hour in this zone. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void add(ShopServer server) {
        server.route("home/index", HomeRoutes::index);
        server.route("home/data", HomeRoutes::data);
        server.route("home/limitDiscount", HomeRoutes::limitDiscount);
    }

    /** ApiUrls.HOME_INDEX (get) -> HomeIndexResponse: the title tabs by their sort. */
    static JSONObject index(Call call) {
        JSONArray titles = new JSONArray();
        for (Object entry : call.server.catalogue.list("homeTitles")) {
            JSONObject title = ((JSONObject) entry).clone();
            title.put("backImage", call.server.url(title.getString("backImage")));
            titles.add(title);
        }
        titles.sort((a, b) -> ((JSONObject) a).getIntValue("sort") - ((JSONObject) b).getIntValue("sort"));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", titles);
        return reply;
    }

    /** ApiUrls.HOME_DATA (Map titleId) -> HomeDataResponse: one title's slides, promotions and floors. */
    static JSONObject data(Call call) {
        Catalogue catalogue = call.server.catalogue;
        JSONObject page = catalogue.data.getJSONObject("homePages").getJSONObject(String.valueOf(call.body.getString("titleId")));
        if (page == null) {
            return ShopServer.reply(0, "栏目不存在");
        }
        JSONObject response = new JSONObject(true);
        response.put("slideShow", withUrls(call.server, page.getJSONArray("slideShow")));
        response.put("promotion", withUrls(call.server, page.getJSONArray("promotion")));
        JSONArray floors = new JSONArray();
        int sort = 0;
        for (Object entry : page.getJSONArray("floor")) {
            JSONObject source = (JSONObject) entry;
            JSONObject floor = new JSONObject(true);
            floor.put("id", source.getString("id"));
            floor.put("tmpItemId", source.getIntValue("tmpItemId"));
            floor.put("moduleSort", ++sort);
            floor.put("floorTitle", source.getString("floorTitle"));
            floor.put("subtitle", source.getString("subtitle"));
            floor.put("floorImg", call.server.url(source.getString("floorImg")));
            floor.put("moreUrl", call.server.url(source.getString("moreUrl")));
            floor.put("articleContent", source.getString("articleContent"));
            JSONArray details = new JSONArray();
            JSONArray items = source.getJSONArray("items");
            for (int i = 0; items != null && i < items.size(); i++) {
                details.add(floorDetail(call.server, items.getString(i), i + 1));
            }
            floor.put("floorDetail", details);
            floor.put("maxCount", details.size());
            JSONArray origins = new JSONArray();
            JSONArray originIds = source.getJSONArray("origins");
            for (int i = 0; originIds != null && i < originIds.size(); i++) {
                JSONObject origin = find(catalogue, "origins", "originId", originIds.getString(i));
                JSONObject floorOrigin = new JSONObject(true);
                floorOrigin.put("originId", origin.getIntValue("originId"));
                floorOrigin.put("originName", origin.getString("originName"));
                floorOrigin.put("originImgUrl", call.server.url(origin.getString("originImgUrl")));
                floorOrigin.put("originThirdImgUrl", call.server.url(origin.getString("originImgUrl")));
                origins.add(floorOrigin);
            }
            floor.put("floorOriginList", origins);
            floors.add(floor);
        }
        response.put("floor", floors);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /**
     * A goods item of a floor (HomeFloorDetail): price is its sale price ("0" when it has none),
     * originalPrice its regular price.
     */
    static JSONObject floorDetail(ShopServer server, String goodsItemId, int sort) {
        Catalogue catalogue = server.catalogue;
        JSONObject goods = goodsOfItem(catalogue, goodsItemId);
        JSONObject item = item(goods, goodsItemId);
        String salePrice = catalogue.data.getJSONObject("salePrices").getString(goodsItemId);
        JSONObject detail = new JSONObject(true);
        detail.put("productId", goods.getString("goodsId"));
        detail.put("productItemId", goodsItemId);
        detail.put("productName", goods.getString("goodsName"));
        detail.put("productSubtitle", goods.getString("goodsSubtitle"));
        detail.put("imgUrl", server.url(goods.getString("goodsImg")));
        detail.put("price", salePrice == null ? "0" : salePrice);
        detail.put("originalPrice", item.getString("goodsPrice"));
        detail.put("vipPrice", item.getString("vipPrice"));
        detail.put("sort", sort);
        return detail;
    }

    /**
     * ApiUrls.LIMIT_DISCOUNT_URL -> LimitDiscountResponse: today's and tomorrow's sales by the
     * shop's clock, times in seconds; status 1 running, 2 to come, 3 over.
     */
    static JSONObject limitDiscount(Call call) {
        long now = System.currentTimeMillis() / 1000;
        LocalDate today = LocalDate.now(ZONE);
        JSONArray sales = new JSONArray();
        for (LocalDate day = today; !day.isAfter(today.plusDays(1)); day = day.plusDays(1)) {
            for (Object entry : call.server.catalogue.list("limitDiscounts")) {
                JSONObject sale = (JSONObject) entry;
                long start = day.atStartOfDay(ZONE).plusHours(sale.getIntValue("startHour")).toEpochSecond();
                long end = day.atStartOfDay(ZONE).plusHours(sale.getIntValue("endHour")).toEpochSecond();
                JSONObject info = new JSONObject(true);
                info.put("activityId", sale.getIntValue("activityId"));
                info.put("startTime", start);
                info.put("endTime", end);
                info.put("status", now < start ? 2 : now < end ? 1 : 3);
                info.put("dateStr", day.atStartOfDay(ZONE).plusHours(sale.getIntValue("startHour"))
                        .format(DateTimeFormatter.ofPattern("MM-dd HH:mm")));
                sales.add(info);
            }
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("nowTime", now);
        reply.put("response", sales);
        return reply;
    }

    /** Copies of the entries with their imgUrl and linkUrl made absolute. */
    private static JSONArray withUrls(ShopServer server, JSONArray entries) {
        JSONArray copies = new JSONArray();
        for (Object entry : entries) {
            JSONObject copy = ((JSONObject) entry).clone();
            copy.put("imgUrl", server.url(copy.getString("imgUrl")));
            copy.put("linkUrl", server.url(copy.getString("linkUrl")));
            copies.add(copy);
        }
        return copies;
    }

    /** The entry of a catalogue list whose key has the value, or null. */
    static JSONObject find(Catalogue catalogue, String list, String key, String value) {
        for (Object entry : catalogue.list(list)) {
            if (String.valueOf(((JSONObject) entry).get(key)).equals(value)) {
                return (JSONObject) entry;
            }
        }
        return null;
    }

    /** The goods that holds a goods item, or null. */
    static JSONObject goodsOfItem(Catalogue catalogue, String goodsItemId) {
        for (Object goods : catalogue.list("goods")) {
            if (item((JSONObject) goods, goodsItemId) != null) {
                return (JSONObject) goods;
            }
        }
        return null;
    }

    /** A goods item of the goods, or null. */
    static JSONObject item(JSONObject goods, String goodsItemId) {
        for (Object item : goods.getJSONArray("items")) {
            if (((JSONObject) item).getString("goodsItemId").equals(goodsItemId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }
}
