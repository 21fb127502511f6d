/*
 * Lists buyer evaluations for one goods item in a paged SwipeRecyclerView, with a header row of
 * filter tags built from the counts in the first response. loadEvaluates fetches page 1 for the
 * selected tag and loadEvaluatePage fetches later pages. Both post results to one Handler, which
 * tells them apart by request code and either replaces or extends evaluateInfos.
 * updateLoadMoreState compares the loaded count with the server total to switch paging off, add a
 * footer or show the empty view. A rightward fling on the list or the empty view is reported to an
 * EvaluateListener.
 */
package cn.galdeza.b2c.goods.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.view.flowlayout.TagAdapter;
import cn.galdeza.b2c.common.view.flowlayout.TagFlowLayout;
import cn.galdeza.b2c.common.view.flowlayout.TagViewHolder;
import cn.galdeza.b2c.common.view.other.DividerItemDecoration;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.goods.detail.EvaluateListener;
import cn.galdeza.b2c.goods.detail.adapter.EvaluateAdapter;
import cn.galdeza.b2c.struct.commodity.CommodityEvaluateRequest;
import cn.galdeza.b2c.struct.commodity.CommodityEvaluateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 商品评价
 */
public class EvaluateFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private SwipeRecyclerView evaluateList;
    private EvaluateAdapter evaluateAdapter;
    private TagFlowLayout tagLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private RelativeLayout emptyView;
    private View headerView, footerView;
    private List<EvaluateTab> tabs = new ArrayList<>();
    private List<CommodityEvaluateResponse.EvaluateInfo> evaluateInfos = new ArrayList<>();
    private String goodsItemId, goodsId;
    /**
     * pageIndex is the last page shown; it resets to 1 on each reload and rises only when a later
     * page brings items.
     */
    private int pageIndex = 1, pageSize = 10;
    /**
     * Holds the flag given to the last loadEvaluates call: true for the first load, false after a
     * tag change. Paging leaves it alone, and updateLoadMoreState reads it once every item is in.
     */
    private boolean refreshing = true;
    /**
     * Tag id sent with every request; "0" matches the id of the first tab built in showFirstPage.
     */
    private String selectedTagId = "0";
    /**
     * Position of the selected tab; only at 0 does showFirstPage rebuild the tabs and possibly
     * show the empty view.
     */
    private int selectedTabIndex = 0;

    private GestureDetector gestureDetector;
    private EvaluateListener listener;

    public static EvaluateFragment newInstance(String goodsItemId, String goodsId) {
        EvaluateFragment fragment = new EvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsItemId", goodsItemId);
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    public void initData() {
        // Reads the arguments stored by newInstance and uses views found by initViews, so
        // initViews has to have run first.
        goodsItemId = getArguments().getString("goodsItemId");
        goodsId = getArguments().getString("goodsId");
        evaluateAdapter = new EvaluateAdapter(context);
        evaluateList.setAdapter(evaluateAdapter);
        evaluateList.setHeaderView(headerView);
        emptyImage.setImageResource(R.drawable.icon_shouye_empty);
        emptyText.setText(R.string.evaluate_none);
        tagLayout.setAdapter(tagAdapter);
        // The first fetch runs with refreshing = true, tag "0" and tab 0.
        loadEvaluates(true);

        gestureDetector = new GestureDetector(context, this);
        // The same detector watches both the list and the empty view, so the swipe works whether
        // or not any evaluations are shown.
        evaluateList.getRecyclerView().setOnTouchListener(this);
        emptyView.setOnTouchListener(this);
    }

    @Override
    public void initViews(View view) {
        evaluateList = view.findViewById(R.id.swiperefresh);
        evaluateList.setRefreshEnabled(false);
        evaluateList.setLayoutManager(new LinearLayoutManager(context));
        evaluateList.getRecyclerView().addItemDecoration(new DividerItemDecoration(ContextCompat.getColor(context, R.color.divider), 2, false, false));
        // Inflated without a parent, so the header and footer have no layout params of their own;
        // the footer gets a full-width, wrap-content set below.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_goods_evaluate, null);
        tagLayout = headerView.findViewById(R.id.tagLayout);
        emptyView = view.findViewById(R.id.emptyView);
        emptyImage = view.findViewById(R.id.iv_empty_bg);
        emptyText = view.findViewById(R.id.tv_content);
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_goods_total, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
    }

    @Override
    public void initListeners() {
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectedList) {
                // An empty set means the selected tag was tapped again; it is marked selected once
                // more and nothing is reloaded.
                if (selectedList.size() == 0) {
                    tagAdapter.setSelected(selectedTabIndex);
                    tagLayout.getSelectedList();
                } else {
                    int index = 0;
                    // Keeps the last element the set yields as the new index.
                    for (int selected : selectedList) {
                        index = selected;
                    }
                    // The tab's id becomes the request filter, and a page-1 reload runs with
                    // refreshing = false.
                    selectedTagId = tabs.get(index).getId();
                    selectedTabIndex = index;
                    loadEvaluates(false);
                }
            }
        });
        evaluateList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one shown. Because pageIndex only grows on a
                // non-empty success, a failed or empty page is requested again next time.
                int nextPage = pageIndex + 1;
                loadEvaluatePage(nextPage);
            }
        });
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }

    /**
     * 加载页面数据
     */
    private void loadEvaluates(boolean activity) {
        refreshing = activity;
        pageIndex = 1;
        // Page 1 is always requested here; request code 65535 comes back as msg.what, so the
        // handler routes the result to showFirstPage.
        CommodityEvaluateRequest request = new CommodityEvaluateRequest(goodsItemId, goodsId, selectedTagId, 1, pageSize);
        HttpUtil.request(ApiUrls.COMMODITY_EVALUATE, request, new HttpCallback((Activity) context, handler, CommodityEvaluateResponse.class, 65535));
    }

    /**
     * 加载更多评论数据
     */
    private void loadEvaluatePage(int page) {
        CommodityEvaluateRequest request = new CommodityEvaluateRequest(goodsItemId, goodsId, selectedTagId, page, pageSize);
        // Request code 65534 marks the result as a further page for the handler.
        HttpUtil.request(ApiUrls.COMMODITY_EVALUATE, request, new HttpCallback((Activity) context, handler, CommodityEvaluateResponse.class, 65534));
    }

    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the fragment. The branches treat arg1 == 1 as success with obj as the parsed
     * response; on the paging branch any other arg1 means obj is an error text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65535://刷新全部评论
                    if (msg.arg1 == 1) {
                        CommodityEvaluateResponse response = (CommodityEvaluateResponse) msg.obj;
                        showFirstPage(response);
                    }
                    break;
                case 65534://加载更多评论
                    // The loading indicator is cleared first, whatever the outcome.
                    evaluateList.setLoadingMore(false);
                    if (msg.arg1 == 1) {
                        CommodityEvaluateResponse response = (CommodityEvaluateResponse) msg.obj;
                        // Only a non-empty page is appended and counted; an empty one leaves
                        // pageIndex and the load-more state unchanged.
                        if (response != null && response.getResponse() != null && response.getResponse().getEvaListVO() != null && response.getResponse().getEvaListVO().getList().size() > 0) {
                            List<CommodityEvaluateResponse.EvaluateInfo> temp = response.getResponse().getEvaListVO().getList();
                            evaluateInfos.addAll(temp);
                            evaluateAdapter.setData(evaluateInfos);
                            evaluateAdapter.notifyDataSetChanged();
                            pageIndex++;
                            updateLoadMoreState(response);
                        }
                    } else {
                        String error = (String) msg.obj;
                        ToastUtils.show(context, error);
                    }
                    break;
            }
        }
    };

    /**
     * 显示第一页评论
     */
    private void showFirstPage(CommodityEvaluateResponse response) {
        CommodityEvaluateResponse.EvaListVO evaListVO = response.getResponse().getEvaListVO();
        // The first page replaces the list held so far rather than extending it.
        evaluateInfos = evaListVO.getList();
        if (selectedTabIndex == 0) {
            int count = evaluateInfos == null ? 0 : evaluateInfos.size();
            // On the first tab an empty result hides the list, shows the empty view and returns
            // before the load-more state is touched.
            if (count <= 0) {
                evaluateList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // Building the labels needs getString, so the tabs are rebuilt only while the fragment
            // is attached; otherwise the previous tabs stay.
            if (isAdded()) {
                EvaluateTab allTab = new EvaluateTab("0", getString(R.string.all_evaluate, evaListVO.getEvaCount()));
                // Each label gets a whole-number share of all evaluations plus the raw count; for
                // example, 7 good out of 20 gives 35.
                EvaluateTab receiveTab = new EvaluateTab("1", getString(R.string.praise, percent(evaListVO.getGoodCount(), evaListVO.getEvaCount()), evaListVO.getGoodCount()));
                EvaluateTab deliverTab = new EvaluateTab("2", getString(R.string.generally, percent(evaListVO.getGeneralCount(), evaListVO.getEvaCount()), evaListVO.getGeneralCount()));
                EvaluateTab deliverReceiveTab = new EvaluateTab("3", getString(R.string.poor, percent(evaListVO.getPoorCount(), evaListVO.getEvaCount()), evaListVO.getPoorCount()));
                EvaluateTab paymentTab = new EvaluateTab("4", getString(R.string.having_image, percent(evaListVO.getImageListCount(), evaListVO.getEvaCount()), evaListVO.getImageListCount()));
                tabs.clear();
                tabs.add(allTab);
                tabs.add(receiveTab);
                tabs.add(deliverTab);
                tabs.add(deliverReceiveTab);
                tabs.add(paymentTab);
            }
            // The selected tab, always 0 here, is marked again and the tag row is redrawn with the
            // new labels.
            tagAdapter.setTagList(tabs);
            tagAdapter.setSelected(selectedTabIndex);
            tagLayout.getSelectedList();
            tagAdapter.notifyDataChanged();
        }
        evaluateAdapter.setData(evaluateInfos);
        evaluateAdapter.notifyDataSetChanged();
        updateLoadMoreState(response);
    }

    /**
     * 更新加载更多的状态
     */
    private void updateLoadMoreState(CommodityEvaluateResponse response) {
        // Total evaluations the server reports for the current tag, compared below with how many
        // are loaded.
        int total = response.getResponse().getEvaListVO().getTotal();
        int count = evaluateInfos == null ? 0 : evaluateInfos.size();
        if (total == 0) {
            emptyView.setVisibility(View.VISIBLE);
            evaluateList.setLoadMoreEnabled(false);
            evaluateList.setLoadingMore(false);
        } else {
            emptyView.setVisibility(View.GONE);
            // Example with pageSize 10 and total 23: pages of 10, 10 and 3 bring count to 10, 20
            // and 23. Load more stays on until the third page. After that, a tag reload switches
            // paging off, while on the first load the footer is added because 23 > 4.
            if (count >= total) {
                if (!refreshing) {
                    evaluateList.disableLoadMore();
                } else {
                    // On the first load more than four items get the footer view; four or fewer
                    // just stop the loading indicator.
                    if (count > 4) {
                        evaluateList.setFooterView(footerView);
                    } else {
                        evaluateList.setLoadingMore(false);
                    }
                }
            } else {
                evaluateList.enableLoadMore();
                evaluateList.setLoadingMore(false);
            }
        }
    }

    /**
     * 计算百分比
     */
    private int percent(int numerator, int denominator) {
        // Float division, then the float's text form is parsed as a double, scaled by 100 and
        // truncated. Example: 3 of 7 gives 0.42857143, then 42.857143, then 42; 0 of 0 gives NaN,
        // which casts to 0.
        float temp = (float) numerator / denominator;
        double percent = Double.valueOf(String.valueOf(temp)) * 100;
        return (int) percent;
    }

    /**
     * Declared after tabs, so this initializer receives that non-null list; showFirstPage later
     * clears and refills the same list.
     */
    private TagAdapter<EvaluateTab> tagAdapter = new TagAdapter<EvaluateTab>(tabs) {

        @Override
        public View getView(TagViewHolder holder, int position, EvaluateTab evaluateTab) {
            TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_evaluate_tab, holder, false);
            tab.setText(evaluateTab.getText());
            return tab;
        }
    };

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v1) {
        if (e1 != null & e2 != null) {
            // End x minus start x, so positive when the finger moved right. Example: from x=100 to
            // x=350 gives 250, at least 200, and with a vertical drift within 100 onSwipeRight
            // fires.
            float wayX = e2.getX() - e1.getX();
            float wayY = e2.getY() - e1.getY();
            if (wayX >= 200 & Math.abs(wayY) <= 100.0f) {
                listener.onSwipeRight();
            }
        }
        // Returning false leaves the event to the list's own scrolling.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * One filter tag: the id is sent as the request filter and the text is the label shown in the
     * tag row.
     */
    private class EvaluateTab {

        public EvaluateTab(String id, String text) {
            this.id = id;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        private String text;
        private String id;
    }
}
