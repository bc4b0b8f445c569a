/*
 * One page of Vacancy items with their meta; getData() can return null, while getMeta() always
 * returns an object.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Vacancies.Vacancy;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.List;

public class VacanciesResponse {
    private List<Vacancy> data;
    private MyMeta meta;

    public List<Vacancy> getData() {
        return data;
    }

    public MyMeta getMeta() {
        return meta == null ? new MyMeta() : meta;
    }
}
