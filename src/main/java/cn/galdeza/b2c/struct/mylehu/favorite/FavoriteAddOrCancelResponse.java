/*
 * Result holder with a public int code and a String message.
 */
package cn.galdeza.b2c.struct.mylehu.favorite;

/**
 * 收藏 取消收藏:返回
 */

public class FavoriteAddOrCancelResponse {
    public int code;
    public String msg;
}
