/*
 * Message list reply. response is a list of Response entries, each with a title, a content and a
 * date-time string.
 */
package cn.galdeza.b2c.struct.notification;

import cn.galdeza.b2c.struct.CommonResponse;

import java.util.List;

/**
 * 消息列表应答
 */
public class NotificationResponse extends CommonResponse {

    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    /**
     * One message entry. All three fields are plain strings with no conversion applied.
     */
    public static class Response {
        private String title;
        private String content;
        /**
         * Kept as the string received; no date parsing happens in this class.
         */
        private String dateTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }
    }
}
