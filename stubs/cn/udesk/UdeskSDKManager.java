// Stand-in for the Udesk customer-service chat SDK (cn.udesk.UdeskSDKManager), which no registry
// serves. It keeps the user info and the commodity the app hands over; entryChat opens no chat,
// it tells the user with a toast that online customer service is not available here.
package cn.udesk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.Map;

import cn.udesk.model.UdeskCommodityItem;

public class UdeskSDKManager {
    private static UdeskSDKManager instance;

    private String sdkToken;
    private Map<String, String> userInfo;
    private UdeskCommodityItem commodity;

    private UdeskSDKManager() {
    }

    public static synchronized UdeskSDKManager getInstance() {
        if (instance == null) {
            instance = new UdeskSDKManager();
        }
        return instance;
    }

    public void setUserInfo(Context context, String sdkToken, Map<String, String> info) {
        this.sdkToken = sdkToken;
        this.userInfo = info;
    }

    public void setCommodity(UdeskCommodityItem commodity) {
        this.commodity = commodity;
    }

    public void entryChat(Activity activity) {
        Toast.makeText(activity, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
