// Stand-in for the shop's server, which can't be had: the paths of the user's cart (the goods page's
// add to cart, the cart tab and its standalone screen), held per user in Accounts.User.cart, and the
// pricing of a guest's cart that the app keeps on the device.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartRoutes {

    static void add(ShopServer server) {
        server.userRoute("cart/add", CartRoutes::add);
        server.userRoute("cart/list", CartRoutes::list);
        server.route("cart/noLoginList", CartRoutes::noLoginList);
        server.userRoute("cart/select", CartRoutes::select);
        server.userRoute("cart/updateQuantity", CartRoutes::updateQuantity);
        server.userRoute("cart/delete", CartRoutes::delete);
        server.userRoute("cart/addFavorite", CartRoutes::addFavorite);
        server.userRoute("cart/history", CartRoutes::history);
    }

    /**
     * ApiUrls.CART_ADD (CarAddRequest goodsItemId, quantity) -> CommonResponse: adds the quantity
     * to the item's line, within the item's stock.
     */
    static JSONObject add(Call call) {
        String goodsItemId = call.body.getString("goodsItemId");
        JSONObject goods = GoodsRoutes.goodsOfItem(call.server.catalogue, "goodsItemId", goodsItemId);
        if (goods == null) {
            return ShopServer.reply(0, "商品不存在");
        }
        int quantity = call.body.getIntValue("quantity");
        if (quantity <= 0) {
            return ShopServer.reply(0, "购买数量有误");
        }
        int stock = GoodsRoutes.item(goods, "goodsItemId", goodsItemId).getIntValue("goodsItemStock");
        synchronized (call.user) {
            Accounts.CartLine line = Accounts.cartLine(call.user, goodsItemId);
            if (line.quantity + quantity > stock) {
                if (line.quantity == 0) {
                    call.user.cart.remove(line);
                }
                return ShopServer.reply(0, "库存不足");
            }
            line.quantity += quantity;
            line.selected = true;
        }
        return ShopServer.ok("加入购物车成功");
    }

    /** ApiUrls.CART_LIST_URL (CartListRequest) -> CartListResponse. */
    static JSONObject list(Call call) {
        synchronized (call.user) {
            return cart(call, call.user.cart, "成功");
        }
    }

    /**
     * ApiUrls.NO_LOGIN_CART_LIST (NoLoginCartListRequest goodsItemInfo: goodsItemId, quantity,
     * isSelected) -> CartListResponse: a guest's cart, priced; items the catalogue lacks are left out.
     */
    static JSONObject noLoginList(Call call) {
        JSONArray infos = call.body.getJSONArray("goodsItemInfo");
        if (infos == null) {
            return ShopServer.reply(0, "购物车为空");
        }
        List<Accounts.CartLine> lines = new ArrayList<>();
        for (Object o : infos) {
            JSONObject info = (JSONObject) o;
            if (GoodsRoutes.goodsOfItem(call.server.catalogue, "goodsItemId", info.getString("goodsItemId")) != null
                    && info.getIntValue("quantity") > 0) {
                Accounts.CartLine line = new Accounts.CartLine(info.getString("goodsItemId"), info.getIntValue("quantity"));
                line.selected = info.getIntValue("isSelected") == 1;
                lines.add(line);
            }
        }
        return cart(call, lines, "成功");
    }

    /** The lines of the request's cartItemIds, else of its cartIds (stores); null if one is unknown. */
    private static List<Accounts.CartLine> lines(Call call) {
        List<Accounts.CartLine> lines = new ArrayList<>();
        JSONArray itemIds = call.body.getJSONArray("cartItemIds");
        JSONArray storeIds = call.body.getJSONArray("cartIds");
        if (itemIds != null && !itemIds.isEmpty()) {
            for (Object id : itemIds) {
                Accounts.CartLine line = find(call.user, String.valueOf(id));
                if (line == null) {
                    return null;
                }
                lines.add(line);
            }
        } else if (storeIds != null) {
            for (Accounts.CartLine line : call.user.cart) {
                if (storeIds.contains(storeOf(call, line.goodsItemId))) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    private static Accounts.CartLine find(Accounts.User user, String cartItemId) {
        for (Accounts.CartLine line : user.cart) {
            if (line.goodsItemId.equals(cartItemId)) {
                return line;
            }
        }
        return null;
    }

    private static String storeOf(Call call, String goodsItemId) {
        return GoodsRoutes.goodsOfItem(call.server.catalogue, "goodsItemId", goodsItemId).getString("storeId");
    }

    /** ApiUrls.CART_SELECT (CartSelectedRequest cartIds, cartItemIds, isSelected "1"/"0") -> CartListResponse. */
    static JSONObject select(Call call) {
        synchronized (call.user) {
            List<Accounts.CartLine> lines = lines(call);
            if (lines == null) {
                return ShopServer.reply(0, "购物车商品不存在");
            }
            for (Accounts.CartLine line : lines) {
                line.selected = "1".equals(call.body.getString("isSelected"));
            }
            return cart(call, call.user.cart, "成功");
        }
    }

    /** ApiUrls.CART_UPDATE_QTY (CartUpdateQtyRequest cartItemId, quantity) -> CartListResponse: 1 to the stock. */
    static JSONObject updateQuantity(Call call) {
        synchronized (call.user) {
            Accounts.CartLine line = find(call.user, call.body.getString("cartItemId"));
            if (line == null) {
                return ShopServer.reply(0, "购物车商品不存在");
            }
            int quantity = call.body.getIntValue("quantity");
            JSONObject goods = GoodsRoutes.goodsOfItem(call.server.catalogue, "goodsItemId", line.goodsItemId);
            if (quantity < 1 || quantity > GoodsRoutes.item(goods, "goodsItemId", line.goodsItemId).getIntValue("goodsItemStock")) {
                return ShopServer.reply(0, "购买数量超出库存");
            }
            line.quantity = quantity;
            return cart(call, call.user.cart, "成功");
        }
    }

    /** ApiUrls.CART_DELETE_URL (CartDeleteRequest cartIds, cartItemIds) -> CartListResponse. */
    static JSONObject delete(Call call) {
        synchronized (call.user) {
            List<Accounts.CartLine> lines = lines(call);
            if (lines == null || lines.isEmpty()) {
                return ShopServer.reply(0, "请选择要删除的商品");
            }
            call.user.cart.removeAll(lines);
            return cart(call, call.user.cart, "删除成功");
        }
    }

    /** ApiUrls.ADD_FAVORITE_URL (CartAddFavoRequest goodsItemId "a,b,c") -> CartAddFavoResponse. */
    static JSONObject addFavorite(Call call) {
        String ids = call.body.getString("goodsItemId");
        if (ids == null || ids.isEmpty()) {
            return ShopServer.reply(0, "请选择商品");
        }
        synchronized (call.user) {
            for (String id : ids.split(",")) {
                if (GoodsRoutes.goodsOfItem(call.server.catalogue, "goodsItemId", id) == null) {
                    return ShopServer.reply(0, "商品不存在");
                }
            }
            for (String id : ids.split(",")) {
                call.user.favorites.add(id);
            }
        }
        return ShopServer.ok("收藏成功");
    }

    /** ApiUrls.cartHistory (CartHistoryRequest toPage, pageRows) -> CartHistoryResponse: the goods the user viewed. */
    static JSONObject history(Call call) {
        return SearchRoutes.goodsList(call, goods -> true, item -> call.user.viewed.contains(item.getString("goodsItemId")));
    }

    /**
     * The CartListResponse of cart lines: per store (cartId = storeId) a group per promotion of
     * shop.json "cartPromotions" and one of the goods in none; totals of the selected lines in
     * stock, less the reductions reached.
     */
    static JSONObject cart(Call call, List<Accounts.CartLine> lines, String msg) {
        Catalogue catalogue = call.server.catalogue;
        JSONObject salePrices = catalogue.data.getJSONObject("salePrices");
        Map<String, JSONObject> carts = new LinkedHashMap<>();
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        Map<String, BigDecimal> groupAmounts = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        for (Accounts.CartLine line : lines) {
            JSONObject goods = GoodsRoutes.goodsOfItem(catalogue, "goodsItemId", line.goodsItemId);
            JSONObject item = GoodsRoutes.item(goods, "goodsItemId", line.goodsItemId);
            String storeId = goods.getString("storeId");
            JSONObject cart = carts.get(storeId);
            if (cart == null) {
                cart = new JSONObject(true);
                cart.put("cartId", storeId);
                cart.put("storeId", storeId);
                cart.put("storeName", GoodsRoutes.store(catalogue, goods.getIntValue("storeId")).getString("storeName"));
                cart.put("isCartSelect", "1");
                cart.put("goodsGroup", new JSONArray());
                carts.put(storeId, cart);
            }
            JSONObject promotion = promotionOf(catalogue, goods.getString("goodsId"));
            String groupKey = storeId + "/" + (promotion == null ? "0" : promotion.getString("activityId"));
            JSONObject group = groups.get(groupKey);
            if (group == null) {
                group = new JSONObject(true);
                group.put("activityId", promotion == null ? "0" : promotion.getString("activityId"));
                for (String key : new String[]{"activityRule", "activityType", "condition", "reduceValue"}) {
                    group.put(key, promotion == null ? "0" : promotion.getString(key));
                }
                group.put("detailId", promotion == null ? "0" : promotion.getString("activityId"));
                JSONArray gift = new JSONArray();
                if (promotion != null && promotion.getString("giftName") != null) {
                    JSONObject g = new JSONObject(true);
                    g.put("giftId", promotion.getString("activityId"));
                    g.put("giftType", "1");
                    g.put("giftName", promotion.getString("giftName"));
                    g.put("giftImg", "");
                    g.put("quantity", "1");
                    gift.add(g);
                }
                group.put("gift", gift);
                group.put("goodsItems", new JSONArray());
                groups.put(groupKey, group);
                groupAmounts.put(groupKey, BigDecimal.ZERO);
                cart.getJSONArray("goodsGroup").add(group);
            }
            String sale = salePrices == null ? null : salePrices.getString(line.goodsItemId);
            String price = sale != null ? sale : item.getString("goodsPrice");
            String itemTax = GoodsRoutes.tax(catalogue, goods, item);
            int stock = item.getIntValue("goodsItemStock");
            JSONObject goodsItem = new JSONObject(true);
            goodsItem.put("cartItemId", line.goodsItemId);
            goodsItem.put("goodsId", goods.getString("goodsId"));
            goodsItem.put("goodsItemId", line.goodsItemId);
            goodsItem.put("goodsItemName", goods.getString("goodsName"));
            goodsItem.put("goodsItemImg", call.server.url(goods.getString("goodsImg")));
            goodsItem.put("isSelected", line.selected ? "1" : "0");
            goodsItem.put("preferPrice", item.getString("goodsPrice"));
            goodsItem.put("promotionPrice", sale != null ? sale : "0");
            goodsItem.put("actualPrice", price);
            goodsItem.put("taxPrice", itemTax);
            goodsItem.put("quantity", String.valueOf(line.quantity));
            goodsItem.put("goodsQyt", String.valueOf(stock));
            goodsItem.put("quotaQty", "0");
            goodsItem.put("goodsStatus", "20");
            goodsItem.put("goodsItemStatus", "20");
            goodsItem.put("goodsSource", String.valueOf(GoodsRoutes.source(goods)));
            goodsItem.put("hasPromotion", promotion == null ? "0" : "1");
            goodsItem.put("normsValue", item.getString("goodsSpecName"));
            goodsItem.put("delFlag", "0");
            group.getJSONArray("goodsItems").add(goodsItem);
            if (!line.selected) {
                cart.put("isCartSelect", "0");
            } else if (stock > 0) {
                BigDecimal amount = new BigDecimal(price).multiply(BigDecimal.valueOf(line.quantity));
                total = total.add(amount);
                tax = tax.add(new BigDecimal(itemTax).multiply(BigDecimal.valueOf(line.quantity)));
                groupAmounts.put(groupKey, groupAmounts.get(groupKey).add(amount));
            }
        }
        for (Map.Entry<String, JSONObject> entry : groups.entrySet()) {
            JSONObject group = entry.getValue();
            if ("0".equals(group.getString("activityId"))) {
                group.put("lessValue", "0");
                group.put("promotionAmount", "0");
                continue;
            }
            BigDecimal less = new BigDecimal(group.getString("condition")).subtract(groupAmounts.get(entry.getKey())).max(BigDecimal.ZERO);
            BigDecimal reduced = less.signum() == 0 && "3".equals(group.getString("activityType"))
                    ? new BigDecimal(group.getString("reduceValue")) : BigDecimal.ZERO;
            group.put("lessValue", less.toPlainString());
            group.put("promotionAmount", reduced.toPlainString());
            total = total.subtract(reduced);
        }
        JSONObject response = new JSONObject(true);
        response.put("totalGoodsAmount", total.setScale(2).toPlainString());
        response.put("totalTaxAmount", tax.setScale(2).toPlainString());
        response.put("carts", new JSONArray(new ArrayList<>(carts.values())));
        JSONObject reply = ShopServer.ok(msg);
        reply.put("response", response);
        return reply;
    }

    static JSONObject promotionOf(Catalogue catalogue, String goodsId) {
        for (Object o : catalogue.list("cartPromotions")) {
            if (((JSONObject) o).getJSONArray("goodsIds").contains(goodsId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
