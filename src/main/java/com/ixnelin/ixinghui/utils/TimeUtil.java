package com.ixnelin.ixinghui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long stringToLong(String time, String format) throws ParseException {
        return new SimpleDateFormat(format).parse(time).getTime();
    }

    /**
     * How long ago time1 was at time2: "刚刚", "N分钟前", "N小时前", "N天前", or the date once it is
     * 30 days or more.
     */
    public static String getDistanceTime(long time1, long time2) {
        long diff = Math.abs(time2 - time1);
        long minute = diff / (60 * 1000);
        long hour = diff / (60 * 60 * 1000);
        long day = diff / (24 * 60 * 60 * 1000);
        if (minute < 1) {
            return "刚刚";
        } else if (hour < 1) {
            return minute + "分钟前";
        } else if (day < 1) {
            return hour + "小时前";
        } else if (day < 30) {
            return day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time1));
    }

    /**
     * The first 11 characters of a "yyyy-MM-dd HH:mm:ss" time, the date and the space after it.
     * A shorter time is returned whole, and a missing one as "".
     */
    public static String datePart(String time) {
        if (time == null) {
            return "";
        }
        return time.length() > 11 ? time.substring(0, 11) : time;
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
