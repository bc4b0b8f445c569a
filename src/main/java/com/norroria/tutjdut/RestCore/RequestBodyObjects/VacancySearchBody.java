package com.norroria.tutjdut.RestCore.RequestBodyObjects;

import java.util.List;

/**
 * JSON body of POST /vacancies/search; Gson leaves out a null speciality_id.
 */
public class VacancySearchBody {
    private int limit;
    private int offset;
    private int city_id;
    private List<Integer> speciality_id;

    public VacancySearchBody(int limit, int offset, int city_id, List<Integer> speciality_id) {
        this.limit = limit;
        this.offset = offset;
        this.city_id = city_id;
        this.speciality_id = speciality_id;
    }
}
