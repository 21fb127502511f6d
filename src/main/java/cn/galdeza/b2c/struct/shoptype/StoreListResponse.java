/*
 * Store list reply. response is a list of StoreListBean entries, each with a numeric store id, a
 * name and a logo string.
 */
package cn.galdeza.b2c.struct.shoptype;

import cn.galdeza.b2c.struct.CommonResponse;

import java.util.List;

/**
 * 店铺列表应答
 */
public class StoreListResponse extends CommonResponse {

    private List<StoreListBean> response;

    public List<StoreListBean> getResponse() {
        return response;
    }

    public void setResponse(List<StoreListBean> response) {
        this.response = response;
    }

    public static class StoreListBean {
        /**
         * Held as an int, unlike the string store id used in EvaluateSubmitRequest.
         */
        private int storeId;
        private String storeName;
        private String logo;

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
