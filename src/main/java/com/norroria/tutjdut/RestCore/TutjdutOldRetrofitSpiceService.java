/*
 * Registers the API interface with a Gson-based RoboSpice Retrofit service whose requests all go
 * to one fixed base URL.
 */
package com.norroria.tutjdut.RestCore;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public class TutjdutOldRetrofitSpiceService extends RetrofitGsonSpiceService {
    private final static String BASE_URL = "https://api.service.example/";

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(TutjdutApi.class);
    }

    @Override
    protected String getServerUrl() {
        return BASE_URL;
    }

}
