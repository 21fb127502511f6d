/*
 * Shows a category list beside a brand list. On start it requests first-level categories, adds a
 * local "全部" entry at the top, and then requests all brands, which it groups under A to Z and '#'
 * so a letter bar can jump between groups. Tapping another category requests only that category's
 * brands and swaps the right-hand list to a flat adapter with the letter bar hidden; tapping the
 * first entry brings back the grouped view. All three requests post to one Handler, which tells
 * them apart by the code given to each HttpCallback. The loading dialog opened before the category
 * request stays up until the chained brand request finishes.
 */
package cn.galdeza.b2c.category.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.fastretrieve.FastRetrievalBar;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.shop.adapter2.BrandAdapter;
import cn.galdeza.b2c.shop.adapter2.BrandLetterAdapter;
import cn.galdeza.b2c.shop.adapter2.CategoryAdapter;
import cn.galdeza.b2c.struct.brand.AllBrandRsp;
import cn.galdeza.b2c.struct.brand.BrandLetterBean;
import cn.galdeza.b2c.struct.brand.BrandListRsp;
import cn.galdeza.b2c.struct.shoptype.CategoryRequest;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;
import cn.udesk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 品牌分类
 */
public class BrandFragment extends BaseFragment {

    private RecyclerView categoryRecycler;
    /**
     * One list view shared by two adapters: brandLetterAdapter for the grouped brands and
     * brandListAdapter for one category's brands. The message handlers swap which one is attached.
     */
    private RecyclerView brandRecycler;
    private CategoryAdapter categoryAdapter;
    /**
     * 分类列表
     */
    private ArrayList<CategoryResponse.CategoryInfo> categoryInfos = new ArrayList<>();
    private BrandLetterAdapter brandLetterAdapter;
    private BrandAdapter brandListAdapter;
    /**
     * Letter bar; the handlers show it only while the grouped adapter is attached.
     */
    private FastRetrievalBar retrievalBar;
    /**
     * 字母列表
     */
    private ArrayList<BrandLetterBean> brandLetters = new ArrayList<>();
    /**
     * Position in categoryInfos that was last tapped. It starts at 0, the prepended "全部" entry, so
     * tapping that entry first sends no request.
     */
    private int selectedCategoryIndex;

    /**
     * msg.what equals the code handed to HttpCallback in loadCategories, loadBrands or
     * loadBrandList. In each handler, arg1 == 1 means success with the parsed response in obj; any
     * other arg1 means obj holds an error string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65535: // 请求商品分类用的Handler
                    // No dismiss here. On success the dialog stays up for the chained brand
                    // request, and handleCategoryMessage dismisses it itself on its failure and
                    // empty paths.
                    handleCategoryMessage(msg);
                    break;
                case 65643: // 请求全部品牌用的handler
                    LoadingDialog.dismiss();
                    handleBrandsMessage(msg);
                    break;
                case 65644: // 请求分类的品牌列表用的handler
                    LoadingDialog.dismiss();
                    handleBrandListMessage(msg);
                    break;
            }
        }
    };

    /**
     * 按品牌名首字母分组
     */
    private ArrayList<BrandLetterBean> groupBrandsByLetter(ArrayList<AllBrandRsp.Data> allBrandList) {

        // Null or empty input yields null. Callers in this file only pass a non-empty list.
        if (allBrandList == null || allBrandList.size() <= 0) {
            return null;
        }

        ArrayList<BrandLetterBean> letters = new ArrayList<>();
        // Builds 27 fixed buckets in display order: indexes 0 to 25 hold 'A' to 'Z' (65 is 'A'),
        // and index 26 holds '#'.
        for (int i = 0; i < 27; i++) { // 26个字母和#
            BrandLetterBean item = new BrandLetterBean();
            if (i == 26) { // 最后一个为#
                item.letter = '#';
            } else { // A到Z
                item.letter = (char) (i + 65);
            }
            // Each bucket starts with no list. A list is created only when the first brand lands
            // in it, so untouched buckets stay null and are dropped below.
            item.list = null;
            letters.add(item);
        }

        for (int i = 0; i < allBrandList.size(); i++) {
            AllBrandRsp.Data brand = allBrandList.get(i);
            // Bucket index is the upper-cased first character minus 'A'. For "nike", 'N' - 65 =
            // 13, so the brand goes to N. For "3M", '3' - 65 = -14, and a Chinese first character
            // gives a value far above 25, so both go to '#'.
            int letterIndex = brand.brandLetterName.toUpperCase().charAt(0) - 65;
            if (letterIndex < 0 || letterIndex >= 26) { // 放入#组
                if (letters.get(26).list == null) { // 为空时实例化
                    letters.get(26).list = new ArrayList<>();
                }
                letters.get(26).list.add(brand);
            } else { // 放入字母字段组
                if (letters.get(letterIndex).list == null) { //为空时实例化
                    letters.get(letterIndex).list = new ArrayList<>();
                }
                letters.get(letterIndex).list.add(brand);
            }
        }

        // The result is written into the brandLetters field in place and then returned. The
        // adapter and the letter-bar lookup therefore share one list with the same positions.
        brandLetters.clear(); // 清空之前的分组
        for (int i = 0; i < letters.size(); i++) {
            // Keeps bucket order and only non-empty buckets. For example, brands under A, C and
            // '#' give three groups at positions 0, 1 and 2.
            if (letters.get(i).list != null && letters.get(i).list.size() > 0) { // 去除列表中为null和空的字段，不显示空字段
                brandLetters.add(letters.get(i));
            }
        }

        return brandLetters;

    }

