/*
 * Bottom dialog where the buyer picks one spec per spec group and a quantity, then adds the
 * matching SKU to the cart or buys it now. The constructor reads the bundle, parses the SKU JSON
 * and calls initSelection, which starts from the current goods' SKU and preselects its specs. show
 * then builds one tag row per group. Each tag tap writes that group's slot in selectedSpecIds,
 * findSku looks up the SKU covering every selection, and updateSkuViews redraws price, stock, hint
 * and quantity. currentSku, skuMatched and quantity are shared by the buttons and confirm, and
 * callbacks only arrive once setSpecListener is called.
 */
package cn.galdeza.b2c.spec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.utils.ValueUtils;
import cn.galdeza.b2c.common.view.dialog.DialogUtils;
import cn.galdeza.b2c.common.view.flowlayout.TagAdapter;
import cn.galdeza.b2c.common.view.flowlayout.TagFlowLayout;
import cn.galdeza.b2c.common.view.flowlayout.TagViewHolder;
import cn.galdeza.b2c.struct.commodity.CommodityInfoResponse;
import cn.galdeza.b2c.struct.commodity.CommoditySpecResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 商品规格与数量选择，从底部弹出。
 * <p>
 * Bundle: "CommodifySelectType" 选择类型 1：首次选择（加入购物车与立即购买两个按钮）2：加入购物车 3：立即购买；
 * "CommodifySelectInfo" 当前商品（GoodsInfo）；"CommodifySelectSpec" 规格信息（CommoditySpecResponse）。
 * 规格信息中的 itemData 为 SKU 列表的 JSON 数组，每个 SKU 的 specs 列出它所对应的各规格组的 specDetailId。
 * 各规格组都选定且有对应 SKU 时才能确认；关闭对话框时回调 onCancel，带回最后选定的 SKU。
 */
public class SpecSelectDialog {

    /**
     * Callbacks to the caller. Each one receives currentSku, and the two action callbacks also
     * receive the chosen quantity.
     */
    public interface SpecActionListener {
        // 加入购物车
        void onAddToCart(CommoditySpecResponse.SKUInfo skuInfo, int quantity);

        // 关闭对话框
        void onCancel(CommoditySpecResponse.SKUInfo skuInfo);

        // 立即购买
        void onBuyNow(CommoditySpecResponse.SKUInfo skuInfo, int quantity);
    }

    private Activity activity;
    private int selectType;
    private CommodityInfoResponse.GoodsInfo goodsInfo;
    private List<CommoditySpecResponse.SpecGroupInfo> specGroups = new ArrayList<>();
    private List<CommoditySpecResponse.SKUInfo> skuList = new ArrayList<>();
    // 每个规格组选中的 specDetailId，未选为 null
    private String[] selectedSpecIds;
    /**
     * Starts as the goods' own SKU and only ever moves to a matched SKU. A selection that matches
     * nothing leaves it unchanged, which is why skuMatched is tracked separately.
     */
    private CommoditySpecResponse.SKUInfo currentSku;
    // 各规格组是否都已选定并对应到 SKU
    private boolean skuMatched;
    /**
     * Never goes below 1, and updateSkuViews caps it at the stock when the stock is positive.
     */
    private int quantity = 1;

    private SpecActionListener listener;
    private Dialog dialog;
    private ImageView goodsImage;
    private TextView priceText;
    private TextView stockText;
    private TextView selectedText;
    private TextView quantityText;
    private ImageButton minusButton;
    private ImageButton plusButton;

