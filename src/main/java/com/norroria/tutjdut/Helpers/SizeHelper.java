/*
 * Turns dp into whole pixels and reports the screen size in pixels, all from the display metrics
 * of the given Context's resources.
 */
package com.norroria.tutjdut.Helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class SizeHelper {

    /**
     * Converts dp to pixels (despite the name).
     */
    public static int getSizeByPx(Context context, int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getWidthDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getHeightDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
