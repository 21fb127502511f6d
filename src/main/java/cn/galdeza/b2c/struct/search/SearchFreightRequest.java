/*
 * Freight-template search: mark fixed at 8, with keywords and a template id added to sort and
 * paging.
 */
package cn.galdeza.b2c.struct.search;

public class SearchFreightRequest extends SearchRequest{

    /**
     * 按运费模板查询
     "mark": "8",
     "keywords": "牛奶", //关键字
     "freightId": "5",
     "sortMode": "2",
     "sortType": "1",
     "toPage": "1",
     "pageRows": "15"
     */

    public String keywords;
    public String freightId;
    /**
     * keywords precedes freightId in the argument list; swapping two string arguments still
     * compiles.
     */
    public SearchFreightRequest(String keywords,String freightId,int sortMode,int sortType,int toPage,int pageRows) {
        mark = 8;
        this.keywords = keywords;
        this.freightId = freightId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

}
