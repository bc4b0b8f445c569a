/*
 * Fetches the current user's feedback entries, which arrive as Vacancy objects, refreshes
 * navigation badges, and replaces the cached feedback through one ContentResolver.applyBatch call.
 * Each vacancy yields two inserts, one into the feedback table and one for its company into the
 * companies table. It uses a batch instead of SQliteApi transactions, and observers are notified
 * whether or not the batch succeeded.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Models.Vacancies.Vacancy;
import com.norroria.tutjdut.RestCore.ResponseObjects.VacanciesResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

import java.util.ArrayList;

public class FeedbackRequest extends RetrofitSpiceRequest<VacanciesResponse, TutjdutApi> {
    private Context context;

    public FeedbackRequest(Context context) {
        super(VacanciesResponse.class, TutjdutApi.class);
        this.context = context;
    }

    @Override
    public VacanciesResponse loadDataFromNetwork() {
        // The context must be an Activity for this Settings lookup.
        VacanciesResponse feedbacks = getService().getFeedbacks(Settings.getInstance((Activity) context).getAccess_token());
        NavCounters.getInstance().setAllCounters(feedbacks.getMeta().getBadges(), context);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The delete is the first operation, so old feedback rows go before new ones arrive;
        // company rows are only added, never deleted here.
        operations.add(ContentProviderOperation.newDelete(TutjdutContentProvider.FEEDBACK_CONTENT_URI).build());

        for (int i = 0; i < feedbacks.getData().size(); i++) {
            Vacancy one = feedbacks.getData().get(i);
            operations.add(ContentProviderOperation.newInsert(TutjdutContentProvider.FEEDBACK_CONTENT_URI)
                    .withValues(one.getCV()).build());
            // For 3 vacancies the batch holds 1 delete plus 6 inserts, 7 operations in all; a
            // vacancy whose getCompany() is null makes this line throw.
            operations.add(ContentProviderOperation.newInsert(TutjdutContentProvider.COMPANY_CONTENT_URI)
                    .withValues(one.getCompany().getCV()).build());
        }
        // Batch failures are only printed, so the response is still returned and reaches the
        // listener as a success.
        try {
            context.getContentResolver().applyBatch(TutjdutContentProvider.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        TutjdutContentProvider.notifyFeedbackUpdate();
        return feedbacks;
    }
}
