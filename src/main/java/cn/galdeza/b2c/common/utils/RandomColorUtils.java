/*
 * Picks a uniformly random entry from one of two fixed palettes of color resources and resolves it
 * to an ARGB int with ContextCompat.getColor. randomColor and setRandomBackground draw from the
 * four-entry palette, and randomAccentColor draws from the three-entry one.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.galdeza.b2c.R;

import java.util.Random;

/**
 * 用于生成随机的颜色。
 *
 */
public class RandomColorUtils {

    /**
     * Holds resource ids, not color values; each entry is resolved against the given Context at
     * call time.
     */
    private static int[] colorPalette = {R.color.random_color_1, R.color.random_color_2, R.color.random_color_3, R.color.random_color_4};

    private static int[] accentPalette = {R.color.random_accent_1, R.color.random_accent_2, R.color.random_accent_3};

    /**
     * 生成随机的颜色。
     */
    public static int randomColor(Context context) {
        // A fresh Random is created on each call.
        Random random = new Random();
        int n = random.nextInt(colorPalette.length); // 产生的是包含0，但不包含max
        int id = colorPalette[n];

        return ContextCompat.getColor(context, id);
    }

    /**
     * 生成随机的突出颜色。
     */
    public static int randomAccentColor(Context context) {
        Random random = new Random();
        int n = random.nextInt(accentPalette.length);
        int id = accentPalette[n];

        return ContextCompat.getColor(context, id);
    }

    /**
     * 随机设置 ImageView 的背景。
     */
    public static void setRandomBackground(Context context, ImageView view) {
        Random random = new Random();
        int n = random.nextInt(colorPalette.length);
        int id = colorPalette[n];

        // Same choice as randomColor, applied directly as the view's background color.
        view.setBackgroundColor(ContextCompat.getColor(context, id));
    }

}
