/*
 * Request for one page of a store's goods, carrying a sort mode, a sort type, the target page and
 * the page size. The two constructors differ only in keywords, which the five-argument form leaves
 * null.
 */
package cn.galdeza.b2c.struct.shoptype;

/**
 * 查询店铺下得商品信息
 */
public class StoreGoodsRequest {
    public int storeId;
    public int sortMode;
    public int sortType;
    public int toPage;
    public int pageRows;
    public int mark;
    public String keywords;

    public StoreGoodsRequest(int storeId, int sortMode, int sortType, int toPage, int pageRows) {
        this.storeId = storeId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        // mark is always 13 after either constructor, and because the field is public, a caller
        // can reassign it afterward.
        this.mark = 13;
    }

    public StoreGoodsRequest(int storeId, int sortMode, int sortType, int toPage, int pageRows, String keywords) {
        this.storeId = storeId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
        this.keywords = keywords;
        this.mark = 13;
    }
}
