/*
 * Image view whose scale type is always CENTER_CROP when it is built.
 */
package cn.veltelio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of a feed ad: fills its box, cropped in the centre (a layout may change the scale type).
 */
public class MWImageView extends ImageView {

    public MWImageView(Context context) {
        this(context, null);
    }

    public MWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super has read the attributes, so it replaces any scaleType from the layout;
        // only a later setScaleType call changes it.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
