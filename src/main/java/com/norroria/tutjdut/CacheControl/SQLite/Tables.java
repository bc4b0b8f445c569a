/*
 * Holds the SQLite schema of a local cache as string constants: table names, column names, and one
 * create-table statement per table. Each statement is built by concatenating those names, so a
 * query and the schema it runs against share one spelling. The class holds no state and has no
 * methods. No statement declares a foreign key or refers to another table, so the statements can
 * run in any order. Every statement opens with "create table if not exists" and a surrogate _id
 * integer primary key autoincrement. Constants of different groups often share a value, such as
 * db_id or lat, so a constant's prefix names its table, not a unique column.
 */
package com.norroria.tutjdut.CacheControl.SQLite;

/**
 * Every member is a public static final String whose initializer uses only literals and other such
 * constants, so Java treats each as a compile-time constant and inlines its value into every class
 * that reads it; after a value changes here, those classes must be rebuilt as well or they keep
 * the old text.
 */
public class Tables {
    /**
     * Only a table name is declared for friends_requests; the FRIENDS_REQUESTS statement spells
     * its column names as literals, which equal the values of the FRIENDS_* column constants.
     */
    public static final String FRIENDS_REQUESTS_TABLE_NAME = "friends_requests";

    /**
     * Row-per-language layout: each row of questions_trans carries a question_id, a lang value and
     * one title, body and answer, while all_questions keeps one set of columns per prefix in a
     * single row.
     */
    public static final String Q_TRANS_TABLE_NAME = "questions_trans";
    public static final String Q_TRANS_QUESTION_ID_COLUMN = "question_id";
    public static final String Q_TRANS_LANG_COLUMN = "lang";
    public static final String Q_TRANS_TITLE_COLUMN = "title";
    public static final String Q_TRANS_BODY_COLUMN = "body";
    public static final String Q_TRANS_ANSWER_COLUMN = "answer";

    /**
     * all_questions stores every prefix side by side in one row, as three text columns per prefix
     * plus shared category and search columns.
     */
    public static final String ALL_QUESTIONS_TABLE_NAME = "all_questions";
    /**
     * db_id is a plain integer here, not unique, so the same value can occur in several rows of
     * all_questions.
     */
    public static final String QUESTIONS_DB_ID_COLUMN = "db_id";
    public static final String QUESTIONS_CAT_ID_COLUMN = "cat_id";
    public static final String QUESTIONS_CAT_TITLE_COLUMN = "cat_title";
    /**
     * is_cat is an integer column; SQLite has no boolean type, so a flag is held as a number.
     */
    public static final String QUESTIONS_IS_CAT_COLUMN = "is_cat";
    /**
     * Each prefix from ru to by contributes three text columns in the same body, answer, title
     * order, and ALL_QUESTIONS lists them in that order; adding a prefix means adding three
     * constants here and three lines to that statement.
     */
    public static final String QUESTIONS_RU_BODY_COLUMN = "ru_body";
    public static final String QUESTIONS_RU_ANSWER_COLUMN = "ru_answer";
    public static final String QUESTIONS_RU_TITLE_COLUMN = "ru_title";
    /**
     * The three XX constants begin with an underscore and are not columns themselves; they are the
     * common tail of the per-prefix names, so "en" + QUESTIONS_XX_BODY_COLUMN yields "en_body",
     * the value of QUESTIONS_EN_BODY_COLUMN. ALL_QUESTIONS does not use them.
     */
    public static final String QUESTIONS_XX_BODY_COLUMN = "_body";
    public static final String QUESTIONS_XX_ANSWER_COLUMN = "_answer";
    public static final String QUESTIONS_XX_TITLE_COLUMN = "_title";
    public static final String QUESTIONS_EN_BODY_COLUMN = "en_body";
    public static final String QUESTIONS_EN_ANSWER_COLUMN = "en_answer";
    public static final String QUESTIONS_EN_TITLE_COLUMN = "en_title";
    public static final String QUESTIONS_UZ_BODY_COLUMN = "uz_body";
    public static final String QUESTIONS_UZ_ANSWER_COLUMN = "uz_answer";
    public static final String QUESTIONS_UZ_TITLE_COLUMN = "uz_title";
    public static final String QUESTIONS_KZ_BODY_COLUMN = "kz_body";
    public static final String QUESTIONS_KZ_ANSWER_COLUMN = "kz_answer";
    public static final String QUESTIONS_KZ_TITLE_COLUMN = "kz_title";
    public static final String QUESTIONS_MD_BODY_COLUMN = "md_body";
    public static final String QUESTIONS_MD_ANSWER_COLUMN = "md_answer";
    public static final String QUESTIONS_MD_TITLE_COLUMN = "md_title";
    public static final String QUESTIONS_TM_BODY_COLUMN = "tm_body";
    public static final String QUESTIONS_TM_ANSWER_COLUMN = "tm_answer";
    public static final String QUESTIONS_TM_TITLE_COLUMN = "tm_title";
    public static final String QUESTIONS_UA_BODY_COLUMN = "ua_body";
    public static final String QUESTIONS_UA_ANSWER_COLUMN = "ua_answer";
    public static final String QUESTIONS_UA_TITLE_COLUMN = "ua_title";
    public static final String QUESTIONS_KG_BODY_COLUMN = "kg_body";
    public static final String QUESTIONS_KG_ANSWER_COLUMN = "kg_answer";
    public static final String QUESTIONS_KG_TITLE_COLUMN = "kg_title";
    public static final String QUESTIONS_AM_BODY_COLUMN = "am_body";
    public static final String QUESTIONS_AM_ANSWER_COLUMN = "am_answer";
    public static final String QUESTIONS_AM_TITLE_COLUMN = "am_title";
    public static final String QUESTIONS_TJ_BODY_COLUMN = "tj_body";
    public static final String QUESTIONS_TJ_ANSWER_COLUMN = "tj_answer";
    public static final String QUESTIONS_TJ_TITLE_COLUMN = "tj_title";
    public static final String QUESTIONS_BY_BODY_COLUMN = "by_body";
    public static final String QUESTIONS_BY_ANSWER_COLUMN = "by_answer";
    public static final String QUESTIONS_BY_TITLE_COLUMN = "by_title";
    /**
     * search is the last column of all_questions and, like the prefixed columns, is declared text.
     */
    public static final String QUESTIONS_SEARCH_COLUMN = "search";



