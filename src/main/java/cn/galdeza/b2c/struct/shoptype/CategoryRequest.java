/*
 * Request holding just a category id, set by the constructor.
 */
package cn.galdeza.b2c.struct.shoptype;

public class CategoryRequest {
    public String catId ;

    public CategoryRequest(String catId) {
        this.catId = catId;
    }
}
