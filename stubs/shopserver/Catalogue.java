// Stand-in for the shop's server, which can't be had: its small made-up catalogue (categories,
// brands, stores, origin countries, goods with specs, prices and stock), the start-up picture and
// the documents it serves, read from the data file shop.json beside this file. Picture and page
// URLs in the file are paths on the server (ShopServer.url makes them absolute).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Catalogue {

    public final JSONObject data;

    public Catalogue(File file) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** One list of the file, e.g. "categories", "brands", "stores", "origins", "goods". */
    public JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    /** The plain HTML page of a document of the file ("privacy", "licence"...), or null. */
    public String documentPage(String name) {
        JSONObject doc = data.getJSONObject("docs").getJSONObject(name);
        if (doc == null && name.startsWith("goods-")) {
            doc = goodsPage(name.substring(6));
        }
        if (doc == null) {
            return null;
        }
        String title = escape(doc.getString("title"));
        StringBuilder page = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head>\n<body><h1>").append(title).append("</h1>\n");
        for (Object paragraph : doc.getJSONArray("text")) {
            page.append("<p>").append(escape(String.valueOf(paragraph))).append("</p>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    /** The detail page of a goods: its name, subtitle and specs. */
    private JSONObject goodsPage(String goodsId) {
        for (Object o : list("goods")) {
            JSONObject goods = (JSONObject) o;
            if (goods.getString("goodsId").equals(goodsId)) {
                JSONArray text = new JSONArray();
                text.add(goods.getString("goodsSubtitle"));
                for (Object item : goods.getJSONArray("items")) {
                    text.add(((JSONObject) item).getString("goodsSpecName"));
                }
                JSONObject page = new JSONObject();
                page.put("title", goods.getString("goodsName"));
                page.put("text", text);
                return page;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
