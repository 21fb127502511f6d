/*
 * Pick-card search with mark fixed at 11, adding keywords, a card id and a usage range to the
 * query fields.
 */
package cn.galdeza.b2c.struct.search;

public class SearchPickCardRequest extends SearchRequest{

    /**
     * "mark":"11",
     "keywords":"牛排",
     "sortMode":"0",
     "sortType":"1",
     "toPage":"1",
     "pageRows":"5",
     */

    public String keywords;
    public String pickId;
    public String pickUsingRange;//用“，”隔开  猫网商品=1

    /**
     * Same constructor shape as the coupon request, differing only in mark value 11 and the pickId
     * and pickUsingRange fields.
     */
    public SearchPickCardRequest(String keywords, String pickId, String pickUsingRange ,int sortMode, int sortType, int toPage, int pageRows) {
        mark = 11;
        this.keywords = keywords;
        this.pickId = pickId;
        this.pickUsingRange = pickUsingRange;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

}