    /**
     * map_points has no db_id column; its rows are identified only by the generated _id.
     */
    public static final String MAP_POINT_TABLE_NAME = "map_points";
    public static final String MAP_POINT_NAME_COLUMN = "name";
    public static final String MAP_POINT_PHONE_COLUMN = "phone";
    public static final String MAP_POINT_DESCRIPTION_COLUMN = "description";
    public static final String MAP_POINT_WORKTIME_COLUMN = "worktime";
    /**
     * lat and lon are real columns here, while people and friends declare theirs as text, so
     * reading those two tables returns the stored text rather than a number.
     */
    public static final String MAP_POINT_LAT_COLUMN = "lat";
    public static final String MAP_POINT_LON_COLUMN = "lon";
    /**
     * banner_id and number_actions are plain integer columns; no constraint ties them to rows in
     * banners or banner_actions.
     */
    public static final String MAP_POINT_BANNER_ID_COLUMN = "banner_id";
    public static final String MAP_POINT_NUMBER_ACTION_COLUMN = "number_actions";

    /**
     * people and friends share most column values (db_id through distance), so code written
     * against one set of names can read either table by name; friends adds feed_owner and search.
     */
    public static final String PEOPLE_TABLE_NAME = "people";
    /**
     * db_id is not unique in people, so storing the same person again adds a second row rather
     * than replacing the first.
     */
    public static final String PEOPLE_DB_ID_COLUMN = "db_id";
    public static final String PEOPLE_ORIGIN_ID_COLUMN = "country_origin_id";
    public static final String PEOPLE_ORIGIN_NAME_COLUMN = "country_origin_name";
    public static final String PEOPLE_GENDER_COLUMN = "gender";
    public static final String PEOPLE_EMAIL_COLUMN = "email";
    public static final String PEOPLE_PHONE_COLUMN = "phone";
    public static final String PEOPLE_ABOUT_COLUMN = "about";
    public static final String PEOPLE_FIRST_NAME_COLUMN = "first_name";
    public static final String PEOPLE_LAST_NAME_COLUMN = "last_name";
    public static final String PEOPLE_FULL_NAME_COLUMN = "fullname";
    public static final String PEOPLE_LAT_COLUMN = "lat";
    public static final String PEOPLE_LON_COLUMN = "lon";
    public static final String PEOPLE_AVATAR_COLUMN = "avatar";
    /**
     * distance is a text column, so a number bound to it is kept as text and ordering by it
     * compares strings, for example "10" sorts before "9".
     */
    public static final String PEOPLE_DISTANCE_COLUMN = "distance";

    /**
     * friends has the shape of people plus the feed_owner and search columns.
     */
    public static final String FRIENDS_TABLE_NAME = "friends";
    public static final String FRIENDS_DB_ID_COLUMN = "db_id";
    public static final String FRIENDS_ORIGIN_ID_COLUMN = "country_origin_id";
    public static final String FRIENDS_FEED_OWNER_COLUMN = "feed_owner";
    public static final String FRIENDS_ORIGIN_NAME_COLUMN = "country_origin_name";
    public static final String FRIENDS_GENDER_COLUMN = "gender";
    public static final String FRIENDS_EMAIL_COLUMN = "email";
    public static final String FRIENDS_PHONE_COLUMN = "phone";
    public static final String FRIENDS_ABOUT_COLUMN = "about";
    public static final String FRIENDS_FIRST_NAME_COLUMN = "first_name";
    public static final String FRIENDS_LAST_NAME_COLUMN = "last_name";
    public static final String FRIENDS_FULL_NAME_COLUMN = "fullname";
    public static final String FRIENDS_LAT_COLUMN = "lat";
    public static final String FRIENDS_LON_COLUMN = "lon";
    public static final String FRIENDS_AVATAR_COLUMN = "avatar";
    /**
     * These two values are columns of friends_requests only: FRIENDS lists neither, while
     * FRIENDS_REQUESTS declares both as integers.
     */
    public static final String FRIENDS_IS_DECLINED_COLUMN = "is_declined";
    public static final String FRIENDS_IS_DELIMITER_COLUMN = "is_delimiter";
    /**
     * search exists in friends only; neither friends_requests nor people has such a column.
     */
    public static final String FRIENDS_SEARCH_COLUMN = "search";
    public static final String FRIENDS_DISTANCE_COLUMN = "distance";

