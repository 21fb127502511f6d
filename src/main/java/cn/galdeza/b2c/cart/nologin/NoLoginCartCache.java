/*
 * Stores the logged-out shopping cart as one preference string under no_login_card_data. Each
 * record is "skuId,quantity,selected", records are joined with "&", and the string "0" marks an
 * empty cart. Every method reads the whole string, splits it, edits the matching records and
 * writes the whole string back. A cart with a single record contains no "&", so each method
 * handles that case in its own branch.
 */
package cn.galdeza.b2c.cart.nologin;

import android.content.Context;

import cn.galdeza.b2c.common.utils.PreferenceHelper;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.struct.shopcart.cart.NoLoginCartListRequest;

import java.util.ArrayList;
import java.util.List;

public class NoLoginCartCache {

    /**
     * 查询未登录购物车缓存中的商品记录
     *
     * @param context      上下文
     * @return 商品列表，无记录时返回null
     */
    public static ArrayList<NoLoginCartListRequest.GoodsItemInfo> getItems(Context context) {
        // A missing key falls back to "0", which is treated as an empty cart, so callers get null
        // rather than an empty list.
        String collectionData = PreferenceHelper.getInstance(context).getString("no_login_card_data", "0");
        if (collectionData.equals("0")) {
            return null;
        }

        ArrayList<NoLoginCartListRequest.GoodsItemInfo> itemInfos = new ArrayList<>();
        // Example: "a1,2,1&b7,1,0" yields two items: a1 with quantity 2 and selected 1, and b7
        // with quantity 1 and selected 0.
        if (collectionData.contains("&")) {
            String[] datas = collectionData.split("&");
            for (String data : datas) {
                String[] records = data.split(",");

                NoLoginCartListRequest.GoodsItemInfo goodsItemInfo = new NoLoginCartListRequest.GoodsItemInfo();
                goodsItemInfo.goodsItemId = records[0];
                // Integer.valueOf throws NumberFormatException when a stored field is not a
                // number, and a record with fewer than three fields throws
                // ArrayIndexOutOfBoundsException.
                goodsItemInfo.quantity = Integer.valueOf(records[1]);
                goodsItemInfo.isSelected = Integer.valueOf(records[2]);

                itemInfos.add(goodsItemInfo);
            }
        } else {
            // Without "&" the whole string is a single record, such as "a1,2,1".
            String[] records = collectionData.split(",");
            NoLoginCartListRequest.GoodsItemInfo goodsItemInfo = new NoLoginCartListRequest.GoodsItemInfo();
            goodsItemInfo.goodsItemId = records[0];
            goodsItemInfo.quantity = Integer.valueOf(records[1]);
            goodsItemInfo.isSelected = Integer.valueOf(records[2]);
            itemInfos.add(goodsItemInfo);
        }
        return itemInfos;
    }

    /**
     * 添加单个记录到缓存中
     *
     * @param context         上下文
     * @param goodsItemId  商品SKU的ID
     * @param quantity     数量
     */
    public static void addItem(Context context, String goodsItemId, int quantity, int isSelected) {
        // Returns without writing anything when StringUtils.isEmpty reports the SKU ID as empty.
        if (StringUtils.isEmpty(goodsItemId)) {
            return;
        }
        String cartCardData = PreferenceHelper.getInstance(context).getString("no_login_card_data", "0");

        // 更新追加操作
        if (cartCardData.equals("0")) {
            // The first item replaces the "0" marker with a single record.
            cartCardData = goodsItemId + "," + quantity + "," + String.valueOf(isSelected);
        } else {
            StringBuilder newCollectionData;
            if (cartCardData.contains("&")) {
                boolean isRepeat = false; // 是否有相同的
                newCollectionData = new StringBuilder();
                String[] datas = cartCardData.split("&");
                for (String data : datas) {
                    String[] records = data.split(",");
                    // A matching record gets the given quantity added to its own and its selected
                    // flag replaced, while other records are copied unchanged; for example,
                    // "a1,2,1&b7,1,0" with addItem(a1, 3, 1) becomes "a1,5,1&b7,1,0".
                    if (goodsItemId.equals(records[0])) {
                        isRepeat = true;
                        int newQuantity = Integer.valueOf(records[1]) + quantity;
                        newCollectionData.append(records[0] + "," + newQuantity + "," + String.valueOf(isSelected));
                        newCollectionData.append("&");
                    } else {
                        newCollectionData.append(data);
                        newCollectionData.append("&");
                    }
                }
                // The loop leaves a trailing "&". With a match it is cut off; without one the new
                // record is appended after it, so addItem(c9, 1, 1) turns "a1,2,1&b7,1,0" into
                // "a1,2,1&b7,1,0&c9,1,1".
                if (isRepeat) {
                    cartCardData = newCollectionData.substring(0, newCollectionData.length() - 1);
                } else {
                    cartCardData = newCollectionData
                            .append(goodsItemId + "," + quantity + "," + String.valueOf(isSelected))
                            .toString();
                }
            } else {
                // The same merge for a single stored record: "a1,2,1" with addItem(a1, 1, 0)
                // becomes "a1,3,0", and a different SKU is joined on with "&".
                String[] records = cartCardData.split(",");
                if (goodsItemId.equals(records[0])) {
                    int newQuantity = Integer.valueOf(records[1]) + quantity;
                    cartCardData = records[0] + "," + newQuantity + "," + String.valueOf(isSelected);
                } else {
                    cartCardData = new StringBuilder()
                            .append(cartCardData)
                            .append("&")
                            .append(goodsItemId + "," + quantity + "," + String.valueOf(isSelected))
                            .toString();
                }
            }
        }
        PreferenceHelper.getInstance(context).putString("no_login_card_data", cartCardData);
    }

