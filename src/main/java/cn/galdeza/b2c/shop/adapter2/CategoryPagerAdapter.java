/*
 * Backs a ViewPager with one GoodsListFragment per entry in categoryList, and titles each page
 * with its category name. Each fragment is created from its CategoryInfo and the categoryId given
 * to the constructor, and receives the activity as its callback. setPrimaryItem records the
 * fragment on screen so the host can reach it through getCurrentFragment.
 */
package cn.galdeza.b2c.shop.adapter2;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.category.fragment.GoodsListFragment;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品ViewPager适配器
 */

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    ArrayList<CategoryResponse.CategoryInfo> categories;
    private List<CategoryResponse.CategoryInfo> categoryList;
    private GoodsListFragment currentFragment;
    private BaseActivity callback;
    private String categoryId;

    public CategoryPagerAdapter(BaseActivity callback, FragmentManager fm,List<CategoryResponse.CategoryInfo> categoryList, String categoryId) {
        super(fm);
        this.callback=callback;
        this.categoryList=categoryList;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        // Example: a categoryList of 4 gives 4 pages; a null or empty categoryList falls back to
        // the size of categories, and gives 0 when that is null too.
        int count = 0;
        count = categoryList==null?0:categoryList.size();
        if(count>0){
            return categoryList.size();
        }else{
            return categories == null ? 0 : categories.size();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when the list, the entry or its name is missing, rather than
        // null.
        if(categoryList!=null&&categoryList.get(position)!=null&&!TextUtils.isEmpty(categoryList.get(position).getCatName())){
            return categoryList.get(position).getCatName();
        }
        return "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stored before the super call, so getCurrentFragment follows whichever page the ViewPager
        // last made primary.
        currentFragment = (GoodsListFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        if(categoryList!=null&&categoryList.size()>0){
            // The same categoryId goes to every page, while the CategoryInfo differs per position.
            GoodsListFragment goodsListFragment = GoodsListFragment.newInstance(categoryList.get(position),categoryId);
            // The callback is set after newInstance, so it is not part of the fragment's
            // arguments.
            goodsListFragment.setCallback(callback);
            return goodsListFragment;
        }
        return null;
    }

    /**
     * Null until the ViewPager first calls setPrimaryItem.
     */
    public GoodsListFragment getCurrentFragment() {
        return currentFragment;
    }
}
