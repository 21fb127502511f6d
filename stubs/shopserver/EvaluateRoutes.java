// Stand-in for the shop's server, which can't be had: reviews of the goods of a received order
// (EvaluateActivity) with the pictures uploaded for them. A review is kept on its user
// (Accounts.User.reviews) and shows on the goods' review tab (GoodsRoutes.evaluate).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class EvaluateRoutes {

    static void add(ShopServer server) {
        server.userRoute("upload/images", EvaluateRoutes::uploadImages);
        server.userRoute("evaluate/submit", EvaluateRoutes::submit);
    }

    /**
     * ApiUrls.UPLOAD_IMAGE_URL (ImageMulipUploadRequest fileType, datas: Base64 pictures) ->
     * ImageMulipUploadResponse: keeps each picture under upload/ and answers their URLs in order.
     */
    static JSONObject uploadImages(Call call) {
        JSONArray datas = call.body.getJSONArray("datas");
        String fileType = call.body.getString("fileType");
        if (datas == null || datas.isEmpty()) {
            return ShopServer.reply(0, "图片不能为空");
        }
        if (fileType == null || !fileType.matches("(?i)jpe?g|png|gif|webp")) {
            return ShopServer.reply(0, "不支持的图片格式");
        }
        List<byte[]> pictures = new ArrayList<>();
        for (Object data : datas) {
            try {
                pictures.add(Base64.getDecoder().decode(String.valueOf(data)));
            } catch (IllegalArgumentException e) {
                return ShopServer.reply(0, "图片数据有误");
            }
            if (pictures.get(pictures.size() - 1).length == 0) {
                return ShopServer.reply(0, "图片不能为空");
            }
        }
        JSONArray urls = new JSONArray();
        for (byte[] picture : pictures) {
            String path = "upload/" + call.user.userId + "-" + call.server.accounts.newId() + "." + fileType.toLowerCase();
            call.server.uploads.put(path, picture);
            urls.add(call.server.url(path));
        }
        JSONObject reply = ShopServer.ok("上传成功");
        reply.put("response", urls);
        return reply;
    }

    /**
     * ApiUrls.EVALUATE_SUBMIT_URL (EvaluateSubmitRequest orderId, evaGoodsVOs) -> CommonResponse:
     * a review (grade 1 to 5, text, the uploaded pictures) of each goods of the user's received
     * order ("5", to evaluate), which is then finished ("6").
     */
    static JSONObject submit(Call call) {
        JSONObject order = null;
        JSONObject parent = null;
        synchronized (call.user) {
            for (JSONObject one : call.user.orders) {
                for (JSONObject member : OrderListRoutes.family(one)) {
                    if (member.getString("orderId").equals(call.body.getString("orderId"))) {
                        order = member;
                        parent = one;
                    }
                }
            }
        }
        if (order == null) {
            return ShopServer.reply(0, "订单不存在");
        }
        if (!"5".equals(order.getString("status"))) {
            return ShopServer.reply(0, "该订单不能评价");
        }
        JSONArray goods = call.body.getJSONArray("evaGoodsVOs");
        JSONArray details = OrderListRoutes.details(order);
        if (goods == null || goods.isEmpty()) {
            return ShopServer.reply(0, "请评价商品");
        }
        List<JSONObject> reviews = new ArrayList<>();
        for (Object o : goods) {
            JSONObject evaluated = (JSONObject) o;
            JSONObject detail = null;
            for (Object d : details) {
                if (((JSONObject) d).getString("orderDetailId").equals(evaluated.getString("orderDetailId"))) {
                    detail = (JSONObject) d;
                }
            }
            int grade = evaluated.getIntValue("evaGrade");
            String content = evaluated.getString("content");
            if (detail == null) {
                return ShopServer.reply(0, "商品不在订单中");
            }
            if (grade < 1 || grade > 5 || content == null || content.trim().isEmpty()) {
                return ShopServer.reply(0, "请填写评分和评价内容");
            }
            StringBuilder images = new StringBuilder();
            for (Object url : evaluated.getJSONArray("imgs") == null ? new JSONArray() : evaluated.getJSONArray("imgs")) {
                String path = String.valueOf(url).replace(call.server.baseUrl(), "");
                if (!call.server.uploads.containsKey(path)) {
                    return ShopServer.reply(0, "图片未上传");
                }
                images.append(images.length() == 0 ? "" : ",").append(path);
            }
            JSONObject review = new JSONObject(true);
            review.put("id", "u" + call.server.accounts.newId());
            review.put("goodsId", detail.getString("goodsId"));
            review.put("goodsItemId", detail.getIntValue("goodsItemId"));
            review.put("userName", call.user.nickName);
            review.put("userImg", "img/user-" + call.user.userId + ".png");
            review.put("evaGrade", grade);
            review.put("content", content.trim());
            review.put("imgUrl", images.toString());
            review.put("reply", "");
            review.put("evaDate", LocalDate.now().toString());
            reviews.add(review);
        }
        synchronized (call.user) {
            call.user.reviews.addAll(0, reviews);
            order.put("status", "6");
            boolean all = true;
            for (JSONObject member : OrderListRoutes.family(parent)) {
                all &= member == parent || "6".equals(member.getString("status"));
            }
            if (all) {
                OrderRoutes.setStatus(parent, "6");
            }
        }
        return ShopServer.ok("评价成功");
    }
}
