/*
 * Lays out a feed ad as a title, one image spanning the inner width below it, and a bottom row
 * with the description on the left and the ad tag on the right. Only image0 is added in initViews.
 * layoutContent stores each part's bounds in inherited fields.
 */
package cn.veltelio.ad.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.veltelio.FeedAdView;
import cn.veltelio.MWImageView;
import cn.veltelio.common.util.ResourceUtils;

public class AdViewWithBottomPic extends FeedAdView {

	public AdViewWithBottomPic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdViewWithBottomPic(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdViewWithBottomPic(Context context) {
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

		// This uses the image's size from the last layout, which is 0 on the first pass, so the
		// first measured height leaves out the image.
		contentHeight += image0.getHeight() + image0.getPaddingTop() + image0.getPaddingBottom();

		contentHeight += title.getMeasuredHeight() + title.getPaddingTop() + title.getPaddingBottom();
		contentHeight += description.getMeasuredHeight() + description.getPaddingTop() + description.getPaddingBottom();

		contentHeight += getPaddingTop() + getPaddingBottom() + getPaddingTop() + getPaddingBottom();
	}

	@Override
	public void layoutContent(int l, int t, int r, int b) {
		int temHeight = b - t - getPaddingTop() - getPaddingBottom();

		int imgHeight;

		int height = ResourceUtils.dp2px(getContext(), 300.0F);
		ResourceUtils.dp2px(getContext(), 200.0F);
		// With an exact parent height of at most 300dp, the image takes whatever the title and
		// description leave; otherwise it is 120dp tall. Example: inner height 600px, title 60px
		// and description 45px give an image 495px tall.
		if (heightMode == View.MeasureSpec.EXACTLY && temHeight <= height) {
			imgHeight = temHeight - title.getMeasuredHeight() - description.getMeasuredHeight();
			imgWidth = r - l - getPaddingLeft() - getPaddingRight();
			Log.i("FeedAdView", "imgHeight1:" + imgHeight + ",temHeight:" + temHeight + ",title.getHeight():"
					+ title.getHeight() + ",title.getMeasuredHeight():" + title.getMeasuredHeight());
		} else {
			imgHeight = ResourceUtils.dp2px(getContext(), 120.0F);
			imgWidth = r - l - getPaddingLeft() - getPaddingRight();
			Log.i("FeedAdView", "imgHeight2:" + imgHeight);
		}

		titleLeft = getPaddingLeft();
		titleTop = getPaddingTop();
		titleRight = r - l;
		titleBottom = titleTop + title.getMeasuredHeight();
		img0Left = getPaddingLeft();
		img0Top = titleBottom + getPaddingTop();
		img0Right = img0Left + imgWidth;
		// The image bounds extend by the view's bottom padding, and the rows below start a further
		// top padding lower.
		img0Bottom = img0Top + imgHeight + getPaddingBottom();
		// FIT_XY stretches the bitmap to the computed bounds without keeping its aspect ratio.
		image0.setScaleType(ImageView.ScaleType.FIT_XY);

		tagTop = img0Bottom + getPaddingTop();
		tagBottom = tagTop + adTag.getMeasuredHeight();
		// The tag is right-aligned by its drawn text width. The description runs from the title's
		// left edge up to the tag, less the view's right padding and its own right padding.
		tagRight = r - l - getPaddingRight() - adTag.getPaddingRight() * 2;
		float txtWidth = adTag.getPaint().measureText(adTag.getText().toString());
		tagLeft = (int) (tagRight - txtWidth - adTag.getPaddingRight() - adTag.getPaddingLeft());

		descLeft = titleLeft;
		descTop = img0Bottom + getPaddingTop();
		descBottom = descTop + description.getMeasuredHeight();
		descRight = tagLeft - getPaddingRight() - description.getPaddingRight();
	}
}
