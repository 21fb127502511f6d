/*
 * Origin-based search with mark fixed at 3, adding an origin id string to the inherited query
 * fields.
 */
package cn.galdeza.b2c.struct.search;

public class SearchOriginRequest extends SearchRequest {

    /**
     * 根据产地查询
     "mark": "3",
     "originId": "3", // 产地id
     "sortMode": "4",
     "sortType": "1",
     "toPage": "1",
     "pageRows": "15"
     */

    public String originId; // 产地id

    /**
     * Example: new SearchOriginRequest("3", 4, 1, 1, 15) yields mark 3, sortMode 4, sortType 1,
     * toPage 1, pageRows 15.
     */
    public SearchOriginRequest(String originId,int sortMode,int sortType,int toPage,int pageRows) {
        mark = 3;
        this.originId = originId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
