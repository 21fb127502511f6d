/*
 * Builds and at once shows a bottom-anchored, full-width dialog holding a vertical list of the
 * options from OptionListAdapter. The constructor inflates the content, finds the list, then
 * configures and shows the dialog. Only after that does it attach the adapter, so the list is
 * filled while the dialog is already visible.
 */
package cn.galdeza.b2c.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.ui.adapter.OptionListAdapter;

/**
 * 自定义弹窗
 *
 */
public class OptionPickerDialog {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private RecyclerView recyclerView;
    private OptionListAdapter adapter;

    /**
     * @param context Context
     */
    public OptionPickerDialog(Context context) {
        this.context = context;
        // 实例化选择面板
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_option_picker, null);
        // Must run before setupRecyclerView, which calls methods on recyclerView.
        findViews();
        // 选择面板弹窗
        dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(contentView);
        // Both a touch outside and the back key dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // The window attributes are edited and written back so the sheet sits at the bottom and
        // spans the screen width.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
        // 操作列表
        setupRecyclerView();
    }

    /**
     * 初始化选项列表
     */
    private void setupRecyclerView() {
        adapter = new OptionListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size with auto-measure lets the list size itself to the options inside the dialog.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void findViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView_options);
    }
}
