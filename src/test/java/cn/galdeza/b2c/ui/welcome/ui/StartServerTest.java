/*
 * Drives the launch path under Robolectric with native graphics, so drawables really render. A
 * returning user's WelcomeActivity shows the flash picture, starts MainActivity once the looper
 * has run three seconds on, and MainActivity passes the ad extras to AdvertisementActivity, whose
 * picture is then checked. A first launch shows the privacy dialog, and each of its two links
 * starts CustomWebActivity on a page whose HTML title names the document. Pictures are compared by
 * their centre pixel against PlaceholderPng.colorOf, and asynchronous loads are waited for with
 * TestServer.idleUntil.
 */
package cn.galdeza.b2c.ui.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.galdeza.b2c.MainActivity;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.testsupport.AppState;
import cn.galdeza.b2c.testsupport.TestServer;
import cn.galdeza.b2c.ui.advertisement.AdvertisementActivity;
import cn.galdeza.b2c.ui.web.CustomWebActivity;
import shopserver.PlaceholderPng;

/** The start's requests: the splash's picture and ad, and the privacy dialog's document links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartServerTest {

    @Before
    public void setUp() {
        AppState.freshInstall();
    }

    /** The colour in the middle of what an ImageView shows. */
    private static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // The drawable is drawn onto a fixed 64x64 bitmap whatever its own size, so the centre
        // (32,32) is always inside it; the mask drops alpha and keeps RGB, e.g. 0xFF336699 becomes
        // 0x336699.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 64, 64);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(32, 32) & 0xFFFFFF;
    }

    /** The first view of a type (and of an id, unless 0) under a view, depth first. */
    private static <T extends View> T find(View view, Class<T> type, int id) {
        // An id of 0 matches any id; the view itself is tested before its children, so an outer
        // match wins over inner ones, and null comes back when nothing matches.
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int pictureColor(String url) {
        // Keeps the path from img/ on, so an absolute url ending in /img/ad.png is looked up as
        // img/ad.png, the same form as img/flash.png; without /img/ indexOf gives -1 and the +1
        // makes substring(0), the whole url.
        return PlaceholderPng.colorOf(url.substring(url.indexOf("/img/") + 1));
    }

    @Test
    public void splashShowsTheFlashImageAndItsAdOpensTheAdScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        prefs.putBoolean("first_in", false);
        // a later launch: the privacy policy was agreed to and this version's guide was seen
        prefs.putString("version_name", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView splash = welcome.findViewById(R.id.splash_image);
        int flashColor = PlaceholderPng.colorOf("img/flash.png");
        // Polls until the view has a drawable whose centre matches the flash picture, so an empty
        // or earlier drawable does not pass.
        TestServer.idleUntil("the flash image on the splash",
                () -> splash.getDrawable() != null && shownColor(splash) == flashColor);

        // Advances the main looper's clock by three seconds so posts delayed that long run; by
        // then the splash is expected to have started MainActivity and finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent toAd = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), toAd.getComponent().getClassName());
        // The ad url is expected to pass from the welcome intent through MainActivity unchanged.
        assertEquals(toMain.getStringExtra("adv_url"), toAd.getStringExtra("adv_url"));

        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, toAd).setup().get();
        ImageView adImage = ad.findViewById(R.id.img_ad);
        int adColor = pictureColor(toAd.getStringExtra("adv_img"));
        TestServer.idleUntil("the ad's picture", () -> adImage.getDrawable() != null && shownColor(adImage) == adColor);
    }

    @Test
    public void privacyDialogLinksOpenTheirDocumentsInTheWebScreen() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // After only a fresh install, the latest dialog is expected to be the privacy one and
        // already showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the dialog's own frame has a view of the same id as the privacy text
        TextView content = find(dialog.getWindow().getDecorView(), TextView.class, R.id.content);
        final Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans promises no order, so the links are sorted by start offset to pair each with
        // its title in reading order.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        String[] titles = {"隐私保护政策", "许可证协议"};
        assertEquals(titles.length, links.length);

        for (int i = 0; i < links.length; i++) {
            links[i].onClick(content);
            // The web screen may start only after an asynchronous step, so the test waits for a
            // queued intent; getNextStartedActivity then takes it off the queue, so the next
            // link's wait starts empty.
            TestServer.idleUntil("the document's address", () -> shadowOf(welcome).peekNextStartedActivity() != null);
            Intent toWeb = shadowOf(welcome).getNextStartedActivity();
            assertEquals(CustomWebActivity.class.getName(), toWeb.getComponent().getClassName());
            String url = toWeb.getStringExtra("url");

            CustomWebActivity web = Robolectric.buildActivity(CustomWebActivity.class, toWeb).setup().get();
            // Found by type under custom_web_view, which may be the WebView itself or a container
            // holding it.
            WebView webView = find(web.findViewById(R.id.custom_web_view), WebView.class, 0);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            // Robolectric's WebView loads no content, so the page is fetched over the network from
            // the test JVM and its title matched against the link's position.
            try (InputStream page = new URL(url).openStream()) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains("<title>" + titles[i] + "</title>"));
            }
        }
    }
}
