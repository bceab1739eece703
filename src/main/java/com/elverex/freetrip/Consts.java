/*
 * Shared constants read across the app: key names for two named preference stores and the entries
 * kept in them, date and date-time patterns, message codes, range and timeout limits, paging
 * counts, and the service endpoints. Most entries are primitive or String compile-time constants,
 * so callers get a copy of the value at compile time and a change here needs every user rebuilt.
 * The debug switch is taken from the generated build settings, and the base service address is
 * picked from it once, when the class loads.
 */
package com.elverex.freetrip;

public class Consts {

	/**
	 * Name of the main preference store, which holds most of the SP_KEY_ entries below.
	 */
	public static final String SP_NAME 			= "com.elverex.freetrip";
	/**
	 * Name of a second preference store, kept apart from the main one.
	 */
	public static final String SP_NAME_SYSTEM 	= "com.elverex.freetrip.system";
	public static final String SP_KEY_SYNC_TIME	= "sync_time";
	public static final String SP_KEY_RATE_SYNC_TIME = "rate_synchronized_time";
	public static final String SP_KEY_LAST_VERSION = "last_version";


	public static final String SP_KEY_TOKEN = "token";

	public static final String SP_KEY_LINE_FILTER = "line_filter";

	/**
	 * The general point-of-interest filter key is followed by one key per category, so each
	 * category's filter is stored on its own.
	 */
	public static final String SP_KEY_POI_FILTER = "pois_filter";
	public static final String SP_KEY_POI_SENCE_FILTER = "pois_sence_filter";
	public static final String SP_KEY_POI_FOOD_FILTER = "pois_food_filter";
	public static final String SP_KEY_POI_HOTEL_FILTER = "pois_hotel_filter";
	public static final String SP_KEY_POI_SHOPPING_FILTER = "pois_shopping_filter";
	public static final String SP_KEY_POI_ENTERTAINMENT_FILTER = "pois_entertainment_filter";


	public static final String SP_KEY_LOGIN_STATE = "login_state";

	public static final String SP_KEY_ELVEREX_UID = "elverex_uid";

	public static final String SP_DEMO_JOURNEY_FIRST = "demoJourney";

	/**
	 * Charset name passed as a String, for APIs that take the charset by name.
	 */
	public static final String CHAR_SET 		= "UTF-8";
	public static final String DATE_FMT1 		= "yyyy-MM-dd";
	public static final String DATE_FMT2 		= "yyyy.MM.dd";
	public static final String DATE_FMT3 		= "yyyy/MM/dd";
	public static final String DATE_TIME_FMT1 	= "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TIME_FMT2 	= "yyyy:MM:dd HH:mm:ss";
	public static final String DATE_TIME_FMT3 	= "yyyy-MM-dd HH:mm";
	public static final String DATE_TIME_FMT4 	= "yyyy.MM.dd  HH:mm";
	
	/**
	 * Message codes sit at 1000 and up; 1003 and 1004 are unused, so a new code must not reuse a
	 * value that is already listed.
	 */
	public static final int MSG_NET_RES_OK 		= 1000;
	public static final int MSG_NET_RES_ERR		= 1001;
	public static final int MSG_NET_RES_GET 	= 1002;
	public static final int MSG_DOWNLOAD_OK		= 1005;
	
	/**
	 * The shrink range allows a much larger distance than the search range (9000 against 500), and
	 * the radar range is larger still.
	 */
	public static final int MAX_SEARCH_RANGE	= 500;
	public static final int MAX_SHRUNK_RANGE	= 9000;
	
	public static final int MAX_RADAR_RANGE		= 10000;
	public static final int MAX_POI_SEARCH_RANGE	= 500;

	public static final int TIMEOUT_CONN 		= 50000;
	public static final int TIMEOUT_SOCK 		= 50000;
	public static final int TIME_SAVE 			= 86400000;
	public static final int BUF_LEN 			= 1024;


	/**
	 * Copied from the generated build settings, so one build flag decides both this switch and the
	 * base address below.
	 */
	public static final boolean DEBUG 			= com.elverex.freetrip.BuildConfig.DEBUG;

	public static final String BASE_URL_DEBUG 	= "http://journey.test.partner-travel.example/TourSvc/service";
	public static final String BASE_URL_RELEASE = "http://api.tour-service.example/TourSvc/service";


	/**
	 * Resolved once at class load: DEBUG is false in the shown build, so BASE_URL is the release
	 * address.
	 */
	public static final String BASE_URL			= DEBUG ? BASE_URL_DEBUG : BASE_URL_RELEASE;

	public static final String FREETRIP_DOMAIN_SVC= "http://api.tour-service.example";

	public static final String PUSH_SDK_NAME	= "PUSH_SDK_NAME";
	
	public static final int P_GET_USERJOURNEY_COUNT = 5;
	public static final int P_COUNT 			= 8;

	public final static int[] FIRST_DISTRIBUTION_CHANNEL = {

	};
	/**
	 * Declared as a boxed Integer, so unlike the int constants it is not a compile-time constant
	 * and is read at run time.
	 */
	public final static Integer MAX_SELECT_DAY_COUNT_LIMIT = 25;

	public final static String BAIDU_STATISTICS_CHANNEL = "BaiduMobAd_CHANNEL";

}
