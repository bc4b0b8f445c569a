/*
 * Fetches vacancies for the city and specialities saved in preferences, then replaces the cached
 * vacancy and company rows with the result in one content provider batch. loadDataFromNetwork
 * reads the preferences, builds a VacancySearchBody and calls the service with the access token
 * from Settings. It then deletes both tables, inserts one vacancy row and one company row per
 * result, notifies vacancy observers and returns the response. The context must be an Activity,
 * since it is cast to one to get Settings.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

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

public class VacanciesRequest extends RetrofitSpiceRequest<VacanciesResponse, TutjdutApi> {

    private Context context;

    public VacanciesRequest(Context context){
        super(VacanciesResponse.class, TutjdutApi.class);
        this.context = context;
    }

    @Override
    public VacanciesResponse loadDataFromNetwork() throws RemoteException, OperationApplicationException {

        // The city id and specialities are read each time the request runs, not when it is built,
        // so preference changes made after construction are still used.
        int cityId = PreferenceHelper.getCityId(context);
        Log.d("requests", "cityId: " + cityId);

        Set<String> specialities = PreferenceHelper.getSpecialitiesId(context);

        VacanciesResponse response;

        // A null or empty set sends null instead of an empty list, so the body carries no
        // speciality filter.
        if (specialities != null && !specialities.isEmpty()) {
            List<String> tmpSpecialities = new ArrayList<>(specialities);
            List<Integer> specialitiesId = new ArrayList<>();

            // Each stored id is a string parsed with Integer.valueOf, so an entry that is not a
            // whole number throws NumberFormatException before any network call.
            for (int i = 0; i < tmpSpecialities.size(); i++) {
                specialitiesId.add(Integer.valueOf(tmpSpecialities.get(i)));
            }

            response = getService().getVacancies(new VacancySearchBody(20, 0, cityId, specialitiesId), Settings.getInstance((Activity) context).getAccess_token());
        } else {
            response = getService().getVacancies(new VacancySearchBody(20, 0, cityId, null),
                    Settings.getInstance((Activity) context).getAccess_token());
        }

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();

        // Both delete operations go first in the batch and applyBatch runs operations in order.
        // The old rows are cleared before the new ones are inserted, so the cache ends up holding
        // only this response.
        batch.add(ContentProviderOperation.newDelete(TutjdutContentProvider.VACANCIES_CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(TutjdutContentProvider.COMPANY_CONTENT_URI).build());

        ContentProviderOperation contentProviderOperation;

        // Each vacancy adds two inserts, so three vacancies give 2 + 6 = 8 operations. Empty data
        // leaves only the two deletes, which empties both tables.
        for (int i = 0; i < response.getData().size(); i++) {

            Vacancy vacancy = response.getData().get(i);

            contentProviderOperation = ContentProviderOperation.newInsert(TutjdutContentProvider.VACANCIES_CONTENT_URI)
                    .withValues(vacancy.getCV())
                    .build();

            batch.add(contentProviderOperation);

            contentProviderOperation = ContentProviderOperation.newInsert(TutjdutContentProvider.COMPANY_CONTENT_URI)
                    .withValues(vacancy.getCompany().getCV())
                    .build();

            batch.add(contentProviderOperation);
        }

        // If the batch fails, the request fails: no update notification, no response.
        try {
            context.getContentResolver().applyBatch(TutjdutContentProvider.AUTHORITY, batch);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw e;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            throw e;
        }

        // Observers are notified only after the batch has been applied, so they read the new rows.
        TutjdutContentProvider.notifyVacancyUpdate();

        return response;
    }
}
