package com.norroria.tutjdut.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Environment;

import com.norroria.tutjdut.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagesHelper {

    /**
     * Longest side of a bitmap handed to the crop view.
     */
    private static final int MAX_SIZE = 1280;

    /**
     * A new empty file for a photo, in the public pictures folder.
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "TUTJDUT_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Decodes the picture at path, downsampled by a power of two so its longest side is at most
     * MAX_SIZE. Null when the file cannot be decoded.
     */
    public static Bitmap getScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A map pin with the avatar in a circle at its top: the avatar is cropped round and set on a
     * pin shape whose tip is the bottom centre.
     */
    public static Bitmap getPhotoPin(Bitmap avatar, Context context) {
        int size = SizeHelper.getSizeByPx(context, 48);
        int border = SizeHelper.getSizeByPx(context, 3);
        int tip = size / 3;
        Bitmap pin = Bitmap.createBitmap(size, size + tip, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pin);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.main_color));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        Path path = new Path();
        path.moveTo(size / 4f, size * 0.8f);
        path.lineTo(size * 3 / 4f, size * 0.8f);
        path.lineTo(size / 2f, size + tip);
        path.close();
        canvas.drawPath(path, paint);

        int inner = size - 2 * border;
        Bitmap scaled = Bitmap.createScaledBitmap(avatar, inner, inner, true);
        Bitmap round = Bitmap.createBitmap(inner, inner, Bitmap.Config.ARGB_8888);
        Canvas roundCanvas = new Canvas(round);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundCanvas.drawOval(new RectF(0, 0, inner, inner), maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundCanvas.drawBitmap(scaled, 0, 0, maskPaint);
        canvas.drawBitmap(round, border, border, null);
        if (scaled != avatar) {
            scaled.recycle();
        }
        round.recycle();
        return pin;
    }
}