    /**
     * messages keeps db_id as an integer but chat_id and user_id as text.
     */
    public static final String MESSAGES_TABLE_NAME = "messages";
    public static final String MESSAGE_DB_ID_COLUMN= "db_id";
    public static final String MESSAGE_BODY_COLUMN= "body";
    public static final String MESSAGE_CHAT_ID_COLUMN= "chat_id";
    public static final String MESSAGE_USER_ID_COLUMN= "user_id";
    public static final String MESSAGE_DATE_COLUMN= "date";
    /**
     * mine is an integer column, so any flag held in it is a number.
     */
    public static final String MESSAGE_MINE_COLUMN= "mine";


    /**
     * chats stores last_message_body, user_fullname and user_avatar next to last_message_id and
     * user_id; nothing in the schema keeps these copies in step with the messages or people
     * tables.
     */
    public static final String CHATS_TABLE_NAME = "chats";
    public static final String CHAT_DB_ID_COLUMN= "db_id";
    public static final String CHAT_LAST_MESSAGE_ID_COLUMN= "last_message_id";
    public static final String CHAT_UPDATED_COLUMN= "updated_at";
    public static final String CHAT_USER_ID_COLUMN= "user_id";
    /**
     * unread and messages_counter are integers, while updated_at is text, so ordering chats by
     * updated_at compares strings.
     */
    public static final String CHAT_UNREAD_COLUMN = "unread";
    public static final String CHAT_CHANNEL_COLUMN= "channel";
    /**
     * The last three chat constants lack the _COLUMN suffix used elsewhere, but they are column
     * names like the rest and CHATS declares them.
     */
    public static final String CHAT_LAST_MESSAGE_BODY="last_message_body";
    public static final String CHAT_USER_FULLNAME = "user_fullname";
    public static final String CHAT_USER_AVATAR = "user_avatar";
    public static final String CHAT_MESSAGES_COUNTER = "messages_counter";

    /**
     * Every comments column carries a comments_ prefix, so these names do not collide with the
     * same-named columns of news or feeds.
     */
    public static final String COMMENT_TABLE_NAME = "comments";
    public static final String COMMENTS_DB_ID_COLUMN = "comments_db_id";
    public static final String COMMENTS_BODY_COLUMN = "comments_body";
    public static final String COMMENTS_CREATED_AT_COLUMN = "comments_created_at";
    public static final String COMMENTS_POST_ID_COLUMN = "comments_post_id";
    public static final String COMMENTS_AUTHOR_ID_COLUMN = "comments_author_id";
    public static final String COMMENTS_AUTHOR_FULL_NAME_COLUMN = "comments_author_full";
    public static final String COMMENTS_AUTHOR_ISO_COLUMN = "comments_author_iso";
    public static final String COMMENTS_AUTHOR_AVATAR_COLUMN = "comments_author_avatar";
    /**
     * bool is not a SQLite storage class; a column declared this way gets NUMERIC affinity and
     * holds whatever number or text is bound to it.
     */
    public static final String COMMENTS_CAN_DELETE_COLUMN = "comments_can_delete";

    /**
     * news and feeds use identical column values and types, so a row can be moved between them by
     * column name. count_coments is spelled this way in both, and queries must use the constant
     * rather than another spelling.
     */
    public static final String NEWS_TABLE_NAME = "news";
    public static final String NEWS_DB_ID_COLUMN = "db_id";
    public static final String NEWS_COUNT_COMMENTS_COLUMN = "count_coments";
    public static final String NEWS_USER_ID_COLUMN= "user_id";
    public static final String NEWS_BODY_COLUMN= "body";
    public static final String NEWS_AVATAR_COLUMN= "avatar";
    public static final String NEWS_USER_AVATAR_COLUMN= "user_avatar";
    /**
     * author_id is a text column, even though user_id is an integer, in both news and feeds.
     */
    public static final String NEWS_AUTHOR_ID_COLUMN= "author_id";
    public static final String NEWS_AUTHOR_FULLNAME_COLUMN = "author_fullname";
    public static final String NEWS_CAN_DELETE_COLUMN = "post_can_delete";
    public static final String NEWS_CREATED_AT_COLUMN= "created_at";
    public static final String NEWS_UPDATED_AT_COLUMN= "updated_at";

