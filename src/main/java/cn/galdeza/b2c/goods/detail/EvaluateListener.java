package cn.galdeza.b2c.goods.detail;

/**
 * 商品详情与商品评价之间的滑动切换
 */
public interface EvaluateListener {
    // 在商品详情页向左滑动：切换到评价
    void onSwipeLeft();

    // 在评价页向右滑动：切换到商品详情
    void onSwipeRight();
}
