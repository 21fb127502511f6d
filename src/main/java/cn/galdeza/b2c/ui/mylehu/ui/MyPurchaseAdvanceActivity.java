/*
 * Shows a vertical list with a fixed title inside a swipe layout that supports pull-to-refresh and
 * load-more. initListeners looks up the title, swipe layout and list views. initData sets up the
 * list with a StripAdapter, and initPresenter wires the swipe callbacks. Both of those use the
 * fields that the lookups fill, so initListeners must run before them or the fields are still
 * null.
 */
package cn.galdeza.b2c.ui.mylehu.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.home.strip.StripAdapter;

public class MyPurchaseAdvanceActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private StripAdapter adapter;

    /**
     * This title text view is looked up by id here and is separate from the inherited titleView.
     */
    private TextView titleView6;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purchase_advance;
    }

    @Override
    public void initData() {
        titleView6.setText("拼团订单");
        adapter = new StripAdapter(MyPurchaseAdvanceActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initPresenter() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh creates a Handler on the thread that runs the callback, then posts
                // a runnable that sets refreshing to false 2000 ms later, which stops the
                // indicator.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                };
                handler.postDelayed(r, 2000);

            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more follows the same pattern: the loading-more state is cleared 2000 ms
                // after the callback.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        swipeLayout.setLoadingMore(false);
                    }
                };
                handler.postDelayed(r, 2000);
            }
        });
    }

    @Override
    public void initListeners() {
        titleView6 = findViewById(R.id.title_tv);
        swipeLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.swipe_target);
    }

    @Override
    public void onClick(View v) {

    }
}
