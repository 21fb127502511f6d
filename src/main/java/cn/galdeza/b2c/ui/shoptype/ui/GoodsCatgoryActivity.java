/*
 * Shows one category: a collapsing header with its name and image, and a tab strip over a pager
 * with one page per sub-category plus a leading "全部" page. A sort popup opened from the filter
 * area applies the chosen order to whichever page is current. Pages can register through
 * addOffsetListener, and the activity forwards each app bar offset change to every registered
 * listener.
 */
package cn.galdeza.b2c.ui.shoptype.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.shop.adapter2.CategoryPagerAdapter;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

// 商品分类页面
public class GoodsCatgoryActivity extends BaseActivity {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView categoryImage;
    private TextView categoryTitle;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout filterLayout;
    private TextView sortAllText; // 全部
    private TextView sortNewText; // 上新
    private TextView sortPriceText; // 价格

    private CategoryResponse.CategoryInfo category;
    private List<CategoryResponse.CategoryInfo> subCategories;
    private CategoryPagerAdapter pagerAdapter;

    /**
     * Starts at 0, so the first price tap takes the else branch and sends "pricetxt2"; later taps
     * alternate between 1 and 2.
     */
    private int priceSortOrder; // 1 表示升序，2 表示降序
    /**
     * Index of the chosen sub-category in the original list, before the "全部" entry is inserted.
     */
    private int currentPos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_category;
    }

    @Override
    public void initData() {
        if (this.getIntent() != null) {
            currentPos = this.getIntent().getIntExtra("currentPos", 0);
            // The secondCategory extra must be present; its name, image and children fill the
            // header and the tabs.
            category = (CategoryResponse.CategoryInfo) getIntent().getSerializableExtra("secondCategory");

            collapsingToolbar.setTitle(category.getCatName());
            collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.white));
            collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.title_color));

            categoryTitle.setText(category.getCatName());

            ImageLoader.loadCenterCrop(category.getCatImgUrl(), this, categoryImage);

            // This is the category's own child list, so the insertion below changes it in place.
            subCategories = category.getCategory();
            //添加全部标签
            CategoryResponse.CategoryInfo infoAll = new CategoryResponse.CategoryInfo();
            infoAll.setCatId(category.getCatId());
            infoAll.setCatName("全部");
            // Inserting "全部" at index 0 moves every sub-category one place right, which is why the
            // pager opens at currentPos + 1; for example, currentPos 2 opens page 3. The "全部"
            // entry uses the parent's catId.
            subCategories.add(0,infoAll);
            // 初始化适配器
            pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(), subCategories,category.getCatId());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);

            viewPager.setCurrentItem(currentPos + 1);
        }
    }

    @Override
    public void initListeners() {
        // The fields bound here are used by initData and initPresenter, so these lookups must run
        // before those two methods.
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        categoryImage = findViewById(R.id.category_image);
        categoryTitle = findViewById(R.id.category_title);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        filterLayout = findViewById(R.id.filter_layout);
    }

    @Override
    public void initPresenter() {
        // 设置返回点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 返回上一个 Activity
            }
        });
        // Passes each app bar offset on to every registered listener, in the order they were
        // added.
        AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.d("ywt", "onOffsetChanged = " + i);
                for (OffsetChangedListener offsetChangedListener : offsetListeners) {
                    offsetChangedListener.onOffsetChanged(appBarLayout, i);
                }
            }
        };

        appBarLayout.addOnOffsetChangedListener(offsetListener);
        filterLayout.setOnClickListener(this);
    }

    public interface OffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int offset);
    }

    /**
     * A listener stays in this list until removeOffsetListener is called for it; adding the same
     * listener twice makes it run twice for each offset change.
     */
    private ArrayList<OffsetChangedListener> offsetListeners = new ArrayList<>();

    public void addOffsetListener(OffsetChangedListener listener) {
        offsetListeners.add(listener);
    }

    public void removeOffsetListener(OffsetChangedListener listener) {
        // Removes only the first matching entry; a listener that is not in the list is ignored.
        if (offsetListeners.contains(listener)) {
            offsetListeners.remove(listener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_layout:
                showSortPopup(v);
                break;
        }
    }

    private void showSortPopup(View anchor) {
        // Each tap builds a new popup with new views, so option colours and the price icon start
        // from the layout again. The sort text fields are pointed at this popup's views, and
        // updatePriceIcon relies on that.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_sort_options, null, false);

        // The last argument makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touch handling to the popup itself.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Show the PopupWindow anchored to the filter layout
        popupWindow.showAsDropDown(anchor, 30, 0);

        sortAllText = popupView.findViewById(R.id.sort_all_text);
        sortNewText = popupView.findViewById(R.id.sort_new_text);
        sortPriceText = popupView.findViewById(R.id.sort_price_text);

        sortAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle "全部" option
                pagerAdapter.getCurrentFragment().applySort("alltxt");
                // The tapped option gets the content colour, the other two get the title colour,
                // and the price icon goes back to unselected. Only the page that is current at tap
                // time is asked to sort.
                setSortTextColor(sortAllText, R.color.common_content_default_color);
                setSortTextColor(sortNewText, R.color.common_title_default_color);
                setSortTextColor(sortPriceText, R.color.common_title_default_color);
                updatePriceIcon(R.drawable.sort_options_price_unselected);
            }
        });

        sortNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle "上新" option
                pagerAdapter.getCurrentFragment().applySort("newtxt");
                setSortTextColor(sortAllText, R.color.common_title_default_color);
                setSortTextColor(sortNewText, R.color.common_content_default_color);
                setSortTextColor(sortPriceText, R.color.common_title_default_color);
                updatePriceIcon(R.drawable.sort_options_price_unselected);
            }
        });

        sortPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle "价格" option
                setSortTextColor(sortAllText, R.color.common_title_default_color);
                setSortTextColor(sortNewText, R.color.common_title_default_color);
                setSortTextColor(sortPriceText, R.color.common_content_default_color);
                // Price alternates. When the order is 1, it sends "pricetxt1", sets the down icon
                // and switches to 2; otherwise it sends "pricetxt2", sets the up icon and switches
                // to 1. priceSortOrder is a field, so the direction carries over between popups.
                if (priceSortOrder == 1) {
                    pagerAdapter.getCurrentFragment().applySort("pricetxt1");
                    priceSortOrder = 2; // 切换到降序
                    updatePriceIcon(R.drawable.sort_option_down);
                } else {
                    pagerAdapter.getCurrentFragment().applySort("pricetxt2");
                    priceSortOrder = 1; // 切换到升序
                    updatePriceIcon(R.drawable.sort_options_up);
                }
            }
        });
    }

    private void updatePriceIcon(int drawableResId) {
        // Bounds are set from the drawable's minimum size because setCompoundDrawables uses the
        // bounds the drawable already has.
        Drawable drawable = getResources().getDrawable(drawableResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sortPriceText.setCompoundDrawables(null, null, drawable, null);
    }

    private void setSortTextColor(TextView textView, int colorResId) {
        textView.setTextColor(ContextCompat.getColor(this, colorResId));
    }
}
