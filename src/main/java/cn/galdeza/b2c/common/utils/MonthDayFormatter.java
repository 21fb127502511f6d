/*
 * Maps a month and day to a Chinese zodiac sign name.
 */
package cn.galdeza.b2c.common.utils;

/**
 * 由月、日得出星座
 */
public class MonthDayFormatter {

    // 每个月里星座交替的日期，及从 1 月初开始的星座
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * @param month 1 到 12
     * @param day   1 到 31
     */
    public static String getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        // START_DAYS[month-1] is the first day of the next sign in that month. For month 1, day 15
        // (15 < 20) gives CONSTELLATIONS[0]; month 1, day 25 gives CONSTELLATIONS[1]. The extra
        // thirteenth entry serves December from the 22nd. The day is not range-checked.
        return day < START_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }
}
