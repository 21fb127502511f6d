/*
 * Coupon search query with mark fixed at 10, carrying keywords, a ticket id and a usage range
 * string.
 */
package cn.galdeza.b2c.struct.search;

public class SearchCouponRequest extends SearchRequest{
    /**
     * "mark":"10",
     "keywords":"牛排",
     "sortMode":"0",
     "sortType":"1",
     "toPage":"1",
     "pageRows":"5",
     */

    public String keywords;
    public String ticketId;
    public String usingRange;//用“，”隔开  猫网商品=1 ，华南城商品=2

    /**
     * All three strings are stored as given, null included; the ints fill the inherited sort and
     * paging fields.
     */
    public SearchCouponRequest(String keywords,String ticketId, String usingRange ,int sortMode,int sortType,int toPage,int pageRows) {
        mark = 10;
        this.keywords = keywords;
        this.ticketId = ticketId;
        this.usingRange = usingRange;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }

}
