package com.norroria.tutjdut.RestCore.ResponseObjects.Errors;

/**
 * Error body of the form {"error":"...","error_description":"..."}.
 */
public class SimpleErrorResponse {
    private String error;
    private String error_description;

    public String getError_description() {
        return error_description;
    }
}
