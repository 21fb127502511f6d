/*
 * Category search query: fixes mark at 2 and adds a category id to the shared sort and paging
 * fields.
 */
package cn.galdeza.b2c.struct.search;

public class SearchCatRequest extends SearchRequest{

    /**
     * 按分类查询
     "mark": "2",
     "catId": "1", // 分类id
     "sortMode": "0",
     "sortType": "1",
     "toPage": "1",
     "pageRows": "15"
     */

    public String catId; // 分类id

    public SearchCatRequest(String catId,int sortMode,int sortType,int toPage,int pageRows) {
        // mark is set here, not passed in, so every new instance selects category search.
        mark = 2;
        this.catId = catId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

}
