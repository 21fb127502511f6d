// Stand-in for the shop's server, which can't be had: the answer of one path of ApiUrls.
package shopserver;

import com.alibaba.fastjson.JSONObject;

public interface Route {

    /** The JSON reply: code, msg and the fields of the response struct that the app parses. */
    JSONObject answer(Call call);
}
