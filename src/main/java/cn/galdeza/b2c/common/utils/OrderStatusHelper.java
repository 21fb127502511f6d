/*
 * Translates order status codes for the order list. It covers the code each list tab filters by,
 * the label shown for a code, and which action buttons appear. All methods are stateless lookups
 * on fixed tables, and unknown or null input yields "" or hidden buttons.
 */
package cn.galdeza.b2c.common.utils;

import android.view.View;
import android.widget.Button;

/**
 * 订单状态：列表页签对应的状态码、状态文字，以及订单上两个按钮的文字
 */
public class OrderStatusHelper {

    private static OrderStatusHelper instance;

    // 页签（0全部，1待支付，2待发货，3待收货，4待评价，5退换货）对应的状态码，"" 表示不按状态筛选
    private static final String[] TAB_STATUS_CODES = {"", "1", "2", "4", "5", "11"};

    private OrderStatusHelper() {
    }

    public static synchronized OrderStatusHelper getInstance() {
        if (instance == null) {
            instance = new OrderStatusHelper();
        }
        return instance;
    }

    public String getStatusCode(int tabIndex) {
        // An out-of-range tab such as -1 or 6 gets "", the same as the "all" tab, so no status
        // filter is applied.
        if (tabIndex < 0 || tabIndex >= TAB_STATUS_CODES.length) {
            return "";
        }
        return TAB_STATUS_CODES[tabIndex];
    }

    /**
     * Codes "2" and "3" share one label. Any code not listed, or null, gives "".
     */
    public String getStatusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "1":
                return "待付款";
            case "2":
            case "3":
                return "待发货";
            case "4":
                return "待收货";
            case "5":
                return "待评价";
            case "6":
                return "已完成";
            case "7":
                return "已取消";
            case "11":
                return "售后处理中";
            case "40":
                return "退款中";
            case "41":
                return "退货中";
            case "51":
                return "已退款";
            default:
                return "";
        }
    }

    /**
     * 按状态设置左（主）右（次）两个按钮的文字与显示；点击时由调用方按状态区分
     */
    public void updateOrderButtons(String status, Button leftButton, Button rightButton) {
        String left = null;
        String right = null;
        if (status != null) {
            switch (status) {
                case "1":
                    left = "取消订单";
                    right = "去付款";
                    break;
                case "2":
                case "3":
                case "11":
                case "40":
                case "41":
                case "51":
                    right = "联系卖家";
                    break;
                case "4":
                    left = "查看物流";
                    right = "确认收货";
                    break;
                case "5":
                    left = "去评价";
                    right = "申请售后";
                    break;
                case "6":
                    left = "申请售后";
                    right = "再次购买";
                    break;
                case "7":
                    right = "删除订单";
                    break;
                default:
                    break;
            }
        }
        setButton(leftButton, left);
        setButton(rightButton, right);
    }

    /**
     * Null text means GONE, so the button takes no layout space. Text makes it VISIBLE again,
     * which matters when list rows are reused. A null button is skipped.
     */
    private void setButton(Button button, String text) {
        if (button == null) {
            return;
        }
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        }
    }
}
