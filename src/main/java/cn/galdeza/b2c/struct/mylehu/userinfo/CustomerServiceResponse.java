/*
 * Holds a customer-service reply: a code, a message and a page kept as one string, plus a nested
 * Response whose only content is a hotLine string. Getters and setters pass values through
 * unchanged. The no-argument constructor leaves every field null, so reading the hot line means
 * checking getResponse() first.
 */
package cn.galdeza.b2c.struct.mylehu.userinfo;

public class CustomerServiceResponse {

    private String code;
    private String msg;
    /**
     * Unlike the order list reply, page here is a single String rather than a Page object with
     * separate counters.
     */
    private String page;
    private Response response;

    public CustomerServiceResponse() {
    }

    public CustomerServiceResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPage() {
        return page;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Holds only the hot line text, which is null when it was not supplied.
     */
    public static class Response {

        private String hotLine;

        public Response() {
        }

        public Response(String hotLine) {
            this.hotLine = hotLine;
        }

        public String getHotLine() {
            return hotLine;
        }

        public void setHotLine(String hotLine) {
            this.hotLine = hotLine;
        }
    }
}
