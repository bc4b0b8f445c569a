/*
 * List of City read from the data key; null when the answer lacks it.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Vacancies.City;

import java.util.List;

public class CitiesResponse {
    private List<City> data;

    public List<City> getData() {
        return data;
    }
}
