/*
 * Loads a user's friends off the main thread as a support-library AsyncTaskLoader.
 * loadInBackground queries the content resolver at the friends URI for userId, optionally narrowed
 * by a search query, and turns each row into a User. The lifecycle overrides keep the last list in
 * mData and redeliver it when loading restarts. They query again only when nothing is cached or
 * the content has changed.
 */
package com.norroria.tutjdut.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Helpers.UriHelper;
import com.norroria.tutjdut.Models.Banner;
import com.norroria.tutjdut.Models.BannerAction;
import com.norroria.tutjdut.Models.User.User;

import java.util.ArrayList;
import java.util.List;

public class FriendsLoader extends AsyncTaskLoader<List<User>> {

    private List<User> mData;
    private Context mContext;
    private int userId;
    private String query;


    public FriendsLoader(Context context, int userId, String query) {
        super(context);
        mContext = context;
        this.userId = userId;
        this.query = query;
    }

    @Override
    public List<User> loadInBackground() {
        Cursor c;
        // With no query, every friend row is returned. Otherwise the lowercased query is wrapped
        // as "% <query>%" and passed in the selection argument, e.g. "Ann" becomes "% ann%"; how
        // that string is matched is up to the provider behind the URI.
        if (query == null) {
            c = mContext.getContentResolver()
                    .query(UriHelper.getFriendsUri(String.valueOf(userId)), null, null, null, null);
        } else {
            c = mContext.getContentResolver()
                    .query(UriHelper.getFriendsUri(String.valueOf(userId)), null, "% " + query.toLowerCase() + "%", null, null);
        }
        List<User> people = new ArrayList<>();
        // Each row becomes one User, and an empty cursor yields an empty list rather than null.
        while (c.moveToNext()) {
            User user = new User(c);
            people.add(user);
        }
        c.close();
        return people;
    }

    /**
     * Attaches the stored actions for the banner's id, passing -1 as the second lookup key instead
     * of the banner's question id.
     */
    private Banner addActions(Banner banner) {
        int bannerId = banner.getId();
        List<BannerAction> actions = new ArrayList<>();
        Cursor bannersActionsCursor = SQliteApi.getBannerActions(String.valueOf(bannerId), String.valueOf(-1));
        while (bannersActionsCursor.moveToNext()) {
            actions.add(new BannerAction(bannersActionsCursor));
        }
        bannersActionsCursor.close();
        banner.setActions(actions);
        return banner;
    }

    private List<Banner> getBanners(String questionId) {
        List<Banner> banners = new ArrayList<>();
        Cursor bannersCursor = SQliteApi.getBanners(questionId);
        while (bannersCursor.moveToNext()) {
            Banner banner = new Banner(bannersCursor);
            banner = addActions(banner);
            banners.add(banner);
        }
        bannersCursor.close();
        return banners;
    }

    @Override
    public void deliverResult(List<User> data) {
        // After a reset, a non-null result is dropped rather than cached or delivered; a null one
        // falls through and is stored.
        if (isReset()) {
            if (data != null) {
                releaseResources(data);
                return;
            }
        }
        List<User> oldData = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override
    public void onCanceled(List<User> data) {
        super.onCanceled(data);
    }


    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }

        if (takeContentChanged()) {
            forceLoad();
        } else if (mData == null) {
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
        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }
    }


    private void releaseResources(List<User> data) {
    }

}
