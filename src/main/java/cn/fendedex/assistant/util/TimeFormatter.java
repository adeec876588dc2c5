/*
 * Picks a date format by how the date relates to today on the local clock and formats it with
 * Locale.CHINA. Separately, it checks whether two millisecond times lie within 30 seconds of each
 * other.
 */
package cn.fendedex.assistant.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化
 *
 */
public final class TimeFormatter {
    public static String formatSmartTime(Date date) {
        long timestamp = date.getTime();
        String format = "";
        long nowTS = System.currentTimeMillis();
        // days are counted on the local clock, not in UTC
        timestamp += TimeZone.getDefault().getOffset(timestamp);
        // Adding the zone offset and dividing by 86,400,000 gives a local day number. Equal
        // numbers mean the same calendar day, and the date's number plus one equalling now's means
        // yesterday.
        nowTS += TimeZone.getDefault().getOffset(nowTS);
        long timeDistance = timestamp / 86400000L == nowTS / 86400000L ? 1L : 0L;
        if (timeDistance != 0L) {
            Calendar currTime = GregorianCalendar.getInstance();
            currTime.setTime(date);
            int hour = currTime.get(Calendar.HOUR_OF_DAY);

            // Same-day dates are grouped by hour: 18-23, 0-6 and 12-17, with the remaining 7-11
            // falling to the last branch.
            if ((hour > 17)) {
            	format = "";
            } else if ((hour >= 0) && (hour <= 6)) {
                format = "";
            } else if ((hour > 11) && (hour <= 17)) {
                format = "";
            } else {
                format = "";
            }
        } else {
            timeDistance = timestamp / 86400000L + 1L == nowTS / 86400000L ? 1L : 0L;
            if (timeDistance != 0L) {
                format = "";
            } else {
                format = "";
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }
    
    /**
     * 是否在30秒内
     * @param current
     * 		当前时间的毫秒表示
     * @param last
     * 		上一个时间的毫秒表示
     * @return
     * 		在30秒内返回true
     */
    public static boolean isWithinThirtySeconds(long current, long last){
    	// The difference is taken as an absolute value, so argument order does not matter. Times
    	// exactly 30000 ms apart count as false.
    	long abs = ((current - last) < 0 ? -(current - last) : (current - last));
    	return abs < 30000 ? true : false;
    }
}
