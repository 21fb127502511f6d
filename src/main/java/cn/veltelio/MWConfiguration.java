/*
 * Holds the SDK's service base URL, read once from a system property when the class loads, and the
 * context that the SDK's entry points store through initContext.
 */
package cn.veltelio;

import android.content.Context;

/**
 * Global setup of the SDK: the application context it works with and the address of its
 * service.
 */
public class MWConfiguration {

    /**
     * Base url of the SDK's service (config, marketing). A setting: the system property
     * "cn.veltelio.service", to be set before this class is first used; when unset it points at
     * this machine.
     */
    public static final String SERVICE_URL = System.getProperty("cn.veltelio.service", "http://127.0.0.1:8081/");

    private static Context context;

    /**
     * Keeps the application context of the given one; the SDK's entry points call it.
     */
    public static void initContext(Context ctx) {
        // The application context is preferred so an activity is not kept alive; if it is null,
        // the given context is kept. getContext returns null until this has run.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