    /**
     * feeds mirrors news column for column; keeping the two groups equal preserves that.
     */
    public static final String FEEDS_TABLE_NAME = "feeds";
    public static final String FEEDS_DB_ID_COLUMN = "db_id";
    public static final String FEEDS_COUNT_COMMENTS_COLUMN = "count_coments";
    public static final String FEEDS_USER_ID_COLUMN= "user_id";
    public static final String FEEDS_BODY_COLUMN= "body";
    public static final String FEEDS_AVATAR_COLUMN= "avatar";
    public static final String FEEDS_USER_AVATAR_COLUMN= "user_avatar";
    public static final String FEEDS_AUTHOR_ID_COLUMN= "author_id";
    public static final String FEEDS_AUTHOR_FULLNAME_COLUMN = "author_fullname";
    public static final String FEEDS_CAN_DELETE_COLUMN = "post_can_delete";
    public static final String FEEDS_CREATED_AT_COLUMN= "created_at";
    public static final String FEEDS_UPDATED_AT_COLUMN= "updated_at";

    /**
     * companies prefixes its id and timestamps (the id as campany_db_id), while about, email,
     * phone, url, image_id and user_id are unprefixed and share values with columns of other
     * tables.
     */
    public static final String COMPANY_TABLE_NAME = "companies";
    public static final String COMPANY_DB_ID_COLUMN = "campany_db_id";
    public static final String COMPANY_TITLE_COLUMN = "company_title";
    public static final String COMPANY_ABOUT_COLUMN = "about";
    public static final String COMPANY_EMAIL_COLUMN = "email";
    public static final String COMPANY_PHONE_COLUMN = "phone";
    public static final String COMPANY_URL_COLUMN = "url";
    public static final String COMPANY_IMAGE_ID_COLUMN = "image_id";
    public static final String COMPANY_USER_ID_COLUMN = "user_id";
    public static final String COMPANY_CREATED_AT_COLUMN = "company_created_at";
    public static final String COMPANY_UPDATED_AT_COLUMN = "company_updated_at";

    public static final String VACANCY_TABLE_NAME = "vacancies";
    /**
     * vacancy_db_id is the only column vacancies declares unique; feedback reuses all vacancy
     * column names without that constraint.
     */
    public static final String VACANCY_DB_ID_COLUMN = "vacancy_db_id";
    public static final String VACANCY_SALARY_COLUMN = "salary";
    public static final String VACANCY_TITLE_COLUMN = "title";
    public static final String VACANCY_REQUIREMENTS_COLUMN = "requirements";
    public static final String VACANCY_RESPONSIBILITIES_COLUMN = "responsibilities";
    public static final String VACANCY_CONDITION_COLUMN = "condition";
    public static final String VACANCY_EDUCATION_COLUMN = "education";
    public static final String VACANCY_EMPLOYMENT_COLUMN = "employment";
    public static final String VACANCY_EXPERIENCE_COLUMN = "experience";
    public static final String VACANCY_CREATED_AT_COLUMN = "created_at";
    public static final String VACANCY_UPDATED_AT_COLUMN = "updated_at";
    public static final String VACANCY_FEEDBACK_AT_COLUMN = "feedback_at";
    public static final String VACANCY_LOCATION_ADDRESS_COLUMN = "address";
    public static final String VACANCY_LOCATION_CITY_NAME_COLUMN = "city_name";
    /**
     * Coordinates here are named lng and lat and stored as real, whereas map_points names its
     * longitude lon.
     */
    public static final String VACANCY_LOCATION_LNG_COLUMN = "lng";
    public static final String VACANCY_LOCATION_LAT_COLUMN = "lat";
    public static final String VACANCY_SPECIALITY_ID_COLUMN = "speciality_id";
    public static final String VACANCY_COMPANY_ID_COLUMN = "company_id";

    /**
     * feedback has no column constants of its own; FEEDBACKS builds it from the VACANCY_*
     * constants.
     */
    public static final String FEEDBACK_TABLE_NAME = "feedback";

    /**
     * Both specialities columns carry a specialities_ prefix, and neither is declared unique.
     */
    public static final String SPECIALITIES_TABLE_NAME = "specialities";
    public static final String SPECIALITIES_DB_ID_COLUMN= "specialities_db_id";
    public static final String SPECIALITIES_NAME_COLUMN= "specialities_name";

    /**
     * storages has six text columns and no key other than _id; nothing in the schema limits how
     * many rows it holds.
     */
    public static final String STORAGES_TABLE_NAME = "storages";
    public static final String STORAGES_EDIT_PROFILE_COLUMN= "edit_profile";
    public static final String STORAGES_NAV_COUNTERS_COLUMN= "nav_counters";
    public static final String STORAGES_REGISTER_COLUMN= "register";
    public static final String STORAGES_SETTINGS_COLUMN= "settings";
    public static final String STORAGES_VACANCY_SEARCH_COLUMN= "vacancy_search";
    public static final String STORAGES_WEB_SOCKET_COLUMN= "web_socket";

    /**
     * banners declares db_id as a plain integer, not unique.
     */
    public static final String BANNER_TABLE_NAME = "banners";
    public static final String BANNER_DB_ID_COLUMN = "db_id";
    public static final String BANNER_BODY_COLUMN = "body";
    public static final String BANNER_TITLE_COLUMN= "title";
    /**
     * In BANNERS, vacancy_id is declared text, while question_id is an integer.
     */
    public static final String BANNER_VACANCY_ID_COLUMN = "vacancy_id";
    public static final String BANNER_QUESTION_ID_COLUMN = "question_id";

