/*
 * Downloads the question catalogue, refreshes the navigation badges, and rebuilds the local
 * question cache. Categories and questions go through the content provider; banners and banner
 * actions go through SQliteApi. All clearing and inserting happen inside one SQliteApi transaction
 * whose end sits in a finally block. Observers are notified only when the whole rebuild returns
 * normally, since an exception skips that call.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.Models.Banner;
import com.norroria.tutjdut.Models.BannerAction;
import com.norroria.tutjdut.Models.Category;
import com.norroria.tutjdut.Models.Question;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.QuestionsInfoResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;

import java.util.List;

public class QuestionsInfoRequest extends RetrofitSpiceRequest<QuestionsInfoResponse, TutjdutApi> {
    private Context context;
    private String access_token;

    public QuestionsInfoRequest(Context context, String access_token) {
        super(QuestionsInfoResponse.class, TutjdutApi.class);
        this.setRetryPolicy(NotRetryPolicy.factory());
        this.context = context;
        this.access_token = access_token;
    }

    @Override
    public QuestionsInfoResponse loadDataFromNetwork()  {
        QuestionsInfoResponse questions = getService().getQuestionsInfo(access_token);
        NavCounters.getInstance().setAllCounters(questions.getMeta().getBadges(), context);
        SQliteApi.startTransaction();
        // The finally block makes endTransaction run even if a delete or insert throws; the
        // exception still propagates to RoboSpice as a failure.
        try {
            // Questions, banners, banner actions, translations and map points are all cleared
            // before any insert, so no rows from a previous catalogue remain.
            context.getContentResolver().delete(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI, null, null);
            SQliteApi.clearBanners();
            SQliteApi.clearBannerActions();
            SQliteApi.clearTranslations();
            SQliteApi.clearMapPoints();

            for(int i = 0; i < questions.getData().getCategories().size(); i++) {
                Category cat = questions.getData().getCategories().get(i);
                // each category is stored as a header row before its questions
                Question cat_q = new Question();
                cat_q.setTitle(cat.getTitle());
                // The true flag marks a category header row and false marks a question row, both
                // keyed by the category id. For example, 2 categories with 3 and 1 questions yield
                // 6 rows: 2 headers and 4 questions.
                context.getContentResolver().insert(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI, cat_q.getCV(cat.getId(), true));
                List<Question> questionsParsed = cat.getQuestions();
                for(int j = 0; j < questionsParsed.size(); j++) {
                    Question question = questionsParsed.get(j);
                    // Logs the languages the question has a translation in; "ru" may be missing.
                    Log.d("IT'S WORK", "map translate: " + question.getLang().keySet());
                    context.getContentResolver().insert(TutjdutContentProvider.ALL_QUESTIONS_CONTENT_URI, question.getCV(cat.getId(), false));
                    List<Banner> banners = question.getAds();
                    for(int k = 0; k < banners.size(); k++) {
                        Banner banner = banners.get(k);
                        // The question id is set on each banner before getCV, so the stored banner
                        // row carries the link to its question.
                        banner.setQuestion_id(question.getId());
                        SQliteApi.insertBanner(banner.getCV());
                        List<BannerAction> actions = banner.getActions();
                        for(int m = 0; m < actions.size(); m++) {
                            BannerAction action = actions.get(m);
                            // Each action is linked to its banner, and the question id is passed
                            // alongside when it is written.
                            action.setBanner_id(banner.getId());
                            SQliteApi.insertBannerActionObject(action, question.getId());
                        }
                    }
                }
            }
        } finally {
            SQliteApi.endTransaction();
        }
        // Reached only if the try block finished without throwing.
        TutjdutContentProvider.notifyAllQuestionsUpdate();
        return questions;
    }
}
