// Stand-in for the shop's server, which can't be had: the searches of goods and stores
// (SearchListActivity, StoreListActivity, StoreGoodsListActivity and the other goods lists) and
// the look-up of a scanned code (the home tab's scan), on the catalogue's goods, stores, brands,
// sale prices, sales and barcodes.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class SearchRoutes {

    static void add(ShopServer server) {
        server.route("goods/search", SearchRoutes::search);
        server.route("goods/byScan", SearchRoutes::byScan);
        server.route("store/list", SearchRoutes::storeList);
    }

    /**
     * ApiUrls.GOODS_SEARCH (a SearchRequest or StoreGoodsRequest) -> SearchResponse. Its mark tells
     * the search: 1 keyword (keywords), 2 category and those under it (catId), 3 origin
     * (originId), 4 the user's favourites (MyFavoriteActivity), 5 barcode (skuId), 8 freight
     * template (freightId), 9 a home floor (floorId), 10 coupon (usingRange) and 11 pick card
     * (pickUsingRange): goods of the stores in those ranges, 13 a store's goods (storeId); 8, 10,
     * 11 and 13 with the keywords where given.
     */
    static JSONObject search(Call call) {
        JSONObject body = call.body;
        String keywords = body.getString("keywords");
        Catalogue catalogue = call.server.catalogue;
        switch (body.getIntValue("mark")) {
            case 1:
                if (keywords == null || keywords.trim().isEmpty()) {
                    return ShopServer.reply(0, "请输入搜索关键字");
                }
                return goodsList(call, goods -> matches(catalogue, goods, keywords.trim()), null);
            case 4:
                if (call.user == null) {
                    return ShopServer.reply(-10, "请先登录");
                }
                return goodsList(call, goods -> true, item -> call.user.favorites.contains(item.getString("goodsItemId")));
            case 5:
                String itemId = catalogue.data.getJSONObject("barcodes").getString(body.getString("skuId"));
                return goodsList(call, goods -> true, item -> item.getString("goodsItemId").equals(itemId));
            case 2:
                Set<String> catIds = CategoryRoutes.catIdsUnder(catalogue, body.getString("catId"));
                if (catIds.isEmpty()) {
                    return ShopServer.reply(0, "分类不存在");
                }
                return goodsList(call, goods -> catIds.contains(goods.getString("catId")), null);
            case 3:
                if (HomeRoutes.find(catalogue, "origins", "originId", body.getString("originId")) == null) {
                    return ShopServer.reply(0, "产地不存在");
                }
                return goodsList(call, goods -> goods.getString("originId").equals(body.getString("originId")), null);
            case 8:
                String freightId = body.getString("freightId");
                JSONObject freights = catalogue.data.getJSONObject("freightOfGoods");
                if (freightId == null || !freights.containsValue(freightId)) {
                    return ShopServer.reply(0, "运费模板不存在");
                }
                return goodsList(call, goods -> freightId.equals(freights.getString(goods.getString("goodsId")))
                        && matchesIfGiven(catalogue, goods, keywords), null);
            case 9:
                JSONArray floorItems = floorItems(catalogue, body.getString("floorId"));
                if (floorItems == null) {
                    return ShopServer.reply(0, "推荐位不存在");
                }
                return goodsList(call, goods -> true, item -> floorItems.contains(item.getString("goodsItemId")));
            case 10:
            case 11:
                String range = body.getString(body.getIntValue("mark") == 10 ? "usingRange" : "pickUsingRange");
                List<String> ranges = Arrays.asList(String.valueOf(range).split("[,，]"));
                JSONObject storeRanges = catalogue.data.getJSONObject("storeRanges");
                return goodsList(call, goods -> ranges.contains(storeRanges.getString(goods.getString("storeId")))
                        && matchesIfGiven(catalogue, goods, keywords), null);
            case 13:
                if (HomeRoutes.find(catalogue, "stores", "storeId", body.getString("storeId")) == null) {
                    return ShopServer.reply(0, "店铺不存在");
                }
                return goodsList(call, goods -> goods.getString("storeId").equals(body.getString("storeId"))
                        && matchesIfGiven(catalogue, goods, keywords), null);
            default:
                return ShopServer.reply(0, "不支持的查询类型");
        }
    }

    /** The goods items of a home floor (a recommend position), or null. */
    private static JSONArray floorItems(Catalogue catalogue, String floorId) {
        for (Object page : catalogue.data.getJSONObject("homePages").values()) {
            for (Object floor : ((JSONObject) page).getJSONArray("floor")) {
                if (((JSONObject) floor).getString("id").equals(floorId)) {
                    JSONArray items = ((JSONObject) floor).getJSONArray("items");
                    return items == null ? new JSONArray() : items;
                }
            }
        }
        return null;
    }

    private static boolean matchesIfGiven(Catalogue catalogue, JSONObject goods, String keywords) {
        return keywords == null || keywords.trim().isEmpty() || matches(catalogue, goods, keywords.trim());
    }

    /** A goods matches a keyword in its name, subtitle or brand's name. */
    private static boolean matches(Catalogue catalogue, JSONObject goods, String keyword) {
        JSONObject brand = HomeRoutes.find(catalogue, "brands", "brandId", goods.getString("brandId"));
        return goods.getString("goodsName").contains(keyword) || goods.getString("goodsSubtitle").contains(keyword)
                || (brand != null && brand.getString("brandName").contains(keyword));
    }

    /**
     * The items of the goods that pass (and, where given, the items that pass), sorted by the
     * request's sortMode as the screens send it (0 as catalogued, 1 most sold first, 2 price as
     * shown) and, for the price, sortType as SearchRequest notes it (1 reversed: high to low), the
     * page toPage of pageRows of them.
     */
    static JSONObject goodsList(Call call, Predicate<JSONObject> goodsFilter, Predicate<JSONObject> itemFilter) {
        List<JSONObject> found = sortedItems(call, goodsFilter, itemFilter);
        int rows = Math.max(1, call.body.getIntValue("pageRows"));
        int page = Math.max(1, call.body.getIntValue("toPage"));
        int totalPages = Math.max(1, (found.size() + rows - 1) / rows);
        JSONArray list = new JSONArray();
        list.addAll(found.subList(Math.min(found.size(), (page - 1) * rows), Math.min(found.size(), page * rows)));
        JSONObject goodsListVO = new JSONObject(true);
        goodsListVO.put("total", found.size());
        goodsListVO.put("page", String.valueOf(page));
        goodsListVO.put("totalPages", String.valueOf(totalPages));
        goodsListVO.put("list", list);
        JSONObject response = new JSONObject(true);
        response.put("goodsListVO", goodsListVO);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** The items of goodsList (SearchResponse.GoodsInfo), all of them, sorted as asked. */
    static List<JSONObject> sortedItems(Call call, Predicate<JSONObject> goodsFilter, Predicate<JSONObject> itemFilter) {
        Catalogue catalogue = call.server.catalogue;
        JSONObject salePrices = catalogue.data.getJSONObject("salePrices");
        JSONObject sales = catalogue.data.getJSONObject("sales");
        List<JSONObject> found = new ArrayList<>();
        for (Object entry : catalogue.list("goods")) {
            JSONObject goods = (JSONObject) entry;
            if (!goodsFilter.test(goods)) {
                continue;
            }
            for (Object itemEntry : goods.getJSONArray("items")) {
                JSONObject item = (JSONObject) itemEntry;
                if (itemFilter != null && !itemFilter.test(item)) {
                    continue;
                }
                String itemId = item.getString("goodsItemId");
                String salePrice = salePrices.getString(itemId);
                JSONObject info = new JSONObject(true);
                info.put("id", itemId);
                info.put("goodsId", goods.getString("goodsId"));
                info.put("goodsName", goods.getString("goodsName"));
                info.put("goodsItemImg", call.server.url(goods.getString("goodsImg")));
                info.put("goodsSpecName", item.getString("goodsSpecName"));
                info.put("goodsPrice", item.getString("goodsPrice"));
                info.put("vipPrice", item.getString("vipPrice"));
                info.put("promotionPirce", salePrice == null ? "0" : salePrice);
                info.put("goodsItemSaleSum", String.valueOf(sales.getIntValue(itemId)));
                info.put("catId", goods.getIntValue("catId"));
                info.put("originId", goods.getIntValue("originId"));
                info.put("status", 1);
                info.put("goodsSource", GoodsRoutes.source(goods));
                info.put("flag", 0);
                info.put("taxPrice", "0");
                found.add(info);
            }
        }
        if (call.body.getIntValue("sortMode") == 1) {
            found.sort(Comparator.comparingInt((JSONObject info) -> info.getIntValue("goodsItemSaleSum")).reversed());
        } else if (call.body.getIntValue("sortMode") == 2) {
            Comparator<JSONObject> cheapestFirst = Comparator.comparing(info -> new BigDecimal(shownPrice(info)));
            found.sort(call.body.getIntValue("sortType") == 1 ? cheapestFirst.reversed() : cheapestFirst);
        }
        return found;
    }

    private static String shownPrice(JSONObject info) {
        return new BigDecimal(info.getString("promotionPirce")).signum() != 0 ? info.getString("promotionPirce") : info.getString("goodsPrice");
    }

    /** ApiUrls.GOODS_BY_SCAN (GoodsByScanRequest goodsNo) -> GoodsByScanResponse: the goods item of a barcode. */
    static JSONObject byScan(Call call) {
        String goodsNo = call.body.getString("goodsNo");
        String itemId = goodsNo == null ? null : call.server.catalogue.data.getJSONObject("barcodes").getString(goodsNo.trim());
        if (itemId == null) {
            return ShopServer.reply(0, "未找到该条码对应的商品");
        }
        JSONObject response = new JSONObject(true);
        response.put("goodItemId", itemId);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.STORE_LIST (get, ?storeName= to search) -> StoreListResponse: the stores whose name holds it. */
    static JSONObject storeList(Call call) {
        String name = call.body.getString("storeName");
        JSONArray stores = new JSONArray();
        for (Object entry : call.server.catalogue.list("stores")) {
            JSONObject store = (JSONObject) entry;
            if (name == null || store.getString("storeName").contains(name.trim())) {
                JSONObject bean = new JSONObject(true);
                bean.put("storeId", store.getIntValue("storeId"));
                bean.put("storeName", store.getString("storeName"));
                bean.put("logo", call.server.url(store.getString("logo")));
                stores.add(bean);
            }
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", stores);
        return reply;
    }
}