    public SpecSelectDialog(Activity activity, Bundle bundle) {
        this.activity = activity;
        // Defaults to 1, which shows both action buttons, when the bundle has no type.
        selectType = bundle.getInt("CommodifySelectType", 1);
        goodsInfo = (CommodityInfoResponse.GoodsInfo) bundle.getSerializable("CommodifySelectInfo");
        CommoditySpecResponse specResponse = (CommoditySpecResponse) bundle.getSerializable("CommodifySelectSpec");
        // Any missing layer leaves specGroups and skuList as their empty defaults, so a goods item
        // without spec data still opens with no groups.
        if (specResponse != null && specResponse.getResponse() != null && specResponse.getResponse().getSpec() != null) {
            CommoditySpecResponse.SpecData spec = specResponse.getResponse().getSpec();
            if (spec.getSpecList() != null) {
                specGroups = spec.getSpecList();
            }
            if (!StringUtils.isEmpty(spec.getItemData())) {
                // Replaces the empty default only when itemData has text. The parsed list is the
                // lookup table for both initSelection and findSku.
                skuList = JSON.parseArray(spec.getItemData(), CommoditySpecResponse.SKUInfo.class);
            }
        }
        // One slot per group, all null at first. The array must be sized before initSelection
        // writes into it, and slot i always belongs to specGroups.get(i).
        selectedSpecIds = new String[specGroups.size()];
        initSelection();
    }

    public void setSpecListener(SpecActionListener listener) {
        this.listener = listener;
    }

    /**
     * 以当前商品的 SKU 作为初始选择，并选中它的各项规格
     */
    private void initSelection() {
        // Fallback SKU built from the goods' own fields. It is used when no entry in skuList has
        // the same goodsItemId.
        currentSku = new CommoditySpecResponse.SKUInfo(goodsInfo.getGoodsItemId(), goodsInfo.getGoodsPrice(),
                goodsInfo.getGoodsSpecId(), goodsInfo.getGoodsSpecName(), goodsInfo.getPromotionPirce(),
                goodsInfo.getTaxPrice(), goodsInfo.getGrade(), goodsInfo.getGoodsQty(), goodsInfo.getIsPromoiton(),
                goodsInfo.getVipPrice());
        currentSku.setGoodsItemImg(goodsInfo.getGoodsItemImg());
        for (CommoditySpecResponse.SKUInfo sku : skuList) {
            // SKUs with a null item id are skipped, so they never match.
            if (sku.getGoodsItemId() != null && sku.getGoodsItemId().equals(goodsInfo.getGoodsItemId())) {
                currentSku = sku;
                for (int i = 0; i < specGroups.size(); i++) {
                    List<CommoditySpecResponse.SpecChildInfo> details = specGroups.get(i).getSpecDetail();
                    if (details == null || sku.getSpecs() == null) {
                        continue;
                    }
                    for (CommoditySpecResponse.SpecChildInfo detail : details) {
                        // For each group, picks the detail whose id appears in the SKU's specs. If
                        // several details in one group do, the last one in the group's list is
                        // kept.
                        if (sku.getSpecs().contains(detail.getSpecDetailId())) {
                            selectedSpecIds[i] = detail.getSpecDetailId();
                        }
                    }
                }
                // Stops at the first SKU with the same item id.
                break;
            }
        }
        // With no groups there is nothing to choose, so the selection counts as matched. Otherwise
        // it counts as matched only if the preselected ids lead back to an SKU.
        skuMatched = specGroups.isEmpty() || findSku() != null;
    }

    /**
     * 各规格组都选定时返回规格完全对应的 SKU，否则返回 null
     */
    private CommoditySpecResponse.SKUInfo findSku() {
        // Any group still unset means no SKU can be chosen yet.
        for (String id : selectedSpecIds) {
            if (id == null) {
                return null;
            }
        }
        for (CommoditySpecResponse.SKUInfo sku : skuList) {
            // Returns the first SKU in list order whose specs contain every selected id; extra ids
            // in the SKU don't stop a match. For example, selections ["a","b"] match an SKU with
            // specs ["a","b"] or ["b","a","c"], but not one with ["a"].
            if (sku.getSpecs() != null && sku.getSpecs().containsAll(Arrays.asList(selectedSpecIds))) {
                return sku;
            }
        }
        return null;
    }

