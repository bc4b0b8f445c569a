/*
 * Collects registration answers across steps through its setters and turns them into a
 * RegisterBody for the request. Setters written as this.x or as Register.x both assign the same
 * static field.
 */
package com.norroria.tutjdut.RuntimeStorages.Singletons;

import com.norroria.tutjdut.RestCore.RequestBodyObjects.RegisterBody;

/**
 * Registration form data kept between screens. Every field is static and outlives the instance;
 * unsetData clears them all.
 */
public class Register {
    /**
     * Reset to null by unsetData, so the next getInstance builds a fresh object. Any reference
     * held elsewhere still reads the shared static fields, which are then cleared.
     */
    private static Register instance = null;

    private static Integer country_origin_id;
    private static String login_type;
    private static String email;
    private static String password;
    private static String phone;
    private static String first_name;
    private static String last_name;
    private static String gender;
    private static String activation_code;
    private static String lang;

    private Register() {}

    /**
     * Static, unlike the other accessors, so the language can be read or set without calling
     * getInstance.
     */
    public static String getLang() {
        return lang;
    }

    public static void setLang(String lang) {
        Register.lang = lang;
    }

    public static Register getInstance() {
        if(instance == null) {
            instance = new Register();
        }
        return instance;
    }

    /**
     * The country is cleared apart from the chained assignment because it is an Integer and the
     * chained fields are all Strings.
     */
    public void unsetData() {
        country_origin_id = null;
        login_type = email = password = phone = first_name = last_name = gender = activation_code = lang = null;
        instance = null;
    }

    public Integer getOrigin() {
        return country_origin_id;
    }

    public void setOrigin(Integer origin) {
        country_origin_id = origin;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        Register.password = password;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getActivation_code() {
        return activation_code;
    }

    public void setActivation_code(String activation_code) {
        Register.activation_code = activation_code;
    }

    /**
     * Builds a new body on each call from eight stored fields: origin, login type, email, phone,
     * gender, both names and language. Any field never set stays null in the body.
     */
    public RegisterBody getRegisterBody() {
        RegisterBody body = new RegisterBody();

        body.setCountry_origin_id(Register.country_origin_id);
        body.setLogin_type(Register.login_type);
        body.setEmail(Register.email);
        body.setPhone(Register.phone);
        body.setGender(Register.gender);
        body.setFirst_name(Register.first_name);
        body.setLast_name(Register.last_name);
        body.setLang(Register.lang);

        return body;
    }
}
