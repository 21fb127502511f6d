/*
 * Shows a bottom-anchored, full-width dialog with a vertical RecyclerView fed by BottomListAdapter
 * and a cancel text that dismisses it. The constructor builds nothing. Each show() call inflates a
 * fresh layout and creates a new adapter and a new Dialog, so the view, adapter and dialog fields
 * always refer to the most recent call.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.shop.detail.adapter.BottomListAdapter;

public class BottomListDialog {

    // ----------------------- 成员变量 -----------------------
    private Context context;
    private Dialog dialog;
    private View rootView;
    private TextView cancelButton;
    private RecyclerView recyclerView;
    private BottomListAdapter adapter;

    // 点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_text: // 取消
                    // dialog is assigned in showDialog after initViews attaches this listener, but
                    // a tap can only come once the dialog is showing.
                    dialog.dismiss();
                    break;
            }
        }
    };

    // ----------------------------------- 初始函数 -----------------------------------
    public BottomListDialog(Context context) {
        this.context = context;
    }

    // ----------------------------------- 内部函数 -----------------------------------

    // 弹出对话框
    private void showDialog() {
        dialog = new Dialog(context, R.style.GaldezaDialog_Middle);
        dialog.setContentView(rootView);
        // Besides the cancel text, a tap outside the sheet or the back key also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // 底部显示，宽度铺满
        Window window = dialog.getWindow();
        // The window's own attributes are changed and then written back with setAttributes so the
        // new gravity and width take effect.
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wlp);
        dialog.show();
    }

    // 初始化列表
    private void initRecyclerView() {
        adapter = new BottomListAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);

    }

    // 初始化视图
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        cancelButton = (TextView) rootView.findViewById(R.id.cancel_text);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * The order matters: initRecyclerView needs the recycler view that initViews finds, and
     * showDialog needs the rootView that initViews inflates.
     */
    public void show() {
        initViews();
        initRecyclerView();
        showDialog();
    }
}
