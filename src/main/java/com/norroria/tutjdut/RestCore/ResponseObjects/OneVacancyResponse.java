/*
 * Declares a response type with no fields or accessors.
 */
package com.norroria.tutjdut.RestCore.ResponseObjects;

public class OneVacancyResponse {
}
