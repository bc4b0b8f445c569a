/*
 * Converts a vacancy between three forms: the parsed server object with its nested Place and
 * Company, the ContentValues row of getCV, and a row read back by the cursor constructor. The
 * round trip loses data. Reading back restores only the id, title, salary, the updated and
 * feedback dates, company title, address, city name and coordinates, so requirements,
 * speciality_id and the company id come back null.
 */
package com.norroria.tutjdut.Models.Vacancies;

import android.content.ContentValues;
import android.database.Cursor;

import com.norroria.tutjdut.Models.Location;

/**
 * A vacancy as /vacancies/search and /vacancies/feedback send it, with its company and place.
 * getCV gives the row of the vacancies and feedback tables; the cursor constructor reads a row of
 * SQliteApi.getVacancies back.
 */
public class Vacancy {
    private Integer id;
    private String title;
    private Integer salary;
    private String requirements;
    private String responsibilities;
    private String condition;
    private String education;
    private String employment;
    private String experience;
    private String created_at;
    private String updated_at;
    private String feedback_at;
    private Integer speciality_id;
    private Place location;
    private Company company;

    public Vacancy() {
    }

    public Vacancy(Cursor c) {
        // The server id is kept in vacancy_db_id, the name that getCV writes it under.
        id = c.getInt(c.getColumnIndex("vacancy_db_id"));
        title = c.getString(c.getColumnIndex("title"));
        // Unlike lat and lng, salary is read without an isNull check, so a NULL column does not
        // come back as null.
        salary = c.getInt(c.getColumnIndex("salary"));
        updated_at = c.getString(c.getColumnIndex("updated_at"));
        feedback_at = c.getString(c.getColumnIndex("feedback_at"));
        // Company, Place, City and coords are always created, so getters and getCV can reach the
        // nested fields of a read-back vacancy without null checks.
        company = new Company();
        company.title = c.getString(c.getColumnIndex("company_title"));
        location = new Place();
        location.address = c.getString(c.getColumnIndex("address"));
        location.city = new City();
        location.city.setName(c.getString(c.getColumnIndex("city_name")));
        location.coords = new Location();
        int latIndex = c.getColumnIndex("lat");
        int lngIndex = c.getColumnIndex("lng");
        // A missing coordinate stays null; only present values are read with getDouble.
        location.coords.setLat(c.isNull(latIndex) ? null : c.getDouble(latIndex));
        location.coords.setLon(c.isNull(lngIndex) ? null : c.getDouble(lngIndex));
    }

    /**
     * Precondition: location, its city and coords, and company must all be non-null, so the server
     * object has to carry every one of them.
     */
    public ContentValues getCV() {
        ContentValues cv = new ContentValues();
        cv.put("vacancy_db_id", id);
        cv.put("salary", salary);
        cv.put("title", title);
        cv.put("requirements", requirements);
        cv.put("responsibilities", responsibilities);
        cv.put("condition", condition);
        cv.put("education", education);
        cv.put("employment", employment);
        cv.put("experience", experience);
        cv.put("created_at", created_at);
        cv.put("updated_at", updated_at);
        cv.put("feedback_at", feedback_at);
        cv.put("address", location.address);
        cv.put("city_name", location.city.getName());
        cv.put("lng", location.coords.getLon());
        cv.put("lat", location.coords.getLat());
        cv.put("speciality_id", speciality_id);
        // Only the company's id is stored with the vacancy; the company's other fields belong to
        // the row built by Company.getCV.
        cv.put("company_id", company.id);
        return cv;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSalary() {
        return salary;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getFeedback_at() {
        return feedback_at;
    }

    public Place getLocation() {
        return location;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * The nested place of a vacancy. Its fields are filled by parsing, or, for address, city and
     * coords, by the enclosing Vacancy's cursor constructor, which as the outer class can write
     * them directly.
     */
    public static class Place {
        private String address;
        private City city;
        private Location coords;

        public City getCity() {
            return city;
        }

        public Location getCoords() {
            return coords;
        }
    }

    /**
     * Company data sent inside a vacancy; only title has a getter, and the cursor constructor
     * fills only title.
     */
    public static class Company {
        private Integer id;
        private String title;
        private String about;
        private String email;
        private String phone;
        private String url;
        private Integer image_id;
        private Integer user_id;
        private String created_at;
        private String updated_at;

        public String getTitle() {
            return title;
        }

        /**
         * A row of the companies table; its id column is spelled campany_db_id.
         */
        public ContentValues getCV() {
            ContentValues cv = new ContentValues();
            cv.put("campany_db_id", id);
            cv.put("company_title", title);
            cv.put("about", about);
            cv.put("email", email);
            cv.put("phone", phone);
            cv.put("url", url);
            cv.put("image_id", image_id);
            cv.put("user_id", user_id);
            cv.put("company_created_at", created_at);
            cv.put("company_updated_at", updated_at);
            return cv;
        }
    }
}
