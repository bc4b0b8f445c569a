/*
 * Keeps a process-wide SQLite cache of app data behind static methods that share one handle, sdb.
 * createDb must run first: it opens the database through DatabaseHelper and adds any missing
 * tables. Every other method except clearDB and createDBTables dereferences sdb, so calling them
 * earlier throws a NullPointerException. Writes come as insert methods that append a ContentValues
 * row to one table, clear methods that drop and recreate a table or delete one user's rows, and
 * updateStorage for the single storages row. Reads return Cursors the caller owns and must close,
 * and startTransaction and endTransaction bracket batches of writes.
 */
package com.norroria.tutjdut.CacheControl.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norroria.tutjdut.Models.BannerAction;
import com.norroria.tutjdut.Models.MapPoint;

public class SQliteApi {

    /**
     * Public and not final, so a different value assigned before createDb changes which database
     * file DatabaseHelper opens.
     */
    public static String DB_NAME = "tutjdut";
    /**
     * Handed to DatabaseHelper as the schema version in createDb.
     */
    public static int DB_VERSION = 4;
    /**
     * Null until createDb assigns it. Being volatile, a handle set on one thread is seen by
     * readers on other threads without further locking.
     */
    public volatile static SQLiteDatabase sdb;
    /**
     * Held statically alongside sdb so the helper that opened the handle stays reachable for as
     * long as the handle is in use.
     */
    public static DatabaseHelper dbHelper;

    /**
     * Opens the writable database and then runs createDBTables on it. Because every statement
     * there uses "if not exists", a repeat call only adds tables that are absent and leaves
     * existing tables and rows as they were.
     */
    public static void createDb(Context context) {
        dbHelper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
        sdb = dbHelper.getWritableDatabase();
        createDBTables(sdb);
    }

