/*
 * Models a question or a question category together with its translations, keyed by language code.
 * The cursor constructor builds one from a joined database row, always keeping the ru entry and
 * adding any other language whose title column is non-null. getCV goes the other way, flattening
 * the translations into per-language columns plus a lowercased search string. ads and currentLang
 * are neither read from nor written to the row; callers set them.
 */
package com.norroria.tutjdut.Models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norroria.tutjdut.Models.Translations.TransQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Question implements Parcelable {

    private Integer id;
    private String title;
    private List<Banner> ads;
    /**
     * Translations are keyed by a two-letter language code such as "ru" or "en". The same code
     * prefixes the database columns, e.g. "en" maps to en_title, en_body and en_answer.
     */
    private Map<String, TransQuestion> lang;
    private String currentLang;

    public Map<String, TransQuestion> getLang() {
        return lang;
    }

    public void setLang(Map<String, TransQuestion> lang) {
        this.lang = lang;
    }

    public String getCurrentLang() {
        return currentLang;
    }

    public void setCurrentLang(String currentLang) {
        this.currentLang = currentLang;
    }

    public Question() {
    }

    /**
     * The constructor moves the cursor to its first row itself, so whatever row the caller had
     * positioned is ignored. An empty cursor leaves every field null, lang included.
     */
    public Question(Cursor q){
        if (q.moveToFirst()) {
            id = q.getInt(q.getColumnIndex("db_id"));
            title = q.getString(q.getColumnIndex("cat_title"));
            lang = new HashMap<>();

            // Russian is added unconditionally, even when its three columns are null, so a
            // question read from a non-empty cursor always has at least the ru entry.
            String ruTitle = q.getString(q.getColumnIndex("ru_title"));
            String ruBody = q.getString(q.getColumnIndex("ru_body"));
            String ruAnswer = q.getString(q.getColumnIndex("ru_answer"));
            lang.put("ru", new TransQuestion(ruTitle, ruBody, ruAnswer));

            String enTitle = q.getString(q.getColumnIndex("en_title"));
            // Each further language is included only when its title is non-null. Its body and
            // answer are read only then, and may themselves be null.
            if (enTitle != null) {
                String enBody = q.getString(q.getColumnIndex("en_body"));
                String enAnswer = q.getString(q.getColumnIndex("en_answer"));
                lang.put("en", new TransQuestion(enTitle, enBody, enAnswer));
            }

            String uzTitle = q.getString(q.getColumnIndex("uz_title"));
            if (uzTitle!= null) {
                String uzBody = q.getString(q.getColumnIndex("uz_body"));
                String uzAnswer = q.getString(q.getColumnIndex("uz_answer"));
                lang.put("uz", new TransQuestion(uzTitle, uzBody, uzAnswer));
            }

            String kzTitle = q.getString(q.getColumnIndex("kz_title"));
            if (kzTitle != null) {
                String kzBody = q.getString(q.getColumnIndex("kz_body"));
                String kzAnswer = q.getString(q.getColumnIndex("kz_answer"));
                lang.put("kz", new TransQuestion(kzTitle, kzBody, kzAnswer));
            }

            String mdTitle = q.getString(q.getColumnIndex("md_title"));
            if (mdTitle != null) {
                String mdBody = q.getString(q.getColumnIndex("md_body"));
                String mdAnswer = q.getString(q.getColumnIndex("md_answer"));
                lang.put("md", new TransQuestion(mdTitle, mdBody, mdAnswer));
            }

            String tmTitle = q.getString(q.getColumnIndex("tm_title"));
            if (tmTitle != null) {
                String tmBody = q.getString(q.getColumnIndex("tm_body"));
                String tmAnswer = q.getString(q.getColumnIndex("tm_answer"));
                lang.put("tm", new TransQuestion(tmTitle, tmBody, tmAnswer));
            }


            String uaTitle = q.getString(q.getColumnIndex("ua_title"));
            if (uaTitle != null) {
                String uaBody = q.getString(q.getColumnIndex("ua_body"));
                String uaAnswer = q.getString(q.getColumnIndex("ua_answer"));
                lang.put("ua", new TransQuestion(uaTitle, uaBody, uaAnswer));
            }

            String kgTitle = q.getString(q.getColumnIndex("kg_title"));
            if (kgTitle != null) {
                String kgBody = q.getString(q.getColumnIndex("kg_body"));
                String kgAnswer = q.getString(q.getColumnIndex("kg_answer"));
                lang.put("kg", new TransQuestion(kgTitle, kgBody, kgAnswer));
            }

            String amTitle = q.getString(q.getColumnIndex("am_title"));
            if (amTitle != null) {
                String amBody = q.getString(q.getColumnIndex("am_body"));
                String amAnswer = q.getString(q.getColumnIndex("am_answer"));
                lang.put("am", new TransQuestion(amTitle, amBody, amAnswer));
            }

            String tjTitle = q.getString(q.getColumnIndex("tj_title"));
            if (tjTitle != null) {
                String tjBody = q.getString(q.getColumnIndex("tj_body"));
                String tjAnswer = q.getString(q.getColumnIndex("tj_answer"));
                lang.put("tj", new TransQuestion(tjTitle, tjBody, tjAnswer));
            }

            String byTitle = q.getString(q.getColumnIndex("by_title"));
            if (byTitle != null) {
                String byBody = q.getString(q.getColumnIndex("by_body"));
                String byAnswer = q.getString(q.getColumnIndex("by_answer"));
                lang.put("by", new TransQuestion(byTitle, byBody, byAnswer));
            }
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId (Integer id){
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Banner> getAds() {
        return ads;
    }

    public void setAds(List<Banner> ads) {
        this.ads = ads;
    }

    /**
     * category_id goes into cat_id for both kinds of row. is_cat decides whether the row is
     * written as a category (is_cat 1) or as a question (is_cat 0) with its id and translations.
     */
    public ContentValues getCV(int category_id, boolean is_cat) {
        ContentValues cv = new ContentValues();
        cv.put("cat_id", category_id);
        cv.put("cat_title", getTitle());

        if (is_cat) {
            cv.put("is_cat", 1);
            // For a category, the search text is just the title with a leading space, lowercased,
            // e.g. "Work" gives " work".
            cv.put("search", (" " + getTitle()).toLowerCase());
        } else {
            cv.put("is_cat", 0);

            cv.put("db_id", getId());
            cv.put("cat_id", category_id);

            String search = null;
            // Requires lang to hold at least one entry: with none, search stays null and the
            // toLowerCase call below throws. Keys are visited in HashMap order, so the order of
            // the language texts inside search is not fixed.
            Set<String> keys = lang.keySet();

            for (String key: keys){
                TransQuestion transQuestion = lang.get(key);
                String tableKeyBody = key + "_body";
                String tableKeyAnswer = key + "_answer";
                String tableKeyTitle = key + "_title";
                // The title is included once, on the first language only, and each language then
                // appends its body, answer and title. For example, title "Visa" with only ru (t,
                // b, a) gives " Visa b a t" before lowercasing. A null part becomes the text
                // "null".
                search = (search == null ? " " + getTitle() : search) + " " + transQuestion.getBody() + " " + transQuestion.getAnswer() + " " + transQuestion.getTitle();
                cv.put(tableKeyBody, transQuestion.getBody());
                cv.put(tableKeyAnswer, transQuestion.getAnswer());
                cv.put(tableKeyTitle, transQuestion.getTitle());
            }
            cv.put("search", search.toLowerCase());

        }
        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
