/*
 * Loads the cached people from the content provider on a worker thread as User objects, and keeps
 * the last list for reuse. onStartLoading hands back the kept list at once and queries again only
 * when there is none or the content changed. deliverResult stores the list, forwards it only while
 * the loader is started, and drops results that arrive after a reset.
 */
package com.norroria.tutjdut.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Models.User.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cached people (the last people search) for the people map. Never delivers null.
 */
public class PeopleLoader extends AsyncTaskLoader<List<User>> {

    private List<User> mData;
    private Context mContext;

    public PeopleLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public List<User> loadInBackground() {
        List<User> people = new ArrayList<>();
        Cursor c = mContext.getContentResolver()
                .query(TutjdutContentProvider.PEOPLE_CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            people.add(new User(c));
        }
        c.close();
        return people;
    }

    @Override
    public void deliverResult(List<User> data) {
        if (isReset()) {
            return;
        }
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
        // takeContentChanged also clears the flag, so one change leads to one reload.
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