    /**
     * Must be paired with endTransaction on the same thread. SQLite transactions are per
     * connection and thread, so inserts made in between are grouped into one commit.
     */
    public static void startTransaction() {
        sdb.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so everything written since
     * startTransaction is committed. That includes inserts that returned -1, because there is no
     * rollback branch here.
     */
    public static void endTransaction() {
        sdb.setTransactionSuccessful();
        sdb.endTransaction();
    }

    /**
     * SQLiteDatabase.insert returns the new row's _id, or -1 when the row is rejected. people has
     * no unique column besides _id, so inserting the same person twice stores two rows.
     */
    public static long insertPeople(ContentValues content) {
        return sdb.insert("people", null, content);
    }

    /**
     * The friends table is scoped by feed_owner, which clearFriends and getFriends filter on, so
     * the ContentValues should carry that column.
     */
    public static long insertFriend(ContentValues content) {
        return sdb.insert("friends", null, content);
    }

    public static long insertFriendRequest(ContentValues content) {
        return sdb.insert("friends_requests", null, content);
    }

    public static long insertMessage(ContentValues content) {
        return sdb.insert("messages", null, content);
    }

    public static long insertChat(ContentValues content) {
        return sdb.insert("chats", null, content);
    }

    /**
     * vacancy_db_id is declared unique, so a second row with the same id is rejected and returns
     * -1, while the first stored row stays unchanged.
     */
    public static long insertVacancy(ContentValues content) {
        return sdb.insert("vacancies", null, content);
    }

    public static long insertFeedback(ContentValues content) {
        return sdb.insert("feedback", null, content);
    }

    /**
     * campany_db_id is unique, which is what lets getVacancies and getVacancy join a vacancy to at
     * most one company row.
     */
    public static long insertCompany(ContentValues content) {
        return sdb.insert("companies", null, content);
    }

    public static long insertNews(ContentValues content) {
        return sdb.insert("news", null, content);
    }

    public static long insertFeedItem(ContentValues content) {
        return sdb.insert("feeds", null, content);
    }

    public static long insertFromAllQuestions(ContentValues content) {
        return sdb.insert("all_questions", null, content);
    }

    public static long insertComment(ContentValues content) {
        return sdb.insert("comments", null, content);
    }

    public static long insertBanner(ContentValues content) {
        return sdb.insert("banners", null, content);
    }


    /**
     * banner_actions has unique(db_id, banner_id). For example, inserting action db_id 3 for
     * banner 7 twice stores it once and returns -1 the second time, but the same db_id 3 under
     * banner 8 is accepted.
     */
    public static long insertBannerAction(ContentValues content) {
        return sdb.insert("banner_actions", null, content);
    }

    /**
     * Writes the action row built by bannerAction.getCV(questionId) and then one map_points row
     * per location. It returns only the action's id, not the point ids.
     */
    public static long insertBannerActionObject(BannerAction bannerAction, int questionId) {
        long id = sdb.insert("banner_actions", null, bannerAction.getCV(questionId));
        // With no locations list, only the action row is written. The map points are written
        // whatever id the action insert returned.
        if(bannerAction.getLocations()!=null) {
            Log.d("mapPoints", "action has locations actionId: "+bannerAction.getId());
            for (MapPoint mapPoint : bannerAction.getLocations()) {
                // The banner id and action id passed to getCV form the same pair that getMapPoints
                // later takes as bannerId and numberAction to read these points back.
                long pointId = sdb.insert("map_points", null, mapPoint.getCV(bannerAction.getBanner_id(), bannerAction.getId()));
                Log.d("mapPoints", "insert with id: "+pointId+", bannerId: "+bannerAction.getBanner_id()+", actionNumber: "+bannerAction.getId());
            }
        }
        return id;
    }

    public static long insertQuestionTrans(ContentValues content) {
        return sdb.insert("questions_trans", null, content);
    }


    /**
     * Drops and recreates the table instead of deleting rows. Dropping an AUTOINCREMENT table also
     * clears its counter, so new _id values start again from 1. The create string has to stay
     * identical to the one in createDBTables, or the schema will differ depending on which method
     * built the table.
     */
    public static void clearPeople() {
        String createQuery = "create table if not exists people (_id integer primary key autoincrement, db_id integer, country_origin_id integer, country_origin_name text,gender text,email text,phone text,about text,first_name text,last_name text,fullname text,lat text,lon text,avatar text,distance text);";
        sdb.execSQL("drop table if exists people");
        sdb.execSQL(createQuery);
    }

    public static void clearMessages() {
        String createQuery = "create table if not exists messages (_id integer primary key autoincrement, db_id integer, body text,chat_id text,user_id text,date text,mine integer);";
        sdb.execSQL("drop table if exists messages");
        sdb.execSQL(createQuery);
    }

    /**
     * Unlike most clear methods, this deletes only the rows whose feed_owner equals user_id. Other
     * owners' friends and the table itself are left in place.
     */
    public static void clearFriends(String user_id) {
        sdb.delete("friends", "feed_owner = ?", new String[]{user_id});
    }

    public static void clearChats() {
        String createQuery = "create table if not exists chats (_id integer primary key autoincrement, db_id integer, last_message_id integer,updated_at text,user_id integer,unread integer,channel text,user_fullname text,user_avatar text,last_message_body text,messages_counter integer);";
        sdb.execSQL("drop table if exists chats");
        sdb.execSQL(createQuery);
    }

    /**
     * The vacancy_db_id unique constraint is recreated here, so duplicate rejection keeps working
     * after a reset.
     */
    public static void clearVacancy() {
        String createQuery = "create table if not exists vacancies (_id integer primary key autoincrement, vacancy_db_id integer unique, salary integer, title text, requirements text, responsibilities text, condition text, education text, employment text, experience text, created_at text, updated_at text, feedback_at text, address text, city_name text, lng real, lat real, speciality_id integer, company_id integer );";
        sdb.execSQL("drop table if exists vacancies");
        sdb.execSQL(createQuery);
    }

    /**
     * feedback mirrors the vacancies columns, but vacancy_db_id is not unique here, so the same
     * vacancy can appear in several feedback rows.
     */
    public static void clearFeedback() {
        String createQuery = "create table if not exists feedback (_id integer primary key autoincrement, vacancy_db_id integer, salary integer, title text, requirements text, responsibilities text, condition text, education text, employment text, experience text, created_at text, updated_at text, feedback_at text, address text, city_name text, lng real, lat real, speciality_id integer, company_id integer );";
        sdb.execSQL("drop table if exists feedback");
        sdb.execSQL(createQuery);
    }

    public static void clearCompany() {
        String createQuery = "create table if not exists companies (_id integer primary key autoincrement, campany_db_id integer unique, company_title text, about text, email text, phone text, url text, image_id integer, user_id integer, company_created_at text, company_updated_at text);";
        sdb.execSQL("drop table if exists companies");
        sdb.execSQL(createQuery);
    }

    public static void clearNews() {
        String createQuery = "create table if not exists news (_id integer primary key autoincrement, db_id integer, count_coments integer, user_id integer, body text, avatar text, user_avatar text, author_id text, author_fullname text, post_can_delete integer, created_at text, updated_at text);";
        sdb.execSQL("drop table if exists news");
        sdb.execSQL(createQuery);
    }

    /**
     * Removes only the given user's feed rows, matched on user_id, so feeds cached for other users
     * survive.
     */
    public static void clearFeed(String user_id) {
        sdb.delete("feeds", "user_id = ?", new String[]{user_id});
    }

    public static void clearFriendsRequests() {
        // friends_requests has is_declined and is_delimiter columns but no search column, so it
        // cannot be filtered the way getFriends(user_id, query) filters friends.
        String createQuery = "create table if not exists friends_requests (_id integer primary key autoincrement, db_id integer, country_origin_id integer, feed_owner integer, is_declined integer, is_delimiter integer, country_origin_name text,gender text,email text,phone text,about text,first_name text,last_name text,fullname text,lat text,lon text,avatar text,distance text);";
        sdb.execSQL("drop table if exists friends_requests");
        sdb.execSQL(createQuery);
    }

    public static void clearAllQuestions() {
        // Stores every language in one row as a body, answer and title triple per language prefix,
        // plus a single search column. Adding a language means changing this string and the one in
        // createDBTables together.
        String createQuery = "create table if not exists all_questions (_id integer primary key autoincrement, db_id integer, cat_id integer, cat_title text, is_cat integer, ru_body text, ru_answer text, ru_title text, en_body text, en_answer text, en_title text, uz_body text, uz_answer text, uz_title text, kz_body text, kz_answer text, kz_title text, md_body text, md_answer text, md_title text, tm_body text, tm_answer text, tm_title text, ua_body text, ua_answer text, ua_title text, kg_body text, kg_answer text, kg_title text, am_body text, am_answer text, am_title text, tj_body text, tj_answer text, tj_title text, by_body text, by_answer text, by_title text, search text );";
        sdb.execSQL("drop table if exists all_questions");
        sdb.execSQL(createQuery);
    }

    public static void clearBanners() {
        String createQuery = "create table if not exists banners (_id integer primary key autoincrement, db_id integer, body text, title text, vacancy_id text, question_id integer, photo text);";
        sdb.execSQL("drop table if exists banners");
        sdb.execSQL(createQuery);
    }

    public static void clearBannerActions() {
        // The unique(db_id, banner_id) pair is rebuilt here, so insertBannerAction and
        // insertBannerActionObject keep rejecting duplicates after a reset.
        String createQuery = "create table if not exists banner_actions (_id integer primary key autoincrement, db_id integer, title text, phone text, url text, type text, banner_id integer, question_id integer,  unique(db_id, banner_id));";
        sdb.execSQL("drop table if exists banner_actions");
        sdb.execSQL(createQuery);
    }

    public static void clearTranslations() {
        String createQuery = "create table if not exists questions_trans (_id integer primary key autoincrement, question_id integer, lang text, title text, body text, answer text);";
        sdb.execSQL("drop table if exists questions_trans");
        sdb.execSQL(createQuery);
    }

    public static void clearComments() {
        String createQuery = "create table if not exists comments (_id integer primary key autoincrement, comments_db_id integer, comments_body text, comments_created_at text, comments_post_id integer, comments_author_id integer, comments_author_full text, comments_author_iso text, comments_author_avatar text, comments_can_delete bool );";
        sdb.execSQL("drop table if exists comments");
        sdb.execSQL(createQuery);
    }

    /**
     * Only this method creates the storages table, because createDBTables and clearDB do not touch
     * it. getStorage and updateStorage therefore depend on it having run at some point for this
     * database file.
     */
    public static void clearStorages() {
        String createQuery = "create table if not exists storages (_id integer primary key autoincrement, edit_profile text, nav_counters text,register text,settings text,vacancy_search text,web_socket text);";
        sdb.execSQL("drop table if exists storages");
        sdb.execSQL(createQuery);
        // One empty row for updateStorage to fill; the null column hack lets SQLite insert it.
        sdb.insert("storages", "edit_profile", new ContentValues());
    }

    /**
     * number_actions together with banner_id is the key pair that getMapPoints filters on.
     */
    public static void clearMapPoints() {
        String createQuery = "create table if not exists map_points (_id integer primary key autoincrement, name text, phone text, description text, worktime text, lat real, lon real, banner_id integer, number_actions integer );";
        sdb.execSQL("drop table if exists map_points");
        sdb.execSQL(createQuery);
    }

    /**
     * A null where clause updates every row in storages, which after clearStorages is exactly one
     * row. Columns missing from data keep their values, and if the table has no rows, nothing is
     * updated.
     */
    public static void updateStorage(ContentValues data) {
        sdb.update("storages", data, null, new String[]{});
    }


    /**
     * With all-null arguments, query returns every column of every row in insertion order, since
     * no ordering is given.
     */
    public static Cursor getPeople() {
        return sdb.query("people", null, null, null, null, null, null);
    }

    public static Cursor getCategories() {
        return null;
    }

    public static Cursor getCategories(String[] sel) {
        return null;
    }

    /**
     * query is a where clause that may contain ? placeholders, bound in order from selArr. Passing
     * null for both returns the whole table.
     */
    public static Cursor getAllQuestions(String query, String[] selArr) {
        return sdb.query("all_questions", null, query, selArr, null, null, null);
    }

    public static Cursor getFriendsRequests() {
        return sdb.query("friends_requests", null, null, null, null, null, null);
    }

    public static Cursor getNews() {
        return sdb.query("news", null, null, null, null, null, null);
    }

    public static Cursor getMessages() {
        // An inner join written with a comma: a message is returned only if some person row has
        // db_id equal to the message's user_id. Messages from uncached people are omitted, and
        // duplicate people rows repeat a message. user_id is text and db_id is integer; SQLite
        // applies numeric affinity to the text side, so '12' matches 12.
        return sdb.rawQuery("SELECT fullname, avatar, body, date FROM messages, people WHERE people.db_id=messages.user_id", new String[]{});
    }

    public static Cursor getChats() {
        return sdb.query("chats", null, null, null, null, null, null);
    }

    public static Cursor getVacancies() {
        // The LEFT JOIN keeps vacancies with no matching company, returning null for
        // company_title. For example, a vacancy with company_id 5 and no company 5 still appears.
        // Calling getCount makes the cursor run its query before it is returned.
        Cursor cursor = sdb.rawQuery("SELECT  vacancies.vacancy_db_id, vacancies.address,vacancies.city_name,vacancies.condition,vacancies.experience,vacancies.employment,vacancies.education,vacancies.responsibilities,vacancies.requirements,vacancies.title,vacancies.updated_at,vacancies.created_at,vacancies.feedback_at,vacancies.address,vacancies.city_name,vacancies.lat,vacancies.lng,vacancies.salary,companies.company_title FROM vacancies LEFT JOIN companies ON vacancies.company_id = companies.campany_db_id", new String[]{});
        Log.d("company", "cursor size:"+cursor.getCount());
        return cursor;
    }

    public static Cursor getFeedbacks() {
        // Like getVacancies but over feedback rows, with a smaller column list. Rows without a
        // matching company are still returned, with a null company_title.
        Cursor cursor = sdb.rawQuery("SELECT  feedback.vacancy_db_id, feedback.address,feedback.city_name,feedback.condition,feedback.experience,feedback.employment,feedback.education,feedback.responsibilities,feedback.title,feedback.updated_at,feedback.feedback_at,feedback.salary,companies.company_title FROM feedback LEFT JOIN companies ON feedback.company_id = companies.campany_db_id", new String[]{});
        Log.d("company", "cursor size:"+cursor.getCount());
        return cursor;
    }

    public static Cursor getStorage() {
        // Returns the storages rows, normally the single row created by clearStorages and filled
        // by updateStorage.
        return sdb.query("storages", null, null, null, null, null, null);
    }

    public static Cursor getFeed(String user_id) {
        // String.valueOf on a String returns it unchanged, or "null" for a null reference. A null
        // user_id therefore binds the text "null" and matches no stored owner.
        return sdb.rawQuery("SELECT * FROM feeds  WHERE user_id= ?", new String[]{String.valueOf(user_id)});
    }

    public static Cursor getMapPoints(int bannerId, int numberAction) {
        Log.d("mapPoints", "getMapPoints: bannerId: "+bannerId+", actionNumber: "+numberAction);
        // Both conditions must match. Points written by insertBannerActionObject for banner 7 and
        // action 2 come back only for getMapPoints(7, 2).
        return sdb.rawQuery("SELECT * FROM map_points  WHERE banner_id= ? " +
                               " AND number_actions= ? ",
                new String[]{String.valueOf(bannerId),String.valueOf(numberAction)});
    }

    public static Cursor getFriends(String user_id) {
        return sdb.rawQuery("SELECT * FROM friends  WHERE feed_owner= ?", new String[]{String.valueOf(user_id)});
    }

    public static Cursor getFriends(String user_id, String query) {
        // query is bound as a LIKE pattern against the friends search column, so the caller
        // supplies any wildcards, for example "%ann%" for a substring match. Without them, the
        // whole value must match, ignoring ASCII case. A null in either argument makes the bind
        // fail.
        return sdb.rawQuery("SELECT * FROM friends  WHERE feed_owner = ? " +
                                " AND search LIKE ?",
                        new String[] {user_id, query});
    }

    public static Cursor getQuestionTrans(String question_id, String lang) {
        // Returns the translation rows whose question_id and lang both match, compared as exact
        // text.
        return sdb.rawQuery("SELECT * FROM questions_trans  WHERE question_id= ? AND lang = ?",
                new String[]{String.valueOf(question_id), String.valueOf(lang)});
    }

    public static Cursor getListLang(String question_id){
        // Returns every translation row of one question, one row per stored language, with no
        // ordering given.
        return sdb.rawQuery("SELECT * FROM questions_trans  WHERE question_id= ? ", new String[]{question_id});
    }

    public static Cursor getQuestions(String cat_id) {
        // cat_id is an integer column; the string argument is converted by SQLite's numeric
        // affinity, so "3" matches category 3.
        return sdb.rawQuery("SELECT * FROM all_questions  WHERE cat_id= ?", new String[]{String.valueOf(cat_id)});
    }

    public static Cursor getBanners(String question_id) {
        return sdb.rawQuery("SELECT * FROM banners  WHERE question_id= ?", new String[]{String.valueOf(question_id)});
    }

    public static Cursor getBannerActions(String banner_id, String question_id) {
        // Both ids must match. Because banner_actions is unique on (db_id, banner_id), each action
        // db_id appears at most once per banner in the result.
        return sdb.rawQuery("SELECT DISTINCT * FROM banner_actions  WHERE banner_id= ? " +
                                "AND question_id= ?", new String[]{banner_id, question_id});
    }

    /**
     * db_id is not unique in people, so this can return more than one row if the same person was
     * inserted twice. Callers reading only the first row get the earliest matching row.
     */
    public static Cursor getOnePeople(String id) {
        return sdb.query("people", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    public static Cursor getOneFriend(String id) {
        return sdb.query("friends", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    public static Cursor getOneMessage(String id) {
        return sdb.query("messages", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    public static Cursor getOneQuestion(String id) {
        return sdb.query("all_questions", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    public static Cursor getOneBanner(String id) {
        return sdb.query("banners", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    public static Cursor getOneBannerAction(String id) {
        return sdb.query("banner_actions", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    public static Cursor getVacancy(String id) {
        // Uses an INNER JOIN, unlike getVacancies. A vacancy whose company_id has no companies row
        // yields an empty cursor here, even though it appears in the list.
        Cursor cursor = sdb.rawQuery("SELECT vacancies.vacancy_db_id, vacancies.address,vacancies.city_name,vacancies.condition,vacancies.experience,vacancies.employment,vacancies.education,vacancies.responsibilities,vacancies.title,vacancies.updated_at,vacancies.feedback_at,vacancies.salary,companies.company_title FROM vacancies INNER JOIN companies ON vacancies.company_id = companies.campany_db_id WHERE vacancies.vacancy_db_id = ?", new String[]{id});
        return cursor;
    }

    public static Cursor getFeedback(String id) {
        // Same inner-join rule as getVacancy. Since vacancy_db_id is not unique in feedback, one
        // id can return several rows.
        Cursor cursor = sdb.rawQuery("SELECT feedback.vacancy_db_id, feedback.address,feedback.city_name,feedback.condition,feedback.experience,feedback.employment,feedback.education,feedback.responsibilities,feedback.title,feedback.updated_at,feedback.feedback_at,feedback.salary,companies.company_title FROM feedback INNER JOIN companies ON feedback.company_id = companies.campany_db_id WHERE feedback.vacancy_db_id = ?", new String[]{id});
        return cursor;
    }

    public static Cursor getOneNews(String id) {
        return sdb.query("news", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    /**
     * Looks up a feed row by its server db_id across all users, not restricted to one user_id.
     */
    public static Cursor getFeedItem(String id) {
        return sdb.query("feeds", null, "db_id = ?", new String[]{id}, null, null, null);
    }

    /**
     * Drops the same 15 tables that createDBTables creates, working on the handle passed in rather
     * than sdb. storages is not dropped, so its row survives. Following it with createDBTables on
     * the same handle rebuilds every table empty.
     */
    public static void clearDB(SQLiteDatabase db) {
        db.execSQL("drop table if exists messages");
        db.execSQL("drop table if exists people");
        db.execSQL("drop table if exists chats");
        db.execSQL("drop table if exists vacancies");
        db.execSQL("drop table if exists feedback");
        db.execSQL("drop table if exists companies");
        db.execSQL("drop table if exists news");
        db.execSQL("drop table if exists feeds");
        db.execSQL("drop table if exists friends");
        db.execSQL("drop table if exists friends_requests");
        db.execSQL("drop table if exists all_questions");
        db.execSQL("drop table if exists banners");
        db.execSQL("drop table if exists banner_actions");
        db.execSQL("drop table if exists questions_trans");
        db.execSQL("drop table if exists map_points");
    }

    /**
     * Each statement uses "if not exists", so existing tables are kept as they are and a changed
     * column list here does not reach them. Such tables change only through the matching clear
     * method or clearDB. The strings must stay in step with the clear methods' copies.
     */
    public static void createDBTables(SQLiteDatabase db) {
        String createQuery = "create table if not exists messages (_id integer primary key autoincrement, db_id integer, body text,chat_id text,user_id text,date text,mine integer);";
        db.execSQL(createQuery);
        String peopleTableQuery = "create table if not exists people (_id integer primary key autoincrement, db_id integer, country_origin_id integer, country_origin_name text,gender text,email text,phone text,about text,first_name text,last_name text,fullname text,lat text,lon text,avatar text,distance text);";
        db.execSQL(peopleTableQuery);
        String chatsTableQuery = "create table if not exists chats (_id integer primary key autoincrement, db_id integer, last_message_id integer,updated_at text,user_id integer,unread integer,channel text,user_fullname text,user_avatar text,last_message_body text,messages_counter integer);";
        db.execSQL(chatsTableQuery);
        String vacanciesTableQuery = "create table if not exists vacancies (_id integer primary key autoincrement, vacancy_db_id integer unique, salary integer, title text, requirements text, responsibilities text, condition text, education text, employment text, experience text, created_at text, updated_at text, feedback_at text, address text, city_name text, lng real, lat real, speciality_id integer, company_id integer );";
        db.execSQL(vacanciesTableQuery);
        String feedbackTableQuery = "create table if not exists feedback (_id integer primary key autoincrement, vacancy_db_id integer, salary integer, title text, requirements text, responsibilities text, condition text, education text, employment text, experience text, created_at text, updated_at text, feedback_at text, address text, city_name text, lng real, lat real, speciality_id integer, company_id integer );";
        db.execSQL(feedbackTableQuery);
        String companiesTableQuery = "create table if not exists companies (_id integer primary key autoincrement, campany_db_id integer unique, company_title text, about text, email text, phone text, url text, image_id integer, user_id integer, company_created_at text, company_updated_at text);";
        db.execSQL(companiesTableQuery);
        String newsTableQuery = "create table if not exists news (_id integer primary key autoincrement, db_id integer, count_coments integer, user_id integer, body text, avatar text, user_avatar text, author_id text, author_fullname text, post_can_delete integer, created_at text, updated_at text);";
        db.execSQL(newsTableQuery);
        String feedTableQuery = "create table if not exists feeds (_id integer primary key autoincrement, db_id integer, count_coments integer, user_id integer, body text, avatar text, user_avatar text, author_id text, author_fullname text, post_can_delete integer, created_at text, updated_at text);";
        db.execSQL(feedTableQuery);
        String friendsTableQuery = "create table if not exists friends (_id integer primary key autoincrement, db_id integer, country_origin_id integer, feed_owner integer, country_origin_name text,gender text,email text,phone text,about text,first_name text,last_name text,fullname text,lat text,lon text,avatar text,search text,distance text);";
        db.execSQL(friendsTableQuery);
        String friendsRequestsTableQuery = "create table if not exists friends_requests (_id integer primary key autoincrement, db_id integer, country_origin_id integer, feed_owner integer, is_declined integer, is_delimiter integer, country_origin_name text,gender text,email text,phone text,about text,first_name text,last_name text,fullname text,lat text,lon text,avatar text,distance text);";
        db.execSQL(friendsRequestsTableQuery);
        String questionsQuery = "create table if not exists all_questions (_id integer primary key autoincrement, db_id integer, cat_id integer, cat_title text, is_cat integer, ru_body text, ru_answer text, ru_title text, en_body text, en_answer text, en_title text, uz_body text, uz_answer text, uz_title text, kz_body text, kz_answer text, kz_title text, md_body text, md_answer text, md_title text, tm_body text, tm_answer text, tm_title text, ua_body text, ua_answer text, ua_title text, kg_body text, kg_answer text, kg_title text, am_body text, am_answer text, am_title text, tj_body text, tj_answer text, tj_title text, by_body text, by_answer text, by_title text, search text );";
        db.execSQL(questionsQuery);
        String bannersQuery = "create table if not exists banners (_id integer primary key autoincrement, db_id integer, body text, title text, vacancy_id text, question_id integer, photo text);";
        db.execSQL(bannersQuery);
        String actionsQuery = "create table if not exists banner_actions (_id integer primary key autoincrement, db_id integer, title text, phone text, url text, type text, banner_id integer, question_id integer,  unique(db_id, banner_id));";
        db.execSQL(actionsQuery);
        String transQuery = "create table if not exists questions_trans (_id integer primary key autoincrement, question_id integer, lang text, title text, body text, answer text);";
        db.execSQL(transQuery);
        String mapPointsQuery = "create table if not exists map_points (_id integer primary key autoincrement, name text, phone text, description text, worktime text, lat real, lon real, banner_id integer, number_actions integer );";
        db.execSQL(mapPointsQuery);
    }

}
