/*
 * Models the category reply: an int code, a message and a CategoryBean that wraps a list of
 * CategoryInfo. Each CategoryInfo may hold its own category list, so categories form a tree of any
 * depth, and a leaf's list may be null or empty. Fields are private behind plain accessors, except
 * enCatName, which is public with no accessor.
 */
package cn.galdeza.b2c.struct.shoptype;

import java.io.Serializable;
import java.util.List;

/**
 * 首页中分类返回购物车的实体
 */
public class CategoryResponse {
    private int code ;
    private String msg ;
    private  CategoryBean response ;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CategoryBean getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(CategoryBean response) {
        this.response = response;
    }


    public static class CategoryBean{
        private List<CategoryInfo> category ;

        public List<CategoryInfo> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryInfo> category) {
            this.category = category;
        }
    }

    /**
     * Serializable covers the whole tree: Java serialization writes the nested category list too,
     * so the list instance stored there must itself be serializable.
     */
    public static class CategoryInfo implements Serializable{
        private String catId ;
        private String catName ;
        private String catImgUrl ; //分类图片
        /**
         * loaded is a plain flag that nothing in this class sets, so it stays false in a new
         * instance until setLoaded is called.
         */
        private boolean loaded;
        private List<CategoryInfo> category;
        public String enCatName;

        public String getCatId() {
            return catId;
        }

        public String getCatImgUrl() {
            return catImgUrl;
        }

        public String getCatName() {
            return catName;
        }

        public List<CategoryInfo> getCategory() {
            return category;
        }
        public boolean isLoaded() {
            return loaded;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setCatImgUrl(String catImgUrl) {
            this.catImgUrl = catImgUrl;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public void setCategory(List<CategoryInfo> category) {
            this.category = category;
        }
        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }
    }

}
