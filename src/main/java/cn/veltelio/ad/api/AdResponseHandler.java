/*
 * Fetches third-party ad content, turns it into a RenderAd, and handles tracking and
 * click-through. requestAd sends a GET or POST chosen by the ad's act code, and the matching
 * callback hands the JSON reply to renderAd. renderAd reads each field through a dotted path taken
 * from the MarketingThirdMp mapping, stores the landing URL and the ad in static maps keyed by
 * placement, tells the listener, then fires impression trackers. openAdUrl later looks up the same
 * placement key to fire click trackers and open the stored deep link or web page. The three maps
 * are keyed only by placement, so all ads for one placement share their entries.
 */
package cn.veltelio.ad.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.veltelio.MWConfiguration;
import cn.veltelio.ad.domain.AdAPIObject;
import cn.veltelio.ad.domain.AdRenderListener;
import cn.veltelio.ad.domain.RenderAd;
import cn.veltelio.common.ActivityLauncher;
import cn.veltelio.common.domain.response.MarketingThirdMp;
import cn.veltelio.common.http.JsonRequest;
import cn.veltelio.common.http.Request;
import cn.veltelio.common.http.RequestQueue;
import cn.veltelio.common.http.SimpleRequest;
import cn.veltelio.common.util.NoEmptyHashMap;
import cn.veltelio.common.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseHandler {

    /**
     * key:id value web-url
     */
    private static Map<String, String> webUrls = new NoEmptyHashMap<String, String>();
    /**
     * key:id value deep-link-url
     */
    private static Map<String, String> deepLinkUrls = new NoEmptyHashMap<String, String>();
    /**
     * Holds the last rendered AdAPIObject per placement key, written just before the render
     * listener is called; openAdUrl reads its click-tracker list from here.
     */
    private static Map<String, AdAPIObject> adObjects = new NoEmptyHashMap<String, AdAPIObject>();

    /**
     * Resolves a field path against the reply. A path without dots may name two keys as
     * "first:second", and the second is read only when the first is blank; three or more colon
     * parts leave the result null. A dotted path walks nested objects, and a segment such as
     * items[3] takes the array named items and always its element 0, because the bracketed index
     * is never read. A missing object or array along the way returns null.
     */
    private static String parseValueWithFallback(JSONObject jsonObject, String fieldKey) {
        String[] keys = fieldKey.split("\\.");
        int length = keys.length;
        String value = null;
        if (length == 1) {
            String[] fallback = fieldKey.split(":");
            if (fallback.length == 1) {
                value = jsonObject.optString(fallback[0]);
            } else if (fallback.length == 2) {
                value = jsonObject.optString(fallback[0]);
                if (ValidateUtils.isBlank((Object) value)) {
                    value = jsonObject.optString(fallback[1]);
                }
            }
        } else if (length > 1) {
            JSONObject jsonTmp = null;
            for (int i = 0; i < length; i++) {
                try {
                    if (0 == i) {
                        if (!keys[i].endsWith("]")) {
                            jsonTmp = jsonObject.getJSONObject(keys[i]);
                        } else {
                            JSONArray array = jsonObject.getJSONArray(keys[i].substring(0, keys[i].indexOf("[")));
                            jsonTmp = array.getJSONObject(0);
                        }
                    } else if (i == length - 1) {// 最后一个Object
                        // The last segment uses optString, so a missing leaf key gives an empty
                        // string, while a missing intermediate object gives null.
                        value = jsonTmp.optString(keys[i]);
                        break;
                    } else {
                        if (!keys[i].endsWith("]")) {
                            jsonTmp = jsonTmp.getJSONObject(keys[i]);
                        } else {
                            JSONArray array = jsonTmp.getJSONArray(keys[i].substring(0, keys[i].indexOf("[")));
                            jsonTmp = array.getJSONObject(0);
                        }
                    }
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return value;
    }

    /**
     * Handles a click on the ad shown at this placement. A stored deep link wins over a stored web
     * URL. In either case the click trackers of the ad rendered for that placement are sent first,
     * then the target is opened. Any exception is swallowed, so a failed launch gives the caller
     * no signal. A blank placement, or one with neither URL stored, does nothing.
     */
    public static void openAdUrl(Context context, String place) {
        if (ValidateUtils.isNotBlank(place) && ValidateUtils.isNotBlank(deepLinkUrls.get(place))) {
            String deepLinkUrl = deepLinkUrls.get(place);
            if (TextUtils.isEmpty(deepLinkUrl)) {
                return;
            }
            try {
                sendClickUrls(adObjects.get(place));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } catch (Exception erro) {
            }
        } else if (ValidateUtils.isNotBlank(place) && ValidateUtils.isNotBlank(webUrls.get(place))) {
            String webUrl = webUrls.get(place);
            if (TextUtils.isEmpty(webUrl)) {
                return;
            }
            try {
                sendClickUrls(adObjects.get(place));
                // The placement is passed to the web-view screen along with the URL.
                new ActivityLauncher(context, "WebViewActivity").launch(place, webUrl);
            } catch (Exception erro) {
            }
        }
    }

    /**
     * Queues a fire-and-forget GET for each impression URL in ad.pm, with no response listener; a
     * null or empty list sends nothing.
     */
    private static void sendImpressionUrls(AdAPIObject ad) {
        List<String> urls = ad.pm;
        if (ValidateUtils.isEmpty(urls)) {
            return;
        }
        for (String url : urls) {
            SimpleRequest request = new SimpleRequest(Request.HttpMethod.GET, url);
            RequestQueue.getInstance(MWConfiguration.getContext()).add(request);
        }
    }

    /**
     * Starts the ad fetch. act "g" sends a GET to adUrl, and act "p" sends a POST whose JSON body
     * is ad.body after URL-decoding. Either way a reply reaches renderAd through the matching
     * callback, and a failure reaches handler.failed. If a POST body does not parse as JSON, the
     * stack trace is printed and setBody receives null.
     */
    public static void requestAd(AdAPIObject ad, MarketingThirdMp mp, AdRenderListener handler) {
        JsonRequest request = null;
        if ("g".equals(ad.act)) {
            request = new JsonRequest(Request.HttpMethod.GET, ad.adUrl, new GetAdCallback(ad, mp, handler));
        } else if ("p".equals(ad.act)) {
            request = new JsonRequest(Request.HttpMethod.POST, ad.adUrl, new PostAdCallback(ad, mp, handler));
            JSONObject body = null;
            try {
                // Example: a stored body of %7B%22a%22%3A1%7D decodes to {"a":1} before parsing.
                body = new JSONObject(Uri.decode(ad.body));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.setBody(body);
        }
        RequestQueue.getInstance(MWConfiguration.getContext()).add(request);
    }

    /**
     * Uses the same path rules as parseValueWithFallback, but without the colon fallback. A single
     * key is read with optString, and a dotted path walks nested objects, taking element 0 for any
     * "name[...]" segment. Any exception, including a missing intermediate object, is logged and
     * gives null.
     */
    private static String parseValue(JSONObject jsonObject, String fieldKey) {
        String[] keys = null;
        keys = fieldKey.split("\\.");
        try {

            int length = keys.length;
            String value = null;
            // 只要1层
            if (length == 1) {
                return jsonObject.optString(keys[0]);
            } else {
                JSONObject jsonTmp = null;
                for (int i = 0; i < length; i++) {
                    if (0 == i) {
                        if (!keys[i].endsWith("]")) {
                            jsonTmp = jsonObject.getJSONObject(keys[i]);
                        } else {
                            JSONArray array = jsonObject.getJSONArray(keys[i].substring(0, keys[i].indexOf("[")));
                            jsonTmp = array.getJSONObject(0);
                        }
                    } else if (i == length - 1) {// 最后一个Object
                        value = jsonTmp.optString(keys[i]);
                        break;
                    } else {
                        if (!keys[i].endsWith("]")) {
                            jsonTmp = jsonTmp.getJSONObject(keys[i]);
                        } else {
                            JSONArray array = jsonTmp.getJSONArray(keys[i].substring(0, keys[i].indexOf("[")));
                            jsonTmp = array.getJSONObject(0);
                        }
                    }
                }
            }
            return value;
        } catch (Exception e) {
            cn.veltelio.common.log.DebugLog.log("parseJson:" + e);
            return null;
        }
    }

    /**
     * Works like sendImpressionUrls, but for the click trackers in ad.cm, which renderAd fills
     * from the reply.
     */
    private static void sendClickUrls(AdAPIObject ad) {
        List<String> urls = ad.cm;
        if (ValidateUtils.isEmpty(urls)) {
            return;
        }
        for (String url : urls) {
            SimpleRequest request = new SimpleRequest(Request.HttpMethod.GET, url);
            RequestQueue.getInstance(MWConfiguration.getContext()).add(request);
        }
    }

    /**
     * Turns a fetched reply into a RenderAd using the paths in mp; a blank path leaves that
     * RenderAd field null. Only one landing URL is stored per render: the deep-link path if it is
     * set, otherwise the web-URL path, both in the "a:b" fallback form. Tracker lists replace
     * ad.pm and ad.cm only when their path is set.
     */
    static void renderAd(AdAPIObject ad, MarketingThirdMp mp,
                         AdRenderListener handler, JSONObject jsonObject) {
        RenderAd renderAd = new RenderAd();
        if (ValidateUtils.isNotBlank(mp.iu)) {
            renderAd.imageUrl = parseValue(jsonObject, mp.iu);
        }
        if (ValidateUtils.isNotBlank(mp.t)) {
            renderAd.title = parseValue(jsonObject, mp.t);
        }
        if (ValidateUtils.isNotBlank(mp.dc)) {
            renderAd.description = parseValue(jsonObject, mp.dc);
        }
        if (ValidateUtils.isNotBlank(mp.getDu())) {
            deepLinkUrls.put(ad.k, parseValueWithFallback(jsonObject, mp.getDu()));
        } else if (ValidateUtils.isNotBlank(mp.getAu())) {
            webUrls.put(ad.k, parseValueWithFallback(jsonObject, mp.getAu()));
        }
        if (ValidateUtils.isNotBlank(mp.im)) {
            ad.pm = parseUrlList(jsonObject, mp.im);
        }
        if (ValidateUtils.isNotBlank(mp.cm)) {
            ad.cm = parseUrlList(jsonObject, mp.cm);
        }
        // The ad is stored before the listener is told, so an openAdUrl call made inside success
        // already finds it. Impressions are sent only after success returns.
        adObjects.put(ad.k, ad);
        handler.success(renderAd);
        sendImpressionUrls(ad);
    }

    /**
     * Collects non-blank strings from the array at the path; on any JSON error it returns whatever
     * was collected so far, often an empty list. Elements that are not strings are skipped.
     */
    private static List<String> parseUrlList(JSONObject jsonObject, String fieldKey) {
        List<String> badvCodes = new ArrayList<String>();
        String[] keys = fieldKey.split("\\.");
        try {
            int length = keys.length;
            JSONObject jsonTmp = null;
            // 只要1层
            if (length == 1) {
                // A single key must name an array directly; getJSONArray throws when it is missing
                // or is not an array, and the list returned is empty.
                JSONArray array = jsonObject.getJSONArray(keys[0]);
                if (array != null) {
                    int arrayLength = array.length();
                    if (arrayLength > 0) {
                        for (int j = 0; j < arrayLength; j++) {
                            // array.opt never returns null for an index inside the length, but it
                            // may return JSONObject.NULL, which is not a String and is skipped.
                            String code = array.opt(j) instanceof String ? (String) array.opt(j) : null;
                            if (ValidateUtils.isNotBlank(code)) {
                                badvCodes.add(code);
                            }
                        }
                    }
                }
                return badvCodes;
            }
            for (int i = 0; i < length; i++) {
                if (0 == i) {
                    if (!keys[i].endsWith("]")) {
                        jsonTmp = jsonObject.getJSONObject(keys[i]);
                    } else {
                        JSONArray array = jsonObject.getJSONArray(keys[i].substring(0, keys[i].indexOf("[")));
                        jsonTmp = array.getJSONObject(0);
                    }
                } else if (i == length - 1) {// 最后一个Array
                    // The last segment must name an array. For example, path "data.imp" reads
                    // object data and then its array imp.
                    JSONArray array = jsonTmp.getJSONArray(keys[i]);
                    if (array != null) {
                        int arrayLength = array.length();
                        if (arrayLength > 0) {
                            for (int j = 0; j < arrayLength; j++) {
                                String code = array.opt(j) instanceof String ? (String) array.opt(j) : null;
                                if (ValidateUtils.isNotBlank(code)) {
                                    badvCodes.add(code);
                                }
                            }
                        }
                    }
                    break;
                } else {
                    if (!keys[i].endsWith("]")) {
                        jsonTmp = jsonTmp.getJSONObject(keys[i]);
                    } else {
                        JSONArray array = jsonTmp.getJSONArray(keys[i].substring(0, keys[i].indexOf("[")));
                        jsonTmp = array.getJSONObject(0);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return badvCodes;
    }

}
