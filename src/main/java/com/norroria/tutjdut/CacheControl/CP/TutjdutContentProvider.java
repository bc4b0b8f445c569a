/*
 * Exposes the app's local SQLite cache to the rest of the app through one content authority,
 * turning each content URI into a call on the static SQliteApi helpers. A static UriMatcher maps
 * path patterns to integer codes. query, insert, delete and getType each switch on that code; an
 * unmatched URI throws IllegalArgumentException in the first three, while getType returns null.
 * onCreate creates the database and stores the provider's Context in a static field, which the
 * static notify methods later use to alert ContentResolver observers. Query cursors are registered
 * on the same collection URIs those methods fire on, so one notify call makes every cursor for
 * that collection, list or single row, see the change.
 */
package com.norroria.tutjdut.CacheControl.CP;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.norroria.tutjdut.CacheControl.SQLite.SQliteApi;

public class TutjdutContentProvider extends ContentProvider {
    /**
     * Tag for this provider's debug lines; the per-case lines in insert use their own "INSERT" tag
     * at error level instead.
     */
    final String LOG_TAG = "myLogs";

    /**
     * Must equal the authority declared for this provider in the manifest, or the platform will
     * not route requests here. Every content URI, MIME type string and matcher pattern below is
     * built from this value, so changing it affects all of them together.
     */
    public static final String AUTHORITY = "com.norroria.tutjdut.providers.cachedata";

    /**
     * Path segments, each placed right after the authority. They serve both to build the public
     * content URIs and to register the matcher patterns, so a URI built from a constant matches
     * only while both uses share the same string.
     */
    static final String PEOPLE_PATH = "people";
    static final String MESSAGES_PATH = "messages";
    static final String CHATS_PATH = "chats";
    static final String FEEDBACK_PATH = "feedbacks";
    static final String VACANCIES_PATH = "vacancies";
    static final String COMPANY_PATH = "company";
    static final String EDUCATION_PATH = "education";
    static final String EXPERIENCE_PATH = "experience";
    static final String EMPLOYMENT_PATH = "employment";
    static final String CATEGORIES_PATH = "categories";
    static final String NEWS_PATH = "news";
    static final String FEEDS_PATH = "feeds";
    static final String FRIENDS_PATH = "friends";
    static final String FRIENDS_REQUESTS_PATH = "friends_requests";
    static final String ALL_QUESTIONS_PATH = "allquestions";
    static final String QUESTIONS_PATH = "questions";
    static final String COUNTERS_PATH = "counters";
    static final String PUSH_PATH = "push";

