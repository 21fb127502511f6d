package cn.galdeza.b2c.ui.commoditydetails.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;

/** The goods page: what GOODS_INFO_URL, SPEC_URL and COMMODITY_EVALUATE fill in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPageTest {

    private CommodityDetailsActivity activity;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private CommodityDetailsActivity open(String goodsId, String goodsItemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class)
                .putExtra("goodsId", goodsId).putExtra("goodsItemId", goodsItemId);
        activity = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        TestServer.idleUntil("the goods", () -> text(R.id.commodity_basic_info_name).length() > 0);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsPageShowsTheGoods() {
        open("1001", "10011");
        assertEquals("晨露抹茶曲奇", text(R.id.commodity_basic_info_name));
        assertEquals("¥29", text(R.id.commodity_basic_info_price));
        assertEquals("¥26", text(R.id.commodity_basic_info_vip_price));
        assertEquals("税费：¥2.64", text(R.id.commodity_basic_info_tax_price));
        assertEquals("150g", text(R.id.commodity_basic_info_spec_name));
        assertEquals("评价(12)", text(R.id.commodity_tab_comment));
    }
}
