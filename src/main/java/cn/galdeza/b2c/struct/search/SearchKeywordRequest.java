/*
 * Keyword search: the constructor pins mark to 1 and copies keywords plus sort and paging values.
 */
package cn.galdeza.b2c.struct.search;

public class SearchKeywordRequest extends SearchRequest{
    public String keywords;

    public SearchKeywordRequest(String keywords, int sortMode, int sortType, int toPage, int pageRows) {
        mark = 1;
        this.keywords = keywords;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
