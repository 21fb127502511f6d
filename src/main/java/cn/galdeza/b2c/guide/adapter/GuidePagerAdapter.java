/*
 * Supplies the pages of a ViewPager guide from a fixed list of five image resources.
 * instantiateItem adds each built page to the container and returns the page itself as the pager's
 * key object, which destroyItem later removes. The last page is inflated from a layout with an
 * enter button. Clicks on that button go through an internal proxy to whatever OnPageClickListener
 * is set at click time.
 */
package cn.galdeza.b2c.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import cn.galdeza.b2c.R;

public class GuidePagerAdapter extends PagerAdapter {
	/**
	 * Array order sets page order, so with five entries the pages are positions 0 to 4 and
	 * position 4 is the one that gets the enter button.
	 */
	private int[] guideImageIds = { R.mipmap.guide_bg_01,
			R.mipmap.guide_bg_02, R.mipmap.guide_bg_03, R.mipmap.guide_bg_04,
			R.mipmap.guide_bg_05 };
	private Context context;
	private ArrayList<ImageView> imageViews;

	public GuidePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A non-empty list given to setImageViews sets the count, so three views give three pages.
		// A null or empty list falls back to the five built-in images.
		if (imageViews != null && !imageViews.isEmpty()) {
			return imageViews.size();
		} else {
			return guideImageIds.length;
		}
	}

	public interface OnPageClickListener {
		void onClick(View view);
	}

	private OnPageClickListener clickListener;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = createPageView(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A plain equality check is enough because instantiateItem returns the added view itself
		// as the key.
		return view.equals(object);
	}

	// Pages are only built from the built-in images; the last one carries the enter button.
	private View createPageView(int position) {
		View view = null;
		if (imageViews == null || imageViews.isEmpty()) {
			if (position == guideImageIds.length - 1) {
				view = LayoutInflater.from(this.context).inflate(
						R.layout.view_pager_last_item, null);
				ImageView image = (ImageView) view
						.findViewById(R.id.guide_image);
				image.setImageResource(guideImageIds[position]);
				View button = view.findViewById(R.id.guide_in_button);
				button.setOnClickListener(itemClickProxy);
			} else {
				ImageView image = new ImageView(this.context);
				view = image;
				image.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(guideImageIds[position]);
				// The tag keeps the page index on the view as an Integer.
				image.setTag(Integer.valueOf(position));
			}
		}
		return view;
	}

	public void setImageViews(ArrayList<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	public void setOnPageClickListener(OnPageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * clickListener is read when the click happens, so a listener set after the last page was
	 * built still gets the click. With no listener set, the click is dropped.
	 */
	private View.OnClickListener itemClickProxy = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (clickListener != null)
				clickListener.onClick(v);
		}
	};

}
