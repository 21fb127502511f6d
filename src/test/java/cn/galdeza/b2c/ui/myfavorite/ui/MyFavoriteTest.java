/*
 * Robolectric tests for the favourites screen, reached by a logged-in user from the Mine tab and
 * backed by the in-process test server. logIn logs a phone in through the server's code login,
 * saves that login in the app, and puts goods item ids straight into the server-side favourites.
 * openFromTheMineTab then starts MainActivity, clicks the favourites entry and builds
 * MyFavoriteActivity from the intent that click started. Tests never sleep: they idle with
 * TestServer.idleUntil until visible state, such as the count text or the number of rows, matches.
 * The activity field is set only by openFromTheMineTab, so count and the row checks need it to run
 * first.
 */
package cn.galdeza.b2c.ui.myfavorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import shopserver.Accounts;
import shopserver.ShopServer;

/** The Mine tab's favourites: MyFavoriteActivity with SEARCH_USER (paged) and FAVORITE_ADD_OR_CANCEL. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {

    /**
     * Set by openFromTheMineTab and null until then.
     */
    private MyFavoriteActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each one begins from AppState.freshInstall rather than from
        // what the previous test left.
        AppState.freshInstall();
    }

    private Accounts.User logIn(String phone, String... favourites) {
        ShopServer server = TestServer.get();
        // The code comes from issueCode for the same phone, so the login succeeds. The token saved
        // next makes the app's requests act as this user.
        Accounts.User user = server.accounts.login(phone, server.accounts.issueCode(phone));
        AppApplication.saveLogin(user.userId, server.accounts.token(user));
        // Favourites are added on the server side only, in the order given, after the app's login
        // is saved.
        for (String goodsItemId : favourites) {
            user.favorites.add(goodsItemId);
        }
        return user;
    }

    /** The Mine tab's favourites entry and the screen it opens. */
    private void openFromTheMineTab() {
        // Tab index 3 opens MainActivity on the tab that holds the my_favorite entry.
        Intent tab = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("tab_index", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started while MainActivity set up, idling after each one. This way
        // the next getNextStartedActivity after the click returns the favourites intent and not an
        // earlier one.
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.my_favorite).performClick();
        Intent favourites = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFavoriteActivity.class.getName(), favourites.getComponent().getClassName());
        // Built from the very intent the click started, so any extras it carries reach the screen.
        activity = Robolectric.buildActivity(MyFavoriteActivity.class, favourites).setup().get();
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.favorite_count)).getText().toString();
    }

    /**
     * Lays the list out 1080 by 20000 pixels, so every loaded item becomes a child and not only
     * those that fit a phone screen. Only children that contain goods_name_tv are counted, so a
     * footer or header is left out.
     */
    private static int rows(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        int rows = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows += recycler.getChildAt(i).findViewById(R.id.goods_name_tv) != null ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void theFavouritesArePagedAndOneIsRemovedThroughItsDialog() {
        // Twelve favourites: the first page shows ten rows, and loading more adds the other two,
        // for twelve.
        Accounts.User user = logIn("13800180101", "10061", "10062", "10071", "10072", "10081", "10082",
                "10091", "10092", "10011", "10012", "10021", "10022");
        openFromTheMineTab();
        // The count text comes from the server's reply, so waiting on it means the first page has
        // arrived.
        TestServer.idleUntil("the favourites", () -> "共12件商品".equals(count()));
        SwipeRecyclerView list = activity.findViewById(R.id.my_favorite_recyclerView);
        RecyclerView recycler = list.getRecyclerView();
        assertEquals(10, rows(recycler));
        list.setLoadingMore(true);
        TestServer.idleUntil("the second page", () -> rows(recycler) == 12);

        // After both pages the first child is the first favourite, 10061, which the later
        // assertion expects to be gone.
        recycler.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消收藏吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Here the button with id button_cancel is the one that goes on with the removal, as the
        // toast and the server state checked below show.
        dialog.findViewById(R.id.button_cancel).performClick();
        TestServer.idleUntil("the list without it", () -> "共11件商品".equals(count()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(user.favorites.contains("10061"));
        // Ten rows again: eleven favourites remain and the list shows one page of ten.
        assertEquals(10, rows(recycler));

        // a favourite opens its goods page
        recycler.getChildAt(0).performClick();
        // 10062 has moved into the first row, so its intent must name that item and its goods id.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("10062", details.getStringExtra("goodsItemId"));
        assertEquals("1006", details.getStringExtra("goodsId"));
        CommodityDetailsActivity page = Robolectric.buildActivity(CommodityDetailsActivity.class, details).setup().get();
        TextView spec = page.findViewById(R.id.commodity_basic_info_spec_name);
        // A filled spec name means the goods page has loaded. Only then does the favourite
        // button's drawable reflect that 10062 is still a favourite.
        TestServer.idleUntil("the goods page", () -> spec.length() > 0);
        assertEquals(R.drawable.ic_favorite,
                shadowOf(((ImageButton) page.findViewById(R.id.commodity_bottom_favorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noFavouritesShowTheEmptyView() {
        logIn("13800180102");
        // The call count is taken before opening, so the wait needs a new goods/search reply.
        // Without it, an empty view that is visible before any reply would end the wait too early.
        int searches = TestServer.get().calls("goods/search");
        openFromTheMineTab();
        TestServer.idleUntil("the empty list", () -> TestServer.get().calls("goods/search") > searches
                && activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // With no favourites the list is hidden in favour of the empty view, and the count reads
        // zero.
        assertEquals(View.GONE, activity.findViewById(R.id.my_favorite_recyclerView).getVisibility());
        assertEquals("共0件商品", count());
    }
}
