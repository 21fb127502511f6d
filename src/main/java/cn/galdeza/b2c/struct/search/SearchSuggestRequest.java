/*
 * Suggestion lookup payload: just keywords, standalone, without mark, sorting or paging.
 */
package cn.galdeza.b2c.struct.search;

/**
 * 搜索时检索
 *"keywords": "牛排"
 */
public class SearchSuggestRequest {
    public String keywords;

    public SearchSuggestRequest(String keywords) {
        this.keywords = keywords;
    }
}
