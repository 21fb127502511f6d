/*
 * Drives the order review flow against TestServer under Robolectric. Each test logs a user in,
 * places sample orders, opens the review screen from the order list's fourth tab, fills in both
 * goods' rows and submits. The helpers share the user field, so open must run before anything
 * reads user.orders or user.reviews. The first test then opens the goods page and checks that the
 * saved review and the reviewer's nickname appear on its review tab.
 */
package cn.galdeza.b2c.ui.orderevaluate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.goods.detail.EvaluateFragment;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.MineTab;
import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;
import cn.galdeza.b2c.ui.order.ui.OrderListActivity;
import cn.galdeza.b2c.ui.order.ui.OrderTests;
import me.iwf.photopicker.PhotoPickerActivity;
import shopserver.Accounts;
import shopserver.OrderListRoutes;
import shopserver.PlaceholderPng;

/** Review goods with photos: "to evaluate" opens the review of each goods; the reviews show on the goods' review tab. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    /**
     * Set by open. The tests read this account's orders and reviews from the server after
     * submitting.
     */
    private Accounts.User user;

    @Before
    public void setUp() {
        // Each test starts from AppState.freshInstall and then logs in with its own phone number.
        AppState.freshInstall();
    }

    /** The review screen of the order to evaluate, from its "to evaluate" button in the orders list. */
    private EvaluateActivity open(String phone) {
        user = MineTab.logIn(phone);
        // Places sample orders for this user on the server. Tab 4 of the order list then holds the
        // order that offers the review button.
        OrderListRoutes.placeSamples(TestServer.get(), user);
        OrderListActivity list = OrderTests.orders(user, 4);
        // Screens.find locates the button by its label. OrderTests.click returns the
        // EvaluateActivity that the tap starts.
        EvaluateActivity screen = OrderTests.click(list, Screens.find(OrderTests.tabView(list, 4), "去评价"), EvaluateActivity.class);
        // Waits for two attached rows, one per goods in the order. Until then, goods() would get
        // null from getChildAt.
        TestServer.idleUntil("the goods to review", () -> ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildCount() == 2);
        return screen;
    }

    /**
     * Reads a row by child index. This matches the adapter position only because open waited for
     * both rows to attach.
     */
    private static View goods(EvaluateActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    /**
     * The 600 ms wait exceeds the half-second window by 100 ms, so the tap is not discarded as a
     * repeat.
     */
    private static void submit(EvaluateActivity screen) throws InterruptedException {
        Thread.sleep(600); // the screen drops a tap within half a second of the last
        screen.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void starsTextAndAPickedPhotoAreSubmittedAndShowOnTheGoodsReviewTab() throws Exception {
        EvaluateActivity screen = open("13800180501");
        // Writes the only image into the public Pictures folder, so the picker lists exactly one
        // photo, as asserted below.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "snack.png");
        Files.write(photo.toPath(), PlaceholderPng.of("img/snack.png"));

        ((EditText) goods(screen, 0).findViewById(R.id.evaluate_content_edit)).setText("海苔卷很香脆，孩子爱吃");
        ((RatingBar) goods(screen, 0).findViewById(R.id.evaluate_rating_bar)).setRating(4);
        ((EditText) goods(screen, 1).findViewById(R.id.evaluate_content_edit)).setText("芒果干甜度刚好");
        RecyclerView attachments = goods(screen, 0).findViewById(R.id.evaluate_attachment_list);
        // Tapping the first attachment cell of goods 0, its only cell before a pick, makes the
        // screen start the photo picker for a result.
        attachments.getChildAt(0).findViewById(R.id.grid_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Each getNextStartedActivityForResult call removes one entry from the queue, so the loop
        // stops at the first picker intent.
        while (!PhotoPickerActivity.class.getName().equals(picker.intent.getComponent().getClassName())) {
            picker = shadowOf(screen).getNextStartedActivityForResult(); // past what the screens before asked for
        }
        PhotoPickerActivity album = Robolectric.buildActivity(PhotoPickerActivity.class, picker.intent).setup().get();
        // The picker's views are reached by position. Child 0 of the page is tapped as the confirm
        // control, and child 1 is the photo list.
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) page.getChildAt(1);
        assertEquals(1, photos.getAdapter().getCount());
        // Selects the single listed photo at position 0 before confirming.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        page.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Hands the album's result back to the review screen with the intent it started, as the
        // system would on return.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // The attachment count goes from 1 to 2: the picked photo plus the remaining cell.
        TestServer.idleUntil("the picked photo", () -> ((RecyclerView) goods(screen, 0).findViewById(R.id.evaluate_attachment_list))
                .getAdapter().getItemCount() == 2);

        submit(screen);
        // Success is detected by the toast text that the screen shows once the server has
        // answered.
        TestServer.idleUntil("the reviews submitted", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // The fourth order moves to status 6. The other test shows it stays at 5 when nothing is
        // sent.
        assertEquals("6", user.orders.get(3).getString("status"));
        JSONObject review = user.reviews.get(0);
        assertEquals("海苔卷很香脆，孩子爱吃", review.getString("content"));
        assertEquals(4, review.getIntValue("evaGrade"));
        // The review's imgUrl must be a key in the server's uploads, so the photo went through the
        // upload path.
        assertTrue(TestServer.get().uploads.containsKey(review.getString("imgUrl")));
        assertEquals("芒果干甜度刚好", user.reviews.get(1).getString("content"));

        // Goods 1006, item 10061, is the goods whose review tab should now show the review.
        Intent goodsPage = new Intent(AppApplication.getInstance(), CommodityDetailsActivity.class)
                .putExtra("goodsId", "1006").putExtra("goodsItemId", "10061");
        CommodityDetailsActivity goods = Robolectric.buildActivity(CommodityDetailsActivity.class, goodsPage).setup().get();
        // Waits for both the tab view and the goods name, so the tab click below acts on a loaded
        // page.
        TestServer.idleUntil("the goods", () -> goods.findViewById(R.id.commodity_tab_comment) != null
                && Screens.find(goods.getWindow().getDecorView(), "晨露海苔卷") != null);
        goods.findViewById(R.id.commodity_tab_comment).performClick();
        // The review tab's fragment is looked up by the tag "comment" after the tab click adds it.
        EvaluateFragment reviews = (EvaluateFragment) goods.getSupportFragmentManager().findFragmentByTag("comment");
        TestServer.idleUntil("the review on the goods' review tab",
                () -> Screens.find(reviews.getView(), "海苔卷很香脆，孩子爱吃") != null);
        assertTrue(OrderTests.texts(reviews.getView()).contains(user.nickName));
    }

    @Test
    public void aReviewShorterThanFiveCharactersIsNotSent() throws Exception {
        EvaluateActivity screen = open("13800180502");
        ((EditText) goods(screen, 0).findViewById(R.id.evaluate_content_edit)).setText("好吃好吃好吃");
        ((EditText) goods(screen, 1).findViewById(R.id.evaluate_content_edit)).setText("好吃");
        // Counts the earlier calls to the submit route, so the assertion below shows that no new
        // request went out.
        int calls = TestServer.get().calls("evaluate/submit");
        submit(screen);
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, TestServer.get().calls("evaluate/submit"));
        assertEquals("5", user.orders.get(3).getString("status"));
    }
}
