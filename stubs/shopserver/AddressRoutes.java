// Stand-in for the shop's server, which can't be had: the user's delivery addresses
// (ManageAddressActivity, EditorAddressActivity), kept on Accounts.User for the run.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AddressRoutes {

    /** The 18-character ID number: area, birth date, sequence and check character. */
    private static final String ID_NUMBER = "[1-9]\\d{5}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]";

    static void add(ShopServer server) {
        server.userRoute("address/list", AddressRoutes::list);
        server.userRoute("address/add", AddressRoutes::addAddress);
        server.userRoute("address/edit", AddressRoutes::edit);
        server.userRoute("address/delete", AddressRoutes::delete);
        server.userRoute("address/setDefault", AddressRoutes::setDefault);
    }

    /** The user's address of an id, or null. */
    static JSONObject find(Accounts.User user, String addressId) {
        for (JSONObject address : user.addresses) {
            if (address.getString("addressId").equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    /** ApiUrls.ADDRESS_LIST_URL (AddressListRequest) -> AddressListResponse: the default first. */
    static JSONObject list(Call call) {
        JSONArray response = new JSONArray();
        synchronized (call.user) {
            for (JSONObject address : call.user.addresses) {
                if (address.getIntValue("enable") == 1) {
                    response.add(0, address.clone());
                } else {
                    response.add(address.clone());
                }
            }
        }
        JSONObject reply = ShopServer.ok("成功");
        reply.put("response", response);
        return reply;
    }

    /** ApiUrls.ADD_ADDRESS_URL (AddAddressRequest) -> EditorAddressResponse, response = the new id. */
    static JSONObject addAddress(Call call) {
        JSONObject address = new JSONObject(true);
        String error = fill(address, call.body);
        if (error != null) {
            return ShopServer.reply(0, error);
        }
        address.put("addressId", call.server.accounts.newId());
        synchronized (call.user) {
            call.user.addresses.add(address);
            keepOneDefault(call.user, address);
        }
        JSONObject reply = ShopServer.ok("添加成功");
        reply.put("response", address.getString("addressId"));
        return reply;
    }

    /** ApiUrls.EDIT_ADDRESS_URL (EditorAddressRequest, id) -> EditorAddressResponse. */
    static JSONObject edit(Call call) {
        synchronized (call.user) {
            JSONObject address = find(call.user, call.body.getString("id"));
            if (address == null) {
                return ShopServer.reply(0, "地址不存在");
            }
            JSONObject edited = new JSONObject(true);
            edited.put("addressId", address.getString("addressId"));
            String error = fill(edited, call.body);
            if (error != null) {
                return ShopServer.reply(0, error);
            }
            address.clear();
            address.putAll(edited);
            keepOneDefault(call.user, address);
        }
        JSONObject reply = ShopServer.ok("修改成功");
        reply.put("response", call.body.getString("id"));
        return reply;
    }

    /** ApiUrls.DELETE_ADDRESS_URL (DeleteAddressRequest, id) -> EditorAddressResponse. */
    static JSONObject delete(Call call) {
        synchronized (call.user) {
            JSONObject address = find(call.user, call.body.getString("id"));
            if (address == null) {
                return ShopServer.reply(0, "地址不存在");
            }
            call.user.addresses.remove(address);
        }
        return ShopServer.ok("删除成功");
    }

    /** ApiUrls.SET_DEFAULT_ADDRESS_URL (DefaultAddressRequest: id, setdefault 1 or 0). */
    static JSONObject setDefault(Call call) {
        synchronized (call.user) {
            JSONObject address = find(call.user, call.body.getString("id"));
            if (address == null) {
                return ShopServer.reply(0, "地址不存在");
            }
            address.put("enable", call.body.getIntValue("setdefault") == 1 ? 1 : 0);
            keepOneDefault(call.user, address);
        }
        return ShopServer.ok("设置成功");
    }

    /** When the address is the default, the user's others are not. */
    private static void keepOneDefault(Accounts.User user, JSONObject address) {
        if (address.getIntValue("enable") == 1) {
            for (JSONObject other : user.addresses) {
                if (other != address) {
                    other.put("enable", 0);
                }
            }
        }
    }

    /**
     * Copies the request's fields onto the address, or returns what is wrong. An address with a
     * valid ID number and both ID card photos counts as verified (isAuth 1).
     */
    private static String fill(JSONObject address, JSONObject body) {
        String name = body.getString("name");
        String phone = body.getString("phone");
        String idNumber = body.getString("idCardNumber") == null ? "" : body.getString("idCardNumber").trim();
        if (name == null || name.trim().isEmpty()) {
            return "收货人不能为空";
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return "手机号码格式不正确";
        }
        if (isEmpty(body.getString("province")) || isEmpty(body.getString("city"))) {
            return "请选择所在地区";
        }
        if (isEmpty(body.getString("address"))) {
            return "详细地址不能为空";
        }
        if (!idNumber.isEmpty() && !idNumber.matches(ID_NUMBER)) {
            return "身份证号码不正确";
        }
        address.put("name", name.trim());
        address.put("phone", phone);
        for (String key : new String[]{"province", "city", "area", "town", "address", "cardFrontImg", "cardBackImg"}) {
            address.put(key, body.getString(key) == null ? "" : body.getString(key));
        }
        for (String key : new String[]{"provinceId", "cityId", "areaId", "townId"}) {
            address.put(key, body.getLongValue(key));
        }
        address.put("idCardNumber", idNumber);
        address.put("enable", body.getIntValue("enable") == 1 ? 1 : 0);
        address.put("isAuth", !idNumber.isEmpty() && !isEmpty(address.getString("cardFrontImg"))
                && !isEmpty(address.getString("cardBackImg")) ? 1 : 0);
        return null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
