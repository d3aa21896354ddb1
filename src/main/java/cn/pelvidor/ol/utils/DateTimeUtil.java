/*
 * Formats and parses dates as yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings and renders a timestamp
 * as relative text. Two SimpleDateFormat instances are created lazily and shared by all the
 * formatting and parsing methods. dateTime2TimeStamp completes partial input through startFullDate
 * before parsing, and startEndDateCompare builds on it. The padding helpers turn single-digit
 * fields into two digits so strings match those patterns.
 */
package cn.pelvidor.ol.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public final class DateTimeUtil {

    private static SimpleDateFormat mDateTimeFormat;
    private static SimpleDateFormat mDateFormat;

    /**
     * 获取日期时间格式
     */
    public static SimpleDateFormat getDateTimeFormat() {
        // Created on first use and reused by every later call.
        if (mDateTimeFormat == null) {
            mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        return mDateTimeFormat;
    }

    /**
     * 获取日期格式
     */
    public static SimpleDateFormat getDateFormat() {
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        return mDateFormat;
    }

    /**
     * 获取当前日期时间
     */
    public static String getDateTime() {
        return timeStamp2DateTime(System.currentTimeMillis());
    }

    /**
     * 获取当前日期
     */
    public static String getDate() {
        return timeStamp2Date(System.currentTimeMillis());
    }

    /**
     * 获取间隔日期 day:往前推的总天数
     */
    public static String getIntervalDate(int day) {
        // day is multiplied as a long, so large counts don't overflow. A value of 1 moves back
        // 86,400,000 ms, and a negative value moves forward.
        long intervalTime = System.currentTimeMillis() - day * (24L * 60L * 60L) * 1000L;
        return timeStamp2Date(intervalTime);
    }


    /**
     * 获取当前时间
     */
    public static String getTime() {
        // Splits the yyyy-MM-dd HH:mm:ss text at its single space and keeps the HH:mm:ss half.
        return getDateTime().split(" ")[1];
    }

    /**
     * 时间戳转日期
     *
     * @param timeMillis 时间截（毫秒）
     */
    public static String timeStamp2Date(long timeMillis) {
        return getDateFormat().format(timeMillis);
    }

    /**
     * 时间戳转日期时间
     *
     * @param timeMillis 时间截（毫秒）
     */
    public static String timeStamp2DateTime(long timeMillis) {
        return getDateTimeFormat().format(timeMillis);
    }


    /**
     * 日期时间转时间戳
     *
     * @param dateTime 日期时间字符串
     */
    public static long dateTime2TimeStamp(String dateTime) {
        try {
            if (!TextUtils.isEmpty(dateTime)) {
                // Input without ':' is treated as a bare date and parsed as midnight. Input with
                // ':' but no '-' is replaced by the current date-time, so its own time is not
                // used.
                if (!dateTime.contains(":")) {
                    dateTime = startFullDate(dateTime);
                } else if (!dateTime.contains("-")) {
                    dateTime = getDateTime();
                }
                Date date = getDateTimeFormat().parse(dateTime);
                return date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned for empty or null input and for any string the pattern can't parse.
        return 0;
    }

    /**
     * 异常处理
     * 规范日期
     */
    public static String getStandardDate(String date) {
        // Needs exactly three '-' parts, otherwise returns empty. The year is kept as it is while
        // month and day are padded, so 7 and 5 become 07 and 05.
        String[] times = date.split("-");
        if (times.length != 3) {
            return "";
        }
        times[1] = getDateTimeNum(times[1]);
        times[2] = getDateTimeNum(times[2]);
        return times[0] + "-" + times[1] + "-" + times[2];
    }


    /**
     * 异常处理（保证日期格式一致）
     * 规范时间
     */
    public static String getStandardTime(String time) {
        // Pads hours and minutes and always writes :00 seconds, so 9:5 becomes 09:05:00. Any
        // seconds part is dropped, and input without ':' throws ArrayIndexOutOfBoundsException.
        String[] times = time.split(":");
        return getDateTimeNum(times[0]) + ":" + getDateTimeNum(times[1]) + ":00";
    }


    /**
     * 数量时间比较大小
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return true：开始时间 <= 结束时间 false：开始时间 > 结束时间
     */
    public static boolean startEndDateCompare(String startTime, String endTime) {
        // An empty string on either side gives false, and equal times give true. An unparseable
        // value becomes 0 and so counts as earlier than any parsed time.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        long startTimeStamp = DateTimeUtil.dateTime2TimeStamp(startTime);
        long endTimeStamp = DateTimeUtil.dateTime2TimeStamp(endTime);
        return startTimeStamp <= endTimeStamp;
    }

    /**
     * 处理年月日、时分秒，单个数字添加0
     */
    public static String getDateTimeNum(String timeNum) {
        // Only one-character values are padded; empty and longer strings come back unchanged.
        if (timeNum.length() == 1) {
            return "0" + timeNum;
        }
        return timeNum;
    }

    /**
     * 默认为开始日期添加小时分秒
     */
    public static String startFullDate(String date) {
        return date + " " + "00:00:00";
    }

    /**
     * 默认为结束日期添加小时分秒
     */
    public static String endFullDate(String date) {
        return date + " " + "23:59:59";
    }

    /**
     * 获取10位时间戳 Unix时间戳
     */

    public static long getTimeStamp10() {
        // Integer division drops the milliseconds, so passing this value to getTimeStamp13 gives a
        // number ending in 000.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取13位时间戳
     */

    public static long getTimeStamp13(long timeStamp10) {
        return timeStamp10 * 1000;
    }

    /**
     * 不同年份 : yyyy年MM月dd日
     * 大于一周 : MM月dd日
     * 大于一天: n天前
     * 昨天:"昨天"
     * 大于一小时:n小时前
     * 大于一分钟:n分钟前
     * 刚刚
     */
    public static String format(long stamp) {
        return format(new Date(stamp));
    }

    private static String format(Date date) {
        // The current fields are read before setTime reuses the same Calendar for the given date.
        // Reversing that order would compare the date with itself.
        Calendar todayCalendar = Calendar.getInstance();
        int currentYear = todayCalendar.get(Calendar.YEAR);
        int currentDay = todayCalendar.get(Calendar.DAY_OF_YEAR);//一年中的哪一天
        int currentHour = todayCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = todayCalendar.get(Calendar.MINUTE);
        int currentSecond = todayCalendar.get(Calendar.SECOND);

        todayCalendar.setTime(date);

        int pastYear = todayCalendar.get(Calendar.YEAR);
        int pastDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
        int pastHour = todayCalendar.get(Calendar.HOUR_OF_DAY);
        int pastMinute = todayCalendar.get(Calendar.MINUTE);
        int pastSecond = todayCalendar.get(Calendar.SECOND);

        // Any different calendar year gets the full date, even a moment only hours ago across the
        // year boundary.
        if (currentYear != pastYear) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(date);
        }

        // The day-of-year difference decides the output: above 7 shows month and day, 1 shows
        // yesterday, 2 to 7 show n days ago, and 0 or less moves on to hours.
        int diffDay = currentDay - pastDay;
        if (diffDay > 7) {
            return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(date);
        } else if (diffDay > 0) {
            if (diffDay == 1) {
                return "昨天";
            } else {
                return diffDay + "天前";
            }
        }

        int diffHour = currentHour - pastHour;
        if (diffHour > 0) {
            // A later minute in the past time means fewer than diffHour full hours passed. From
            // 10:50 to 11:10, diffHour is 1, giving 60 - 50 + 10 = 20 minutes. From 9:50 to 11:10,
            // diffHour is 2, giving 1 hour.
            if (currentMinute < pastMinute) {
                if (diffHour == 1) {
                    return (60 - pastMinute + currentMinute) + "分钟前";
                } else {
                    return (diffHour - 1) + "小时前";
                }
            } else {
                return diffHour + "小时前";
            }
        }

        int diffMinute = currentMinute - pastMinute;
        if (diffMinute > 0) {
            // Seconds adjust minutes the same way: 10:05:40 to 10:06:20 is under a minute and
            // shows just now. A zero or negative minute difference also ends at just now.
            if (currentSecond < pastSecond) {
                if (diffMinute == 1) {
                    return "刚刚";
                } else {
                    return (diffMinute - 1) + "分钟前";
                }
            } else {
                return diffMinute + "分钟前";
            }
        }

        return "刚刚";
    }
}
