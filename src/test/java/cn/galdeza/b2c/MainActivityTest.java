/*
 * Checks MainActivity's tab shell. Clicking each tab, from the last to the first, must leave
 * exactly one visible fragment in main_content, of that tab's class, with only that tab selected.
 * An intent extra tab_index of 3 must open the shell straight on the mine tab.
 */
package cn.galdeza.b2c;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.homeUI.car.ui.CartFragment;
import cn.galdeza.b2c.module.home.fragment.HomeFragment;
import cn.galdeza.b2c.search.tab.SearchTabFragment;
import cn.galdeza.b2c.ui.tab.mine.MineFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshInstall() {
        AppState.freshInstall();
    }

    /**
     * Tab fragment classes in tab-bar order; entry i must match child i of main_tab_bar.
     */
    private static final Class<?>[] TAB_FRAGMENTS = {HomeFragment.class, SearchTabFragment.class, CartFragment.class, MineFragment.class};

    /** The only fragment of the tab shell that is shown, and that its tab is the selected one. */
    private static Fragment shownTab(MainActivity activity, int index) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments of earlier tabs stay added but hidden, so only the non-hidden one in
            // main_content counts; finding a second one fails the assertion.
            if (fragment.getId() == R.id.main_content && !fragment.isHidden()) {
                assertTrue(shown == null);
                shown = fragment;
            }
        }
        LinearLayout tabBar = activity.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // Each child must be selected exactly when it is the expected index.
            assertTrue(tabBar.getChildAt(i).isSelected() == (i == index));
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabBar = activity.findViewById(R.id.main_tab_bar);
        // The shell opens on home at index 0, so walking down from the last tab makes every click
        // a real switch, the last one back to home.
        for (int i = TAB_FRAGMENTS.length - 1; i >= 0; i--) {
            tabBar.getChildAt(i).performClick();
            // Lets the fragment transactions committed by the click run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(TAB_FRAGMENTS[i].isInstance(shownTab(activity, i)));
        }
    }

    @Test
    public void tabIndexThreeOpensOnMine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(activity, 3) instanceof MineFragment);
    }
}
