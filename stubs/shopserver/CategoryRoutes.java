// Stand-in for the shop's server, which can't be had: the paths of the category tab (categories,
// brands, a brand's page) and of the origin countries, on the catalogue's categories, brands,
// brandPages, origins and goods.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CategoryRoutes {

    static void add(ShopServer server) {
        server.route("category/list", CategoryRoutes::categoryList);
        server.route("brand/all", CategoryRoutes::brandAll);
        server.route("brand/list", CategoryRoutes::brandList);
        server.route("brand/detail", CategoryRoutes::brandDetail);
        server.route("origin/list", CategoryRoutes::originList);
    }

    /**
     * ApiUrls.categoryUrl / CATEGORY_LIST (CategoryRequest catId) -> CategoryResponse: for "0" the
     * first level, else the children of catId, each with the levels under it.
     */
    static JSONObject categoryList(Call call) {
        String catId = call.body.getString("catId");
        JSONArray level = "0".equals(catId) ? call.server.catalogue.list("categories") : null;
        JSONObject category = level == null ? find(call.server.catalogue.list("categories"), catId) : null;
        if (category != null) {
            level = category.getJSONArray("category");
        }
        if (level == null) {
            return ShopServer.reply(0, "分类不存在");
        }
        JSONObject response = new JSONObject(true);
        response.put("category", withUrls(call.server, level));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** The category of the id anywhere in the tree, or null. */
    private static JSONObject find(JSONArray level, String catId) {
        for (int i = 0; level != null && i < level.size(); i++) {
            JSONObject category = level.getJSONObject(i);
            JSONObject found = category.getString("catId").equals(catId) ? category : find(category.getJSONArray("category"), catId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The id and those of all categories under it; empty for an unknown id. */
    static Set<String> catIdsUnder(Catalogue catalogue, String catId) {
        Set<String> ids = new HashSet<>();
        collect(find(catalogue.list("categories"), catId), ids);
        return ids;
    }

    private static void collect(JSONObject category, Set<String> ids) {
        if (category != null) {
            ids.add(category.getString("catId"));
            JSONArray children = category.getJSONArray("category");
            for (int i = 0; children != null && i < children.size(); i++) {
                collect(children.getJSONObject(i), ids);
            }
        }
    }

    private static JSONArray withUrls(ShopServer server, JSONArray level) {
        JSONArray copies = new JSONArray();
        for (int i = 0; level != null && i < level.size(); i++) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(level.getJSONObject(i));
            copy.put("catImgUrl", server.url(copy.getString("catImgUrl")));
            copy.put("category", withUrls(server, copy.getJSONArray("category")));
            copies.add(copy);
        }
        return copies;
    }

    /** ApiUrls.BRAND_ALL (get) -> AllBrandRsp: every brand with its letter. */
    static JSONObject brandAll(Call call) {
        JSONArray brands = new JSONArray();
        for (Object entry : call.server.catalogue.list("brands")) {
            JSONObject brand = (JSONObject) entry;
            JSONObject data = new JSONObject(true);
            data.put("brandId", brand.getString("brandId"));
            data.put("brandName", brand.getString("brandName"));
            data.put("brandImgUrl", call.server.url(brand.getString("brandImgUrl")));
            data.put("brandLetterName", brand.getString("brandLetterName"));
            brands.add(data);
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", brands);
        return reply;
    }

    /** ApiUrls.BRAND_LIST (Map catId) -> BrandListRsp: the brands with goods in the category, with those goods. */
    static JSONObject brandList(Call call) {
        Set<String> catIds = catIdsUnder(call.server.catalogue, call.body.getString("catId"));
        if (catIds.isEmpty()) {
            return ShopServer.reply(0, "分类不存在");
        }
        JSONArray brands = new JSONArray();
        for (Object entry : call.server.catalogue.list("brands")) {
            String brandId = ((JSONObject) entry).getString("brandId");
            JSONObject brand = brand(call, brandId, SearchRoutes.sortedItems(call,
                    goods -> goods.getString("brandId").equals(brandId) && catIds.contains(goods.getString("catId")), null));
            if (!brand.getJSONArray("goodsList").isEmpty()) {
                brand.put("brandCoverUrl", brand.remove("brandBannerCoverUrl"));
                brands.add(brand);
            }
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", brands);
        return reply;
    }

    /** ApiUrls.brandDetailUrl (Map brandId, sortMode, sortType) -> BrandDetailRsp: story, video and sorted goods. */
    static JSONObject brandDetail(Call call) {
        String brandId = call.body.getString("brandId");
        if (HomeRoutes.find(call.server.catalogue, "brands", "brandId", brandId) == null) {
            return ShopServer.reply(0, "品牌不存在");
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", brand(call, brandId,
                SearchRoutes.sortedItems(call, goods -> goods.getString("brandId").equals(brandId), null)));
        return reply;
    }

    /** A brand's page (BrandDetailRsp.Data) with the goods items given (BrandListRsp.Goods). */
    private static JSONObject brand(Call call, String brandId, List<JSONObject> items) {
        Catalogue catalogue = call.server.catalogue;
        JSONObject brand = HomeRoutes.find(catalogue, "brands", "brandId", brandId);
        JSONObject page = catalogue.data.getJSONObject("brandPages").getJSONObject(brandId);
        JSONObject origin = HomeRoutes.find(catalogue, "origins", "originId", brand.getString("originId"));
        JSONObject data = new JSONObject(true);
        data.put("brandId", brandId);
        data.put("brandName", brand.getString("brandName"));
        data.put("brandImgUrl", call.server.url(brand.getString("brandImgUrl")));
        for (String key : new String[]{"brandBannerCoverUrl", "videoImgUrl", "videoUrl"}) {
            data.put(key, call.server.url(page.getString(key)));
        }
        for (String key : new String[]{"brandStoryTitle", "brandStoryContent", "videoTitle", "createTime"}) {
            data.put(key, page.getString(key));
        }
        data.put("originName", origin.getString("originName"));
        data.put("countryName", origin.getString("originName"));
        data.put("countryUrl", call.server.url(origin.getString("originImgUrl")));
        JSONArray goodsList = new JSONArray();
        for (JSONObject item : items) {
            JSONObject goods = new JSONObject(true);
            goods.put("goodsId", item.getString("goodsId"));
            goods.put("goodsItemId", item.getString("id"));
            goods.put("goodsImg", item.getString("goodsItemImg"));
            goods.put("goodsName", item.getString("goodsName"));
            goods.put("goodsPrice", item.getString("goodsPrice"));
            goods.put("vipPrice", item.getString("vipPrice"));
            goods.put("promotionPrice", item.getString("promotionPirce"));
            goodsList.add(goods);
        }
        data.put("goodsList", goodsList);
        return data;
    }

    /** ApiUrls.ORIGIN_LIST (OriginRequest) -> OriginResponse: the origin countries. */
    static JSONObject originList(Call call) {
        JSONArray origins = new JSONArray();
        for (Object entry : call.server.catalogue.list("origins")) {
            JSONObject origin = (JSONObject) entry;
            JSONObject info = new JSONObject(true);
            info.put("originId", origin.getString("originId"));
            info.put("originName", origin.getString("originName"));
            for (String key : new String[]{"originImgUrl", "originSecImgUrl", "originThirdImgUrl"}) {
                info.put(key, call.server.url(origin.getString("originImgUrl")));
            }
            origins.add(info);
        }
        JSONObject response = new JSONObject(true);
        response.put("origin", origins);
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }
}
