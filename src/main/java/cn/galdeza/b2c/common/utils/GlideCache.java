package cn.galdeza.b2c.common.utils;

import android.content.Context;

/**
 * 图片缓存配置
 *
 */
public class GlideCache implements d.b.a.p.a_2 {
    @Override
    public void a(Context context, d.b.a.h_2 builder) {
        builder.b(d.b.a.n.a_2.PREFER_ARGB_8888);
    }

    @Override
    public void b(Context context, d.b.a.g_2 glide) {
    }

}
