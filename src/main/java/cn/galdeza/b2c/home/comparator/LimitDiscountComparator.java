/*
 * Orders limited-discount entries by ascending remaining time, so the one ending soonest comes
 * first. Both arguments are cast, so only LimitDiscountInfo objects can be compared.
 */
package cn.galdeza.b2c.home.comparator;

import cn.galdeza.b2c.struct.homepage.LimitDiscountResponse;

import java.util.Comparator;

public class LimitDiscountComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        LimitDiscountResponse.LimitDiscountInfo info1 = (LimitDiscountResponse.LimitDiscountInfo) o1;
        LimitDiscountResponse.LimitDiscountInfo info2 = (LimitDiscountResponse.LimitDiscountInfo) o2;
        return (int) (info1.getRemainTime() - info2.getRemainTime());
    }
}
