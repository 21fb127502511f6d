/*
 * Bottom dialog listing the goods' service guarantees. show inflates the dialog layout and adds
 * one title-and-text row for each entry from createInstructions. It then wires the close button,
 * hands the view to DialogUtils.showBottomDialog and keeps the returned dialog. The close handler
 * reads that dialog field, so it works only after show has assigned it.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.struct.commodity.InstructionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品服务保障说明，从底部弹出
 */
public class CommodityGuaranteesDialog {

    private Activity activity;
    private Dialog dialog;

    public CommodityGuaranteesDialog(Activity activity) {
        this.activity = activity;
    }

    // 保障项：标题与说明
    private List<InstructionInfo> createInstructions() {
        // Each pair is {title string id, text string id}, and the order here is the row order on
        // screen.
        int[][] ids = {
                {R.string.guarantee_genuine_title, R.string.guarantee_genuine_text},
                {R.string.guarantee_return_title, R.string.guarantee_return_text},
                {R.string.guarantee_delivery_title, R.string.guarantee_delivery_text}};
        List<InstructionInfo> instructions = new ArrayList<>();
        for (int[] pair : ids) {
            InstructionInfo info = new InstructionInfo();
            // Only resource ids are stored. The text is looked up when setText(int) runs in show.
            info.titleId = pair[0];
            info.textId = pair[1];
            instructions.add(info);
        }
        return instructions;
    }

    public void show() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_commodity_guarantees, null);
        LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.guarantee_list);
        for (InstructionInfo info : createInstructions()) {
            // Inflated against listLayout without attaching, so the layout params resolve. addView
            // below attaches the row.
            View item = LayoutInflater.from(activity).inflate(R.layout.item_commodity_guarantee, listLayout, false);
            ((TextView) item.findViewById(R.id.guarantee_title)).setText(info.titleId);
            ((TextView) item.findViewById(R.id.guarantee_text)).setText(info.textId);
            listLayout.addView(item);
        }
        rootView.findViewById(R.id.guarantee_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = DialogUtils.showBottomDialog(activity, rootView);
    }
}
