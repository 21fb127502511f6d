/*
 * User-scoped search: mark fixed at 4, adding a user id string to the shared sort and paging
 * fields.
 */
package cn.galdeza.b2c.struct.search;

public class SearchUserRequest extends SearchRequest {

    /**
     * 按用户查询
     "mark": "4",
     "userId": "10000000", // 用户id
     "sortMode": "2",
     "sortType": "1",
     "toPage": "1",

     "pageRows": "15"
     */

    public String userId; // 用户id

    public SearchUserRequest(String userId,int sortMode,int sortType,int toPage,int pageRows) {
        // mark stays a public field, so it can still be changed after construction.
        mark = 4;
        this.userId = userId;
        this.sortMode = sortMode;
        this.sortType = sortType;
        this.toPage = toPage;
        this.pageRows = pageRows;
    }
}
