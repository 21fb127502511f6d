// Stand-in for the shop's server, which can't be had: one request to a path of ApiUrls.
package shopserver;

import com.alibaba.fastjson.JSONObject;

public class Call {

    public final ShopServer server;
    public final String path;
    /** The JSON body the app sent (empty for a GET). */
    public final JSONObject body;
    /** The logged-in user whose strUserId/strToken came with the request, or null. */
    public final Accounts.User user;

    Call(ShopServer server, String path, JSONObject body, Accounts.User user) {
        this.server = server;
        this.path = path;
        this.body = body;
        this.user = user;
    }
}
