/*
 * Declares an empty class with no fields or methods.
 */
package com.norroria.tutjdut.RestCore.Requests.Get;

public class OneVacancyRequest {

}
