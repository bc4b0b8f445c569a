package com.norroria.tutjdut.RestCore;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

public class TutjdutRetrofitSpiceService extends RetrofitGsonSpiceService {
    private final static String BASE_URL = System.getProperty("tutjdut.api.url", "https://api.service.example/");

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(TutjdutApi.class);
    }

    @Override
    protected String getServerUrl() {
        return BASE_URL;
    }

    /**
     * Lets up to four requests run at the same time, unlike TutjdutOldRetrofitSpiceService.
     */
    @Override
    public int getThreadCount(){
        return 4;
    }
}
