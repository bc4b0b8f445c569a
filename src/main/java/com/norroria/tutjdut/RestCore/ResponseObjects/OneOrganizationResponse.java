package com.norroria.tutjdut.RestCore.ResponseObjects;

import com.norroria.tutjdut.Models.Vacancies.Vacancy;

/**
 * GET /organizations/{id}: one company. Nothing reads it yet.
 */
public class OneOrganizationResponse {
    private Vacancy.Company data;
}
