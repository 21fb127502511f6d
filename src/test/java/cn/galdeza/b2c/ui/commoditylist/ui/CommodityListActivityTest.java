/*
 * Opens CommodityListActivity directly, the way a coupon's or a pick card's "use" tap would, and
 * checks that each one lists only the goods of its usingRange and that a typed name narrows the
 * list. open builds the intent and runs the activity through setup. shown advances the main looper
 * and then reads the screen's texts, so every read sees any pending list update. Each check waits
 * with TestServer.idleUntil instead of a fixed sleep.
 */
package cn.galdeza.b2c.ui.commoditylist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;

/** The goods a coupon or a pick card may buy (CommodityListActivity types 10 and 11, with the extras their "use" taps put). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CommodityListActivityTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private static List<String> shown(View root) {
        // Advancing the paused main looper by 600 ms runs delayed posts, such as a deferred search
        // or refresh, before the texts are collected; without it the texts could lag behind the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return Screens.texts(root);
    }

    private static CommodityListActivity open(int type, String usingRange) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityListActivity.class)
                .putExtra("type", type).putExtra("id", "91").putExtra("usingRange", usingRange)
                .putExtra("startTime", "2026-12-01").putExtra("endTime", "2026-12-31");
        // Only type 10 gets the coupon's name, reduce value and condition; every other type, here
        // 11, gets a money balance instead.
        if (type == 10) {
            intent.putExtra("couponName", "满99减10").putExtra("reduceValue", "10").putExtra("condition", "99");
        } else {
            intent.putExtra("money", "200.00");
        }
        return Robolectric.buildActivity(CommodityListActivity.class, intent).setup().get();
    }

    @Test
    public void couponAndPickCardListOnlyTheirRangesGoodsNarrowedByTheTypedName() {
        CommodityListActivity coupon = open(10, "2");
        View root = coupon.getWindow().getDecorView();
        TestServer.idleUntil("the coupon's goods", () -> shown(root).contains("北岭全脂奶粉"));
        List<String> texts = shown(root);
        // The list of texts is the failure message, so a miss shows what was on screen; the check
        // also proves that the other range's goods are absent.
        assertTrue(texts.toString(), texts.contains("满减劵") && texts.contains("满99减10") && !texts.contains("晨露抹茶曲奇"));
        ((EditText) coupon.findViewById(R.id.search_edit)).setText("奶粉");
        // Waiting for a non-matching item to vanish proves the filter ran, because the matching
        // item was already shown before typing.
        TestServer.idleUntil("the typed name", () -> !shown(root).contains("北岭混合坚果"));
        assertTrue(shown(root).contains("北岭全脂奶粉"));
        ((EditText) coupon.findViewById(R.id.search_edit)).setText("火星");
        TestServer.idleUntil("the empty view", () -> shown(root).contains("暂无数据"));
        // With no match the refresh layout is hidden entirely, not just emptied.
        assertEquals(View.GONE, coupon.findViewById(R.id.refresh_layout).getVisibility());

        // A second activity is opened in the same test with its own decor view, so the coupon's
        // screen does not affect it.
        CommodityListActivity card = open(11, "1");
        View cardRoot = card.getWindow().getDecorView();
        TestServer.idleUntil("the card's goods", () -> shown(cardRoot).contains("晨露海苔卷"));
        assertFalse(shown(cardRoot).contains("北岭全脂奶粉"));
        // The money extra "200.00" is what appears in the balance line.
        assertTrue(shown(cardRoot).contains("余额：$200.00"));
    }
}
