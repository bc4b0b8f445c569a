/*
 * Converts date strings and epoch milliseconds into display text using SimpleDateFormat patterns.
 */
package com.norroria.tutjdut.Helpers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeHelper {

    /**
     * Parses with input_format and reformats with output_format in the device time zone. On any
     * parse or pattern failure, the input string is returned unchanged.
     */
    public static String parseToFormatedString(String Data, String input_format, String output_format){
        DateFormat df = new SimpleDateFormat(input_format);
        try {
            Date result = df.parse(Data);
            SimpleDateFormat output = new SimpleDateFormat(output_format);
            output.setTimeZone(TimeZone.getDefault());
            Data = output.format(result);
        }
        catch (Exception e){

        }
        return Data;
    }

    /**
     * date is epoch milliseconds, formatted in the default time zone and locale.
     */
    public static String getFormattedDate(String format, long date){
        Date d = new Date(date);
        SimpleDateFormat df2 = new SimpleDateFormat(format);
        String dateText = df2.format(d);
        return dateText;
    }
}
