package com.norroria.tutjdut.Helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;

public class UriHelper {

    /**
     * content://.../friends/{userId}: the friends of one user.
     */
    public static Uri getFriendsUri(String userId) {
        return Uri.withAppendedPath(TutjdutContentProvider.FRIENDS_CONTENT_URI, userId);
    }

    /**
     * content://.../feeds/{userId}: the wall of one user.
     */
    public static Uri getFeedUri(String userId) {
        return Uri.withAppendedPath(TutjdutContentProvider.FEEDS_CONTENT_URI, userId);
    }

    /**
     * The file path behind a picked image: the MediaStore DATA column of a content URI, the path
     * of a file URI.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0) {
                    path = cursor.getString(column);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
