/*
 * Lays out a feed ad with a square image on the left, the title beside its top, and the
 * description and ad tag along the bottom to its right. layoutContent stores each part's bounds in
 * inherited fields. When the LayoutParams of the title or description no longer match those
 * bounds, it rebuilds the child list through addChildViews, so the children carry the new sizes.
 */
package cn.veltelio.ad.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.veltelio.FeedAdView;
import cn.veltelio.MWImageView;
import cn.veltelio.common.util.ResourceUtils;

public class AdViewWithLeftPic extends FeedAdView {

    public AdViewWithLeftPic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdViewWithLeftPic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdViewWithLeftPic(Context context) {
        super(context);
    }

    /**
     * 初始化组件
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        super.initViews();

        image0 = new MWImageView(getContext());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        MarginLayoutParams layoutParams = new MarginLayoutParams(params);
        addView(image0, layoutParams);
    }

    @Override
    public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        contentWidth = 0;
        contentHeight = 0;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                contentWidth += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            }
        }

        contentWidth += getPaddingLeft() + getPaddingRight();

        // Height counts only the image from the previous layout plus padding; title and
        // description heights are not added, since they sit beside the image.
        contentHeight += image0.getHeight();

        contentHeight += getPaddingTop() + getPaddingBottom() + getPaddingTop() + getPaddingBottom();
    }

    @Override
    public void layoutContent(int l, int t, int r, int b) {
        int temHeight = b - t - getPaddingTop() - getPaddingBottom();

        int imgHeight;

        int height = ResourceUtils.dp2px(getContext(), 300.0F);
        // With an exact parent height of at most 300dp, the image is a square as tall as the inner
        // height; otherwise it is a 120dp square. Example: height 300px with 12px padding on top
        // and bottom gives a 276px square.
        if (heightMode == View.MeasureSpec.EXACTLY && temHeight <= height) {
            imgHeight = temHeight;
            imgWidth = temHeight;
        } else {
            imgWidth = ResourceUtils.dp2px(getContext(), 120.0F);
            imgHeight = ResourceUtils.dp2px(getContext(), 120.0F);
        }

        img0Left = getPaddingLeft();
        img0Top = getPaddingTop();
        img0Right = img0Left + imgWidth;
        img0Bottom = img0Top + imgHeight;
        // getImg0Padding() insets the bitmap on all four sides within these bounds.
        image0.setPadding(getImg0Padding(), getImg0Padding(), getImg0Padding(), getImg0Padding());

        titleLeft = img0Right + getPaddingLeft();
        titleTop = img0Top + getTitlePaddingTop();
        titleRight = r - l - getPaddingRight() - title.getPaddingRight();
        titleBottom = titleTop + title.getMeasuredHeight();

        // The bottom rows are anchored at the inner height, measured from the view's top with no
        // top padding added. Example: height 300px and padding 12px give temHeight 276, so the
        // description ends at 276 and starts its own height above that.
        tagBottom = temHeight;
        tagTop = temHeight - adTag.getMeasuredHeight();
        tagRight = r - l - getPaddingRight() - adTag.getPaddingRight() * 2;
        float txtWidth = adTag.getPaint().measureText(adTag.getText().toString());
        tagLeft = (int) (tagRight - txtWidth - adTag.getPaddingRight() - adTag.getPaddingLeft());

        descLeft = titleLeft;
        descBottom = temHeight;
        descTop = temHeight - description.getMeasuredHeight();
        descRight = tagLeft - getPaddingRight() - description.getPaddingRight();

        // Rebuilds the children with sizes taken from the coordinates computed above, only when
        // those sizes have changed.
        if (!hasSize(title, titleRight - titleLeft, titleBottom - titleTop)
                || !hasSize(description, descRight - descLeft, descBottom - descTop)) {
            addChildViews();
        }
    }

    /**
     * Returns true only when the child has LayoutParams whose width and height equal the given
     * values; absent params count as a mismatch.
     */
    private static boolean hasSize(View child, int width, int height) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp != null && lp.width == width && lp.height == height;
    }

    /**
     * 添加子视图
     */
    public void addChildViews() {
        // All children are removed and re-added in the order title, description, tag, image. The
        // title and description get exact sizes from the stored bounds and a right margin equal to
        // the view's left padding.
        removeAllViews();

        ViewGroup.MarginLayoutParams finalLayoutParams = new MarginLayoutParams(titleRight - titleLeft, titleBottom - titleTop);
        finalLayoutParams.rightMargin = getPaddingLeft();
        addView(title, finalLayoutParams);

        finalLayoutParams = new MarginLayoutParams(descRight - descLeft, descBottom - descTop);
        finalLayoutParams.rightMargin = getPaddingLeft();
        addView(description, finalLayoutParams);

        addView(adTag);
        addView(image0);
    }
}