    /**
     * In banner_actions, banner_id and question_id are plain integer columns; no foreign key ties
     * them to banners or all_questions.
     */
    public static final String BANNER_ACTIONS_TABLE_NAME = "banner_actions";
    /**
     * Although it sits among the banner_actions constants, photo is a column of banners: BANNERS
     * ends with it, and BANNER_ACTION does not list it.
     */
    public static final String BANNER_PHOTO_COLUMN = "photo";
    /**
     * The double underscore belongs to the constant's name only; its value is plain db_id.
     */
    public static final String BANNER_ACTIONS__DB_ID_COLUMN = "db_id";
    public static final String BANNER_ACTIONS_TITLE_COLUMN="title";
    public static final String BANNER_ACTIONS_PHONE_COLUMN="phone";
    public static final String BANNER_ACTIONS_URL_COLUMN="url";
    public static final String BANNER_ACTIONS_TYPE_COLUMN="type";
    public static final String BANNER_ACTIONS_BANNER_ID_COLUMN="banner_id";
    public static final String BANNER_ACTIONS_QUESTION_ID_COLUMN="question_id";

    /**
     * Because of "if not exists", running any of these statements on a database that already has
     * the table does nothing, so added or changed columns reach only newly created databases.
     * Unlike the other statements, this one spells its columns as literals, so renaming a
     * FRIENDS_* value leaves friends_requests unchanged; it starts "create table if not exists
     * friends_requests (_id integer primary key autoincrement, db_id integer, ...".
     */
    public static final String FRIENDS_REQUESTS = "create table if not exists " + FRIENDS_REQUESTS_TABLE_NAME + " (_id integer primary key autoincrement, "
            + "db_id integer, "
            + "country_origin_id integer, "
            + "feed_owner integer, "
            + "is_declined integer, "
            + "is_delimiter integer, "
            + "country_origin_name text,"
            + "gender text,"
            + "email text,"
            + "phone text,"
            + "about text,"
            + "first_name text,"
            + "last_name text,"
            + "fullname text,"
            + "lat text,"
            + "lon text,"
            + "avatar text,"
            + "distance text);";


    /**
     * The table-level unique(db_id, banner_id) makes the pair the key: one db_id may appear under
     * several banner_id values, but inserting an existing pair violates the constraint, and under
     * SQLite's rules rows where either value is NULL never conflict.
     */
    public static final String BANNER_ACTION = "create table if not exists " + BANNER_ACTIONS_TABLE_NAME + " (_id integer primary key autoincrement, "
            + BANNER_ACTIONS__DB_ID_COLUMN + " integer, "
            + BANNER_ACTIONS_TITLE_COLUMN + " text, "
            + BANNER_ACTIONS_PHONE_COLUMN + " text, "
            + BANNER_ACTIONS_URL_COLUMN + " text, "
            + BANNER_ACTIONS_TYPE_COLUMN + " text, "
            + BANNER_ACTIONS_BANNER_ID_COLUMN + " integer, "
            + BANNER_ACTIONS_QUESTION_ID_COLUMN + " integer, "
            + " unique(" + BANNER_ACTIONS__DB_ID_COLUMN + ", " + BANNER_ACTIONS_BANNER_ID_COLUMN + "));";

    /**
     * banners has no unique constraint, so inserting the same banner twice leaves two rows.
     */
    public static final String BANNERS = "create table if not exists " + BANNER_TABLE_NAME + " (_id integer primary key autoincrement, "
            + BANNER_DB_ID_COLUMN + " integer, "
            + BANNER_BODY_COLUMN + " text, "
            + BANNER_TITLE_COLUMN + " text, "
            + BANNER_VACANCY_ID_COLUMN + " text, "
            + BANNER_QUESTION_ID_COLUMN + " integer, "
            + BANNER_PHOTO_COLUMN + " text);";

    /**
     * feedback copies the vacancies layout column for column but declares vacancy_db_id without
     * unique, so the same vacancy id can be stored in feedback more than once.
     */
    public static final String FEEDBACKS = "create table if not exists " + FEEDBACK_TABLE_NAME + " (_id integer primary key autoincrement, "
            + VACANCY_DB_ID_COLUMN + " integer, "
            + VACANCY_SALARY_COLUMN + " integer, "
            + VACANCY_TITLE_COLUMN + " text, "
            + VACANCY_REQUIREMENTS_COLUMN + " text, "
            + VACANCY_RESPONSIBILITIES_COLUMN + " text, "
            + VACANCY_CONDITION_COLUMN + " text, "
            + VACANCY_EDUCATION_COLUMN + " text, "
            + VACANCY_EMPLOYMENT_COLUMN + " text, "
            + VACANCY_EXPERIENCE_COLUMN + " text, "
            + VACANCY_CREATED_AT_COLUMN + " text, "
            + VACANCY_UPDATED_AT_COLUMN + " text, "
            + VACANCY_FEEDBACK_AT_COLUMN + " text, "
            + VACANCY_LOCATION_ADDRESS_COLUMN + " text, "
            + VACANCY_LOCATION_CITY_NAME_COLUMN + " text, "
            + VACANCY_LOCATION_LNG_COLUMN + " real, "
            + VACANCY_LOCATION_LAT_COLUMN + " real, "
            + VACANCY_SPECIALITY_ID_COLUMN + " integer, "
            + VACANCY_COMPANY_ID_COLUMN + " integer "
            + ");";



