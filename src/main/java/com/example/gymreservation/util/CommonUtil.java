/*
 * Static helpers that list the coming n days and their weekday names from the same start, split a
 * comma list, cut an HH:mm range into half-hour slot starts, add half an hour to a time, and build
 * random alphanumeric strings. The time helpers share HALF_HOUR, and the two day lists line up
 * index by index.
 */
package com.example.gymreservation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CommonUtil {
    /**
     * 1,800,000 ms; cutDate and futureMinute both step by this amount.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, which Calendar numbers 1, maps to
     * index 0.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 从今天开始的n天日期，格式MM-dd
     */
    public static List<String> getFutureDays(int n) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        List<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < n; i++) {
            // The date is formatted before the calendar moves, so the first entry is today; an n
            // of zero or less gives an empty list.
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * 与getFutureDays同样n天的星期，今天显示为"今天"
     */
    public static List<String> getFutureWeeks(int n) {
        List<String> weeks = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < n; i++) {
            // Entry 0 is always the today label. Later entries name their weekday: if today is a
            // Friday, entry 1 is the Saturday name.
            weeks.add(i == 0 ? "今天" : WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weeks;
    }

    /**
     * 把逗号分隔的场地字符串拆成列表
     */
    public static List<String> stringToList(String places) {
        // split drops trailing empty pieces, so "1号场,2号场," gives two items. Copying into an
        // ArrayList makes the result resizable.
        return new ArrayList<>(Arrays.asList(places.split(",")));
    }

    /**
     * 把开始到结束之间按半小时切分，返回每段的开始时间HH:mm
     * @param type 不读取，总是按半小时切分
     */
    public static List<String> cutDate(String type, String start, String end) {
        List<String> times = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            long endTime = format.parse(end).getTime();
            // Only slots that end by end are kept: 08:00 to 10:00 gives 08:00, 08:30, 09:00 and
            // 09:30, 00:00 to 00:30 gives only 00:00, and an end before start gives none. Text
            // after the minutes, as in 08:00:00, is ignored by parse.
            for (long time = format.parse(start).getTime(); time + HALF_HOUR <= endTime; time += HALF_HOUR) {
                times.add(format.format(new Date(time)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * HH:mm之后30分钟的时间
     */
    public static String futureMinute(String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            // Only HH:mm is printed, so 09:30 becomes 10:00 and 23:45 wraps to 00:15.
            return format.format(new Date(format.parse(time).getTime() + HALF_HOUR));
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that cannot be parsed comes back unchanged.
            return time;
        }
    }

    /**
     * 长度为length的随机字母数字串
     */
    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn on its own from the 62 letters and digits; a length of zero
            // gives an empty string.
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }
}
