/*
 * Hosts three child fragments, for products, stores and brands, in one content area where only the
 * chosen one is visible, plus a search bar that opens SearchActivity. selectTab adds a child
 * fragment the first time it is chosen, hides the other two, and restyles the tab labels and the
 * hint. initViews must bind the views, and initData must create the children, before any selectTab
 * call, because selectTab uses both.
 */
package cn.galdeza.b2c.search.tab;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.category.fragment.BrandFragment;
import cn.galdeza.b2c.category.fragment.CategoryFragment;
import cn.galdeza.b2c.category.fragment.StoreListFragment;
import cn.galdeza.b2c.ui.search.ui.SearchActivity;

public class SearchTabFragment extends BaseFragment {


    private TextView productTab;
    private TextView brandTab;
    private TextView storeTab;


    private RelativeLayout searchBar;
    private TextView searchHint;


    private CategoryFragment productFragment;
    private BrandFragment brandFragment;
    private StoreListFragment storeFragment;
    /**
     * 1 means products, 2 means stores, and any other value means brands (onClick passes 3); it is
     * read when the search bar is tapped.
     */
    private int currentTab;


    /**
     * The chosen tab is drawn at text size 24 in the highlight color, and the other two at size 20
     * in the common color.
     */
    private void selectTab(int position) {
        this.currentTab = position;
        String hint = "输入你想要的商品或品牌";
        // A fragment not yet added is added to content_layout in the same transaction that hides
        // the others and shows it; later selections only hide and show.
        if (position == 1) {
            (productFragment.isAdded() ? getChildFragmentManager().beginTransaction() : getChildFragmentManager().beginTransaction().add(R.id.content_layout, productFragment))
                    .hide(brandFragment)
                    .hide(storeFragment)
                    .show(productFragment)
                    .commit();

            productTab.setTextColor(ContextCompat.getColor(context, R.color.text_product_index_left));
            productTab.setTextSize(24);
            brandTab.setTextColor(ContextCompat.getColor(context, R.color.text_common));
            brandTab.setTextSize(20);
            storeTab.setTextColor(ContextCompat.getColor(context, R.color.text_common));
            storeTab.setTextSize(20);

            hint = "输入你想要的商品或品牌";
            searchHint.setText(hint);
        }
        else if (position == 2) {
            (storeFragment.isAdded() ? getChildFragmentManager().beginTransaction() : getChildFragmentManager().beginTransaction().add(R.id.content_layout, storeFragment))
                    .hide(productFragment)
                    .hide(brandFragment)
                    .show(storeFragment)
                    .commit();

            productTab.setTextColor(ContextCompat.getColor(context, R.color.text_common));
            productTab.setTextSize(20);
            brandTab.setTextColor(ContextCompat.getColor(context, R.color.text_common));
            brandTab.setTextSize(20);
            storeTab.setTextColor(ContextCompat.getColor(context, R.color.text_product_index_left));
            storeTab.setTextSize(24);
            // Only the store tab changes the hint to a prompt for a store name.
            hint = "输入你想要的店铺";
            searchHint.setText(hint);
        }
        else {
            (brandFragment.isAdded() ? getChildFragmentManager().beginTransaction() : getChildFragmentManager().beginTransaction().add(R.id.content_layout, brandFragment))
                    .hide(productFragment)
                    .hide(storeFragment)
                    .show(brandFragment)
                    .commit();

            productTab.setTextColor(ContextCompat.getColor(context, R.color.text_common));
            productTab.setTextSize(20);
            brandTab.setTextColor(ContextCompat.getColor(context, R.color.text_product_index_left));
            brandTab.setTextSize(24);
            storeTab.setTextColor(ContextCompat.getColor(context, R.color.text_common));
            storeTab.setTextSize(20);
            hint = "输入你想要的商品或品牌";
            searchHint.setText(hint);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_tab;
    }

    @Override
    public void initData() {
        productFragment = CategoryFragment.newInstance();
        brandFragment = BrandFragment.newInstance();
        storeFragment = StoreListFragment.newInstance();
        // The product tab is shown when the fragment first loads its data.
        selectTab(1);
    }

    @Override
    public void initViews(View view) {
        productTab = (TextView) view.findViewById(R.id.btn_product);
        brandTab = (TextView) view.findViewById(R.id.btn_brand);
        storeTab = (TextView) view.findViewById(R.id.btn_store);

        searchBar = (RelativeLayout) view.findViewById(R.id.search_bar);
        searchHint = (TextView) view.findViewById(R.id.search_hint_text);
    }

    @Override
    public void initListeners() {
        // The fragment itself is the click listener, and onClick tells the four views apart by
        // their ids.
        productTab.setOnClickListener(this);
        brandTab.setOnClickListener(this);
        storeTab.setOnClickListener(this);
        searchBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int postion = 1;
        if (id == R.id.btn_product) {
            postion = 1;
            selectTab(postion);
        } else if (id == R.id.btn_brand) {
            // Brand uses 3, which falls through to the final else branch of selectTab.
            postion = 3;
            selectTab(postion);
        } else if (id == R.id.btn_store) {
            postion = 2;
            selectTab(postion);
        } else if (id == R.id.search_bar) {
            Intent intent = new Intent();
            intent.setClass(context, SearchActivity.class);
            // Product and brand tabs send no type extra.
            if (currentTab == 2) { // 店铺列表，只能搜索店铺名称
                intent.putExtra("type", 12);
            }
            startActivity(intent);
        }
    }

}
