/*
 * Drives a whole first launch step by step and prints what each screen shows instead of asserting.
 * Each started intent is turned into a built activity, and looper time is advanced in whole
 * seconds between steps so that delayed starts and server replies can land. The fixed screen
 * qualifier and native graphics mode give MainActivity's window a real size and real drawing for
 * the saved bitmap.
 */
package cn.galdeza.b2c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.galdeza.b2c.testsupport.Screens;
import cn.galdeza.b2c.testsupport.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): starts the shop server's stand-in (stubs/shopserver) with the app's server
 * address pointed at it, and runs the app in Robolectric as Android would on a first launch - the
 * Application, then the manifest's launcher activity - agrees to the privacy dialog, goes through
 * the guide and the splash, prints each screen with its visible texts and writes target/start.png.
 * Not a test: run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("shop server stand-in at " + TestServer.get().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The same intent the home screen launcher would send, so the manifest decides which
        // activity comes first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = build(launch);
        show(welcome);

        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog appears only on a first launch; without it the run goes on as a later launch.
        if (privacy != null && privacy.isShowing()) {
            print("dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.button_confirm).performClick();
        }
        // Lets the welcome screen's delayed work run so that it has started MainActivity before
        // the queue is read.
        idle(4);
        Activity main = build(shadowOf(welcome).getNextStartedActivity());

        // The guide is started for a result; null means MainActivity started no guide.
        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        if (guide != null) {
            Activity guidance = build(guide.intent);
            show(guidance);
            ViewPager pager = guidance.findViewById(R.id.view_pager);
            // Jumps without animation to the last page, as a user would reach it before pressing
            // the enter button.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle(1);
            guidance.findViewById(R.id.guide_in_button).performClick();
            // Robolectric does not carry results between built activities, so the guide's result
            // code is handed to MainActivity by hand.
            shadowOf(main).receiveResult(guide.intent, shadowOf(guidance).getResultCode(), null);
        }
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            // The guide's intent may also come through the plain started queue; it was already
            // shown, so it is skipped by identity.
            if (guide == null || next != guide.intent) {
                show(build(next));
                idle(4);
            }
        }
        idle(2);
        show(main);
        View decor = main.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        // Loads the activity class the intent names, so any started screen can be built without
        // knowing its type in advance.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the activity visible, so its decor view
        // is attached and measured.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(1);
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void show(Activity activity) {
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private static void print(String what, View root) {
        System.out.println("== " + what + ": " + Screens.texts(root));
    }
}