    /**
     * vacancy_db_id integer unique makes a second insert of the same id violate the constraint
     * unless the insert uses a conflict clause such as replace or ignore; NULL ids never conflict.
     * The text starts "... (_id integer primary key autoincrement, vacancy_db_id integer unique,
     * salary integer, ...".
     */
    public static final String VACANCIES = "create table if not exists " + VACANCY_TABLE_NAME + " (_id integer primary key autoincrement, "
            + VACANCY_DB_ID_COLUMN + " integer unique, "
            + VACANCY_SALARY_COLUMN + " integer, "
            + VACANCY_TITLE_COLUMN + " text, "
            + VACANCY_REQUIREMENTS_COLUMN + " text, "
            + VACANCY_RESPONSIBILITIES_COLUMN + " text, "
            + VACANCY_CONDITION_COLUMN + " text, "
            + VACANCY_EDUCATION_COLUMN + " text, "
            + VACANCY_EMPLOYMENT_COLUMN + " text, "
            + VACANCY_EXPERIENCE_COLUMN + " text, "
            + VACANCY_CREATED_AT_COLUMN + " text, "
            + VACANCY_UPDATED_AT_COLUMN + " text, "
            + VACANCY_FEEDBACK_AT_COLUMN + " text, "
            + VACANCY_LOCATION_ADDRESS_COLUMN + " text, "
            + VACANCY_LOCATION_CITY_NAME_COLUMN + " text, "
            + VACANCY_LOCATION_LNG_COLUMN + " real, "
            + VACANCY_LOCATION_LAT_COLUMN + " real, "
            + VACANCY_SPECIALITY_ID_COLUMN + " integer, "
            + VACANCY_COMPANY_ID_COLUMN + " integer "
            + ");";

    /**
     * Several fragments end in a comma with no space, giving text such as "nav_counters
     * text,register text", which SQLite accepts.
     */
    public static final String STORAGES = "create table if not exists " + STORAGES_TABLE_NAME + " (_id integer primary key autoincrement, "
            + STORAGES_EDIT_PROFILE_COLUMN + " text, "
            + STORAGES_NAV_COUNTERS_COLUMN + " text,"
            + STORAGES_REGISTER_COLUMN + " text,"
            + STORAGES_SETTINGS_COLUMN + " text,"
            + STORAGES_VACANCY_SEARCH_COLUMN + " text,"
            + STORAGES_WEB_SOCKET_COLUMN + " text);";

    /**
     * campany_db_id is unique, so each company id can be stored only once unless the insert states
     * a conflict clause.
     */
    public static final String COMPANIES = "create table if not exists " + COMPANY_TABLE_NAME + " (_id integer primary key autoincrement, "
            + COMPANY_DB_ID_COLUMN + " integer unique, "
            + COMPANY_TITLE_COLUMN + " text, "
            + COMPANY_ABOUT_COLUMN + " text, "
            + COMPANY_EMAIL_COLUMN + " text, "
            + COMPANY_PHONE_COLUMN + " text, "
            + COMPANY_URL_COLUMN + " text, "
            + COMPANY_IMAGE_ID_COLUMN + " integer, "
            + COMPANY_USER_ID_COLUMN + " integer, "
            + COMPANY_CREATED_AT_COLUMN + " text, "
            + COMPANY_UPDATED_AT_COLUMN + " text);";

    /**
     * specialities has no unique column, so inserting the same list twice leaves two rows per
     * entry.
     */
    public static final String SPECIALITIES = "create table if not exists " + SPECIALITIES_TABLE_NAME + " (_id integer primary key autoincrement, "
            + SPECIALITIES_DB_ID_COLUMN + " integer, "
            + SPECIALITIES_NAME_COLUMN + " text);";



    /**
     * NEWS and FEEDS differ only in table name, and both declare db_id without unique.
     */
    public static final String NEWS = "create table if not exists " + NEWS_TABLE_NAME + " (_id integer primary key autoincrement, "
            + NEWS_DB_ID_COLUMN + " integer, "
            + NEWS_COUNT_COMMENTS_COLUMN + " integer, "
            + NEWS_USER_ID_COLUMN + " integer, "
            + NEWS_BODY_COLUMN + " text, "
            + NEWS_AVATAR_COLUMN + " text, "
            + NEWS_USER_AVATAR_COLUMN + " text, "
            + NEWS_AUTHOR_ID_COLUMN + " text, "
            + NEWS_AUTHOR_FULLNAME_COLUMN + " text, "
            + NEWS_CAN_DELETE_COLUMN + " integer, "
            + NEWS_CREATED_AT_COLUMN + " text, "
            + NEWS_UPDATED_AT_COLUMN + " text);";