    /**
     * 更新数量操作
     *
     * @param context     上下文
     * @param goodsId     商品ID
     * @param quantity    数量
     */
    public static void setQuantity(Context context, String goodsId, long quantity) {
        String collectionData = PreferenceHelper.getInstance(context).getString("no_login_card_data", "0");
        // Nothing is written when the cart is empty, when the ID is empty, or when a single stored
        // record does not match.
        if (StringUtils.isEmpty(collectionData) || collectionData.equals("0")) {
            return;
        }
        if (StringUtils.isEmpty(goodsId)) {
            return;
        }
        StringBuilder newCollectionData;
        String newData;
        if (collectionData.contains("&")) {
            newCollectionData = new StringBuilder();
            String[] datas = collectionData.split("&");
            for (String data : datas) {
                String[] records = data.split(",");
                if (goodsId.equals(records[0])) {
                    // The quantity is replaced rather than added, and the selected field is kept;
                    // for example, setQuantity(b7, 4) turns "a1,2,1&b7,1,0" into "a1,2,1&b7,4,0".
                    newData = records[0] + "," + quantity + "," + records[2];
                } else {
                    newData = data;
                }
                newCollectionData.append(newData);
                newCollectionData.append("&");
            }
            // Drops the trailing "&" that the loop adds after every record.
            newCollectionData = new StringBuilder(newCollectionData.substring(0, newCollectionData.length() - 1));
        } else {
            String[] records = collectionData.split(",");
            if (!goodsId.equals(records[0])) {
                return;
            }

            newCollectionData = new StringBuilder(records[0] + "," + quantity + "," + records[2]);
        }
        PreferenceHelper.getInstance(context).putString("no_login_card_data", newCollectionData.toString());
    }

    /**
     * 设置选中/取消操作
     *
     * @param context  上下文
     * @param goodsId  商品ID
     * @param isChecked    是否选中
     */
    public static void setSelected(Context context, String goodsId, int isChecked) {
        String collectionData = PreferenceHelper.getInstance(context).getString("no_login_card_data", "0");
        if (StringUtils.isEmpty(collectionData) || collectionData.equals("0")) {
            return;
        }
        if (StringUtils.isEmpty(goodsId)) {
            return;
        }

        StringBuilder newCollectionData;
        String newData;
        if (collectionData.contains("&")) {
            newCollectionData = new StringBuilder();
            String[] datas = collectionData.split("&");
            for (String data : datas) {
                String[] records = data.split(",");
                if (goodsId.equals(records[0])) {
                    // Only the third field changes and quantities stay as stored, so
                    // setSelected(a1, 0) turns "a1,2,1&b7,1,0" into "a1,2,0&b7,1,0".
                    newData = records[0] + "," + records[1] + "," + String.valueOf(isChecked);
                } else {
                    newData = data;
                }
                newCollectionData.append(newData);
                newCollectionData.append("&");
            }
            newCollectionData = new StringBuilder(newCollectionData.substring(0, newCollectionData.length() - 1));
        } else {
            String[] records = collectionData.split(",");
            if (!goodsId.equals(records[0])) {
                return;
            }
            newCollectionData = new StringBuilder(records[0] + "," + records[1] + "," + String.valueOf(isChecked));
        }
        PreferenceHelper.getInstance(context).putString("no_login_card_data", newCollectionData.toString());
    }

