/*
 * Holds a banner shown with a question, built either field by field or from one database row, and
 * turned back into ContentValues for storage. Its list of actions is not part of the row; loaders
 * fill it in afterwards through setActions.
 */
package com.norroria.tutjdut.Models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

public class Banner {

    private String body;
    private Integer id;
    private String photo_300;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private Integer question_id;
    private List<BannerAction> actions;

    public Banner() {
    }

    /**
     * Reads the cursor's current row; the banner id comes from the vacancy_id column and photo_300
     * from the photo column.
     */
    public Banner(Cursor c) {
        body = c.getString(c.getColumnIndex("body"));
        title = c.getString(c.getColumnIndex("title"));
        id = c.getInt(c.getColumnIndex("vacancy_id"));
        photo_300 = c.getString(c.getColumnIndex("photo"));
        question_id = c.getInt(c.getColumnIndex("question_id"));
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhoto_300() {
        return photo_300;
    }

    public void setPhoto_300(String photo_300) {
        this.photo_300 = photo_300;
    }

    public Integer getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Integer question_id) {
        this.question_id = question_id;
    }

    public List<BannerAction> getActions() {
        return actions;
    }

    public void setActions(List<BannerAction> actions) {
        this.actions = actions;
    }

    /**
     * The id is written twice, as db_id and as vacancy_id, so a row saved here reads back through
     * the cursor constructor with the same id. Actions are not stored.
     */
    public ContentValues getCV() {
        ContentValues cv = new ContentValues();
        cv.put("db_id", getId());
        cv.put("body", getBody());
        cv.put("title", getTitle());
        cv.put("vacancy_id", getId());
        cv.put("photo", getPhoto_300());
        cv.put("question_id", getQuestion_id());
        return cv;
    }
}