    /**
     * This statement has the same column list and types as NEWS, built from FEEDS_* constants
     * whose values equal the NEWS_* ones.
     */
    public static final String FEEDS = "create table if not exists " + FEEDS_TABLE_NAME + " (_id integer primary key autoincrement, "
            + FEEDS_DB_ID_COLUMN + " integer, "
            + FEEDS_COUNT_COMMENTS_COLUMN + " integer, "
            + FEEDS_USER_ID_COLUMN + " integer, "
            + FEEDS_BODY_COLUMN + " text, "
            + FEEDS_AVATAR_COLUMN + " text, "
            + FEEDS_USER_AVATAR_COLUMN + " text, "
            + FEEDS_AUTHOR_ID_COLUMN + " text, "
            + FEEDS_AUTHOR_FULLNAME_COLUMN + " text, "
            + FEEDS_CAN_DELETE_COLUMN + " integer, "
            + FEEDS_CREATED_AT_COLUMN + " text, "
            + FEEDS_UPDATED_AT_COLUMN + " text);";

    /**
     * The closing fragment yields "comments_can_delete bool );", the only bool column in the
     * schema.
     */
    public static final String COMMENTS = "create table if not exists " + COMMENT_TABLE_NAME + " (_id integer primary key autoincrement, "
            + COMMENTS_DB_ID_COLUMN + " integer, "
            + COMMENTS_BODY_COLUMN + " text, "
            + COMMENTS_CREATED_AT_COLUMN + " text, "
            + COMMENTS_POST_ID_COLUMN + " integer, "
            + COMMENTS_AUTHOR_ID_COLUMN + " integer, "
            + COMMENTS_AUTHOR_FULL_NAME_COLUMN + " text, "
            + COMMENTS_AUTHOR_ISO_COLUMN + " text, "
            + COMMENTS_AUTHOR_AVATAR_COLUMN + " text, "
            + COMMENTS_CAN_DELETE_COLUMN + " bool " + ");";

    /**
     * chats declares db_id without unique, and user_id as an integer, whereas messages keeps
     * user_id as text.
     */
    public static final String CHATS = "create table if not exists "+CHATS_TABLE_NAME+" (_id integer primary key autoincrement, "
            + CHAT_DB_ID_COLUMN    +" integer, "
            + CHAT_LAST_MESSAGE_ID_COLUMN    +" integer,"
            + CHAT_UPDATED_COLUMN +" text,"
            + CHAT_USER_ID_COLUMN+" integer,"
            + CHAT_UNREAD_COLUMN+ " integer,"
            + CHAT_CHANNEL_COLUMN     + " text,"
            + CHAT_USER_FULLNAME + " text,"
            + CHAT_USER_AVATAR +" text,"
            + CHAT_LAST_MESSAGE_BODY + " text,"
            + CHAT_MESSAGES_COUNTER + " integer);";


    /**
     * date is text, so ordering messages by it compares strings character by character.
     */
    public static final String MESSAGES = "create table if not exists "+MESSAGES_TABLE_NAME+" (_id integer primary key autoincrement, "
            + MESSAGE_DB_ID_COLUMN    +" integer, "
            + MESSAGE_BODY_COLUMN    +" text,"
            + MESSAGE_CHAT_ID_COLUMN +" text,"
            + MESSAGE_USER_ID_COLUMN + " text,"
            + MESSAGE_DATE_COLUMN     + " text,"
            + MESSAGE_MINE_COLUMN     + " integer" +");";


    /**
     * In people, lat, lon and distance are all text columns.
     */
    public static final String PEOPLE = "create table if not exists " + PEOPLE_TABLE_NAME + " (_id integer primary key autoincrement, "
            + PEOPLE_DB_ID_COLUMN + " integer, "
            + PEOPLE_ORIGIN_ID_COLUMN + " integer, "
            + PEOPLE_ORIGIN_NAME_COLUMN + " text,"
            + PEOPLE_GENDER_COLUMN + " text,"
            + PEOPLE_EMAIL_COLUMN + " text,"
            + PEOPLE_PHONE_COLUMN + " text,"
            + PEOPLE_ABOUT_COLUMN + " text,"
            + PEOPLE_FIRST_NAME_COLUMN + " text,"
            + PEOPLE_LAST_NAME_COLUMN + " text,"
            + PEOPLE_FULL_NAME_COLUMN + " text,"
            + PEOPLE_LAT_COLUMN + " text,"
            + PEOPLE_LON_COLUMN + " text,"
            + PEOPLE_AVATAR_COLUMN + " text,"
            + PEOPLE_DISTANCE_COLUMN + " text" + ");";



    /**
     * feed_owner comes third here, between country_origin_id and country_origin_name, so column
     * order differs from people; this matters only to code that reads columns by position.
     */
    public static final String FRIENDS = "create table if not exists " + FRIENDS_TABLE_NAME + " (_id integer primary key autoincrement, "
            + FRIENDS_DB_ID_COLUMN + " integer, "
            + FRIENDS_ORIGIN_ID_COLUMN + " integer, "
            + FRIENDS_FEED_OWNER_COLUMN + " integer, "
            + FRIENDS_ORIGIN_NAME_COLUMN + " text,"
            + FRIENDS_GENDER_COLUMN + " text,"
            + FRIENDS_EMAIL_COLUMN + " text,"
            + FRIENDS_PHONE_COLUMN + " text,"
            + FRIENDS_ABOUT_COLUMN + " text,"
            + FRIENDS_FIRST_NAME_COLUMN + " text,"
            + FRIENDS_LAST_NAME_COLUMN + " text,"
            + FRIENDS_FULL_NAME_COLUMN + " text,"
            + FRIENDS_LAT_COLUMN + " text,"
            + FRIENDS_LON_COLUMN + " text,"
            + FRIENDS_AVATAR_COLUMN + " text,"
            + FRIENDS_SEARCH_COLUMN + " text,"
            + FRIENDS_DISTANCE_COLUMN + " text" + ");";




