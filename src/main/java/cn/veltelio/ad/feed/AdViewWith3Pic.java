/*
 * Lays out a feed ad as a title row, three equal images side by side, and a row with the
 * description on the left and the ad tag on the right. initViews adds the three image views to
 * those set up by FeedAdView. measureContent totals a content size from the children.
 * layoutContent stores each part's bounds in inherited fields rather than placing children itself.
 */
package cn.veltelio.ad.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.veltelio.FeedAdView;
import cn.veltelio.MWImageView;
import cn.veltelio.common.util.ResourceUtils;

public class AdViewWith3Pic extends FeedAdView {

	public AdViewWith3Pic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdViewWith3Pic(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdViewWith3Pic(Context context) {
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

		image1 = new MWImageView(getContext());

		image2 = new MWImageView(getContext());

		// All three images share one MarginLayoutParams instance, so a margin change on one
		// applies to all of them.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		MarginLayoutParams layoutParams = new MarginLayoutParams(params);
		addView(image0, layoutParams);
		addView(image1, layoutParams);
		addView(image2, layoutParams);
	}

	@Override
	public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
		contentWidth = 0;
		contentHeight = 0;

		// Width is the sum of each visible child's measured width plus margins, so every child is
		// counted as if placed in one row.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
				contentWidth += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
			}
		}

		contentWidth += getPaddingLeft() + getPaddingRight();

		// getHeight() gives the size from the previous layout pass, so it is 0 until the view has
		// been laid out once.
		contentHeight += image0.getHeight() + image0.getPaddingTop() + image0.getPaddingBottom();

		contentHeight += title.getMeasuredHeight() + title.getPaddingTop() + title.getPaddingBottom();
		contentHeight += description.getMeasuredHeight() + description.getPaddingTop() + description.getPaddingBottom();

		contentHeight += getPaddingTop() + getPaddingBottom() + getPaddingTop() + getPaddingBottom();
	}

	@Override
    public void layoutContent(int l, int t, int r, int b) {
		int temHeight = b - t - getPaddingTop() - getPaddingBottom();
		int width = r - l;

		int imgHeight;

		int maxHeight = ResourceUtils.dp2px(getContext(), 300.0F);
		// Images fill the height only when the parent fixes it exactly and the inner height is at
		// most 300dp; otherwise each image is a fixed 112dp square.
		if (heightMode == View.MeasureSpec.EXACTLY && temHeight <= maxHeight) {
			imgHeight = temHeight - title.getMeasuredHeight() - description.getMeasuredHeight();
			imgWidth = (width - getPaddingLeft() - getPaddingRight()) / 3;
			Log.i("FeedAdView", "imgHeight1:" + imgHeight + ",temHeight:" + temHeight + ",title.getHeight():"
					+ title.getHeight() + ",title.getMeasuredHeight():" + title.getMeasuredHeight());
		} else {
			imgWidth = ResourceUtils.dp2px(getContext(), 112.0F);
			imgHeight = ResourceUtils.dp2px(getContext(), 112.0F);
			Log.i("FeedAdView", "imgHeight2:" + imgHeight);
		}

		// The spare width is split into eighths: three before image0, one between each pair of
		// images, and three after. Example: width 1080px, images 336px (112dp at density 3): gap =
		// (1080 - 1008) / 8 = 9, so image0 spans 27 to 363, image1 372 to 708, and image2 717 to
		// 1053.
		int img0PaddingLeft = (width - imgWidth * 3) / 8;
		titleLeft = img0PaddingLeft * 3;
		titleTop = getPaddingTop();
		titleRight = r - l;
		titleBottom = titleTop + title.getMeasuredHeight();
		// the tag and description rows use the image bottom computed for this pass
		img0Bottom = titleBottom + getPaddingTop() + imgHeight;
		tagTop = img0Bottom + getPaddingTop();
		tagBottom = tagTop + adTag.getMeasuredHeight();
		// The tag's right edge sits twice its own right padding inside the view's padding, and its
		// left edge is pulled in by the drawn text width plus both tag paddings.
		tagRight = r - l - getPaddingRight() - adTag.getPaddingRight() * 2;
		float txtWidth = adTag.getPaint().measureText(adTag.getText().toString());
		tagLeft = (int) (tagRight - txtWidth - adTag.getPaddingRight() - adTag.getPaddingLeft());

		descLeft = titleLeft;
		descTop = img0Bottom + getPaddingTop();
		descBottom = descTop + description.getMeasuredHeight();
		descRight = tagLeft - getPaddingRight() - description.getPaddingRight();

		img0Left = img0PaddingLeft * 3;
		img0Top = titleBottom + getPaddingTop();
		img0Right = img0Left + imgWidth;
		img0Bottom = img0Top + imgHeight;
		// This reserves a strip at the bottom of each image view as tall as the view's top
		// padding.
		image0.setPadding(0, 0, 0, getPaddingTop());

		img1Left = img0Right + img0PaddingLeft;
		img1Top = img0Top;
		img1Right = img1Left + imgWidth;
		img1Bottom = img1Top + imgHeight;
		image1.setPadding(0, 0, 0, getPaddingTop());

		img2Left = img1Right + img0PaddingLeft;
		img2Top = img0Top;
		img2Right = img2Left + imgWidth;
		img2Bottom = img1Top + imgHeight;
		image2.setPadding(0, 0, 0, getPaddingTop());
	}
}
