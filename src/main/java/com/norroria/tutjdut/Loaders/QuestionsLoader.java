/*
 * Loads the questions of one category, or of all categories, off the main thread. loadInBackground
 * reads matching non-category rows from the content provider. For each row's db_id it fetches the
 * full question from SQliteApi, builds a Question with its translations and attaches its banners,
 * each carrying its actions. deliverResult and the lifecycle overrides cache the list in mData, so
 * a restarted loader redelivers it without querying again.
 */
package com.norroria.tutjdut.Loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Models.Banner;
import com.norroria.tutjdut.Models.BannerAction;
import com.norroria.tutjdut.Models.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionsLoader extends AsyncTaskLoader<List<Question>> {

    private List<Question> mData;
    private int catId;
    private Context mContext;


    public QuestionsLoader(Context context, int catId) {
        super(context);
        this.catId = catId;
        mContext = context;
    }

    @Override
    public List<Question> loadInBackground() {
        Cursor c;

        // A catId of -1 selects question rows (is_cat = 0) from every category. Any other value
        // adds cat_id = catId, e.g. 5 gives the arguments {"0", "5"}.
        if (catId == -1) {
            String selection = "is_cat = ?";
            String[] selectionArgs = {String.valueOf(0)};
            c = mContext.getContentResolver()
                    .query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI, null, selection, selectionArgs, null);
        } else {
            String selection = "is_cat = ? AND cat_id = ?";
            String[] selectionArgs = {String.valueOf(0), String.valueOf(catId)};
            c = mContext.getContentResolver()
                    .query(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI, null, selection, selectionArgs, null);
        }
        List<Question> questions = new ArrayList<>();
        while (c.moveToNext()) {
            Question question = null;
            int questionId  = c.getInt(c.getColumnIndex("db_id"));
            Cursor questionCursor = SQliteApi.getOneQuestion(String.valueOf(questionId));
            // If the lookup returns no row, question stays null and a null entry is still added.
            // The list therefore keeps one slot per provider row, and callers must allow null
            // entries.
            if (questionCursor.moveToFirst()){
                question = new Question(questionCursor);
                question.setAds(getBanners(String.valueOf(questionId)));
            }
            questionCursor.close();
            questions.add(question);
        }
        c.close();
        return questions;
    }


    private Banner addActions(Banner banner) {
        int bannerId = banner.getId();
        List<BannerAction> actions = new ArrayList<>();
        // Actions are looked up by the banner id together with the banner's own question_id.
        Cursor bannersActionsCursor = SQliteApi.getBannerActions(String.valueOf(bannerId), String.valueOf(banner.getQuestion_id()));
        while (bannersActionsCursor.moveToNext()) {
            actions.add(new BannerAction(bannersActionsCursor));
        }
        bannersActionsCursor.close();
        banner.setActions(actions);
        return banner;
    }

    /**
     * Builds every banner stored for the question, each with its actions already attached.
     */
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
    public void deliverResult(List<Question> data) {
        // A result arriving after reset is dropped; a null one falls through and is cached.
        if (isReset()) {
            if (data != null) {
                releaseResources(data);
                return;
            }
        }
        List<Question> oldData = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override
    public void onCanceled(List<Question> data) {
        super.onCanceled(data);
    }


    @Override
    protected void onStartLoading() {
        // Cached data is handed back at once. A background load runs only when the content changed
        // or nothing is cached yet.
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
        // Cancels any running load before clearing the cache, so the next start queries again.
        onStopLoading();
        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }
    }


    private void releaseResources(List<Question> data) {
    }

}
