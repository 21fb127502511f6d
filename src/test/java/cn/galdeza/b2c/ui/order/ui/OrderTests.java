/*
 * Static helpers shared by the order tests, which move through the app the way a user would.
 * orders opens the Mine tab, taps the order row, waits for the first reply and switches to a tab.
 * tab, tabView and fragment reach one pager tab and wait until it lists orders. texts, row and
 * text read what is on screen. click and started follow the intent a tap started and build that
 * screen from it. details joins row and click to open an order's details once they have loaded.
 */
package cn.galdeza.b2c.ui.order.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import shopserver.Accounts;

/** The user's orders as the Mine tab opens them: their tabs, rows and buttons. */
public final class OrderTests {

    /**
     * Only static helpers; no instances.
     */
    private OrderTests() {
    }

    /** The orders list on a tab, from the Mine tab's order row, once the tab shows its orders. */
    public static OrderListActivity orders(Accounts.User user, int tab) {
        Activity main = MineTab.open(user);
        OrderListActivity screen = click(main, main.findViewById(R.id.layout_all_order), OrderListActivity.class);
        // the first tab's orders are asked for as the screen opens
        TestServer.idleUntil("the first tab's orders", TestServer::answered);
        // Called for its switch and wait; the texts it returns are not needed here.
        tab(screen, tab);
        return screen;
    }

    /** Shows a tab and returns the texts of its list, once it shows some orders and every order reply is in. */
    public static List<String> tab(OrderListActivity screen, int position) {
        ((ViewPager) screen.findViewById(R.id.order_view_pager)).setCurrentItem(position);
        Fragment tab = fragment(screen, position);
        // All replies must be in, the fragment's view must exist and its list be visible, and some
        // row must show a total line. The to-pay tab shows "实付款" and the others "合计". On a tab
        // with no orders this condition never holds.
        TestServer.idleUntil("the orders of tab " + position, () -> TestServer.answered() && tab.getView() != null
                && tab.getView().findViewById(R.id.order_list).getVisibility() == View.VISIBLE
                && texts(tab.getView().findViewById(R.id.order_list)).stream().anyMatch(t -> t.startsWith("合计") || t.startsWith("实付款")));
        return texts(tab.getView().findViewById(R.id.order_list));
    }

    /** The list view of a tab. */
    public static View tabView(OrderListActivity screen, int position) {
        // tab runs first, so the returned view already shows its orders.
        tab(screen, position);
        return fragment(screen, position).getView();
    }

    /** The fragment of a tab, under the tag its pager adapter gives it. */
    public static Fragment fragment(OrderListActivity screen, int position) {
        // A pager's FragmentPagerAdapter tags each fragment with "android:switcher:" plus the
        // pager id and position; there is no fragment under the tag until the pager has made it.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_view_pager + ":" + position);
    }

    /** The texts shown in a view and its children, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown leaves out hidden text views, such as GONE buttons. Children are visited depth
        // first, so texts come in layout order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The item of a list (a RecyclerView's child) that shows the text, or null. */
    public static View row(View root, String text) {
        View row = Screens.find(root, text);
        // Climbs from the matching text until its parent is the RecyclerView, so the result is the
        // whole item a tap should go to. If no text matches, it stays null.
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Clicks the view and starts the screen that the click asked for: the next started intent for
     * that screen (intents the screens before asked for, such as the guide, are passed over).
     */
    public static <T extends Activity> T click(Activity from, View view, Class<T> screen) {
        view.performClick();
        // A one-element array lets the polling lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        TestServer.idleUntil(screen.getSimpleName(), () -> started(from, screen, next));
        // The screen is built from the intent found, so the extras the tapped screen set reach it.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Whether an intent for the screen was started (kept in found[0]); others before it are passed over. */
    public static boolean started(Activity from, Class<?> screen, Intent[] found) {
        // Each call consumes started intents in order. Intents for other screens are dropped and
        // not seen again, and false means the queue is empty for now, so idleUntil tries again
        // after more idling.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
                return true;
            }
        }
        return false;
    }

    /** The details of the order whose goods row shows the text, as a tap on the row opens them. */
    public static OrderDetailsActivity details(Activity list, String goods) {
        OrderDetailsActivity details = click(list, row(list.getWindow().getDecorView(), goods), OrderDetailsActivity.class);
        // A non-empty order code means the details reply has been shown.
        TestServer.idleUntil("the order's details", () -> !text(details, R.id.orderCode).isEmpty());
        return details;
    }

    /**
     * Reads the current text of the TextView with the given id on the screen.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