    /**
     * 处理请求品牌的Message
     */
    private void handleBrandsMessage(Message message) {

        if (message.arg1 == 1) { // 请求成功

            AllBrandRsp brandRsp = (AllBrandRsp)message.obj;
            if (brandRsp == null || brandRsp.response == null || brandRsp.response.size() <= 0) {
                brandLetterAdapter.setLetters(null);
            } else {
                brandLetterAdapter.setLetters(groupBrandsByLetter(brandRsp.response)); // 设置全部品牌数据源
            }

        } else { // 请求失败
            String errMsg = (String)message.obj;
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            brandLetterAdapter.setLetters(null);
        }

        // Re-attaches the grouped adapter, because a category tap may have swapped in
        // brandListAdapter. A failed request also ends here, with an empty list.
        brandRecycler.setAdapter(brandLetterAdapter); // 首次显示的是所有品牌
        retrievalBar.setVisibility(View.VISIBLE); // 显示字母检索栏

    }

    /**
     * 处理请求品牌列表
     */
    private void handleBrandListMessage(Message message) {
        if (message.arg1 == 1) { // 请求成功
            BrandListRsp brandListRsp = (BrandListRsp)message.obj;
            if (brandListRsp == null || brandListRsp.response == null || brandListRsp.response.size() <= 0) {
                brandListAdapter.setBrands(null);
            } else {
                brandListAdapter.setBrands(brandListRsp.response); // 设置品牌数据源
            }

        } else { // 请求失败
            String errMsg = (String)message.obj;
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            brandListAdapter.setBrands(null);
        }

        // The flat per-category list has no letter groups, so the letter bar is hidden.
        brandRecycler.setAdapter(brandListAdapter);
        retrievalBar.setVisibility(View.GONE);

    }

