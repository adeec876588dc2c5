/*
 * Formats and parses date strings. formatWithMillis runs Android's DateFormat first, then replaces
 * each run of 'f' in the output with the millisecond value, zero-padded by padNumber to the run's
 * length. formatDateTime and toMillis share the pattern yyyy-MM-dd HH:mm:ss, so their text
 * round-trips, with parseDateTime doing the parse.
 */
package cn.fendedex.assistant.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateFormatter {
	
	public static final CharSequence formatWithMillis(CharSequence format, Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        
        CharSequence original = DateFormat.format(format, c);
        
        SpannableStringBuilder builder = new SpannableStringBuilder(original);
        int len = builder.length();
        
        for (int i = 0; i < len; i++) {
            int count = 1;
            char c2 = builder.charAt(i);

            // Measures the run of identical characters starting at i; only runs of 'f' are
            // replaced.
            while ((i + count < len) && (builder.charAt(i + count) == c2)) {
                count++;
            }

            String replacement = null;

            switch (c2) {
            case 'f':
            	replacement = padNumber(c.get(Calendar.MILLISECOND), count);
                break;
            }

            if (replacement != null) {
                builder.replace(i, i + count, replacement);
                // Moves i to the last replaced character so the loop's i++ resumes just after it.
                // len is refreshed because the builder's length may have changed.
                i += replacement.length();
                i--;
                len = builder.length();
            }
        }

        if (format instanceof Spanned) {
            return new SpannedString(builder);
        } else {
            return builder.toString();
        }
        
    }
	

    /**
     * Left-pads with zeros to the given number of places: padNumber(5, 3) copies "5" into the last
     * slot of "000" to give "005". A value with more digits, like 123 for places 2, is returned
     * whole.
     */
    private static final String padNumber(int n, int places) {
        String out = String.valueOf(n);

        if (out.length() < places) {
            char c[] = new char[places];

            for (int i = 0; i < places; i++) {
                c[i] = '0';
            }

            out.getChars(0, out.length(), c, places - out.length());

            out = new String(c);
        }

        return out;
    }
    
    private static Date parseDateTime(String datetime){
    	// Each call builds its own formatter, so no SimpleDateFormat instance is shared between
    	// callers.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date date = null;
    	try {
			date = sdf.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return date;
    }

    public static String formatDateTime(Date date) {
         final SimpleDateFormat myFmt = new SimpleDateFormat();
         myFmt.applyPattern("yyyy-MM-dd HH:mm:ss");
         return myFmt.format(date);
    }
    
    public static long toMillis(String dateString){
    	long times = 0;
    	Date date = parseDateTime(dateString);
    	if(date != null){
    		times = date.getTime();
    	}
    	// Unparsable text gives 0, the same value as the epoch instant itself.
    	return times;
    }
}
