package com.norroria.tutjdut.PicturesControl;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * One per process. Gives the app's Picasso and keeps the path of the last cropped picture, which
 * the crop screen hands to the fragment that uploads it.
 */
public class PicturesLoader {

    private static PicturesLoader instance;

    private final Context context;
    private String fileCache;

    private PicturesLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PicturesLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PicturesLoader(context);
        }
        return instance;
    }

    public Picasso getPicasso() {
        return Picasso.with(context);
    }

    public String getFileCache() {
        return fileCache;
    }

    public void setFileCache(String path) {
        this.fileCache = path;
    }

    public void clearFileCache() {
        this.fileCache = null;
    }
}
