// Stand-in for the shop's server, which can't be had: the paths of the goods page
// (CommodityDetailsActivity with its spec dialog, review tab and delivery-area picker) and of the
// user's favourites, computed from the catalogue (goods, reviews, areas, freight templates).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class GoodsRoutes {

    static void add(ShopServer server) {
        server.route("goods/info", GoodsRoutes::info);
        server.route("goods/spec", GoodsRoutes::spec);
        server.route("goods/freight", GoodsRoutes::freight);
        server.route("goods/jdStock", GoodsRoutes::jdStock);
        server.route("goods/evaluate", GoodsRoutes::evaluate);
        server.userRoute("favorite/addOrCancel", GoodsRoutes::favorite);
        server.route("address/jdArea", GoodsRoutes::jdArea);
    }

    /** The goods of the catalogue with that goodsId, or null. */
    static JSONObject goods(Catalogue catalogue, String goodsId) {
        for (Object o : catalogue.list("goods")) {
            JSONObject goods = (JSONObject) o;
            if (goods.getString("goodsId").equals(goodsId)) {
                return goods;
            }
        }
        return null;
    }

    /** The goods that holds the item with that goodsItemId (or goodsItemNo), or null. */
    static JSONObject goodsOfItem(Catalogue catalogue, String key, String itemIdOrNo) {
        for (Object o : catalogue.list("goods")) {
            JSONObject goods = (JSONObject) o;
            if (item(goods, key, itemIdOrNo) != null) {
                return goods;
            }
        }
        return null;
    }

    static JSONObject item(JSONObject goods, String key, String value) {
        for (Object o : goods.getJSONArray("items")) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The item of a goods that a page opens on: the asked one, else the first in stock, else the first. */
    static JSONObject shownItem(JSONObject goods, String goodsItemId) {
        JSONObject item = item(goods, "goodsItemId", goodsItemId);
        if (item != null) {
            return item;
        }
        for (Object o : goods.getJSONArray("items")) {
            if (((JSONObject) o).getIntValue("goodsItemStock") > 0) {
                return (JSONObject) o;
            }
        }
        return goods.getJSONArray("items").getJSONObject(0);
    }

    static JSONObject store(Catalogue catalogue, int storeId) {
        for (Object o : catalogue.list("stores")) {
            if (((JSONObject) o).getIntValue("storeId") == storeId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject freightTemplate(Catalogue catalogue, String storeId) {
        for (Object o : catalogue.list("freightTemplates")) {
            if (((JSONObject) o).getString("storeId").equals(storeId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The goods' source as the app reads it: shop.json's goodsSource (2 or 3 cross-border, 4 JD), else 1. */
    static int source(JSONObject goods) {
        return goods.getIntValue("goodsSource") == 0 ? 1 : goods.getIntValue("goodsSource");
    }

    /** The tax of an item's price: the store's tax rate (cross-border stores), else "0". */
    static String tax(Catalogue catalogue, JSONObject goods, JSONObject item) {
        String rate = catalogue.data.getJSONObject("taxRates").getString(goods.getString("storeId"));
        if (rate == null) {
            return "0";
        }
        return new BigDecimal(item.getString("goodsPrice")).multiply(new BigDecimal(rate))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JSONObject area(Catalogue catalogue, long id) {
        for (Object o : catalogue.list("areas")) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The freight of a store's template for a city (0 = none chosen): freightInfo and range (1 sellable). */
    static JSONObject freightFor(JSONObject template, long cityId) {
        JSONObject freight = new JSONObject(true);
        boolean sold = !template.getJSONArray("notSold").contains(cityId)
                && !template.getJSONArray("notSold").contains((int) cityId);
        freight.put("freightInfo", sold
                ? "运费" + template.getString("fee") + "元，满" + template.getString("freeFrom") + "元包邮"
                : "该地区暂不配送");
        freight.put("range", sold ? 1 : 0);
        return freight;
    }

    /** The user's default address, else the first, else null. */
    static JSONObject defaultAddress(Accounts.User user) {
        synchronized (user) {
            for (JSONObject address : user.addresses) {
                if (address.getIntValue("enable") == 1) {
                    return address;
                }
            }
            return user.addresses.isEmpty() ? null : user.addresses.get(0);
        }
    }

    static JSONObject goodsInfo(Call call, JSONObject goods, JSONObject item) {
        Catalogue catalogue = call.server.catalogue;
        JSONObject store = store(catalogue, goods.getIntValue("storeId"));
        JSONObject info = new JSONObject(true);
        info.put("freightTemplateId", freightTemplate(catalogue, goods.getString("storeId")).getString("freightTemplateId"));
        info.put("goodsId", goods.getString("goodsId"));
        info.put("goodsImg", call.server.url(goods.getString("goodsImg")) + ","
                + call.server.url("img/goods-" + item.getString("goodsItemId") + ".png"));
        info.put("goodsItemId", item.getString("goodsItemId"));
        info.put("goodsItemImg", call.server.url("img/goods-" + item.getString("goodsItemId") + ".png"));
        info.put("goodsItemNo", item.getString("goodsItemNo"));
        info.put("goodsName", goods.getString("goodsName"));
        info.put("goodsPrice", item.getString("goodsPrice"));
        info.put("goodsQty", item.getIntValue("goodsItemStock"));
        info.put("goodsSource", source(goods));
        info.put("goodsSpecId", String.join(",", item.getJSONArray("specs").toJavaList(String.class)));
        info.put("goodsSpecName", item.getString("goodsSpecName"));
        info.put("goodsStatus", 0);
        info.put("goodsSubtitle", goods.getString("goodsSubtitle"));
        info.put("grade", "0");
        String sale = catalogue.data.getJSONObject("salePrices") == null ? null
                : catalogue.data.getJSONObject("salePrices").getString(item.getString("goodsItemId"));
        info.put("isPromoiton", sale == null ? 0 : 1);
        info.put("promotionPirce", sale == null ? item.getString("goodsPrice") : sale);
        info.put("storeId", goods.getString("storeId"));
        info.put("storeLogo", call.server.url(store.getString("logo")));
        info.put("storeName", store.getString("storeName"));
        info.put("taxPrice", tax(catalogue, goods, item));
        info.put("vipPrice", item.getString("vipPrice"));
        return info;
    }

    /** A review as CommodityEvaluateResponse.EvaluateInfo. */
    static JSONObject review(Call call, JSONObject review) {
        JSONObject info = new JSONObject(true);
        info.put("id", review.getString("id"));
        info.put("goodsItemId", review.getIntValue("goodsItemId"));
        info.put("userName", review.getString("userName"));
        info.put("userImg", call.server.url(review.getString("userImg")));
        info.put("evaGrade", review.getIntValue("evaGrade"));
        info.put("content", review.getString("content"));
        info.put("evaDate", review.getString("evaDate"));
        StringBuilder images = new StringBuilder();
        for (String image : review.getString("imgUrl").split(",")) {
            if (!image.isEmpty()) {
                images.append(images.length() == 0 ? "" : ",").append(call.server.url(image));
            }
        }
        info.put("imgUrl", images.toString());
        info.put("reply", review.getString("reply"));
        info.put("flag", 0);
        return info;
    }

    static JSONArray reviewsOf(Catalogue catalogue, String goodsId) {
        JSONArray reviews = new JSONArray();
        for (Object o : catalogue.list("reviews")) {
            if (((JSONObject) o).getString("goodsId").equals(goodsId)) {
                reviews.add(o);
            }
        }
        return reviews;
    }

    /** Whether a review belongs under a tag of the review tab: 0 all, 1 good, 2 middling, 3 poor, 4 with pictures. */
    static boolean hasTag(JSONObject review, String tag) {
        int grade = review.getIntValue("evaGrade");
        switch (tag) {
            case "1":
                return grade >= 4;
            case "2":
                return grade == 3;
            case "3":
                return grade <= 2;
            case "4":
                return !review.getString("imgUrl").isEmpty();
            default:
                return true;
        }
    }

    /**
     * ApiUrls.GOODS_INFO_URL (CommodityInfoRequest: goodsNo, else goodsItemId, else goodsId) ->
     * CommodityInfoResponse; an unknown goods is 500005, which the page shows as final.
     */
    static JSONObject info(Call call) {
        Catalogue catalogue = call.server.catalogue;
        String goodsNo = call.body.getString("goodsNo");
        String goodsItemId = call.body.getString("goodsItemId");
        String goodsId = call.body.getString("goodsId");
        JSONObject goods;
        if (goodsNo != null && !goodsNo.isEmpty()) {
            goods = goodsOfItem(catalogue, "goodsItemNo", goodsNo);
            goodsItemId = goods == null ? null : item(goods, "goodsItemNo", goodsNo).getString("goodsItemId");
        } else if (goodsId == null || goodsId.isEmpty()) {
            goods = goodsOfItem(catalogue, "goodsItemId", goodsItemId);
        } else {
            goods = goods(catalogue, goodsId);
        }
        if (goods == null) {
            return ShopServer.reply(500005, "商品不存在或已下架");
        }
        JSONObject item = shownItem(goods, goodsItemId);
        if (call.user != null) {
            synchronized (call.user) {
                call.user.viewed.add(item.getString("goodsItemId"));
            }
        }

        JSONArray reviews = reviewsOf(catalogue, goods.getString("goodsId"));
        JSONObject evaInfo = new JSONObject(true);
        evaInfo.put("evaCount", reviews.size());
        evaInfo.put("eva", reviews.isEmpty() ? null : review(call, reviews.getJSONObject(0)));

        JSONObject promotionInfo = new JSONObject(true);
        promotionInfo.put("activityId", 0);
        promotionInfo.put("activityName", "");

        JSONObject address = call.user == null ? null : defaultAddress(call.user);
        long cityId = address == null ? 0 : address.getLongValue("cityId");
        JSONObject addressFreight = freightFor(freightTemplate(catalogue, goods.getString("storeId")), cityId);
        addressFreight.put("address", address == null ? "" : address.getString("city") + address.getString("area") + address.getString("address"));
        addressFreight.put("addressId", address == null ? "" : address.getString("addressId"));
        addressFreight.put("cityId", address == null ? "" : String.valueOf(cityId));

        JSONObject result = new JSONObject(true);
        result.put("evaInfo", evaInfo);
        result.put("focuStatus", call.user != null && call.user.favorites.contains(item.getString("goodsItemId")) ? 1 : 0);
        result.put("goodsDetailUrl", call.server.url("doc/goods-" + goods.getString("goodsId") + ".html"));
        result.put("goodsInfo", goodsInfo(call, goods, item));
        result.put("promotionInfo", promotionInfo);
        result.put("addressFreight", addressFreight);
        JSONObject response = new JSONObject(true);
        response.put("goods", result);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /**
     * ApiUrls.SPEC_URL (CommoditySpecRequest goodsId) -> CommoditySpecResponse: the spec groups, a
     * spec detail that no item in stock has marked "1" (not to be chosen), and the items as the
     * JSON text itemData.
     */
    static JSONObject spec(Call call) {
        JSONObject goods = goods(call.server.catalogue, call.body.getString("goodsId"));
        if (goods == null) {
            return ShopServer.reply(500005, "商品不存在或已下架");
        }
        JSONArray items = new JSONArray();
        for (Object o : goods.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject sku = goodsInfo(call, goods, item);
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"goodsItemId", "goodsItemImg", "goodsPrice", "goodsSpecId", "goodsSpecName",
                    "grade", "isPromoiton", "promotionPirce", "taxPrice", "vipPrice"}) {
                info.put(key, sku.get(key));
            }
            info.put("goodsItemStock", item.getIntValue("goodsItemStock"));
            info.put("specs", item.getJSONArray("specs"));
            items.add(info);
        }
        JSONArray specList = new JSONArray();
        for (Object g : goods.getJSONArray("specList")) {
            JSONObject group = ((JSONObject) g).clone();
            JSONArray details = new JSONArray();
            for (Object d : group.getJSONArray("specDetail")) {
                JSONObject detail = ((JSONObject) d).clone();
                boolean inStock = false;
                for (Object i : goods.getJSONArray("items")) {
                    JSONObject item = (JSONObject) i;
                    inStock |= item.getJSONArray("specs").contains(detail.getString("specDetailId"))
                            && item.getIntValue("goodsItemStock") > 0;
                }
                detail.put("specStatus", inStock ? "0" : "1");
                details.add(detail);
            }
            group.put("specDetail", details);
            specList.add(group);
        }
        JSONObject spec = new JSONObject(true);
        spec.put("itemData", items.toJSONString());
        spec.put("specList", specList);
        JSONObject response = new JSONObject(true);
        response.put("spec", spec);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.FREIGHT_URL (CommodityFreightRequest storeId, cityId, freightTemplateId) -> CommodityFreightResponse. */
    static JSONObject freight(Call call) {
        Catalogue catalogue = call.server.catalogue;
        JSONObject template = freightTemplate(catalogue, String.valueOf(call.body.getString("storeId")));
        if (template == null || !template.getString("freightTemplateId").equals(call.body.getString("freightTemplateId"))) {
            return ShopServer.reply(0, "运费模板不存在");
        }
        long cityId = call.body.getLongValue("cityId");
        if (cityId != 0 && area(catalogue, cityId) == null) {
            return ShopServer.reply(0, "地区不存在");
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", freightFor(template, cityId));
        return reply;
    }

    /**
     * ApiUrls.JD_STOCK_URL (JDStockRequest goodsNo, cityId, areaId, addressId, quantity) ->
     * JDStockResponse: code 1 when the item has the quantity in stock for the user's address.
     */
    static JSONObject jdStock(Call call) {
        String goodsNo = call.body.getString("goodsNo");
        JSONObject goods = goodsOfItem(call.server.catalogue, "goodsItemNo", goodsNo);
        if (goods == null) {
            return ShopServer.reply(0, "商品不存在");
        }
        long quantity = call.body.getLongValue("quantity");
        if (quantity <= 0) {
            return ShopServer.reply(0, "购买数量有误");
        }
        if (item(goods, "goodsItemNo", goodsNo).getIntValue("goodsItemStock") < quantity) {
            return ShopServer.reply(0, "库存不足");
        }
        String addressId = call.body.getString("addressId");
        JSONObject address = call.user == null || "0".equals(addressId) ? null : AddressRoutes.find(call.user, addressId);
        if (address != null && freightFor(freightTemplate(call.server.catalogue, goods.getString("storeId")),
                address.getLongValue("cityId")).getIntValue("range") == 0) {
            return ShopServer.reply(0, "所选地区无货");
        }
        return ShopServer.ok("有货");
    }

    /**
     * ApiUrls.COMMODITY_EVALUATE (CommodityEvaluateRequest goodsId, showStauts tag, toPage,
     * pageRows) -> CommodityEvaluateResponse: the page of the goods' reviews under the tag, the
     * count of each tag and the tag's total.
     */
    static JSONObject evaluate(Call call) {
        Catalogue catalogue = call.server.catalogue;
        if (goods(catalogue, call.body.getString("goodsId")) == null) {
            return ShopServer.reply(0, "商品不存在");
        }
        int page = call.body.getIntValue("toPage");
        int rows = call.body.getIntValue("pageRows");
        if (page < 1 || rows < 1) {
            return ShopServer.reply(0, "分页参数错误");
        }
        String tag = call.body.getString("showStauts") == null ? "0" : call.body.getString("showStauts");
        JSONArray reviews = reviewsOf(catalogue, call.body.getString("goodsId"));
        reviews.addAll(0, call.server.accounts.reviewsOf(call.body.getString("goodsId")));
        int[] counts = new int[5];
        JSONArray tagged = new JSONArray();
        for (Object o : reviews) {
            JSONObject review = (JSONObject) o;
            for (int t = 0; t < 5; t++) {
                counts[t] += hasTag(review, String.valueOf(t)) ? 1 : 0;
            }
            if (hasTag(review, tag)) {
                tagged.add(review);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(tagged.size(), page * rows); i++) {
            list.add(review(call, tagged.getJSONObject(i)));
        }
        JSONObject evaListVO = new JSONObject(true);
        evaListVO.put("evaCount", counts[0]);
        evaListVO.put("goodCount", counts[1]);
        evaListVO.put("generalCount", counts[2]);
        evaListVO.put("poorCount", counts[3]);
        evaListVO.put("imageListCount", counts[4]);
        evaListVO.put("list", list);
        evaListVO.put("total", tagged.size());
        JSONObject response = new JSONObject(true);
        response.put("evaListVO", evaListVO);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /**
     * ApiUrls.FAVORITE_ADD_OR_CANCEL (FavoriteAddOrCancelRequest goodsItemId, flag): both callers
     * send the goods' current state, so flag 0 adds the favourite and 1 cancels it.
     */
    static JSONObject favorite(Call call) {
        String goodsItemId = call.body.getString("goodsItemId");
        if (goodsOfItem(call.server.catalogue, "goodsItemId", goodsItemId) == null) {
            return ShopServer.reply(0, "商品不存在");
        }
        synchronized (call.user) {
            if (call.body.getIntValue("flag") == 0) {
                call.user.favorites.add(goodsItemId);
                return ShopServer.ok("收藏成功");
            }
            if (!call.user.favorites.remove(goodsItemId)) {
                return ShopServer.reply(0, "该商品未收藏");
            }
        }
        return ShopServer.ok("已取消收藏");
    }

    /** ApiUrls.JD_ADDRESS_LIST_URL (JDAddressListRequest parentid, regiontype) -> JDAddressListResponse. */
    static JSONObject jdArea(Call call) {
        long parent = call.body.getLongValue("parentid");
        int type = call.body.getIntValue("regiontype");
        if (type < 1 || type > 4 || (parent != 0 && area(call.server.catalogue, parent) == null)) {
            return ShopServer.reply(0, "地区不存在");
        }
        JSONArray areas = new JSONArray();
        for (Object o : call.server.catalogue.list("areas")) {
            JSONObject area = (JSONObject) o;
            if (area.getLongValue("parentid") == parent && area.getIntValue("regiontype") == type) {
                JSONObject jd = area.clone();
                jd.put("regionId", area.getLongValue("id"));
                areas.add(jd);
            }
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", areas);
        return reply;
    }
}
