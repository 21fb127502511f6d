/*
 * Binds cart goods rows and turns taps on a row into cart updates: toggling selection, typing a
 * quantity, and stepping the quantity up or down. Each change follows one of two paths depending
 * on AppApplication.isLogin. Logged-in users get a CART_SELECTED or CART_UPDATE_QTY post. For
 * guests, the change is first written into NoLoginCartCache, and then the whole cached item list
 * is posted to NO_LOGIN_CART_LIST. Every post hands the handler a CartListResponse through an
 * HttpCallback, so the screen updates from the reply rather than from local edits. The two request
 * objects are adapter fields reused across rows and clicks, and edit-mode display depends on the
 * static CartFragment2.isEditing.
 */
package cn.galdeza.b2c.cart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.AppApplication;
import cn.galdeza.b2c.R;
import cn.galdeza.b2c.cart.nologin.NoLoginCartCache;
import cn.galdeza.b2c.common.utils.HttpCallback;
import cn.galdeza.b2c.common.utils.HttpUtil;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.KeyboardUtils;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.common.view.dialog.CommonDialog;
import cn.galdeza.b2c.common.view.other.LoadingDialog;
import cn.galdeza.b2c.config.ApiUrls;
import cn.galdeza.b2c.homeUI.car.ui.CartFragment2;
import cn.galdeza.b2c.struct.shopcart.cart.CartListResponse;
import cn.galdeza.b2c.struct.shopcart.cart.CartSelectedRequest;
import cn.galdeza.b2c.struct.shopcart.cart.CartUpdateQtyRequest;
import cn.galdeza.b2c.struct.shopcart.cart.NoLoginCartListRequest;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车-商品列表适配器
 *
 */
