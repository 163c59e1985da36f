/*
 * Time helpers on the default time zone: parse a string into epoch milliseconds, or format the
 * current time or a given millisecond value with a pattern. Every method builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls or threads.
 */
package vi.com.viproject.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class DateUtils {
    /**
     * Same pattern as getCurrentDateTime, exposed through getDefaultFormat; getCurrentDateTime
     * uses its own literal rather than this field.
     */
    @NotNull
    private static String defaultFormat = "yyyy/MM/dd HH:mm:ss";

    @NotNull
    public static final DateUtils instance = new DateUtils();

    private DateUtils() {
    }



    /**
     * 将时间字符串解析为毫秒值
     */
    public final long parseTime(@NotNull String strTime, @NotNull String formatType) {
        // An invalid pattern throws IllegalArgumentException here, which the catch below does not
        // handle.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date;
        try {
            date = formatter.parse(strTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns 0, the same value the epoch instant itself would give.
            return 0;
        }
    }

    /**
     * 获取现在时间
     * @return 返回时间类型 yyyy/MM/dd HH:mm:ss
     */
    @NotNull
    public final String getCurrentDateTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
        @NotNull String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }

    /**
     * 获取现在时间(精确到秒)
     * @return 返回时间类型 MM/dd HH:mm:ss
     */
    @NotNull
    public final String getCurrentShortDateTime() {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm:ss");//设置日期格式
        @NotNull String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }

    /**
     * 获取现在时间
     * @return 返回短时间格式 HH:mm:ss
     */
    @NotNull
    public final String getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        @NotNull String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }

    @NotNull
    public final String getCurrentCompactTime() {
        // Eight digits: month, day, hour and minute with no separators.
        SimpleDateFormat df = new SimpleDateFormat("MMddHHmm");//设置日期格式
        @NotNull String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }

    public final long currentTimeMillis() {
        // Equivalent to System.currentTimeMillis().
        return new Date().getTime();
    }

    @NotNull
    public final String getDefaultFormat() {
        return defaultFormat;
    }

    /**
     * 获取当前分:秒
     */
    @NotNull
    public final String getCurrentMinuteSecond() {
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");//设置日期格式
        @NotNull String date = df.format(new Date());// new Date()为获取当前系统时间
        return date;
    }

    /**
     * 格式化时间
     * @param time         :    时间
     * @param sdf         :   字符串格式
     * @return 返回字符串
     */
    @NotNull
    public final String formatTime(long time, @NotNull String sdf) {
        // time is epoch milliseconds; the pattern is applied in the default time zone.
        @NotNull String date = new SimpleDateFormat(sdf).format(new Date(time));
        return date;
    }

}
