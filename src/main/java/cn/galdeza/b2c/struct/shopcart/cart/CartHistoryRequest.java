/*
 * Carries a mark, a user id and paging values. The page number and row count are strings, so
 * nothing here checks that they are numeric.
 */
package cn.galdeza.b2c.struct.shopcart.cart;

public class CartHistoryRequest {
    public String mark;
    public String userId;
    public String toPage;
    public String pageRows;

    public CartHistoryRequest(String mark, String userId, String toPage, String pageRows) {
        this.mark = mark;
        this.userId = userId;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
