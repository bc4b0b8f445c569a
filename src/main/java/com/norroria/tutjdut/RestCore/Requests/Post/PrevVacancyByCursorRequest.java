/*
 * Loads the page of vacancies that comes before a cursor id, filtered by the city and specialities
 * saved in preferences. Each vacancy and its company are cached through one content-provider
 * batch. Vacancy observers are notified only after the batch succeeds. Batch failures are logged
 * and rethrown, so RoboSpice reports them as a failed request.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.Helpers.PreferenceHelper;
import com.norroria.tutjdut.Models.Vacancies.Vacancy;
import com.norroria.tutjdut.RestCore.RequestBodyObjects.VacancySearchBody;
import com.norroria.tutjdut.RestCore.ResponseObjects.VacanciesResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;
import com.norroria.tutjdut.RuntimeStorages.Singletons.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrevVacancyByCursorRequest extends RetrofitSpiceRequest<VacanciesResponse, TutjdutApi> {
    private int before;
    private Context context;

    public PrevVacancyByCursorRequest(Context context, int before) {
        super(VacanciesResponse.class, TutjdutApi.class);
        this.context = context;
        this.before = before;
    }

    @Override
    public VacanciesResponse loadDataFromNetwork() throws RemoteException, OperationApplicationException {
        int cityId = PreferenceHelper.getCityId(context);
        Set<String> specialities = PreferenceHelper.getSpecialitiesId(context);
        VacanciesResponse data;
        // Specialities are stored as strings, and each is parsed with Integer.valueOf, so a
        // non-numeric entry throws NumberFormatException. A null or empty set sends null in place
        // of the list.
        if (specialities != null && !specialities.isEmpty()) {
            ArrayList<String> tmp = new ArrayList<>(specialities);
            List<Integer> specId = new ArrayList<>();
            for (int i = 0; i < tmp.size(); i++) {
                specId.add(Integer.valueOf(tmp.get(i)));
            }
            // The token comes from the Settings singleton, which needs the context to be an
            // Activity.
            data = getService().getVacancies(new VacancySearchBody(11, before, cityId, specId), Settings.getInstance((Activity) context).getAccess_token());
        } else {
            data = getService().getVacancies(new VacancySearchBody(11, before, cityId, null), Settings.getInstance((Activity) context).getAccess_token());
        }

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        for (int i = 0; i < data.getData().size(); i++) {
            Vacancy vacancy = data.getData().get(i);

            // Two inserts per vacancy, the vacancy row and then its company row, so a page of 5
            // vacancies yields a batch of 10 operations.
            batch.add(ContentProviderOperation.newInsert(TutjdutContentProvider.VACANCIES_CONTENT_URI).withValues(vacancy.getCV()).build());
            batch.add(ContentProviderOperation.newInsert(TutjdutContentProvider.COMPANY_CONTENT_URI).withValues(vacancy.getCompany().getCV()).build());
        }
        try {
            // Nothing is deleted first, so earlier pages stay cached.
            context.getContentResolver().applyBatch(TutjdutContentProvider.AUTHORITY, batch);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Rethrown so that the notify below is skipped and the failure reaches the request
            // listener.
            throw e;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            throw e;
        }

        TutjdutContentProvider.notifyVacancyUpdate();
        return data;

    }
}
