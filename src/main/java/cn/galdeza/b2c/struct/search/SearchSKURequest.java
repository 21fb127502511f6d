/*
 * Barcode search: mark fixed at 5, adding a barcode id string to the inherited sort and paging
 * fields.
 */
package cn.galdeza.b2c.struct.search;

public class SearchSKURequest extends SearchRequest {

    /**
     * 条码查询
     "mark": "5",
     "skuId": "9789868474785", // 条码查询
     "sortMode": "0",
     "sortType": "1",
     "toPage": "1",
     "pageRows": "15"
     */

    public String skuId; // 条码id

    /**
     * Copies all five arguments without checks; toPage and pageRows may be any int, zero and
     * negatives included.
     */
    public SearchSKURequest(String skuId,int sortMode,int sortType,int toPage,int pageRows) {
        mark = 5;
        this.skuId = skuId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

}
