// Stand-in for the shop's server, which can't be had: the paths of the user's cart (the goods page's
// add to cart, the cart tab and its standalone screen), held per user in Accounts.User.cart.
package shopserver;

import com.alibaba.fastjson.JSONObject;

final class CartRoutes {

    static void add(ShopServer server) {
        server.userRoute("cart/add", CartRoutes::add);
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
}
