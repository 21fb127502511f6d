/*
 * Hot search reply. response wraps keywordList, a list of SearchHotInfo entries that each hold one
 * keyword string.
 */
package cn.galdeza.b2c.struct.search;

import cn.galdeza.b2c.struct.CommonResponse;

import java.util.List;

/**
 * 热门搜索词应答
 */
public class SearchHotResponse extends CommonResponse {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Extra wrapper level: keywords sit at getResponse().getKeywordList(), and either level may be
     * null until it is set.
     */
    public static class Response {
        private List<SearchHotInfo> keywordList;

        public List<SearchHotInfo> getKeywordList() {
            return keywordList;
        }

        public void setKeywordList(List<SearchHotInfo> keywordList) {
            this.keywordList = keywordList;
        }
    }

    public static class SearchHotInfo {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
