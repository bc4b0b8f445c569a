/*
 * Runs a simple people search by text, country of origin and offset, and mirrors the results into
 * the people table of the content provider. The first page clears the table and later pages append
 * to it. Observers are notified once, after the writes.
 */
package com.norroria.tutjdut.RestCore.Requests.Post;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.norroria.tutjdut.CacheControl.CP.TutjdutContentProvider;
import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;
import com.norroria.tutjdut.RestCore.RequestPolicies.NotRetryPolicy;
import com.norroria.tutjdut.RestCore.ResponseObjects.PeopleResponse;
import com.norroria.tutjdut.RestCore.TutjdutApi;

public class PeopleSimpleSearchRequest extends RetrofitSpiceRequest<PeopleResponse, TutjdutApi> {

    private String access_token;
    private String q;
    private Integer countryOriginId;
    private Integer offset;
    private Context context;

    public PeopleSimpleSearchRequest(String query, Integer countryOriginId, Integer offset, String access_token, Context context) {
        super(PeopleResponse.class, TutjdutApi.class);
        setRetryPolicy(NotRetryPolicy.factory());
        this.access_token = access_token;
        this.context = context;
        this.q = query;
        this.countryOriginId = countryOriginId;
        this.offset = offset;
    }

    @Override
    public PeopleResponse loadDataFromNetwork() {
        PeopleResponse response = getService().postPeopleSimpleSearch(q,countryOriginId,offset,access_token);
        SQliteApi.startTransaction();
        // A null or zero offset means the first page, so old results are cleared. An offset of 20,
        // for example, keeps the rows already cached and adds the new results after them.
        if(offset==null || offset==0){
            context.getContentResolver().delete(TutjdutContentProvider.PEOPLE_CONTENT_URI, null, null);
        }

        for (int i = 0 ; i < response.getData().size(); i++){
            context.getContentResolver().insert(TutjdutContentProvider.PEOPLE_CONTENT_URI, response.getData().get(i).getCV());
        }

        SQliteApi.endTransaction();
        // Called after endTransaction, so listeners re-query only once all rows are written.
        TutjdutContentProvider.notifyPeopleUpdate();
        return response;
    }
}
