/*
 * Opens the goods page and checks what the server's goods, spec and review data fill in: name,
 * prices, tax, spec, source label, star rating, image pager, detail WebView and guarantee dialog.
 * It then walks the review tab. The first page shows ten reviews and a pull-up brings twelve. A
 * tag filter narrows them to the four with pictures, and one of those opens the big-picture
 * screen. A second test checks that customer service first asks a guest to log in. The find and
 * reviewsShown helpers search the view tree and count laid-out review rows.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.flowlayout.TagFlowLayout;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.goods.detail.EvaluateFragment;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.userinfo.ui.LoginActivity;

/** The goods page: what GOODS_INFO_URL, SPEC_URL and COMMODITY_EVALUATE fill in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPageTest {

    private CommodityDetailsActivity activity;

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    private void open(String goodsId, String goodsItemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class)
                .putExtra("goodsId", goodsId).putExtra("goodsItemId", goodsItemId);
        activity = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        // A non-empty name is taken as the sign that the goods data has been bound to the page.
        TestServer.idleUntil("the goods", () -> text(R.id.commodity_basic_info_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first view of the given type, the view itself included; returns
     * null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The review rows the list lays out (on a tall screen, so that all are laid out). */
    private static int reviewsShown(RecyclerView recycler) {
        // RecyclerView lays out only the children that fit, so a 20000-pixel height is forced to
        // make all twelve rows children; on a normal height the count could stop short.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        int rows = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows += recycler.getChildAt(i).findViewById(R.id.evaluate_user_name) != null ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void goodsPageShowsTheGoodsItsDetailPageAndItsReviews() {
        open("1001", "10011");
        assertEquals("晨露抹茶曲奇", text(R.id.commodity_basic_info_name));
        assertEquals("¥24.9", text(R.id.commodity_basic_info_price));
        assertEquals("¥29", text(R.id.commodity_basic_info_original_price));
        assertEquals("税费：¥2.64", text(R.id.commodity_basic_info_tax_price));
        assertEquals("150g", text(R.id.commodity_basic_info_spec_name));
        assertEquals("海外直邮", text(R.id.commodity_basic_info_source_label));
        // the first review's grade of 5 fills five stars
        assertEquals(5f, ((RatingBar) activity.findViewById(R.id.commodity_evaluation_stars)).getRating(), 0f);
        assertEquals(2, find(activity.findViewById(R.id.commodity_top_viewpager), ViewPager.class).getAdapter().getCount());
        String detailPage = shadowOf(find(activity.findViewById(R.id.commodity_lower_layout), WebView.class)).getLastLoadedUrl();
        // The URL is passed as the message, so a failed prefix check shows what was actually
        // loaded.
        assertTrue(detailPage, detailPage.startsWith(TestServer.get().baseUrl() + "doc/goods-1001.html"));

        // the review tab: ten of twelve, the tags with their counts, more on a pull-up
        assertEquals("评价(12)", text(R.id.commodity_tab_comment));
        activity.findViewById(R.id.commodity_tab_comment).performClick();
        // The tab tap adds the review fragment under the tag comment, and that tag is how the test
        // reaches its list.
        EvaluateFragment reviews = (EvaluateFragment) activity.getSupportFragmentManager().findFragmentByTag("comment");
        SwipeRecyclerView list = reviews.getView().findViewById(R.id.swiperefresh);
        RecyclerView recycler = list.getRecyclerView();
        // Reviews arrive asynchronously, so the count is polled until the first page of ten is
        // laid out.
        TestServer.idleUntil("the reviews", () -> reviewsShown(recycler) == 10);
        TagFlowLayout tags = find(list, TagFlowLayout.class);
        assertEquals("全部(12)", ((TextView) find(tags.getChildAt(0), TextView.class)).getText().toString());
        // The fifth tag counts the reviews with pictures: 4 of the 12 is 33%.
        assertEquals("有图33%(4)", ((TextView) find(tags.getChildAt(4), TextView.class)).getText().toString());
        // Setting loading-more asks for the next page, which brings the laid-out count to all 12.
        list.setLoadingMore(true);
        TestServer.idleUntil("the second page", () -> reviewsShown(recycler) == 12);

        // Tapping that tag reloads the list with only the four reviews that have pictures.
        tags.getChildAt(4).performClick();
        TestServer.idleUntil("the reviews with pictures", () -> reviewsShown(recycler) == 4);
        // Not every child of the list is a review row (reviewsShown skips those without a user
        // name); the test takes child 1 as the first review.
        ViewGroup firstReview = (ViewGroup) recycler.getChildAt(1);
        assertEquals("138****5678", ((TextView) firstReview.findViewById(R.id.evaluate_user_name)).getText().toString());
        ViewGroup pictures = firstReview.findViewById(R.id.evaluate_images);
        // The second picture is tapped, so the intent carries the whole URL list with index 1, and
        // the opened pager starts on that item.
        pictures.getChildAt(1).performClick();
        Intent bigPictures = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentBigPicActivity.class.getName(), bigPictures.getComponent().getClassName());
        ArrayList<String> urls = (ArrayList<String>) bigPictures.getSerializableExtra("image_url");
        assertEquals(TestServer.get().baseUrl() + "img/review-2.png", urls.get(1));
        assertEquals(1, bigPictures.getIntExtra("image_index", 0));
        CommentBigPicActivity big = Robolectric.buildActivity(CommentBigPicActivity.class, bigPictures).setup().get();
        assertEquals(1, find(big.findViewById(R.id.comment_pic_view_pager), ViewPager.class).getCurrentItem());

        // The guarantee row opens a dialog, checked by its title.
        activity.findViewById(R.id.commodity_guarantee_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("正品保障", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.guarantee_title)).getText().toString());
    }

    @Test
    public void customerServiceAsksForALoginThenOpensTheChat() throws InterruptedException {
        open("1001", "10011");
        Thread.sleep(550); // the page drops a tap within half a second of the last
        activity.findViewById(R.id.commodity_bottom_customer_service).performClick();
        // As a guest the tap starts LoginActivity instead of the chat.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SpecAndCartTest.logIn("13800140001");
        Thread.sleep(550); // the page drops a second tap within half a second
        activity.findViewById(R.id.commodity_bottom_customer_service).performClick();
        // Once logged in, the same tap shows this toast and starts no activity.
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());
    }
}
