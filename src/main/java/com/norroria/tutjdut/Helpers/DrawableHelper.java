package com.norroria.tutjdut.Helpers;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableHelper {

    /**
     * A grey copy of a drawable resource; the resource's shared drawable is left as it is.
     */
    public static Drawable convertToGrayscale(Context context, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes).mutate();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        return drawable;
    }
}
