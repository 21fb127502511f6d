/*
 * Reply to a goods-number lookup, kept behind getters and setters; code is an int, and the nested
 * Response exposes only goodItemId.
 */
package cn.galdeza.b2c.struct.homepage;

public class GoodsByScanResponse {

    private int code;
    private String msg;
    private Response response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * getResponse returns null until setResponse runs or the field is filled, so check it before
     * reading goodItemId.
     */
    public static class Response {
        private String goodItemId;

        public String getGoodItemId() {
            return goodItemId;
        }

        public void setGoodItemId(String goodItemId) {
            this.goodItemId = goodItemId;
        }
    }
}
