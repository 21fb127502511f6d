// Stand-in for the shop's server, which can't be had: the user's profile (UserInfoActivity), the
// pictures users upload (avatars, ID card photos: AvatarUploadFragment), the service hotline
// (MineFragment's contact entry) and the user's notifications (NotificationActivity).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ProfileRoutes {

    static void add(ShopServer server) {
        server.userRoute("user/changeInfo", ProfileRoutes::changeInfo);
        server.userRoute("upload/image", ProfileRoutes::uploadImage);
        server.route("user/customerService", ProfileRoutes::customerService);
        server.userRoute("user/notifications", ProfileRoutes::notifications);
    }

    /** ApiUrls.NOTIFICATION_LIST_URL (UserInfoRequest) -> NotificationResponse: the user's notifications, newest first. */
    static JSONObject notifications(Call call) {
        JSONArray list = new JSONArray();
        synchronized (call.user) {
            for (String[] notification : call.user.notifications) {
                JSONObject row = new JSONObject(true);
                row.put("title", notification[0]);
                row.put("content", notification[1]);
                row.put("dateTime", notification[2]);
                list.add(0, row);
            }
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", list);
        return reply;
    }

    /** ApiUrls.CHANGE_USER_INFO (ChangeUserInfoRequest) -> CommonResponse. */
    static JSONObject changeInfo(Call call) {
        String nickName = call.body.getString("userNickName");
        String sex = call.body.getString("sex");
        String birthday = call.body.getString("birthday");
        if (nickName == null || nickName.trim().isEmpty()) {
            return ShopServer.reply(0, "昵称不能为空");
        }
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return ShopServer.reply(0, "性别不正确");
        }
        if (birthday != null && !birthday.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
            format.setLenient(false);
            try {
                if (format.parse(birthday).after(new Date())) {
                    return ShopServer.reply(0, "生日不能晚于今天");
                }
                birthday = new SimpleDateFormat("yyyy-MM-dd").format(format.parse(birthday));
            } catch (ParseException e) {
                return ShopServer.reply(0, "生日格式不正确");
            }
        }
        synchronized (call.user) {
            call.user.nickName = nickName.trim();
            call.user.sex = sex;
            call.user.birthday = birthday == null ? "" : birthday;
        }
        return ShopServer.ok("修改成功");
    }

    /**
     * ApiUrls.UPLOAD_IMAGE (ImageUploadRequest: fileType, data as Base64) -> ImageUploadResponse:
     * the picture is kept and served at the returned URL.
     */
    static JSONObject uploadImage(Call call) {
        byte[] data = call.body.getBytes("data");
        String fileType = call.body.getString("fileType");
        if (data == null || data.length == 0) {
            return ShopServer.reply(0, "图片不能为空");
        }
        if (fileType == null || !fileType.matches("(?i)jpe?g|png|gif|webp")) {
            return ShopServer.reply(0, "不支持的图片格式");
        }
        String path = "upload/" + call.user.userId + "-" + call.server.accounts.newId() + "." + fileType.toLowerCase();
        call.server.uploads.put(path, data);
        JSONObject response = new JSONObject(true);
        response.put("uploadurl", call.server.url(path));
        JSONObject reply = ShopServer.ok("上传成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.CUSTOMER_SERVICE (get) -> CustomerServiceResponse. */
    static JSONObject customerService(Call call) {
        JSONObject response = new JSONObject(true);
        response.put("hotLine", call.server.catalogue.data.getJSONObject("service").getString("hotLine"));
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }
}