    /**
     * Binds the view fields that updateSkuViews reads, so they must be set before that call near
     * the end of this method.
     */
    public void show() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_spec_select, null);
        goodsImage = (ImageView) rootView.findViewById(R.id.spec_goods_image);
        priceText = (TextView) rootView.findViewById(R.id.spec_price);
        stockText = (TextView) rootView.findViewById(R.id.spec_stock);
        selectedText = (TextView) rootView.findViewById(R.id.spec_selected);
        quantityText = (TextView) rootView.findViewById(R.id.spec_quantity);
        minusButton = (ImageButton) rootView.findViewById(R.id.spec_minus);
        plusButton = (ImageButton) rootView.findViewById(R.id.spec_plus);
        TextView addToCartButton = (TextView) rootView.findViewById(R.id.spec_add_to_cart);
        TextView buyNowButton = (TextView) rootView.findViewById(R.id.spec_buy_now);
        TextView confirmButton = (TextView) rootView.findViewById(R.id.spec_confirm);

        LinearLayout groupLayout = (LinearLayout) rootView.findViewById(R.id.spec_group_layout);
        for (int i = 0; i < specGroups.size(); i++) {
            // Each group row is bound to its index, which ties that row's tag taps to slot i of
            // selectedSpecIds.
            groupLayout.addView(createGroupView(groupLayout, i));
        }

        // Type 1 shows the two action buttons. Any other type shows only the confirm button, which
        // acts on selectType.
        if (selectType == 1) {
            confirmButton.setVisibility(View.GONE);
        }
        else {
            addToCartButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.spec_close).setOnClickListener(clickListener);
        minusButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);
        addToCartButton.setOnClickListener(clickListener);
        buyNowButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // Draws the initial SKU before the dialog appears.
        updateSkuViews();

        dialog = DialogUtils.showBottomDialog(activity, rootView);
        // Runs whenever the dialog is cancelled, including from the close button, and hands back
        // the last matched or initial SKU. confirm uses dismiss, which does not trigger this
        // listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel(currentSku);
                }
            }
        });
    }

    // 一个规格组：组名与可选的规格
    private View createGroupView(ViewGroup parent, final int groupIndex) {
        final CommoditySpecResponse.SpecGroupInfo group = specGroups.get(groupIndex);
        View view = LayoutInflater.from(activity).inflate(R.layout.item_spec_group, parent, false);
        ((TextView) view.findViewById(R.id.spec_group_name)).setText(group.getSpecName());
        // A group with no details gets an empty list, so the adapter and the select handler never
        // see null.
        final List<CommoditySpecResponse.SpecChildInfo> details = group.getSpecDetail() != null
                ? group.getSpecDetail() : new ArrayList<CommoditySpecResponse.SpecChildInfo>();
        TagFlowLayout tagLayout = (TagFlowLayout) view.findViewById(R.id.spec_group_tags);
        TagAdapter<CommoditySpecResponse.SpecChildInfo> adapter = new TagAdapter<CommoditySpecResponse.SpecChildInfo>(details) {
            @Override
            public View getView(TagViewHolder holder, int position, CommoditySpecResponse.SpecChildInfo detail) {
                TextView tag = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_evaluate_tab, holder, false);
                tag.setText(detail.getSpecDetailName());
                // 规格状态 "1" 表示不可选
                holder.setEnabled(!"1".equals(detail.getSpecStatus()));
                return tag;
            }
        };
        // Marks the tag whose id equals this group's preselected id before the adapter is
        // attached.
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getSpecDetailId() != null && details.get(i).getSpecDetailId().equals(selectedSpecIds[groupIndex])) {
                adapter.setSelected(i);
            }
        }
        tagLayout.setAdapter(adapter);
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Clears the slot first, so deselecting every tag leaves it null. With one
                // selected position, the loop writes that tag's id.
                selectedSpecIds[groupIndex] = null;
                for (int position : selectPosSet) {
                    selectedSpecIds[groupIndex] = details.get(position).getSpecDetailId();
                }
                CommoditySpecResponse.SKUInfo sku = findSku();
                skuMatched = sku != null;
                // On no match, currentSku keeps the previous SKU so the views still show a price
                // and stock. skuMatched set to false makes the hint list the unselected groups and
                // blocks confirm.
                if (sku != null) {
                    currentSku = sku;
                }
                updateSkuViews();
            }
        });
        return view;
    }

    // 显示当前 SKU 的图片、价格、库存与选择情况
    private void updateSkuViews() {
        // Falls back to the goods image when the SKU has none.
        String image = StringUtils.isEmpty(currentSku.getGoodsItemImg()) ? goodsInfo.getGoodsItemImg() : currentSku.getGoodsItemImg();
        ImageLoader.loadCenterCrop(image, activity, goodsImage);
        // A promotion flag of 1 shows the promotion price, and any other value shows the regular
        // price.
        String price = currentSku.getIsPromoiton() == 1 ? currentSku.getPromotionPirce() : currentSku.getGoodsPrice();
        priceText.setText(activity.getString(R.string.rmb_value, ValueUtils.normalize(price)));
        stockText.setText(activity.getString(R.string.spec_stock, currentSku.getGoodsItemStock()));

        if (skuMatched) {
            selectedText.setText(activity.getString(R.string.spec_selected, StringUtils.nullToEmpty(currentSku.getGoodsSpecName())));
        }
        else {
            // Collects the names of groups with no selection. For example, groups Colour and Size
            // with only Colour set give "Size". If every group is set but no SKU matches, the list
            // is empty.
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < specGroups.size(); i++) {
                if (selectedSpecIds[i] == null) {
                    names.append(specGroups.get(i).getSpecName()).append(' ');
                }
            }
            selectedText.setText(activity.getString(R.string.spec_please_choose, names.toString().trim()));
        }

        long stock = currentSku.getGoodsItemStock();
        // Shrinks quantity to fit a positive stock, so a quantity of 5 with stock 3 becomes 3.
        // Stock of 0 or below leaves quantity alone, and confirm rejects that case.
        if (stock > 0 && quantity > stock) {
            quantity = (int) stock;
        }
        quantityText.setText(String.valueOf(quantity));
        // The icons only show the bounds, which the click handler enforces. With stock 0 the plus
        // icon is always disabled.
        minusButton.setImageResource(quantity > 1 ? R.drawable.icon_cart_decrease_normal : R.drawable.icon_cart_decrease_disable);
        plusButton.setImageResource(quantity < stock ? R.drawable.icon_cart_increase_normal : R.drawable.icon_cart_increase_disable);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.spec_close) {
                // Uses cancel, not dismiss, so the OnCancelListener reports currentSku.
                dialog.cancel();
            }
            else if (id == R.id.spec_minus) {
                if (quantity > 1) {
                    quantity--;
                    updateSkuViews();
                }
            }
            else if (id == R.id.spec_plus) {
                // Checks the upper bound against the current SKU's stock, the same test that
                // decides the plus icon.
                if (quantity < currentSku.getGoodsItemStock()) {
                    quantity++;
                    updateSkuViews();
                }
            }
            else if (id == R.id.spec_add_to_cart) {
                confirm(2);
            }
            else if (id == R.id.spec_buy_now) {
                confirm(3);
            }
            else if (id == R.id.spec_confirm) {
                // This button is only visible when selectType isn't 1. Any value other than 3 ends
                // in onAddToCart.
                confirm(selectType);
            }
        }
    };

    /**
     * @param action 2：加入购物车 3：立即购买
     */
    private void confirm(int action) {
        // Blocks confirming until every group is chosen and maps to an SKU.
        if (!skuMatched) {
            ToastUtils.show(activity, activity.getString(R.string.spec_choose_tip));
            return;
        }
        if (currentSku.getGoodsItemStock() <= 0) {
            ToastUtils.show(activity, activity.getString(R.string.spec_out_of_stock));
            return;
        }
        // dismiss does not run the cancel listener, so each dialog sends either onCancel or an
        // action callback, never both from the same close.
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        // Only 3 buys now; 2 and any other value add to the cart.
        if (action == 3) {
            listener.onBuyNow(currentSku, quantity);
        }
        else {
            listener.onAddToCart(currentSku, quantity);
        }
    }
}
