/*
 * Holds one user's profile, writes it out as ContentValues rows and rebuilds it from a Cursor over
 * those rows. Several getters replace a missing value with a default: gender never returns null,
 * is_friend reads null as false, and fresh Location, Country and Counters objects stand in for
 * absent ones. Because of this, the getCV methods can read lat and lon without null checks. All
 * three getCV overloads write the same twelve columns and differ only in extra fields:
 * declined-list flags in one, and owner plus search text in another. The Cursor constructor reads
 * back those twelve columns.
 */
package com.norroria.tutjdut.Models.User;

import android.content.ContentValues;
import android.database.Cursor;

import com.norroria.tutjdut.Models.Country;
import com.norroria.tutjdut.Models.Location;

public class User {

    private Integer id;
    private String avatar, gender, email, first_name, last_name, phone, about, full_name, channel, avatar_90;
    private Location location;
    /**
     * These boxed flags stay null until set. Only is_friend has a getter that turns null into
     * false, so callers of the other Boolean getters must handle null.
     */
    private Boolean is_friend, friend_requested, is_delimiter, is_declined, can_post;
    private Integer friend_status;
    private Country country_origin;
    private Counters counters;
    /**
     * Kept as a number here, but stored in the database as the text from getFormatedDistance,
     * rounded to two decimals.
     */
    private Double distance;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGender() {
        return this.gender == null ? new String() : this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public Boolean getFriend_requested() {
        return friend_requested;
    }

    public void setFriend_requested(Boolean friend_requested) {
        this.friend_requested = friend_requested;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    /**
     * Returns a new Country when none was set, and that default is not stored, so changes made to
     * it are lost. getLocation and getCounters behave the same way.
     */
    public Country getCountry_origin() {
        return country_origin != null ? this.country_origin : new Country();
    }

    public void setCountry_origin(Country country_origin) {
        this.country_origin = country_origin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Location getLocation() {
        return location == null ? new Location() : location;
    }

    public Boolean getIs_delimiter() {
        return is_delimiter;
    }

    public void setIs_delimiter(Boolean is_delimiter) {
        this.is_delimiter = is_delimiter;
    }

    public Boolean getIs_declined() {
        return is_declined;
    }

    public void setIs_declined(Boolean is_declined) {
        this.is_declined = is_declined;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Formats with two decimals in the default locale, so 3.14159 becomes "3.14", or "3,14" where
     * the locale uses a decimal comma. The Cursor constructor undoes the comma. A null distance
     * gives null, which getCV stores as a null column.
     */
    public String getFormatedDistance() {
        return this.distance == null ? null : String.format("%.2f", this.distance);
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Boolean getIs_friend() {
        // A null flag reads as false.
        return is_friend == null ? false : is_friend;
    }

    public void setIs_friend(Boolean is_friend) {
        this.is_friend = is_friend;
    }

    public Integer getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(Integer friend_status) {
        this.friend_status = friend_status;
    }

    public String getAvatar_90() {
        return avatar_90;
    }

    public void setAvatar_90(String avatar_90) {
        this.avatar_90 = avatar_90;
    }

    public Counters getCounters() {
        return counters == null ? new Counters() : counters;
    }

    public void setCounters(Counters counters) {
        this.counters = counters;
    }

    public Boolean getCan_post() {
        return can_post;
    }

    public void setCan_post(Boolean can_post) {
        this.can_post = can_post;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The avatar column receives avatar_90, not avatar, and fullname receives full_name.
     * getLocation never returns null, so lat and lon need no location check here.
     */
    public ContentValues getCV() {
        ContentValues content = new ContentValues();
        content.put("db_id", getId());
        content.put("email", getEmail());
        content.put("fullname", getFull_name());
        content.put("avatar", getAvatar_90());
        content.put("gender", getGender());
        content.put("first_name", getFirst_name());
        content.put("about", getAbout());
        content.put("last_name", getLast_name());
        content.put("distance", getFormatedDistance());
        content.put("phone", getPhone());
        content.put("lat", getLocation().getLat());
        content.put("lon", getLocation().getLon());
        return content;
    }

    /**
     * When declined is true, this adds is_delimiter as 1 or 0, with null counting as 0, and always
     * sets is_declined to 1. When declined is false, the row matches the one from getCV().
     */
    public ContentValues getCV(Boolean declined) {
        ContentValues content = new ContentValues();
        content.put("db_id", getId());
        content.put("email", getEmail());
        content.put("fullname", getFull_name());
        content.put("avatar", getAvatar_90());
        content.put("gender", getGender());
        content.put("first_name", getFirst_name());
        content.put("about", getAbout());
        content.put("last_name", getLast_name());
        content.put("distance", getFormatedDistance());
        content.put("phone", getPhone());
        content.put("lat", getLocation().getLat());
        content.put("lon", getLocation().getLon());
        if (declined) {
            // The null check comes first because unboxing a null Boolean in the condition would
            // throw a NullPointerException.
            if (getIs_delimiter() != null && getIs_delimiter())
                content.put("is_delimiter", 1);
            else
                content.put("is_delimiter", 0);

            content.put("is_declined", 1);
        }
        return content;
    }

    /**
     * Adds feed_owner with the given user id, plus a lower-cased search string. The Cursor
     * constructor uses the presence of a feed_owner column to tell these rows apart.
     */
    public ContentValues getCV(Integer user_id) {
        ContentValues content = new ContentValues();
        content.put("db_id", getId());
        content.put("email", getEmail());
        content.put("fullname", getFull_name());
        content.put("avatar", getAvatar_90());
        content.put("gender", getGender());
        content.put("first_name", getFirst_name());
        content.put("about", getAbout());
        content.put("last_name", getLast_name());
        content.put("distance", getFormatedDistance());
        content.put("phone", getPhone());
        content.put("lat", getLocation().getLat());
        content.put("lon", getLocation().getLon());
        content.put("feed_owner", user_id);
        // Full name "Ann Lee" with about "Hi" gives " ann lee hi". A null part is concatenated as
        // the text "null". The leading space lets the friends filter "% ann%" match the first word.
        content.put("search", (" " + getFull_name() + " " + getAbout()).toLowerCase());
        return content;
    }

    public User() {
    }

    public User(Cursor c) {
        // The branch depends on whether the cursor has a feed_owner column, where -1 means absent.
        // Both branches read the same twelve columns and neither reads feed_owner, so a change
        // meant for one kind of row must be made in both.
        if (c.getColumnIndex("feed_owner") == -1) {
            this.id = c.getInt(c.getColumnIndex("db_id"));
            this.email = c.getString(c.getColumnIndex("email"));
            this.full_name = c.getString(c.getColumnIndex("fullname"));
            this.avatar_90 = c.getString(c.getColumnIndex("avatar"));
            this.gender = c.getString(c.getColumnIndex("gender"));
            this.first_name = c.getString(c.getColumnIndex("first_name"));
            this.about = c.getString(c.getColumnIndex("about"));
            this.last_name = c.getString(c.getColumnIndex("last_name"));
            // Distance was stored as locale-formatted text, so a comma is swapped for a dot before
            // parsing: "3,14" becomes 3.14. A null column leaves distance null.
            String dist = c.getString(c.getColumnIndex("distance"));
            if (dist != null)
                this.distance = Double.valueOf(dist.replace(",", "."));
            this.phone = c.getString(c.getColumnIndex("phone"));
            Location loc = new Location();
            // isNull is checked first so that a missing coordinate stays null instead of being
            // read with getDouble.
            loc.setLat(c.isNull(c.getColumnIndex("lat")) ? null : c.getDouble(c.getColumnIndex("lat")));
            loc.setLon(c.isNull(c.getColumnIndex("lon")) ? null : c.getDouble(c.getColumnIndex("lon")));
            this.location = loc;
        } else {
            this.id = c.getInt(c.getColumnIndex("db_id"));
            this.email = c.getString(c.getColumnIndex("email"));
            this.full_name = c.getString(c.getColumnIndex("fullname"));
            this.avatar_90 = c.getString(c.getColumnIndex("avatar"));
            this.gender = c.getString(c.getColumnIndex("gender"));
            this.first_name = c.getString(c.getColumnIndex("first_name"));
            this.about = c.getString(c.getColumnIndex("about"));
            this.last_name = c.getString(c.getColumnIndex("last_name"));
            String mDist = c.getString(c.getColumnIndex("distance"));
            if (mDist != null)
                this.distance = Double.valueOf(mDist.replace(",", "."));
            this.phone = c.getString(c.getColumnIndex("phone"));
            Location locat = new Location();
            locat.setLat(c.isNull(c.getColumnIndex("lat")) ? null : c.getDouble(c.getColumnIndex("lat")));
            locat.setLon(c.isNull(c.getColumnIndex("lon")) ? null : c.getDouble(c.getColumnIndex("lon")));
            this.location = locat;
        }
    }


}
