/*
 * Shared constants: the default drawer position, request codes for activity results, and string
 * keys for intent extras and stored preferences.
 */
package com.norroria.tutjdut;

public class Const {

	/**
	 * Not final, so code may reassign it; MainActivity falls back to it, and position 1 opens the
	 * news screen there.
	 */
	public static int DEFAULT_DRAWER_ITEM = 1;
	
	/**
	 * Each request code is distinct, so returned results can be told apart by code.
	 */
	public static final int REQUEST_PICK_PHOTO = 101;
	public static final int REQUEST_TAKE_PHOTO = 102;
	public static final int REQUEST_CROP_PHOTO = 103;
	public static final int REQUEST_CHANGE_LANG = 104;
	
	public static final String ACCESS_TOKEN = "access_token";

	public static final String LANG = "my_lang";
	
	public static final String TITLE = "title";
	public static final String REDIRECT_POS = "redirect_pos";
	public static final String IMAGE_ID = "image_id";
	public static final String USER_NAME = "user_name";
	public static final String DRAWER_ITEM = "drawer_item";
	public static final String FRIEND_ID = "friend_id";
	public static final String USER_ID = "user_id";
	public static final String CATEGORY_ID = "category_id";
	/**
	 * ASPECT_MODE and EXTRA_IMAGE_PATH are the extras ActivityCropImage reads; "square" is the
	 * aspect value it checks for.
	 */
	public static final String ASPECT_MODE = "aspect_mode";
	public static final String EXTRA_IMAGE_PATH = "image_path";
	
	public static final String FRIENDS_TAB = "friends_tab";
	
	public static final String SCROLL_POS = "scroll_pos";
	
	public static final String NEWS_ID = "news_id";
	
	public static final String CHAT_CHANNEL = "socket_chat_channel";
	
	public static final String VACANCY_FIRST_APPEARANCE = "vacancy_first_appearance";
	public static final String CITY_ID = "city_id";
	public static final String CITY_NAME = "city_name";
	
	public static final String SPECIALITIES_SEARCH_SET = "specialities_search_set";
	public static final String SPECIALITIES_ID_SEARCH_SET = "specialities_id_search_set";
	
	public static final int COUNT_USERS = 3;

}
