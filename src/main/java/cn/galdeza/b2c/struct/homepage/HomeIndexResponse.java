/*
 * Reply whose payload is a list of HomeIndexInfo entries, each with an id, sort value, title,
 * integer type and background image; code is an int, and getResponse returns the stored list
 * reference, which may be null.
 */
package cn.galdeza.b2c.struct.homepage;

import java.util.List;

public class HomeIndexResponse {

    private int code;
    private String msg;
    private List<HomeIndexInfo> response;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<HomeIndexInfo> getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(List<HomeIndexInfo> response) {
        this.response = response;
    }

    /**
     * id, sort and type are ints that read 0 when never set, so an entry with sort 0 cannot be
     * told apart from one lacking a sort.
     */
    public static class HomeIndexInfo {

        private int id;
        private int sort;
        private String titlename;
        private int type;
        /**
         * backImage is public with no accessors, unlike the four private fields above.
         */
        public String backImage;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getTitlename() {
            return titlename;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
