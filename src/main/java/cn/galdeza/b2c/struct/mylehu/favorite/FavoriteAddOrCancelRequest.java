package cn.galdeza.b2c.struct.mylehu.favorite;

/**
 * 收藏 取消收藏
 */

public class FavoriteAddOrCancelRequest {
    public String userId;
    public String goodsItemId;
    /**
     * The goods' current state, as both callers send it: 0 adds the favorite and 1 removes it.
     */
    public int flag;//1收藏0取消收藏


    /**
     * All three values are stored as given, with no checks.
     */
    public FavoriteAddOrCancelRequest(String userId, String goodsItemId, int flag) {
        this.userId = userId;
        this.goodsItemId = goodsItemId;
        this.flag = flag;
    }
}
