/*
 * Static readers of app, device and network facts, each returning a string. They read the given
 * context, build constants or system services, and several turn null into an empty string.
 * getFingerprint is built from three of the other readers, so its value changes whenever any of
 * them does.
 */
package cn.veltelio.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/**
 * 设备信息, 随请求上报。
 */
public class DeviceInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName itself can be null when the manifest sets none; only a failed package
            // lookup gives the empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Android id of the device (Settings.Secure.ANDROID_ID).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty rather than null, so getFingerprint can concatenate it.
        return id == null ? "" : id;
    }

    /**
     * MD5 of the device id, manufacturer and model, in hex.
     */
    public static String getFingerprint(Context context) {
        // Plain concatenation with no separator, e.g. id "ab", maker "X" and model "Y1" give
        // "abXY1"; different parts that join into the same text hash the same.
        String source = getDeviceId(context) + getManufacturer() + getModel();
        try {
            // MD5 always yields 16 bytes, so the hex result is 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte such as -1 from sign-extending, so it
                // prints as "ff" and not "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the unhashed source text is returned instead, which is not 32 hex
            // characters.
            return source;
        }
    }

    /**
     * "tablet" for large screens, else "phone".
     */
    public static String getDeviceType(Context context) {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // xlarge, so both large and xlarge count as a tablet.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    /**
     * "widthxheight" in pixels.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, "1080x2340".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * "wifi", "mobile", "none", or the type name of another network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both lead to "none", as does a network that
        // exists but is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Any other connected type returns the platform's own type name for it.
        return info.getTypeName();
    }

    /**
     * Name of the mobile network operator, empty when unknown.
     */
    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null name both give the empty string.
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
