/*
 * Base of feed-ad views: it builds the title, description and "广告" tag text views, and subclasses
 * add up to three MWImageViews. onMeasure records the parent's height mode, lets measureContent
 * fill contentWidth and contentHeight, and fits them to the specs. onLayout lets layoutContent
 * fill the per-part box fields, then places each part that exists, is a child and is not GONE. The
 * box fields are the only channel between a subclass's layout math and the actual placement.
 */
package cn.veltelio;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veltelio.common.util.ResourceUtils;

/**
 * 信息流广告视图: a title, a description, an ad tag and up to three images. A subclass adds its
 * images in initViews, sums its content size in measureContent and sets the boxes of the parts
 * (title*, desc*, tag*, img0* to img2*) in layoutContent; this class measures and places them.
 */
public abstract class FeedAdView extends ViewGroup {

    protected TextView title;
    protected TextView description;
    protected TextView adTag;
    protected MWImageView image0;
    protected MWImageView image1;
    protected MWImageView image2;

    /** Size of the content, set by measureContent. */
    protected int contentWidth;
    protected int contentHeight;
    /** MeasureSpec mode of the height given by the parent. */
    protected int heightMode;
    protected int imgWidth;

    /**
     * Each box is passed as is to child.layout, so it is in this view's own coordinates.
     * layoutContent rewrites them on every layout pass.
     */
    protected int titleLeft, titleTop, titleRight, titleBottom;
    protected int descLeft, descTop, descRight, descBottom;
    protected int tagLeft, tagTop, tagRight, tagBottom;
    protected int img0Left, img0Top, img0Right, img0Bottom;
    protected int img1Left, img1Top, img1Right, img1Bottom;
    protected int img2Left, img2Top, img2Right, img2Bottom;

    public FeedAdView(Context context) {
        this(context, null);
    }

    public FeedAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews runs from the constructor, so an override runs before the subclass's own field
        // initializers; a subclass field with an initializer would overwrite what the override
        // set.
        initViews();
    }

    /**
     * 初始化组件: the title, description and ad tag.
     */
    protected void initViews() {
        title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);

        description = new TextView(getContext());
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setTextColor(Color.GRAY);
        description.setSingleLine(true);
        description.setEllipsize(TextUtils.TruncateAt.END);

        adTag = new TextView(getContext());
        adTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        adTag.setTextColor(Color.GRAY);
        int tagPadding = ResourceUtils.dp2px(getContext(), 2);
        adTag.setPadding(tagPadding, 0, tagPadding, 0);
        adTag.setText("广告");

        // Children get MarginLayoutParams so a subclass can read their margins; checkLayoutParams
        // below insists on that type.
        addView(title, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(description, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(adTag, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Measures the children and sets contentWidth and contentHeight.
     */
    public abstract void measureContent(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * Sets the boxes of the title, description, tag and images for the given bounds.
     */
    public abstract void layoutContent(int l, int t, int r, int b);

    /** Inner padding of the first image. */
    protected int getImg0Padding() {
        // Converted from dp on each call, so it follows the device density; e.g. 4dp is 8px at
        // density 2.
        return ResourceUtils.dp2px(getContext(), 4);
    }

    /** Gap between the top of the image and the title beside it. */
    protected int getTitlePaddingTop() {
        return ResourceUtils.dp2px(getContext(), 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is stored before measureContent so that a subclass can tell whether the height
        // is fixed.
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        measureContent(widthMeasureSpec, heightMeasureSpec);
        // resolveSize uses the exact size for EXACTLY, the smaller of content and limit for
        // AT_MOST, and the content size for UNSPECIFIED. A content height of 300 under AT_MOST 200
        // measures as 200.
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // layoutContent has to run first; otherwise the parts would be placed with the previous
        // pass's boxes.
        layoutContent(l, t, r, b);
        layoutPart(title, titleLeft, titleTop, titleRight, titleBottom);
        layoutPart(description, descLeft, descTop, descRight, descBottom);
        layoutPart(adTag, tagLeft, tagTop, tagRight, tagBottom);
        layoutPart(image0, img0Left, img0Top, img0Right, img0Bottom);
        layoutPart(image1, img1Left, img1Top, img1Right, img1Bottom);
        layoutPart(image2, img2Left, img2Top, img2Right, img2Bottom);
    }

    private void layoutPart(View part, int left, int top, int right, int bottom) {
        // This skips images a subclass never created, views that are not children of this one, and
        // GONE parts, whose boxes are ignored.
        if (part != null && part.getParent() == this && part.getVisibility() != View.GONE) {
            part.layout(left, top, right, bottom);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type is turned into MarginLayoutParams by the generate methods, so
        // children always carry margins.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
