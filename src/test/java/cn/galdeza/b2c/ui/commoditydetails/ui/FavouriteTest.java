/*
 * Checks the favourite button of the goods page. For a logged-in user a tap adds the item to the
 * server's favourites and fills the heart. A newly opened page shows the saved state, and a second
 * tap clears it. For a guest the tap starts LoginActivity instead.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;
import shopserver.Accounts;

/** The goods page's heart: FAVORITE_URL, and its state after a reload. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private static int heart(CommodityDetailsActivity activity) {
        // Robolectric's shadow records the resource id a drawable was created from, so the icon is
        // compared by id, not by pixels.
        return shadowOf(((ImageButton) activity.findViewById(R.id.commodity_bottom_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theHeartTogglesTheFavouriteAndKeepsItsState() {
        Accounts.User user = SpecAndCartTest.logIn("13800180001");
        CommodityDetailsActivity activity = SpecAndCartTest.open("1002", "10022");
        assertEquals(R.drawable.ic_favorite_outline, heart(activity));
        activity.findViewById(R.id.commodity_bottom_favorite).performClick();
        TestServer.idleUntil("the favourite", () -> heart(activity) == R.drawable.ic_favorite);
        assertTrue(user.favorites.contains("10022"));

        // This is a new activity instance, so the filled heart here has to come from the
        // favourites held on the server.
        CommodityDetailsActivity again = SpecAndCartTest.open("1002", "10022");
        assertEquals(R.drawable.ic_favorite, heart(again));
        again.findViewById(R.id.commodity_bottom_favorite).performClick();
        TestServer.idleUntil("the cancel", () -> heart(again) == R.drawable.ic_favorite_outline);
        assertTrue(user.favorites.isEmpty());
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        CommodityDetailsActivity activity = SpecAndCartTest.open("1002", "10022");
        activity.findViewById(R.id.commodity_bottom_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
