package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Vacancies.Speciality;
import com.norroria.tutjdut.RestCore.ResponseObjects.ExtObjects.MyMeta;

import java.util.ArrayList;
import java.util.List;

public class SpecialitiesResponse {
    private List<Speciality> data;
    private MyMeta meta;

    /**
     * Never null: an empty list when the answer has no data.
     */
    public List<Speciality> getData() {
        return data == null ? new ArrayList<Speciality>() : data;
    }
}
