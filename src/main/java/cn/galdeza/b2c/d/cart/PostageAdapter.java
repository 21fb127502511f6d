/*
 * Builds the settlement list, which mixes product rows with postage rows. Each item's type decides
 * the row kind: 2 becomes a postage row, while 1 or any unknown value becomes a product row, and
 * onCreateViewHolder inflates the matching layout. Both holders store no views, so binding finds
 * them with findViewById on every call. A postage row describes the free-shipping state and, while
 * shipping is not yet free, links to a product list where more items can be added. A product row
 * shows the name, price, spec, duty, origin and quantity.
 */
package cn.galdeza.b2c.d.cart;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.LogUtil;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.struct.shopcart.settlement.CustomProductInfo;
import cn.galdeza.b2c.ui.commoditylist.ui.CommodityListActivity;

import java.util.ArrayList;

/**
 * 结算页 -> 运费及商品概述列表适配器
 */
public class PostageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; the item type lookup and binding both index into it by position.
     */
    private ArrayList<CustomProductInfo> products;

    public PostageAdapter(Context context, ArrayList<CustomProductInfo> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Example: type 2 returns 2 and gets the postage layout, while type 5 logs an error and
        // falls back to 1, the product layout.
        switch (products.get(position).type) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                // 未知类型按商品项显示
                type = 1;
                LogUtil.error("error", "CustomProduct type is error!!!!!");
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomProductInfo product = products.get(position);

        // 运费
        if (getItemViewType(position) == 2) {
            TextView postageText = holder.itemView.findViewById(R.id.settlement_postage_content_txt);
            TextView freightLink = holder.itemView.findViewById(R.id.reload_logistics_text);
            // The link and the icon are made visible first, because a recycled row may still have
            // them hidden by one of the cases below.
            freightLink.setVisibility(View.VISIBLE);
            ImageView freightIcon = holder.itemView.findViewById(R.id.logistics_entry_icon);
            freightIcon.setVisibility(View.VISIBLE);

            // 0 shows the amount still needed and keeps the link. 1 and 2 share one message and
            // hide the link. 3 shows the fare for the special area and hides the link. Any other
            // value logs an error and leaves the text as the row last had it.
            switch (product.exemptionPostage.isFreeExpress) {
                case 0:
                    // expressMatchType 1 picks the amount-based message and any other value the
                    // purchase-based one; both are filled with lessValue.
                    postageText.setText(product.exemptionPostage.expressMatchType == 1?context.getResources().getString(R.string.full_freight_txt,product.exemptionPostage.lessValue):
                            context.getResources().getString(R.string.full_buy_freight_txt,product.exemptionPostage.lessValue));
                    break;
                case 1:
                case 2:
                    postageText.setText(R.string.full_freight_full_amount_txt);
                    freightLink.setVisibility(View.GONE);
                    freightIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    postageText.setText(context.getResources().getString(R.string.settlement_special_area_txt,
                            String.valueOf(product.exemptionPostage.logisticsFare)));
                    freightLink.setVisibility(View.GONE);
                    freightIcon.setVisibility(View.GONE);
                    break;
                default:
                    LogUtil.error("error", "CustomProduct Postage is error!!!!!");
                    break;
            }
            // 图片或文字点击
            freightLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the adapter's context.
                    Intent intent = new Intent(context,CommodityListActivity.class);
                    intent.putExtra("type",8);
                    intent.putExtra("id",product.freightTemplateId);
                    intent.putExtra("title","凑单");
                    intent.putExtra("frightName",product.exemptionPostage.frightName);
                    context.startActivity(intent);
                }
            });
            freightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,CommodityListActivity.class);
                    intent.putExtra("type",8);
                    intent.putExtra("id",product.freightTemplateId);
                    intent.putExtra("title","凑单");
                    intent.putExtra("frightName",product.exemptionPostage.frightName);
                    context.startActivity(intent);
                }
            });
        } else {
            // 商品信息
            ImageView goodsImage = holder.itemView.findViewById(R.id.settlement_item_image);
            TextView goodsTitle = holder.itemView.findViewById(R.id.settlement_item_title);
            TextView goodsPrice = holder.itemView.findViewById(R.id.settlement_item_price);
            TextView goodsStandard = holder.itemView.findViewById(R.id.settlement_item_size_color);
            TextView goodsCustomTax = holder.itemView.findViewById(R.id.settlement_item_custom_tax);
            TextView typeText = holder.itemView.findViewById(R.id.settlement_item_type);
            TextView numberText = holder.itemView.findViewById(R.id.settlement_item_number);

            goodsTitle.setText(product.goods.goodsItemName);
            goodsPrice.setText("¥" + product.goods.acturePrice);
            goodsStandard.setText(product.goods.normsValue);
            // Formats the tax with StringUtils. An empty or "0" result shows the duty-free label;
            // any other result is inserted into the duty message.
            String taxPrice = StringUtils.format(String.valueOf(product.goods.taxPrice));
            if (taxPrice.isEmpty() || taxPrice.equals("0")) {
                goodsCustomTax.setText(R.string.free_duty_txt);
            } else {
                goodsCustomTax.setText(context.getResources().getString(R.string.duty_txt, taxPrice));
            }
            // Source 2 or 3 labels the item as imported; every other value, unknown ones included,
            // labels it as domestic.
            typeText.setText(product.goods.goodsSource == 2 || product.goods.goodsSource == 3 ? R.string.imported_goods_txt : R.string.domestic_goods_txt);
            // Example: a quantity of 3 is shown as ×3.
            numberText.setText("×" + product.goods.quantity);

            ImageLoader.loadCenterCrop(product.goods.goodsItemImg, context, goodsImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 gets the postage layout and every other value the product layout, which
        // matches getItemViewType.
        return viewType == 2 ?
                new PostageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_postage_content, parent, false)) :
                new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_items_details, parent, false));
    }

    // 运费列表项
    private class PostageViewHolder extends RecyclerView.ViewHolder {

        public PostageViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 商品列表项
    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        public GoodsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
