/*
 * Reads every row of the cached vacancies from the content provider into Vacancy objects on a
 * worker thread, and keeps the last list so that a restart delivers it without a new query.
 */
package com.norroria.tutjdut.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Models.Vacancies.Vacancy;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cached vacancies (the list's current search result) as Vacancy objects.
 */
public class VacanciesLoader extends AsyncTaskLoader<List<Vacancy>> {

    /**
     * The last delivered list: null until the first load and again after a reset, which makes
     * onStartLoading force a load.
     */
    private List<Vacancy> mData;

    public VacanciesLoader(Context context) {
        super(context);
    }

    @Override
    public List<Vacancy> loadInBackground() {
        Cursor c = getContext().getContentResolver()
                .query(TutjdutContentProvider.VACANCIES_CONTENT_URI, null, null, null, null);
        List<Vacancy> vacancies = new ArrayList<>();
        while (c.moveToNext()) {
            vacancies.add(new Vacancy(c));
        }
        c.close();
        return vacancies;
    }

    @Override
    public void deliverResult(List<Vacancy> data) {
        // The list is stored even when the loader is not started, so the next onStartLoading can
        // hand it over without querying.
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mData = null;
    }
}
