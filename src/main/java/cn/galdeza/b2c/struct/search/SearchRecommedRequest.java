/*
 * Recommendation-slot search: mark fixed at 9 plus a floor id over the shared sort and paging
 * fields.
 */
package cn.galdeza.b2c.struct.search;

public class SearchRecommedRequest extends SearchRequest{

    /**
     * 推荐位查询
     "mark": "9",
     "floorId": "1",
     "sortMode": "0",
     "sortType": "1",
     "toPage": "1",
     "pageRows": "15"
     */

    public String floorId;

    public SearchRecommedRequest(String floorId,int sortMode,int sortType,int toPage,int pageRows){
        // Value 9 matches the recommendation entry in SearchRequest's mark list.
        mark = 9;
        this.floorId = floorId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

}
