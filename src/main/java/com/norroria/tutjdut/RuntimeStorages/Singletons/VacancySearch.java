/*
 * Keeps the chosen search city in static fields and builds the JSON body for a vacancy search
 * request from paging values, a city and specialities.
 */
package com.norroria.tutjdut.RuntimeStorages.Singletons;

import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

public class VacancySearch {
    private static VacancySearch instance = null;

    private static int cityId;
    private static String cityName;

    private VacancySearch() {}

    public static VacancySearch getInstance() {
        if(instance == null) {
            instance = new VacancySearch();
        }
        return instance;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Concatenates the JSON by hand: a null Integer prints as null, and the list goes through
     * Gson. For example, offset 0, limit 20, ids [3, 5] and city 7 give
     * {"limit":20,"offset":0,"city_id":7,"speciality_id":[3,5]}. The stored cityId is not read
     * here.
     */
    public String getSearchRequestBody(Integer offset, Integer limit, List<Integer> specialitiesIds, Integer city_id){
        Gson gson = new Gson();

        String body = "{" +
                "\"limit\":" +
                limit +
                "," +
                "\"offset\":" +
                offset +
                "," +
                "\"city_id\":" +
                city_id +
                "," +
                "\"speciality_id\":" +
                gson.toJson(specialitiesIds) +
                "}";

        Log.d("body", body);

        return body;
    }
}
