/*
 * Orders home promotions by ascending sort value, returning the difference of the two values. Both
 * arguments are cast, so only HomePromotion objects can be compared.
 */
package cn.galdeza.b2c.home.comparator;

import cn.galdeza.b2c.struct.homepage.HomeDataResponse;

import java.util.Comparator;

public class PromotionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        HomeDataResponse.HomePromotion promotion1 = (HomeDataResponse.HomePromotion)o1;
        HomeDataResponse.HomePromotion promotion2 = (HomeDataResponse.HomePromotion)o2;
        return promotion1.getSort() - promotion2.getSort();
    }
}
