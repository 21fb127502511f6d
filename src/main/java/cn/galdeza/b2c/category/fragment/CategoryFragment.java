/*
 * Shows a two-pane category browser: a list of top-level categories, and a grid of the selected
 * category's subcategories, fetched from the server by category id and cached as JSON in
 * preferences. loadCategories posts a request whose reply arrives on responseHandler.
 * showCachedCategories replays a stored reply through the same handler, so both paths end in
 * showCategories, which fills the adapters and rewrites the cache. The fields selectedIndex,
 * categoryId and categoryLoaded are shared state that decide which list a reply updates. A scan
 * result returned by another activity is also turned into a goods lookup that opens the details
 * screen.
 */
package cn.galdeza.b2c.category.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.JsonUtil;
import cn.galdeza.b2c.common.utils.NetworkUtils;
import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.shop.adapter2.CategoryAdapter;
import cn.galdeza.b2c.shop.adapter2.CategoryGridAdapter;
import cn.galdeza.b2c.struct.homepage.GoodsByScanRequest;
import cn.galdeza.b2c.struct.homepage.GoodsByScanResponse;
import cn.galdeza.b2c.struct.shoptype.CategoryRequest;
import cn.galdeza.b2c.struct.shoptype.CategoryResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 功能：分类
 *
 */
