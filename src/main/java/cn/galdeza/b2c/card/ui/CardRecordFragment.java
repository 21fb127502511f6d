/*
 * Shows the recharge and spending records for one card number in a vertical list, fetched by a
 * POST that carries that number. initData creates the empty list and tries to load, but
 * loadRecords sends nothing until setCardNo has stored a non-empty number. The reply arrives on
 * responseHandler under tag 65561 and replaces the adapter's records.
 */
package cn.galdeza.b2c.card.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseFragment;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.lenjoycard.adapter.LenjoyRecordAdapter;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardRecordRequest;
import cn.galdeza.b2c.struct.mylehu.lenjoycard.LenjoyCardRecordResponse;

public class CardRecordFragment extends BaseFragment {

    private RecyclerView recordList;
    private String cardNo;
    // 充值消费记录
    private LenjoyRecordAdapter recordAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lenjoy_card_record;
    }

    @Override
    public void initViews(View view) {
        recordList = view.findViewById(R.id.record_list);
    }

    @Override
    public void initData() {
        // The adapter starts with no data; records arrive only through setRecords in the reply
        // handler.
        recordAdapter = new LenjoyRecordAdapter(getActivity(), null, R.layout.item_recharge_line);
        recordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordList.setAdapter(recordAdapter);
        loadRecords();
    }

    @Override
    public void initListeners() {

    }

    /**
     * 设置乐虎卡号，isFirst 为 true 时立即加载记录
     */
    public void setCardNo(String cardNo, boolean isFirst) {
        // A null or empty number is ignored and any earlier number is kept; with isFirst false the
        // number is only stored for a later load.
        if (cardNo != null && cardNo.length() > 0) {
            this.cardNo = cardNo;
            if (isFirst) {
                loadRecords();
            }
        }
    }

    private void loadRecords() {
        // Nothing is sent without a card number, as happens when initData runs before setCardNo.
        if (cardNo == null || cardNo.isEmpty()) {
            return;
        }
        LenjoyCardRecordRequest recordRequest = new LenjoyCardRecordRequest();
        recordRequest.lecardNo = cardNo;
        HttpUtil.post(ApiUrls.CARD_RECORD_URL, recordRequest,
                new HttpCallback(getActivity(), responseHandler, LenjoyCardRecordResponse.class, 65561));
    }

    private Handler responseHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 65561: {
                    // arg1 == 1 means success with a typed response in obj; any other value means
                    // obj holds the error text, which is shown in a long toast.
                    if (message.arg1 == 1) {
                        LenjoyCardRecordResponse response = (LenjoyCardRecordResponse) message.obj;
                        if (recordAdapter != null && response.response != null) {
                            recordAdapter.setRecords(response.response);
                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), (String) message.obj);
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {


    }
}
