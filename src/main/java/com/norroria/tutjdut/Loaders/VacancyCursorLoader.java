/*
 * Loads one vacancy as a cursor in the background. The id is appended as the last path segment of
 * the vacancies content URI, and that single-item URI is queried with no projection, selection or
 * sort order.
 */
package com.norroria.tutjdut.Loaders;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;

public class VacancyCursorLoader extends CursorLoader {

    private Context context;
    private int id;

    public VacancyCursorLoader(Context context, int id) {
        super(context);
        this.context = context;
        this.id = id;
    }

    @Override
    public Cursor loadInBackground() {
        return context.getContentResolver()
                .query(ContentUris.withAppendedId(TutjdutContentProvider.VACANCIES_CONTENT_URI, id), null, null, null, null);
    }
}
