/*
 * Filled field by field through setters, with no constructor arguments and no getters; the field
 * names, underscores included, must match the server's keys because Gson writes them as they
 * stand.
 */
package com.norroria.tutjdut.RestCore.RequestBodyObjects;

/**
 * JSON body of POST /auth/register. Gson writes the field names as keys and leaves null fields out.
 */
public class RegisterBody {
    /**
     * Integer rather than int, so a country that was never set stays null and is left out instead
     * of being sent as 0.
     */
    private Integer country_origin_id;
    private String login_type;
    private String email;
    private String phone;
    private String gender;
    private String first_name;
    private String last_name;
    private String lang;

    public void setCountry_origin_id(Integer country_origin_id) {
        this.country_origin_id = country_origin_id;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
