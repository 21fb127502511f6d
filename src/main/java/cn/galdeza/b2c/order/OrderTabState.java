/*
 * Pairs one order-list fragment, created together with the state object, with a loaded flag that
 * starts false and changes only through setLoaded.
 */
package cn.galdeza.b2c.order;

import cn.galdeza.b2c.order.list.OrderListFragment;

public class OrderTabState {
    private OrderListFragment listFragment;
    private boolean loaded = false;

    public OrderTabState() {
        listFragment = new OrderListFragment();
    }

    public OrderListFragment getListFragment() {
        return listFragment;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean b) {
        this.loaded = b;
    }
}
