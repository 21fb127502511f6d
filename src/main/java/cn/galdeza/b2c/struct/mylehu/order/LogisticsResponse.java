/*
 * Models a logistics lookup reply as public fields with no checks: code, msg and page sit beside a
 * Logistics record, whose data list holds LogisticsNode entries, each with time, ftime and context
 * text.
 */
package cn.galdeza.b2c.struct.mylehu.order;

import java.util.ArrayList;

/**
 * 查看物流响应
 */

public class LogisticsResponse {
    public int code;
    public String msg;
    public String page;
    public Logistics response;

    public static class Logistics {
        public String nu;
        public String com;
        public String name;
        public String url;
        public ArrayList<LogisticsNode> data;
    }

    public static class LogisticsNode {
        public String time;
        public String ftime;
        public String context;
    }
}
