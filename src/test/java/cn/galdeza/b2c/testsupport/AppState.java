package cn.galdeza.b2c.testsupport;

import java.lang.reflect.Field;

import cn.galdeza.b2c.common.utils.PackageUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.view.other.LoadingDialog;

/**
 * Robolectric gives each test a new Application, but static fields live on from test to test: the
 * app's singletons that hold the previous test's SharedPreferences or loading dialog, and the time
 * of its last tap (PackageUtils drops a tap within 500 ms of it), are dropped here, so that a test
 * starts as on a fresh install. It also starts the shop server's stand-in (TestServer), before the
 * test can load ApiUrls. Call it in @Before.
 */
public final class AppState {

    private AppState() {
    }

    public static void freshInstall() {
        TestServer.get();
        clear(PreferenceHelper.class, "instance");
        clear(PreferenceHelper.class, "prefs");
        clear(LoadingDialog.class, "dialog");
        clear(LoadingDialog.class, "shownIn");
        clear(PackageUtils.class, "lastClickTime");
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == long.class ? (Object) 0L : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + field, e);
        }
    }
}