    /**
     * 根据列表，对应删除缓存中的项目
     *
     * @param context  上下文
     * @param goodsItemIds  商品SKU ids列表
     */
    public static void removeItems(Context context, List<String> goodsItemIds) {
        String collectionData = PreferenceHelper.getInstance(context).getString("no_login_card_data", "0");
        if (StringUtils.isEmpty(collectionData) || collectionData.equals("0")) {
            return;
        }
        if (goodsItemIds == null || goodsItemIds.size() <= 0) {
            return;
        }
        StringBuilder newCollectionData = new StringBuilder();
        if (collectionData.contains("&")) {
            boolean isRemove;
            String[] datas = collectionData.split("&");
            for (String data : datas) {
                String[] records = data.split(",");
                isRemove = false;
                // A record is kept unless its SKU appears in the list, and the inner loop stops at
                // the first match.
                for  (String id : goodsItemIds) {
                    if (id.equals(records[0])) {
                        isRemove = true;
                        break;
                    }
                }
                if (!isRemove) {
                    newCollectionData.append(data);
                    newCollectionData.append("&");
                }
            }
            // When every record is removed the cart is reset to "0" rather than stored as an empty
            // string: removing [a1] from "a1,2,1&b7,1,0" leaves "b7,1,0", while removing [a1, b7]
            // leaves "0".
            if (newCollectionData.length() > 0) {
                newCollectionData = new StringBuilder(newCollectionData.substring(0, newCollectionData.length() - 1));
                PreferenceHelper.getInstance(context).putString("no_login_card_data", newCollectionData.toString());
            } else {
                PreferenceHelper.getInstance(context).putString("no_login_card_data", "0");
            }
        } else {
            String[] records = collectionData.split(",");
            boolean isRemove = false;

            for  (String id : goodsItemIds) {
                if (id.equals(records[0])) {
                    isRemove = true;
                    break;
                }
            }
            // The preference is written only when the sole record matches; otherwise the stored
            // string stays as it is.
            if (isRemove) {
                PreferenceHelper.getInstance(context).putString("no_login_card_data", "0");
            }
        }
    }

    /**
     * 选中列表商品
     *
     * @param context  上下文
     * @param goodsItemIds  商品SKU ids列表
     * @param isSelected  是否被选中
     */
    public static void setSelectedForIds(Context context, List<String> goodsItemIds, int isSelected) {
        String collectionData = PreferenceHelper.getInstance(context).getString("no_login_card_data", "0");
        if (StringUtils.isEmpty(collectionData) || collectionData.equals("0")) {
            return;
        }
        if (goodsItemIds == null || goodsItemIds.size() <= 0) {
            return;
        }
        StringBuilder newCollectionData = new StringBuilder();
        if (collectionData.contains("&")) {
            boolean isRemove = false;
            String[] datas = collectionData.split("&");
            for (String data : datas) {
                String[] records = data.split(",");
                isRemove = false;
                for  (String id : goodsItemIds) {
                    // In this branch, empty IDs in the list are skipped; the first matching ID
                    // rewrites the selected field and stops the inner loop.
                    if (!StringUtils.isEmpty(id)) {
                        if (id.equals(records[0])) {
                            newCollectionData.append(records[0] + "," + records[1] + "," + String.valueOf(isSelected));
                            newCollectionData.append("&");
                            isRemove = true;
                            break;
                        }
                    }
                }
                if (!isRemove) {
                    newCollectionData.append(data);
                    newCollectionData.append("&");
                }
            }
            // Each record is followed by "&", so one character is cut before writing; the string
            // is written even when nothing matched. For example, [b7] with 1 turns "a1,2,1&b7,1,0"
            // into "a1,2,1&b7,1,1".
            newCollectionData = new StringBuilder(newCollectionData.substring(0, newCollectionData.length() - 1));
            PreferenceHelper.getInstance(context).putString("no_login_card_data", newCollectionData.toString());
        } else {
            String[] records = collectionData.split(",");
            boolean isRemove = false;

            // There is no break here; the loop only records whether any ID in the list matches the
            // single record.
            for  (String id : goodsItemIds) {
                if (id.equals(records[0])) {
                    isRemove = true;
                }
            }
            if (!isRemove) {
                return;
            }

            newCollectionData = new StringBuilder(records[0] + "," + records[1] + "," + String.valueOf(isSelected));
            PreferenceHelper.getInstance(context).putString("no_login_card_data", newCollectionData.toString());
        }
    }

    /**
     * 清空未登录购物车缓存中的所有内容
     *
     * @param context  上下文
     */
    public static void clear(Context context) {
        // Resets the value to the empty marker instead of removing the key, so getItems then
        // returns null.
        PreferenceHelper.getInstance(context).putString("no_login_card_data", "0");
    }
}