    /**
     * 处理请求商品分类获得的Message
     */
    private void handleCategoryMessage(Message message) {
        if (message.arg1 == 1) { // 请求成功

            CategoryResponse categoryResponse = (CategoryResponse)message.obj;
            // When categories are missing or empty, the dialog is closed and the method stops: the
            // old list stays and no brand request is made.
            if (categoryResponse == null || categoryResponse.getResponse() == null || categoryResponse.getResponse().getCategory() == null || categoryResponse.getResponse().getCategory().size() <= 0) {
                LoadingDialog.dismiss();
                return;
            }

            categoryInfos.clear(); // 分类列表清空之前的数据
            // 先往列表中增加一个“全部”，接口也不是返回的
            CategoryResponse.CategoryInfo info = new CategoryResponse.CategoryInfo();
            // Id "0" is never sent. The click listener treats position 0 as "all brands" instead
            // of reading this id.
            info.setCatId("0");
            info.setCatName("全部");
            categoryInfos.add(info);
            // 接着将接口返回的添加到列表中
            categoryInfos.addAll(categoryResponse.getResponse().getCategory());

            categoryAdapter.setCategories(categoryInfos); // 设置商品分类数据源
            categoryAdapter.notifyDataSetChanged();
            // The brand request is chained after the categories arrive. false is passed because
            // the dialog opened by loadCategories is still showing.
            loadBrands(false); // 请求全部品牌

        } else { // 请求失败
            LoadingDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand;
    }

    public static BrandFragment newInstance() {
        BrandFragment brandFragment = new BrandFragment();
        return brandFragment;
    }

    @Override
    public void initViews(View view) {
        categoryRecycler = (RecyclerView)view.findViewById(R.id.brand_category_list);
        brandRecycler = (RecyclerView)view.findViewById(R.id.content);
        retrievalBar = (FastRetrievalBar)view.findViewById(R.id.brand_retrieval_bar);
    }

    @Override
    public void initData() {

        categoryAdapter = new CategoryAdapter(context, 0);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        categoryRecycler.setAdapter(categoryAdapter);

        brandLetterAdapter = new BrandLetterAdapter(context);
        brandRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The grouped adapter is attached empty until the brand response arrives.
        brandRecycler.setAdapter(brandLetterAdapter);

        // Created once and kept; it is attached only when a category other than the first is
        // tapped.
        brandListAdapter = new BrandAdapter(context);

        // Starts the category-then-brand chain. It must run after the adapters above exist,
        // because the handlers use them.
        loadCategories(); // 请求一级分类

    }

    @Override
    public void initListeners() {

        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                // Tapping the current selection is ignored, so the same request is not repeated.
                if (selectedCategoryIndex == position) {
                    return;
                }
                selectedCategoryIndex = position;
                if (position == 0) {
                    loadBrands(true); // 请求全部品牌
                } else {
                    // The position indexes categoryInfos directly. This works because the adapter
                    // was given this same list, with "全部" at 0.
                    loadBrandList(categoryInfos.get(position).getCatId()); // 请求该分类的品牌列表
                }
            }
        });

        retrievalBar.setOnTouchingLetterChangedListener(new FastRetrievalBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Searches brandLetters for the group whose letter equals the touched letter.
                // Letters with no brands are not in the list, so index stays -1 and the list does
                // not move.
                if (brandLetters == null) {
                    return;
                }
                int index = -1;
                for (int i = 0; i < brandLetters.size(); i++) {
                    if (letter.equals(String.valueOf(brandLetters.get(i).letter))) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    brandRecycler.scrollToPosition(index);
                }
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 请求全部品牌
     */
    private void loadBrands(boolean isShow) {
        // The dialog is shown only for user-triggered reloads; the first load reuses the dialog
        // opened by loadCategories.
        if (isShow) {
            LoadingDialog.show(context);
        }
        // context must be an Activity for this cast to work. The result comes back under 65643 to
        // handleBrandsMessage.
        HttpUtil.get(ApiUrls.BRAND_ALL, new HttpCallback((Activity)context, handler, AllBrandRsp.class, 65643));
    }

    /**
     * 请求单个分类的品牌列表
     */
    private void loadBrandList(String catId) {
        LoadingDialog.show(context);
        Map<String, String> params = new HashMap<>();
        // The category id is sent as parameter catId; the result comes back under 65644.
        params.put("catId", catId);
        HttpUtil.post(ApiUrls.BRAND_LIST, params, new HttpCallback((Activity)context, handler, BrandListRsp.class, 65644));
    }

    /**
     * 请求一级商品分类
     */
    private void loadCategories() {
        LoadingDialog.show(context);
        CategoryRequest request = new CategoryRequest("0"); // 我们需要的是一级分类
        // The result goes to handleCategoryMessage, which chains loadBrands on success.
        HttpUtil.post(ApiUrls.CATEGORY_LIST, request, new HttpCallback((Activity)context, handler, CategoryResponse.class, 65535));
    }

}