    public static final Uri PEOPLE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + PEOPLE_PATH);
    public static final Uri MESSAGES_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + MESSAGES_PATH);
    public static final Uri CHATS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + CHATS_PATH);
    public static final Uri FEEDBACK_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + FEEDBACK_PATH);
    public static final Uri VACANCIES_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + VACANCIES_PATH);
    public static final Uri COMPANY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + COMPANY_PATH);

    public static final Uri NEWS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + NEWS_PATH);
    public static final Uri FEEDS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + FEEDS_PATH);

    public static final Uri FRIENDS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + FRIENDS_PATH);
    public static final Uri FRIENDS_REQUESTS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + FRIENDS_REQUESTS_PATH);

    public static final Uri ALL_QUESTIONS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + ALL_QUESTIONS_PATH);
    public static final Uri COUNTERS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + COUNTERS_PATH);

    public static final Uri PUSH_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"
            + PUSH_PATH);

    // Типы данных
    // набор строк
    static final String PEOPLE_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + PEOPLE_PATH;
    /**
     * Collection MIME types follow the Android convention: the "vnd.android.cursor.dir/" prefix
     * marks a multi-row result, followed by "vnd." + authority + "." + path, e.g.
     * vnd.android.cursor.dir/vnd.com.norroria.tutjdut.providers.cachedata.messages. getType
     * returns these for bare paths.
     */
    static final String MESSAGES_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + MESSAGES_PATH;
    static final String CHATS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + CHATS_PATH;
    static final String VACANCIES_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + VACANCIES_PATH;

    static final String FEEDBACK_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + FEEDBACK_PATH;
    static final String COMPANY_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + COMPANY_PATH;

    static final String NEWS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + NEWS_PATH;
    static final String FEEDS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + FEEDS_PATH;

    static final String FRIENDS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + FRIENDS_PATH;
    static final String FRIENDS_REQUESTS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + FRIENDS_REQUESTS_PATH;

    static final String ALL_QUESTIONS_CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + AUTHORITY + "." + ALL_QUESTIONS_PATH;

    // набор элементов
    static final String PEOPLE_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + PEOPLE_PATH;
    /**
     * Same scheme with the "vnd.android.cursor.item/" prefix, which by convention marks a single
     * row; getType returns these for URIs that end in a numeric id.
     */
    static final String MESSAGES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + MESSAGES_PATH;
    static final String CHATS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + CHATS_PATH;
    static final String VACANCIES_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + VACANCIES_PATH;
    static final String FEEDBACK_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + FEEDBACK_PATH;
    static final String COMPANY_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + COMPANY_PATH;

    static final String NEWS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + NEWS_PATH;
    static final String FEEDS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + FEEDS_PATH;

    static final String FRIENDS_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd."
            + AUTHORITY + "." + FEEDS_PATH;



    /**
     * TypeId для типов при обращении к URI
     */
    static final int URI_PEOPLE = 1;
    /**
     * Codes that uriMatcher.match returns and that every override switches on. All values here are
     * distinct and positive, so none collides with UriMatcher.NO_MATCH (-1), which falls to the
     * default branches. For feeds and friends the names are offset: URI_ALL_FEEDS is the bare
     * path, URI_FEEDS is path/# and URI_FEEDS_ID is path/item/#.
     */
    static final int URI_PEOPLE_ID = 2;
    static final int URI_MESSAGES = 3;
    static final int URI_MESSAGE_ID = 4;
    static final int URI_CHATS = 5;
    static final int URI_CHATS_ID = 6;
    static final int URI_VACANCY = 7;
    static final int URI_VACANCY_ID = 8;
    static final int URI_COMPANY = 9;
    static final int URI_COMPANY_ID = 10;
    static final int URI_EDUCATION = 11;
    static final int URI_EDUCATION_ID = 12;
    static final int URI_EXPERIENCE = 13;
    static final int URI_EXPERIENCE_ID = 14;
    static final int URI_EMPLOYMENT = 15;
    static final int URI_EMPLOYMENT_ID = 16;
    static final int URI_NEWS = 17;
    static final int URI_NEWS_ID = 18;
    static final int URI_FEEDS = 19;
    static final int URI_FEEDS_ID = 20;
    static final int URI_ALL_FEEDS = 21;
    static final int URI_FEEDBACK = 22;
    static final int URI_FEEDBACK_ID = 23;
    static final int URI_FRIENDS = 24;
    static final int URI_FRIENDS_ID = 25;
    static final int URI_ALL_FRIENDS = 26;
    static final int URI_FRIENDS_REQUESTS = 27;
    static final int URI_ALL_QUESTIONS = 28;
    static final int URI_ALL_QUESTIONS_ID = 29;



    /**
     * Assigned in onCreate and kept static so the static notify methods can reach a
     * ContentResolver without a provider instance. Any notify call made before onCreate has run
     * dereferences null and throws NullPointerException.
     */
    static Context context;

    // Описание и создание UriMatcher
    private static final UriMatcher uriMatcher;

    static {
        // NO_MATCH as the root code makes match return -1 for anything not registered below. In
        // these patterns "#" matches one segment made of digits only, so people/12 yields
        // URI_PEOPLE_ID while people/abc matches nothing and makes query throw.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, PEOPLE_PATH, URI_PEOPLE);
        uriMatcher.addURI(AUTHORITY, PEOPLE_PATH + "/#", URI_PEOPLE_ID);

        uriMatcher.addURI(AUTHORITY, MESSAGES_PATH, URI_MESSAGES);
        uriMatcher.addURI(AUTHORITY, MESSAGES_PATH + "/#", URI_MESSAGE_ID);

        uriMatcher.addURI(AUTHORITY, CHATS_PATH, URI_CHATS);
        uriMatcher.addURI(AUTHORITY, CHATS_PATH + "/#", URI_CHATS_ID);

        uriMatcher.addURI(AUTHORITY, VACANCIES_PATH, URI_VACANCY);
        uriMatcher.addURI(AUTHORITY, VACANCIES_PATH + "/#", URI_VACANCY_ID);

        uriMatcher.addURI(AUTHORITY, FEEDBACK_PATH, URI_FEEDBACK);
        uriMatcher.addURI(AUTHORITY, FEEDBACK_PATH + "/#", URI_FEEDBACK_ID);

        uriMatcher.addURI(AUTHORITY, COMPANY_PATH, URI_COMPANY);
        uriMatcher.addURI(AUTHORITY, COMPANY_PATH + "/#", URI_COMPANY_ID);

        uriMatcher.addURI(AUTHORITY, EDUCATION_PATH, URI_EDUCATION);
        uriMatcher.addURI(AUTHORITY, EDUCATION_PATH + "/#", URI_EDUCATION_ID);

        uriMatcher.addURI(AUTHORITY, EXPERIENCE_PATH, URI_EXPERIENCE);
        uriMatcher.addURI(AUTHORITY, EXPERIENCE_PATH + "/#", URI_EXPERIENCE_ID);

        uriMatcher.addURI(AUTHORITY, EMPLOYMENT_PATH, URI_EMPLOYMENT);
        uriMatcher.addURI(AUTHORITY, EMPLOYMENT_PATH + "/#", URI_EMPLOYMENT_ID);

        uriMatcher.addURI(AUTHORITY, NEWS_PATH, URI_NEWS);
        uriMatcher.addURI(AUTHORITY, NEWS_PATH + "/#", URI_NEWS_ID);
        // Feeds use three shapes: feeds gives URI_ALL_FEEDS, feeds/42 gives URI_FEEDS, and
        // feeds/item/7 gives URI_FEEDS_ID. The segment "item" is not digits, so the third form can
        // never be taken for the second.
        uriMatcher.addURI(AUTHORITY, FEEDS_PATH, URI_ALL_FEEDS);
        uriMatcher.addURI(AUTHORITY, FEEDS_PATH + "/#", URI_FEEDS);
        uriMatcher.addURI(AUTHORITY, FEEDS_PATH + "/item/#", URI_FEEDS_ID);

        // Friends repeat the feeds layout: bare path, path/# for a friends list by id, and
        // path/item/# for one friend.
        uriMatcher.addURI(AUTHORITY, FRIENDS_PATH, URI_ALL_FRIENDS);
        uriMatcher.addURI(AUTHORITY, FRIENDS_PATH + "/#", URI_FRIENDS);
        uriMatcher.addURI(AUTHORITY, FRIENDS_PATH + "/item/#", URI_FRIENDS_ID);

        // Friend requests register only the bare path, so friends_requests/3 gets NO_MATCH.
        uriMatcher.addURI(AUTHORITY, FRIENDS_REQUESTS_PATH, URI_FRIENDS_REQUESTS);

        // Questions use the usual pair: allquestions for the collection, allquestions/# for one
        // question.
        uriMatcher.addURI(AUTHORITY, ALL_QUESTIONS_PATH, URI_ALL_QUESTIONS);
        uriMatcher.addURI(AUTHORITY, ALL_QUESTIONS_PATH + "/#", URI_ALL_QUESTIONS_ID);
    }

    /**
     * Creates the database before storing the Context, because every query, insert and delete
     * branch calls SQliteApi statics that work on that database. Returning true tells the
     * framework the provider started.
     */
    @Override
    public boolean onCreate() {
        Log.d(LOG_TAG, "onCreate");
        SQliteApi.createDb(getContext());
        context = getContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Log.d(LOG_TAG, "query, " + uri.toString());

        Cursor cursor = null;
        String id;
        // NO_MATCH (-1) has no case and lands in default, which throws, so a caller never gets a
        // null cursor for an unknown URI.
        switch (uriMatcher.match(uri)) {
            case URI_PEOPLE:
                Log.d(LOG_TAG, "URI_PEOPLE");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getPeople();
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), PEOPLE_CONTENT_URI);
                break;
            case URI_PEOPLE_ID:
                // getLastPathSegment returns the trailing id, e.g. "12" for people/12.
                id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_PEOPLE_ID, " + id);
                // The cursor watches the collection URI, not people/12, so notifyPeopleUpdate also
                // refreshes cursors that hold a single person.
                cursor = SQliteApi.getOnePeople(id);
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), PEOPLE_CONTENT_URI);
                break;

            case URI_MESSAGES:
                Log.d(LOG_TAG, "URI_MESSAGES");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getMessages();
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), MESSAGES_CONTENT_URI);
                break;
            case URI_MESSAGE_ID:
                id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_MESSAGE_ID, " + id);
                cursor = SQliteApi.getOneMessage(id);
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), MESSAGES_CONTENT_URI);
                break;

            case URI_CHATS:
                Log.d(LOG_TAG, "URI_CHATS");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getChats();
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), CHATS_CONTENT_URI);
                break;

            // Vacancies, and the feedback, news and question branches below, follow the same list
            // and single-row pattern as people: the getter without an id for the bare path, the
            // getter with the last segment for path/#.
            case URI_VACANCY:
                Log.d(LOG_TAG, "URI_VACANCY");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getVacancies();
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), VACANCIES_CONTENT_URI);
                break;
            case URI_VACANCY_ID:
                Log.d(LOG_TAG, "URI_VACANCY_ID");
                // Пытаемся достать объект для отображения
                cursor = SQliteApi.getVacancy(uri.getLastPathSegment());
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), VACANCIES_CONTENT_URI);
                break;

            case URI_FEEDBACK:
                Log.d(LOG_TAG, "URI_VACANCY");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getFeedbacks();
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), FEEDBACK_CONTENT_URI);
                break;
            case URI_FEEDBACK_ID:
                Log.d(LOG_TAG, "URI_VACANCY_ID");
                // Пытаемся достать объект для отображения
                cursor = SQliteApi.getFeedback(uri.getLastPathSegment());
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), FEEDBACK_CONTENT_URI);
                break;

            case URI_NEWS:
                Log.d(LOG_TAG, "URI_NEWS");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getNews();
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), NEWS_CONTENT_URI);
                break;
            case URI_NEWS_ID:
                Log.d(LOG_TAG, "URI_NEWS_ID");
                // Пытаемся достать объект для отображения
                cursor = SQliteApi.getOneNews(uri.getLastPathSegment());
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), NEWS_CONTENT_URI);
                break;

            // For feeds/42 the last segment "42" selects a whole feed. In the next branch,
            // feeds/item/7 yields "7" because getLastPathSegment skips the literal "item" segment.
            case URI_FEEDS:
                Log.d(LOG_TAG, "URI_FEEDS");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getFeed(uri.getLastPathSegment());
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), FEEDS_CONTENT_URI);
                break;
            case URI_FEEDS_ID:
                Log.d(LOG_TAG, "URI_FEEDS_ID");
                // Пытаемся достать объект для отображения
                cursor = SQliteApi.getFeedItem(uri.getLastPathSegment());
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), FEEDS_CONTENT_URI);
                break;

            // friends/# takes its id from the path. When selection is non-null, the two-argument
            // getFriends receives the raw selection string; selectionArgs is not passed on in this
            // branch.
            case URI_FRIENDS:
                Log.d(LOG_TAG, "URI_FRIENDS");
                // Пытаемся достать объекты для отображения
                id = uri.getLastPathSegment();
                if (selection != null) {
                    cursor = SQliteApi.getFriends(id, selection);
                } else {
                    cursor = SQliteApi.getFriends(id);
                }
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), FRIENDS_CONTENT_URI);
                break;
            case URI_FRIENDS_ID:
                Log.d(LOG_TAG, "URI_FRIENDS_ID");
                // Пытаемся достать объект для отображения
                cursor = SQliteApi.getOneFriend(uri.getLastPathSegment());
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), FRIENDS_CONTENT_URI);
                break;

            case URI_FRIENDS_REQUESTS:
                Log.e(LOG_TAG, "URI_FRIENDS_REQUESTS");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getFriendsRequests();
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), FRIENDS_REQUESTS_CONTENT_URI);
                break;

            // Hands both selection and selectionArgs to SQliteApi unchanged; this is the only
            // branch that forwards selectionArgs.
            case URI_ALL_QUESTIONS:
                Log.d(LOG_TAG, "URI_ALL_QUESTIONS");
                // Пытаемся достать объекты для отображения
                cursor = SQliteApi.getAllQuestions(selection, selectionArgs);
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), ALL_QUESTIONS_CONTENT_URI);
                break;
            case URI_ALL_QUESTIONS_ID:
                Log.d(LOG_TAG, "URI_QUESTIONS_ID");
                // Пытаемся достать объект для отображения
                cursor = SQliteApi.getOneQuestion(uri.getLastPathSegment());
                // установите отслеживание контента
                cursor.setNotificationUri(getContext().getContentResolver(), ALL_QUESTIONS_CONTENT_URI);
                break;

            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        return cursor;
    }

    /**
     * Takes only collection URIs. Each branch stores the values through SQliteApi and returns the
     * collection URI with the new row id appended. Friends and feed items are inserted through the
     * bare friends and feeds paths, so any id-suffixed URI, friends/3 included, reaches default
     * and throws. This method raises no change notification itself; observers hear of new rows
     * only when a caller invokes the matching notify method.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri resultUri = null;
        long rowID = 0;
        switch (uriMatcher.match(uri)) {
            case URI_PEOPLE:
                rowID = SQliteApi.insertPeople(values);
                resultUri = ContentUris.withAppendedId(PEOPLE_CONTENT_URI, rowID);
                break;

            case URI_MESSAGES:
                rowID = SQliteApi.insertMessage(values);
                resultUri = ContentUris.withAppendedId(MESSAGES_CONTENT_URI, rowID);
                break;

            case URI_CHATS:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertChat(values);
                resultUri = ContentUris.withAppendedId(CHATS_CONTENT_URI, rowID);
                break;

            case URI_VACANCY:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertVacancy(values);
                resultUri = ContentUris.withAppendedId(VACANCIES_CONTENT_URI, rowID);
                break;

            case URI_NEWS:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertNews(values);
                resultUri = ContentUris.withAppendedId(NEWS_CONTENT_URI, rowID);
                break;

            case URI_FEEDBACK:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertFeedback(values);
                resultUri = ContentUris.withAppendedId(FEEDBACK_CONTENT_URI, rowID);
                break;

            case URI_COMPANY:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertCompany(values);
                resultUri = ContentUris.withAppendedId(COMPANY_CONTENT_URI, rowID);
                break;

            case URI_ALL_FRIENDS:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertFriend(values);
                resultUri = ContentUris.withAppendedId(FRIENDS_CONTENT_URI, rowID);
                break;

            case URI_FRIENDS_REQUESTS:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertFriendRequest(values);
                resultUri = ContentUris.withAppendedId(FRIENDS_REQUESTS_CONTENT_URI, rowID);
                break;

            case URI_ALL_FEEDS:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertFeedItem(values);
                resultUri = ContentUris.withAppendedId(FEEDS_CONTENT_URI, rowID);
                break;


            case URI_ALL_QUESTIONS:
                Log.e("INSERT", "insert, " + uri.toString());

                rowID = SQliteApi.insertFromAllQuestions(values);
                resultUri = ContentUris.withAppendedId(ALL_QUESTIONS_CONTENT_URI, rowID);
                break;


            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        // Runs only after a branch succeeded, since the default branch throws before reaching it.
        Log.d(LOG_TAG, "insert, " + uri.toString());
        return resultUri;
    }

    /**
     * Most branches empty a whole table through a clear* call; selection and selectionArgs are not
     * used. The feeds/# and friends/# forms instead pass their trailing id, e.g. friends/3 becomes
     * clearFriends("3"). The bare feeds and friends paths match URI_ALL_FEEDS and URI_ALL_FRIENDS,
     * which have no case here and reach default. No notification is raised here, so callers pair a
     * delete with the matching notify method if observers must refresh.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        Log.d(LOG_TAG, "delete, " + uri.toString());

        String friend_id;
        switch (uriMatcher.match(uri)) {
            case URI_PEOPLE:
                Log.d(LOG_TAG, "URI_PEOPLE");

                SQliteApi.clearPeople();
                break;

            case URI_MESSAGES:
                Log.d(LOG_TAG, "URI_MESSAGES");

                SQliteApi.clearMessages();
                break;

            case URI_CHATS:
                Log.d(LOG_TAG, "URI_CHATS");

                SQliteApi.clearChats();
                break;

            case URI_VACANCY:
                Log.d(LOG_TAG, "URI_VACANCY");

                SQliteApi.clearVacancy();
                break;

            case URI_NEWS:
                Log.d(LOG_TAG, "URI_NEWS");

                SQliteApi.clearNews();
                break;

            case URI_FEEDBACK:
                Log.d(LOG_TAG, "URI_FEEDBACK");

                SQliteApi.clearFeedback();
                break;

            case URI_COMPANY:
                Log.d(LOG_TAG, "URI_COMPANY");

                SQliteApi.clearCompany();
                break;

            case URI_FEEDS:
                Log.d(LOG_TAG, "URI_FEEDS");

                // This id is scoped to the whole switch block, so later cases could see it; the
                // friends branch uses the separately declared friend_id.
                String id = uri.getLastPathSegment();
                SQliteApi.clearFeed(id);
                break;

            case URI_FRIENDS:
                Log.d(LOG_TAG, "URI_FRIENDS");

                friend_id = uri.getLastPathSegment();
                SQliteApi.clearFriends(friend_id);
                break;

            case URI_FRIENDS_REQUESTS:
                Log.d(LOG_TAG, "URI_FRIENDS_REQUESTS");

                SQliteApi.clearFriendsRequests();
                break;


            case URI_ALL_QUESTIONS:
                Log.d(LOG_TAG, "URI_ALL_QUESTIONS");

                SQliteApi.clearAllQuestions();
                break;


            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Log.d(LOG_TAG, "update, " + uri.toString());
        uriMatcher.match(uri);
        return 0;
    }

    /**
     * Returns the collection type for bare paths and also for feeds/# and friends/#, since those
     * URIs stand for lists. Id-suffixed forms get the item type. Any code without a case, NO_MATCH
     * included, falls out of the switch and returns null rather than throwing.
     */
    @Override
    public String getType(Uri uri) {
        Log.d(LOG_TAG, "getType, " + uri.toString());
        switch (uriMatcher.match(uri)) {
            case URI_PEOPLE:
                return PEOPLE_CONTENT_TYPE;
            case URI_ALL_FRIENDS:
                return FRIENDS_CONTENT_TYPE;
            case URI_ALL_FEEDS:
                return FEEDS_CONTENT_TYPE;
            case URI_ALL_QUESTIONS:
                return ALL_QUESTIONS_CONTENT_TYPE;

            case URI_MESSAGES:
                return MESSAGES_CONTENT_TYPE;
            case URI_CHATS:
                return CHATS_CONTENT_TYPE;
            case URI_VACANCY:
                return VACANCIES_CONTENT_TYPE;
            case URI_FEEDBACK:
                return FEEDBACK_CONTENT_TYPE;
            case URI_COMPANY:
                return COMPANY_CONTENT_TYPE;
            case URI_NEWS:
                return NEWS_CONTENT_TYPE;
            case URI_FRIENDS:
                return FRIENDS_CONTENT_TYPE;
            case URI_FRIENDS_REQUESTS:
                return FRIENDS_REQUESTS_CONTENT_TYPE;

            case URI_PEOPLE_ID:
                return PEOPLE_CONTENT_ITEM_TYPE;
            case URI_MESSAGE_ID:
                return MESSAGES_CONTENT_ITEM_TYPE;
            case URI_CHATS_ID:
                return CHATS_CONTENT_ITEM_TYPE;
            case URI_VACANCY_ID:
                return VACANCIES_CONTENT_ITEM_TYPE;
            case URI_FEEDBACK_ID:
                return FEEDBACK_CONTENT_ITEM_TYPE;
            case URI_COMPANY_ID:
                return COMPANY_CONTENT_ITEM_TYPE;
            case URI_NEWS_ID:
                return NEWS_CONTENT_ITEM_TYPE;
            // feeds/42 is a whole feed, so it reports the dir type even though the URI ends in a
            // number.
            case URI_FEEDS:
                return FEEDS_CONTENT_TYPE;
            case URI_FEEDS_ID:
                return FEEDS_CONTENT_ITEM_TYPE;
            case URI_FRIENDS_ID:
                return FEEDS_CONTENT_ITEM_TYPE;

        }
        return null;
    }

    /**
     * Each notify method calls notifyChange on one collection URI with a null observer, so no
     * observer is skipped. Every cursor that query registered on that URI is told to reload,
     * including single-row cursors, because query registers those on the collection URI too.
     * onCreate must already have set context.
     */
    public static void notifyPeopleUpdate(){
        context.getContentResolver().notifyChange(PEOPLE_CONTENT_URI, null);
    }

    public static void notifyMessagesUpdate(){
        context.getContentResolver().notifyChange(MESSAGES_CONTENT_URI, null);
    }

    public static void notifyChatsUpdate(){
        context.getContentResolver().notifyChange(CHATS_CONTENT_URI, null);
    }

    public static void notifyVacancyUpdate(){
        context.getContentResolver().notifyChange(VACANCIES_CONTENT_URI, null);
    }

    public static void notifyFeedbackUpdate(){
        context.getContentResolver().notifyChange(FEEDBACK_CONTENT_URI, null);
    }

    public static void notifyNewsUpdate(){
        context.getContentResolver().notifyChange(NEWS_CONTENT_URI, null);
    }

    /**
     * Reaches cursors for bare feeds, feeds/# and feeds/item/# alike, since query registers all
     * three on FEEDS_CONTENT_URI.
     */
    public static void notifyFeedsUpdate(){
        context.getContentResolver().notifyChange(FEEDS_CONTENT_URI, null);
    }

    /**
     * Likewise covers both the friends/# list cursors and the friends/item/# single-friend
     * cursors.
     */
    public static void notifyFriendsUpdate(){
        context.getContentResolver().notifyChange(FRIENDS_CONTENT_URI, null);
    }

    public static void notifyFriendsRequestsUpdate(){
        context.getContentResolver().notifyChange(FRIENDS_REQUESTS_CONTENT_URI, null);
    }

    /**
     * Covers cursors from both the allquestions list query and single-question queries.
     */
    public static void notifyAllQuestionsUpdate(){
        context.getContentResolver().notifyChange(ALL_QUESTIONS_CONTENT_URI, null);
    }
}
