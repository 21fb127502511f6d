/*
 * Builds a page view, then binds each item and its position to it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data);
}