public class CategoryFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    private LinearLayout contentLayout;
    private RecyclerView categoryList;
    private RecyclerView subCategoryList;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private TextView retryText;

    /**
     * Top-level categories shown in the left list. Each entry's loaded flag records whether its
     * subcategories were already fetched, and at index 0 the first entry's child list supplies the
     * grid.
     */
    private List<CategoryResponse.CategoryInfo> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private CategoryGridAdapter subCategoryAdapter;
    private PreferenceHelper prefsCache;
    /**
     * Id sent with each request and used as the cache key suffix; "0" is the top-level request
     * made while index 0 is selected.
     */
    private String categoryId = "0";
    /**
     * Set after the first successful network reply at index 0, so later replies no longer replace
     * the left-hand list.
     */
    private boolean categoryLoaded;
    private int selectedIndex = 0;

    /**
     * Receives both network replies from HttpCallback and replayed cache entries, and dismisses
     * the loading dialog for every message, including cache replays that never showed it.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            LoadingDialog.dismiss();
            switch (message.what) {
                case 65533:// 显示缓存的分类信息
                    CategoryResponse categoryResponse = (CategoryResponse) message.obj;
                    showCategories(categoryResponse);
                    break;

                case 65535:// 加载动态分类信息
                    // An arg1 of 1 marks a successful reply; any other value falls back to
                    // whatever is cached for the current categoryId.
                    if (message.arg1 == 1) {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        categoryResponse = (CategoryResponse) message.obj;
                        showCategories(categoryResponse);
                        if (selectedIndex == 0) {
                            categoryLoaded = true;
                        }
                    } else {
                        showCachedCategories();
                    }
                    break;

                case 65600:// 二维码/条形码得到商品id查看商品详情
                    // On success, the lookup's goods item id is passed to the details screen under
                    // "goodsItemId"; on failure, obj holds a message string that is shown as a
                    // toast.
                    if (message.arg1 == 1) {
                        GoodsByScanResponse response1 = (GoodsByScanResponse) message.obj;
                        Intent intent = new Intent(context, CommodityDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsItemId", response1.getResponse().getGoodItemId());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        String msg = (String) message.obj;
                        ToastUtils.show(context, msg);
                    }
                    break;
            }
        }
    };

    /**
     * Applies a category reply to the UI. The left list is replaced only before the first
     * successful index 0 load. The grid comes from the first category's children at index 0, or
     * from the reply's own list at any other index. For example, after tapping index 3 the reply's
     * categories fill the grid, categories.get(3) is marked loaded, and the reply is stored under
     * the key ending in that category's id.
     */
    private void showCategories(CategoryResponse categoryResponse) {
        if (!categoryLoaded && selectedIndex == 0) {
            categories = categoryResponse.getResponse().getCategory();
            categoryAdapter.setCategories(categories);
            categoryAdapter.notifyDataSetChanged();
        }

        List<CategoryResponse.CategoryInfo> subCategories;
        if (selectedIndex == 0) {
            subCategories = categories.get(selectedIndex).getCategory();
        } else {
            subCategories = categoryResponse.getResponse().getCategory();
        }
        subCategoryAdapter.setCategories(subCategories);
        subCategoryAdapter.notifyDataSetChanged();

        // Marking the entry lets onCategoryClick serve a later revisit from the cache instead of
        // the network.
        categories.get(selectedIndex).setLoaded(true);

        // The whole reply is stored, so showCachedCategories can later pass it back through this
        // same method.
        prefsCache.putString("type_category_cache" + categoryId, JsonUtil.toJsonString(categoryResponse));

    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    /**
     * Needs the views found in initViews. Both lists get their adapters before the first load, so
     * the reply has something to fill.
     */
    @Override
    public void initData() {
        categoryAdapter = new CategoryAdapter(context, 1);
        categoryList.setLayoutManager(new LinearLayoutManager(context));
        categoryList.setAdapter(categoryAdapter);
        subCategoryAdapter = new CategoryGridAdapter(context);
        subCategoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        subCategoryList.setAdapter(subCategoryAdapter);
        loadCategories();
    }

    @Override
    public void initViews(View view) {
        contentLayout = view.findViewById(R.id.ll_category);
        categoryList = view.findViewById(R.id.rv_category_list);
        subCategoryList = view.findViewById(R.id.rv_category_subList);
        emptyLayout = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.tv_empty);
        retryText = view.findViewById(R.id.tv_retry);
        prefsCache = PreferenceHelper.getInstance(context);
    }

    /**
     * Uses categoryAdapter, so it depends on initData having created it.
     */
    @Override
    public void initListeners() {
        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int index) {
                // Re-tapping the selected entry does nothing. Index 0 always maps to id "0" and
                // other indexes use the entry's own category id; the entry is then either replayed
                // from the cache or fetched once.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    categoryId = (index == 0 ? "0" : categories.get(index).getCatId());
                    if (categories.get(index).isLoaded()) {
                        showCachedCategories();
                    } else {
                        loadCategories();
                    }
                }
            }
        });
        retryText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_retry:
                loadCategories();
                break;
        }
    }

    /**
     * method：加载方法
     */
    public void loadCategories() {
        // Without a network, the current categoryId is served from the cache; otherwise the reply
        // is delivered to responseHandler with code 65535.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            LoadingDialog.show(context);
            String url = ApiUrls.categoryUrl;
            CategoryRequest request = new CategoryRequest(categoryId);
            HttpCallback callback = new HttpCallback((Activity) context, responseHandler, CategoryResponse.class,
                    65535);
            HttpUtil.post(url, request, callback);
        } else {
            showCachedCategories();
        }
    }

    /**
     * Looks up the cached reply for the current categoryId and, if it is valid JSON, posts it as
     * code 65533 so it follows the same handler path as a fresh reply. With no usable cache, index
     * 0 swaps in the empty view with a retry link, while any other index keeps the content and
     * clears only the grid.
     */
    private void showCachedCategories() {
        String cachedCategories = prefsCache.getString("type_category_cache" + categoryId, "0");
        if (JsonUtil.isValidJson(cachedCategories)) {
            CategoryResponse categoryResponse = JsonUtil.parseObject(cachedCategories, CategoryResponse.class);
            Message msg = responseHandler.obtainMessage(65533, categoryResponse);
            responseHandler.sendMessage(msg);
        } else {
            if (selectedIndex == 0) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.empty_net);
                retryText.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                subCategoryAdapter.setCategories(null);
                subCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a permission was denied permanently, the user is offered a settings dialog
        // registered under request code 101.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.rationale_ask_again)
                    .setRationale(R.string.go_to_settings)
                    .setPositiveButton(R.string.title_settings_dialog)
                    .setNegativeButton(R.string.cancel)
                    .setRequestCode(101)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with a result_type of 1 is treated as a scan; the text in
        // result_string becomes the lookup argument.
        if (requestCode == 200 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                scanGoods(bundle.getString("result_string"));
            }
        }
    }

    /**
     * 扫描二维码后获取商品详情
     *
     * @param result 二维码中的参数
     */
    private void scanGoods(String result) {
        // The user id from AppApplication is sent as the request's token, and the reply comes back
        // as code 65600.
        String token = AppApplication.getUserId();
        String url = ApiUrls.goodsByScanUrl;
        GoodsByScanRequest request = new GoodsByScanRequest(token, result);
        HttpCallback callback = new HttpCallback((Activity) context, responseHandler, GoodsByScanResponse.class,
                65600);
        HttpUtil.post(url, request, callback);
    }

}