public class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CartListResponse.GoodsItems> goodsItems;
    /**
     * Receives the parsed CartListResponse from every post this adapter makes: code 65559 for
     * logged-in selection and quantity updates, and 65629 for guest cart reloads.
     */
    private Handler handler;
    private int mode;
    /**
     * The single cart id that every selection request sends as its only cartIds entry.
     */
    private String cartId;

    public CartItemAdapter(Context context, Handler handler, List<CartListResponse.GoodsItems> goodsItems, int mode, String cartId) {
        this.context = context;
        this.handler = handler;
        this.goodsItems = goodsItems;
        this.mode = mode;
        this.cartId = cartId;
    }

    @Override
    public int getItemCount() {
        return goodsItems != null ? goodsItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CartItemHolder) {
            final CartItemHolder cartHolder = (CartItemHolder) holder;
            if (goodsItems != null && goodsItems.size() > 0) {
                final CartListResponse.GoodsItems item = goodsItems.get(position);
                // The checkbox is checked only when isSelected is exactly "1".
                cartHolder.selectCheckBox.setChecked("1".equals(item.getIsSelected()));
                // The checkbox is display only and cannot be tapped; taps on actionLayout do the
                // toggling, so the shown state changes only when the row is rebound with new data.
                cartHolder.selectCheckBox.setClickable(false);
                cartHolder.selectCheckBox.setEnabled(false);
                ImageLoader.loadOverrideSize(item.getGoodsItemImg(), context, cartHolder.goodsImage, context.getResources().getDimensionPixelOffset(R.dimen.app_high_125), context.getResources().getDimensionPixelOffset(R.dimen.app_high_125));
                cartHolder.nameView.setText(item.getGoodsItemName());
                // The actual price is passed into the cart_item_price format as is, with no
                // normalisation.
                cartHolder.priceView.setText(context.getString(R.string.cart_item_price, item.getActualPrice()));
                // The struck-through text is hidden only when promotionPrice, after null becomes
                // empty and the value is trimmed, is exactly "0". The text shown there is
                // preferPrice, not the promotion price.
                if ("0".equals(StringUtils.nullToEmpty(item.getPromotionPrice()).trim())) {
                    cartHolder.originalPriceView.setVisibility(View.GONE);
                } else {
                    cartHolder.originalPriceView.setVisibility(View.VISIBLE);
                }
                cartHolder.originalPriceView.setText(item.getPreferPrice());
                cartHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Turns anti-aliasing back on, since setFlags cleared it along with every other
                // paint flag.
                cartHolder.originalPriceView.getPaint().setAntiAlias(true);
                cartHolder.specView.setText(item.getNormsValue());
                // The tax-free text shows when taxPrice is null, empty or exactly "0"; any other
                // value, even "0.00", is shown as a tax amount.
                if (StringUtils.nullToEmpty(item.getTaxPrice()).isEmpty() || StringUtils.nullToEmpty(item.getTaxPrice()).equals("0")) {
                    cartHolder.taxView.setText(R.string.cart_free_tax);
                } else {
                    cartHolder.taxView.setText(context.getString(R.string.cart_tax, item.getTaxPrice()));
                }
                // Only the exact string "1" greys out the minus icon; the button stays clickable,
                // and its handler does the real limit check.
                if ("1".equals(item.getQuantity())) {
                    cartHolder.decreaseButton.setImageResource(R.drawable.icon_cart_decrease_disable);
                } else {
                    cartHolder.decreaseButton.setImageResource(R.drawable.icon_cart_decrease_normal);
                }
                // The plus icon greys out at the purchase quota when one is set (non-zero), and
                // otherwise at the stock count. For example, quota 0, stock 10 and quantity 10
                // give the disabled icon. Quota, stock and quantity must be numeric strings here,
                // as Long.parseLong requires.
                if ((Long.parseLong(item.getQuotaQty()) != 0) ? Long.parseLong(item.getQuantity()) >= Long.parseLong(item.getQuotaQty()) : Long.parseLong(item.getQuantity()) >= Long.parseLong(item.getGoodsQyt())) {
                    cartHolder.increaseButton.setImageResource(R.drawable.icon_cart_increase_disable);
                } else {
                    cartHolder.increaseButton.setImageResource(R.drawable.icon_cart_increase_normal);
                }
                // The displayed quantity is capped at the lower of stock and quota, so it can be
                // less than the stored quantity; the step buttons then start from this shown
                // value.
                if (Long.parseLong(item.getQuotaQty()) != 0) {
                    long maxQuantity = Long.parseLong(Long.parseLong(item.getGoodsQyt()) >= Long.parseLong(item.getQuotaQty()) ? item.getQuotaQty() : item.getGoodsQyt());
                    // Example with stock 8, quota 5 and quantity 7: the previous line picks 5 as
                    // the lower limit, this line keeps 5 because 5 is below 7, and the row shows
                    // 5.
                    maxQuantity = (maxQuantity >= Long.parseLong(item.getQuantity())) ? Long.parseLong(item.getQuantity()) : maxQuantity;
                    cartHolder.quantityView.setText(String.valueOf(maxQuantity));
                } else {
                    // Without a quota, only stock caps the value: stock 3 with quantity 4 shows
                    // "3".
                    cartHolder.quantityView.setText((Long.parseLong(item.getGoodsQyt()) >= Long.parseLong(item.getQuantity()) ? item.getQuantity() : item.getGoodsQyt()));
                }
                // A row counts as purchasable when status is "20", delFlag is "0" and stock is
                // above zero. Otherwise the action and promotion areas become INVISIBLE, which
                // keeps their space, and the unavailable mark is shown.
                if ("20".equals(item.getGoodsStatus()) && "0".equals(item.getDelFlag()) && Long.parseLong(item.getGoodsQyt()) > 0) {
                    cartHolder.actionLayout.setVisibility(View.VISIBLE);
                    cartHolder.promotionLayout.setVisibility(View.VISIBLE);
                    cartHolder.unavailableImage.setVisibility(View.GONE);
                } else {
                    cartHolder.actionLayout.setVisibility(View.INVISIBLE);
                    cartHolder.promotionLayout.setVisibility(View.INVISIBLE);
                    cartHolder.unavailableImage.setVisibility(View.VISIBLE);

                    // In edit mode, the action area comes back for unavailable rows too, so their
                    // selection can still be toggled.
                    if(CartFragment2.isEditing){
                        cartHolder.actionLayout.setVisibility(View.VISIBLE);
                    }
                }

                cartHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details page opens for delFlag "0" with status "20" or "21". This is
                        // a wider set than the bind-time availability check, so some rows shown as
                        // unavailable, such as status "21" or zero stock, still open their page.
                        if ("0".equals(item.getDelFlag()) && ("20".equals(item.getGoodsStatus()) || "21".equals(item.getGoodsStatus()))) {
                            Intent intent = new Intent(context, CommodityDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("goodsItemId", item.getGoodsItemId());
                            bundle.putString("goodsId", item.getGoodsId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.show(context, context.getString(R.string.cart_item_off_shelves));
                        }
                    }
                });
                cartHolder.actionLayout.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   // Each selection request names exactly one cart and
                                                                   // one cart item: this row's.
                                                                   List<String> cartIds = new ArrayList<>();
                                                                   cartIds.add(cartId);
                                                                   List<String> cartItemIds = new ArrayList<>();
                                                                   cartItemIds.add(item.getCartItemId());
                                                                   if (AppApplication.isLogin(AppApplication.getUserId())) {
                                                                       // This request object is reused across all rows and
                                                                       // clicks; its userId, cartIds, cartItemIds and
                                                                       // isSelected are overwritten before every post.
                                                                       if (selectedRequest == null) {
                                                                           selectedRequest = new CartSelectedRequest();
                                                                       }
                                                                       selectedRequest.userId = AppApplication.getUserId();
                                                                       selectedRequest.cartIds = cartIds;
                                                                       selectedRequest.cartItemIds = cartItemIds;
                                                                       // Sends the opposite of the current check state: "0"
                                                                       // to deselect a checked row, "1" to select an
                                                                       // unchecked one.
                                                                       selectedRequest.isSelected = cartHolder.selectCheckBox.isChecked() ? "0" : "1";
                                                                       LoadingDialog.show(context);
                                                                       // The context must be an Activity, because it is
                                                                       // cast for the callback.
                                                                       HttpUtil.post(ApiUrls.CART_SELECTED, selectedRequest, new HttpCallback((Activity) context, handler, CartListResponse.class, 65559));
                                                                   } else {
                                                                       // Guests toggle the flag in the local cache by goods
                                                                       // item id, using 0 or 1 by the same inverse rule.
                                                                       // The whole cached list is then posted, and the
                                                                       // reply reaches the handler as a fresh
                                                                       // CartListResponse under 65629.
                                                                       NoLoginCartCache.setSelected(context, item.getGoodsItemId(), cartHolder.selectCheckBox.isChecked() ? 0 : 1);
                                                                       ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
                                                                       // Nothing is posted when the cached list is null or
                                                                       // empty.
                                                                       if (items != null && items.size() > 0) {
                                                                           NoLoginCartListRequest request = new NoLoginCartListRequest();
                                                                           request.goodsItemInfo = items;
                                                                           LoadingDialog.show(context);
                                                                           HttpUtil.post(ApiUrls.NO_LOGIN_CART_LIST, request, new HttpCallback((Activity) context, handler, CartListResponse.class, 65629));
                                                                       }
                                                                   }
                                                               }
                                                           }
                );
                cartHolder.quantityView.setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   // The view is inflated with a null root because the
                                                                   // dialog hosts it as a custom view.
                                                                   View view = LayoutInflater.from(context).inflate(R.layout.dialog_commodity_input_purchase_quantity, null);
                                                                   final EditText input = (EditText) view.findViewById(R.id.quantityInput);
                                                                   CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                                                                   builder.setCustomView(view);
                                                                   builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(DialogInterface dialog, int which) {
                                                                           // Empty input skips every update and just closes the
                                                                           // dialog.
                                                                           if (!StringUtils.isEmpty(input.getText().toString())) {
                                                                               long stockCount = 0;
                                                                               long maxQuantity = 0;
                                                                               long quantity = 0;
                                                                               // An empty stock or quota string leaves the value at
                                                                               // 0. A quota of 0 is treated below as having no
                                                                               // quota.
                                                                               if (!StringUtils.isEmpty(item.getGoodsQyt())) {
                                                                                   stockCount = Long.parseLong(item.getGoodsQyt());
                                                                               }
                                                                               if (!StringUtils.isEmpty(item.getQuotaQty())) {
                                                                                   maxQuantity = Long.parseLong(item.getQuotaQty());
                                                                               }
                                                                               if (!StringUtils.isEmpty(input.getText().toString())) {
                                                                                   // Entries longer than nine characters are set to
                                                                                   // 999999999 instead of being parsed, which keeps the
                                                                                   // value within range. That value is then capped by
                                                                                   // stock and quota like any other input.
                                                                                   if (input.getText().toString().trim().length() > 9) {
                                                                                       quantity = 999999999;
                                                                                   } else {
                                                                                       quantity = Long.parseLong(input.getText().toString());
                                                                                   }
                                                                               }
                                                                               // A zero quantity skips the update and shows the
                                                                               // quantity-not-zero toast instead.
                                                                               if (quantity > 0) {
                                                                                   if (null == updateQtyRequest) {
                                                                                       updateQtyRequest = new CartUpdateQtyRequest();
                                                                                   }
                                                                                   updateQtyRequest.userId = AppApplication.getUserId();
                                                                                   updateQtyRequest.cartItemId = item.getCartItemId();
                                                                                   // With no quota, only stock caps the input: stock 3
                                                                                   // with input 7 sends "3" and shows the exceeded
                                                                                   // hint.
                                                                                   if (0 == maxQuantity) {
                                                                                       if (quantity > stockCount) {
                                                                                           updateQtyRequest.quantity = String.valueOf(stockCount);
                                                                                           ToastUtils.show(context, context.getString(R.string.cart_quantity_exceed_hint));
                                                                                       } else {
                                                                                           updateQtyRequest.quantity = String.valueOf(quantity);
                                                                                       }
                                                                                   } else if (quantity > stockCount || quantity > maxQuantity) {
                                                                                       // With a quota, an input above either limit is cut
                                                                                       // down to the limit it passes, and together the
                                                                                       // three branches cover every such case. Stock 8,
                                                                                       // quota 5, input 6 takes the first branch and sends
                                                                                       // 5. Stock 3, quota 5, input 4 takes the second and
                                                                                       // sends 3. Stock 8, quota 5, input 10 takes the
                                                                                       // third and sends the smaller limit, 5.
                                                                                       if (quantity <= stockCount && quantity >= maxQuantity) {
                                                                                           updateQtyRequest.quantity = String.valueOf(maxQuantity);
                                                                                           ToastUtils.show(context, context.getString(R.string.cart_quantity_exceed_hint));
                                                                                       } else if (quantity >= stockCount && quantity <= maxQuantity) {
                                                                                           updateQtyRequest.quantity = String.valueOf(stockCount);
                                                                                           ToastUtils.show(context, context.getString(R.string.cart_quantity_exceed_hint));
                                                                                       } else if (quantity >= stockCount && quantity >= maxQuantity) {
                                                                                           updateQtyRequest.quantity = String.valueOf(stockCount >= maxQuantity ? maxQuantity : stockCount);
                                                                                           ToastUtils.show(context, context.getString(R.string.cart_quantity_exceed_hint));
                                                                                       }
                                                                                   } else {
                                                                                       // An input within both limits is sent unchanged.
                                                                                       updateQtyRequest.quantity = String.valueOf(quantity);
                                                                                   }
                                                                                   LoadingDialog.show(context);
                                                                                   // The request is filled in for guests too, because
                                                                                   // its quantity string is the value the guest path
                                                                                   // writes into the cache.
                                                                                   if (AppApplication.isLogin(AppApplication.getUserId())) {
                                                                                       HttpUtil.post(ApiUrls.CART_UPDATE_QTY, updateQtyRequest, new HttpCallback((Activity) context, handler, CartListResponse.class, 65559));
                                                                                   } else {
                                                                                       // Guest quantities are stored by goods item id, not
                                                                                       // by cart item id.
                                                                                       NoLoginCartCache.setQuantity(context, item.getGoodsItemId(), Long.valueOf(updateQtyRequest.quantity));
                                                                                       ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
                                                                                       if (items == null || items.size() <= 0) {
                                                                                           return;
                                                                                       }
                                                                                       NoLoginCartListRequest request = new NoLoginCartListRequest();
                                                                                       request.goodsItemInfo = items;
                                                                                       LoadingDialog.show(context);
                                                                                       HttpUtil.post(ApiUrls.NO_LOGIN_CART_LIST, request, new HttpCallback((Activity) context, handler, CartListResponse.class, 65629));
                                                                                   }
                                                                               } else {
                                                                                   // 数量为0
                                                                                   ToastUtils.show(context, context.getString(R.string.cart_quantity_not_0));
                                                                               }
                                                                           }
                                                                           // Both dialog buttons close the dialog and hide the
                                                                           // keyboard attached to the input field.
                                                                           dialog.dismiss();
                                                                           KeyboardUtils.hideKeyboard(input, context);
                                                                       }
                                                                   });
                                                                   builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(DialogInterface dialog, int which) {
                                                                           dialog.dismiss();
                                                                           KeyboardUtils.hideKeyboard(input, context);
                                                                       }
                                                                   });
                                                                   builder.create().show();
                                                               }
                                                           }
                );
                cartHolder.decreaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps from the value shown in the row, not the stored quantity, so a
                        // capped row steps down from its cap.
                        long quantity = 0;
                        if (!StringUtils.isEmpty(cartHolder.quantityView.getText().toString())) {
                            quantity = Long.parseLong(cartHolder.quantityView.getText().toString());
                        }
                        // Stops at 1, so this button never takes the quantity below 1; empty text
                        // reads as 0 and also stops here.
                        if (quantity <= 1) {
                            return;
                        }
                        quantity--;
                        if (AppApplication.isLogin(AppApplication.getUserId())) {
                            if (null == updateQtyRequest) {
                                updateQtyRequest = new CartUpdateQtyRequest();
                            }
                            updateQtyRequest.userId = AppApplication.getUserId();
                            updateQtyRequest.cartItemId = item.getCartItemId();
                            updateQtyRequest.quantity = String.valueOf(quantity);
                            LoadingDialog.show(context);
                            // Sends the new absolute quantity, not a change amount.
                            HttpUtil.post(ApiUrls.CART_UPDATE_QTY, updateQtyRequest, new HttpCallback((Activity) context, handler, CartListResponse.class, 65559));
                        } else {
                            NoLoginCartCache.setQuantity(context, item.getGoodsItemId(), quantity);
                            ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
                            if (items != null && items.size() > 0) {
                                NoLoginCartListRequest request = new NoLoginCartListRequest();
                                request.goodsItemInfo = items;
                                LoadingDialog.show(context);
                                HttpUtil.post(ApiUrls.NO_LOGIN_CART_LIST, request, new HttpCallback((Activity) context, handler, CartListResponse.class, 65629));
                            }
                        }
                    }
                });
                cartHolder.increaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long quantity = 0;
                        if (!StringUtils.isEmpty(cartHolder.quantityView.getText().toString())) {
                            quantity = Long.parseLong(cartHolder.quantityView.getText().toString());
                        }
                        // Stock is checked first, then the quota, but only when the quota is
                        // non-zero. For example, with the row showing 5, stock 8 and quota 5, the
                        // quota check stops the increase.
                        if (quantity >= Long.parseLong(item.getGoodsQyt())) {
                            return;
                        }
                        if (0 != Long.parseLong(item.getQuotaQty()) && quantity >= Long.parseLong(item.getQuotaQty())) {
                            return;
                        }
                        quantity++;
                        if (AppApplication.isLogin(AppApplication.getUserId())) {
                            if (null == updateQtyRequest) {
                                updateQtyRequest = new CartUpdateQtyRequest();
                            }
                            updateQtyRequest.userId = AppApplication.getUserId();
                            updateQtyRequest.cartItemId = item.getCartItemId();
                            updateQtyRequest.quantity = String.valueOf(quantity);
                            LoadingDialog.show(context);
                            HttpUtil.post(ApiUrls.CART_UPDATE_QTY, updateQtyRequest, new HttpCallback((Activity) context, handler, CartListResponse.class, 65559));
                        } else {
                            // Guests go through the same cache-then-reload path as the other
                            // handlers, keyed by goods item id.
                            NoLoginCartCache.setQuantity(context, item.getGoodsItemId(), quantity);
                            ArrayList<NoLoginCartListRequest.GoodsItemInfo> items = NoLoginCartCache.getItems(context);
                            if (items != null && items.size() > 0) {
                                NoLoginCartListRequest request = new NoLoginCartListRequest();
                                request.goodsItemInfo = items;
                                LoadingDialog.show(context);
                                HttpUtil.post(ApiUrls.NO_LOGIN_CART_LIST, request, new HttpCallback((Activity) context, handler, CartListResponse.class, 65629));
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_item, parent, false));
    }

    /**
     * Looks up the row's views once per inflated row; actionLayout is the tap target for toggling
     * selection.
     */
    private class CartItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        CheckBox selectCheckBox;
        LinearLayout promotionLayout;
        RelativeLayout actionLayout;
        ImageView goodsImage;
        ImageView unavailableImage;
        TextView nameView;
        TextView specView;
        TextView priceView;
        TextView originalPriceView;
        TextView taxView;
        TextView quantityView;
        ImageButton decreaseButton;
        ImageButton increaseButton;

        public CartItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.selectCheckBox);
            promotionLayout = (LinearLayout) itemView.findViewById(R.id.promotionLayout);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.actionLayout);
            goodsImage = (ImageView) itemView.findViewById(R.id.goodsImage);
            unavailableImage = (ImageView) itemView.findViewById(R.id.unavailableImage);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
            specView = (TextView) itemView.findViewById(R.id.specView);
            priceView = (TextView) itemView.findViewById(R.id.priceView);
            originalPriceView = (TextView) itemView.findViewById(R.id.originalPriceView);
            taxView = (TextView) itemView.findViewById(R.id.taxView);
            quantityView = (TextView) itemView.findViewById(R.id.quantityView);
            decreaseButton = (ImageButton) itemView.findViewById(R.id.decreaseButton);
            increaseButton = (ImageButton) itemView.findViewById(R.id.increaseButton);
        }
    }

    /**
     * Shared by the quantity dialog and both step buttons across all rows; each post overwrites
     * userId, cartItemId and quantity first.
     */
    private CartUpdateQtyRequest updateQtyRequest = null;
    /**
     * Created on the first selection tap and reused after that.
     */
    private CartSelectedRequest selectedRequest = null;
}
