package com.norroria.tutjdut.RestCore;

import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;

public class TutjdutRetrofitSpiceService extends RetrofitGsonSpiceService {
    private final static String BASE_URL = System.getProperty("tutjdut.api.url", "https://api.service.example/");

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(TutjdutApi.class);
    }

    /**
     * okhttp 2 (which socket.io-client brings) refuses a PUT or POST without a body, such as
     * PUT /vacancies/{id}/feedback; HttpURLConnection sends it.
     */
    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        return super.createRestAdapterBuilder().setClient(new UrlConnectionClient());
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
