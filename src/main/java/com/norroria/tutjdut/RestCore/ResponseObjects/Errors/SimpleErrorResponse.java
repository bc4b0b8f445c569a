package com.norroria.tutjdut.RestCore.ResponseObjects.Errors;

/**
 * Error body of the form {"error":"...","error_description":"..."}.
 */
public class SimpleErrorResponse {
    private String error;
    private String error_description;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