    /**
     * The column value is number_actions, while the constant's name says NUMBER_ACTION without the
     * s; queries must use the value.
     */
    public static final String MAP_POINTS = "create table if not exists " + MAP_POINT_TABLE_NAME + " (_id integer primary key autoincrement, "
            + MAP_POINT_NAME_COLUMN + " text, "
            + MAP_POINT_PHONE_COLUMN + " text, "
            + MAP_POINT_DESCRIPTION_COLUMN + " text, "
            + MAP_POINT_WORKTIME_COLUMN + " text, "
            + MAP_POINT_LAT_COLUMN + " real, "
            + MAP_POINT_LON_COLUMN + " real, "
            + MAP_POINT_BANNER_ID_COLUMN + " integer, "
            + MAP_POINT_NUMBER_ACTION_COLUMN + " integer "    +");";

    /**
     * question_id and lang are not unique together, so the same pair can be stored in more than
     * one row.
     */
    public static final String TRANS = "create table if not exists " + Q_TRANS_TABLE_NAME + " (_id integer primary key autoincrement, "
            + Q_TRANS_QUESTION_ID_COLUMN + " integer, "
            + Q_TRANS_LANG_COLUMN + " text, "
            + Q_TRANS_TITLE_COLUMN + " text, "
            + Q_TRANS_BODY_COLUMN + " text, "
            + Q_TRANS_ANSWER_COLUMN + " text);";

    /**
     * Every column here comes from a constant above except that the three XX suffix constants are
     * not used; search closes the list.
     */
    public static final String ALL_QUESTIONS = "create table if not exists " + ALL_QUESTIONS_TABLE_NAME + " (_id integer primary key autoincrement, "
            + QUESTIONS_DB_ID_COLUMN + " integer, "
            + QUESTIONS_CAT_ID_COLUMN + " integer, "
            + QUESTIONS_CAT_TITLE_COLUMN + " text, "
            + QUESTIONS_IS_CAT_COLUMN + " integer, "
            + QUESTIONS_RU_BODY_COLUMN + " text, "
            + QUESTIONS_RU_ANSWER_COLUMN + " text, "
            + QUESTIONS_RU_TITLE_COLUMN + " text, "
            + QUESTIONS_EN_BODY_COLUMN + " text, "
            + QUESTIONS_EN_ANSWER_COLUMN + " text, "
            + QUESTIONS_EN_TITLE_COLUMN + " text, "
            + QUESTIONS_UZ_BODY_COLUMN + " text, "
            + QUESTIONS_UZ_ANSWER_COLUMN + " text, "
            + QUESTIONS_UZ_TITLE_COLUMN + " text, "
            + QUESTIONS_KZ_BODY_COLUMN +  " text, "
            + QUESTIONS_KZ_ANSWER_COLUMN + " text, "
            + QUESTIONS_KZ_TITLE_COLUMN + " text, "
            + QUESTIONS_MD_BODY_COLUMN +  " text, "
            + QUESTIONS_MD_ANSWER_COLUMN + " text, "
            + QUESTIONS_MD_TITLE_COLUMN + " text, "
            + QUESTIONS_TM_BODY_COLUMN + " text, "
            + QUESTIONS_TM_ANSWER_COLUMN + " text, "
            + QUESTIONS_TM_TITLE_COLUMN + " text, "
            + QUESTIONS_UA_BODY_COLUMN + " text, "
            + QUESTIONS_UA_ANSWER_COLUMN + " text, "
            + QUESTIONS_UA_TITLE_COLUMN + " text, "
            + QUESTIONS_KG_BODY_COLUMN + " text, "
            + QUESTIONS_KG_ANSWER_COLUMN + " text, "
            + QUESTIONS_KG_TITLE_COLUMN + " text, "
            + QUESTIONS_AM_BODY_COLUMN + " text, "
            + QUESTIONS_AM_ANSWER_COLUMN + " text, "
            + QUESTIONS_AM_TITLE_COLUMN + " text, "
            + QUESTIONS_TJ_BODY_COLUMN + " text, "
            + QUESTIONS_TJ_ANSWER_COLUMN + " text, "
            + QUESTIONS_TJ_TITLE_COLUMN + " text, "
            + QUESTIONS_BY_BODY_COLUMN + " text, "
            + QUESTIONS_BY_ANSWER_COLUMN + " text, "
            + QUESTIONS_BY_TITLE_COLUMN + " text, "
            + QUESTIONS_SEARCH_COLUMN + " text "
            + ");";

}
