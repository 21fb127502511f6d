/*
 * Static helpers for packages, resources, click throttling, the local database and reading files.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import cn.galdeza.b2c.AppApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用、安装包与文件相关的工具
 */
public class PackageUtils {

    /**
     * Shared by every caller, so a click anywhere in the app throttles clicks everywhere for 500
     * ms.
     */
    private static long lastClickTime;

    public static String[] getStringArray(int resId) {
        // Goes through the Application context, so it works only after the Application has
        // started.
        return AppApplication.getContext().getResources().getStringArray(resId);
    }

    /**
     * 判断是否安装了指定包名的应用
     */
    public static boolean isPackageInstalled(Activity activity, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is turned into false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * isAppInstalled and isInstalled return exactly what isPackageInstalled does.
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        return isPackageInstalled(activity, packageName);
    }

    public static boolean isInstalled(Activity activity, String packageName) {
        return isPackageInstalled(activity, packageName);
    }

    /**
     * 防止重复点击：距上次点击不足 500 毫秒时返回 true
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A rejected click does not move lastClickTime. Clicks at 1000, 1300 and 1600 ms therefore
        // give false, true and false, because the third is measured from 1000.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /**
     * 安装新版本前删除本地数据库，下次打开时按新版本的数据重建
     */
    public static void handleDatabase(Context context, String dbName) {
        // Removes the named database file; the next open of that name creates it anew.
        context.deleteDatabase(dbName);
    }

    /**
     * 读取文件的全部字节，失败时返回 null
     */
    public static byte[] readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, so the whole file ends up in
            // memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件内容的 Base64 编码
     */
    public static String toBase64(String path) {
        byte[] data = readFile(path);
        if (data == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line. An unreadable file gives "" rather than null.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
