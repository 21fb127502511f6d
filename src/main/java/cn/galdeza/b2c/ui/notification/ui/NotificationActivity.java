/*
 * Fetches the signed-in user's notifications and shows them in a list, or shows an empty-state
 * image and text when there are none. initListeners stores the context, sets the title and finds
 * the views. initData builds the adapter and calls loadNotifications, which shows a loading dialog
 * and posts a request whose callback reports through handler under code 65535. handleMessage then
 * dismisses the dialog and either fills the adapter or toasts the error text.
 */
package cn.galdeza.b2c.ui.notification.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.common.view.swipe.SwipeRecyclerView;
import cn.galdeza.b2c.notification.adapter.NotificationAdapter;
import cn.galdeza.b2c.struct.mylehu.userinfo.UserInfoRequest;
import cn.galdeza.b2c.struct.notification.NotificationResponse;

import java.util.List;

public class NotificationActivity extends BaseActivity {

    private Context context;
    private SwipeRecyclerView recyclerView;
    private NotificationAdapter adapter;

    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void initData() {

        adapter = new NotificationAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);

        loadNotifications();

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initListeners() {

        // Stored here because loadNotifications and the handler both use it, so initData depends
        // on this method having already run.
        context = this;

        titleView.setText(R.string.title_notification);

        recyclerView = (SwipeRecyclerView) findViewById(R.id.srv_notification);
        // Pull-to-refresh and load-more are both turned off, so the list is filled by the single
        // request that initData sends.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(false);

        emptyLayout = findViewById(R.id.empty_base_rl);
        emptyImage = findViewById(R.id.empty_base_iv);
        emptyText = findViewById(R.id.empty_base_tv);


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载消息列表
     */
    private void loadNotifications() {
        LoadingDialog.show(context);
        UserInfoRequest request = new UserInfoRequest(AppApplication.getUserId());
        HttpUtil.post(ApiUrls.NOTIFICATION_LIST_URL, request,
                new HttpCallback(this, handler, NotificationResponse.class,
                        65535));
    }

    /**
     * Created when the activity object is constructed, so it already exists before any request
     * passes it to HttpCallback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 65535) {
                LoadingDialog.dismiss();
                // An arg1 of 1 marks success, with the parsed response in obj; any other value
                // carries an error string in obj, which is toasted.
                if (msg.arg1 == 1) {
                    NotificationResponse response = (NotificationResponse) msg.obj;
                    List<NotificationResponse.Response> list = response.getResponse();

                    // A null list counts as empty: both null and [] give 0, and the empty layout
                    // then replaces the list.
                    int listSize = list == null ? 0 : list.size();

                    if (listSize == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImage.setImageResource(R.mipmap.empty_notification);
                        emptyText.setText(R.string.notification_empty);
                    } else {
                        // Each branch sets both visibilities, so the screen shows exactly one of
                        // the list or the empty view.
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);

                        adapter.setNotifications(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(context, (String) msg.obj);
                }
            }
        }
    };
}
