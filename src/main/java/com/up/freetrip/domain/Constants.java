/*
 * Holds the shared constants of the recommendation service: URL paths, HTTP header and request
 * parameter names, numeric codes, user-facing message strings, regular expressions, time spans and
 * a few lookup collections. Every field is static and final, so callers reach values through the
 * class and never need an instance. Primitive and String constants are compile-time constants that
 * Java inlines into calling classes, so changing one takes effect only after those callers are
 * recompiled. The only logic is in the static initializers, which fill two maps and a list when
 * the class first loads. Several groups reuse the same numbers or strings, so a value only has
 * meaning together with the parameter or field it is read from.
 */
package com.up.freetrip.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and the class keeps Java's default public constructor, so an instance
 * would carry no state of its own.
 */
public class Constants {

	public static final String CONTEXT_PATH = "/RecommendSvc";
	/**
	 * Concatenating two constants yields another compile-time constant, "/RecommendSvc/service",
	 * so it can also appear in annotations; changing CONTEXT_PATH moves both paths together.
	 */
	public static final String ROOT_SERVICE_PATH = CONTEXT_PATH + "/service";

	public static final String FILE_SEP = "/";
	/**
	 * The first lookahead rejects a leading underscore and the second rejects a trailing one, and
	 * the body allows 5 to 16 letters, digits or underscores; for example "trip_01" passes, while
	 * "_trip", "trip_" and the four-character "abcd" fail. The pattern has no anchors, so
	 * whole-string checking depends on String.matches rather than Matcher.find.
	 */
	public static final String REG_EX_UPID = "(?!_)(?!.*?_$)[a-zA-Z0-9_]{5,16}";

	/**
	 * Matched against the values of the Accept-Encoding and Content-Encoding headers declared
	 * below; "gzip" is the standard HTTP content-coding token.
	 */
	public static final String ENCTYPE_GZIP = "gzip";
	/**
	 * Accept-Encoding, Content-Encoding and Content-Length are standard HTTP headers, and the
	 * others are custom lower-case names; HTTP treats header names case-insensitively.
	 */
	public static final String 
	HTTP_HEADER_TOKEN  				= "token",
	HTTP_HEADER_ACCESS_TOKEN 			= "access_token",
	HTTP_HEADER_APP_ID 					= "app_id",
	HTTP_HEADER_STATISTICS 				= "statistics",
	HTTP_HEADER_ACCEPT_ENCODING  		= "Accept-Encoding",
	HTTP_HEADER_CONTENT_ENCODING 		= "Content-Encoding",
	HTTP_HEADER_DELIVERY_CHANNEL 		= "delivery_channel",
	HTTP_HEADER_CONTENT_LENGTH 			= "Content-Length",
	HTTP_HEADER_STATUS_CODE 			= "status_code";
	public static final String 
	HTTP_PARAM_JSON_SNSCOMMENT = "jsonSNSComment";
	public static final String 
	HTTP_CONNECT_SUCCESS				= "success",
	HTTP_CONNECT_FAIL 					= "fail";
	public static final int HTTP_CONNECT_CODE_ERR = 1;
	public static final int PACKET_HEADER_LEN = 8;
	public static final String U_PUSH_SEND_POST = "/push/send";
	
	/**
	 * Each NULL_* constant uses -1 as its type's "no value" marker, so the scheme only works for
	 * fields whose real values are never negative. ONE_IS_TRUE and ZERO_IS_FALSE encode booleans
	 * as 1 and 0.
	 */
	public static final int 
	NULL_INT 					= -1,
	ONE_IS_TRUE 				= 1,
	ZERO_IS_FALSE 				= 0;
	public static final long NULL_LONG = -1L;
	public static final double NULL_DOUBLE =-1.0D;
	public static final float NULLL_FLOAT = -1f;
	//上下
	public static final int 
	MOTION_DOWN 		= -1,
	MOTION_UP 			= 1;
	public static final String 
	P_MOTION 			= "motion";
	
	/**
	 * Has the same value, -1, as NULL_LONG and NULL_INT, so an official account id cannot be told
	 * apart from an unset id by value alone.
	 */
	public static final long OFFICIAL_ACCOUNT_ID = -1L;
	public static final long APP_ID_NICE_TRIP = 1000;
	
	public static final String P_CHANNEL_ID = "channelId";
	public static final String P_MSG_ID = "msgId";
	public static final String P_DEVICE_TYPE = "deviceType";
	public static final String P_JSON_MI_MESSAGE = "jsonMiMsg";
	public static final String P_APP_ID = "appId";
	public static final String P_ACCOUNT_ID = "accountId";
	public static final String P_JSON_ACCOUNT = "jsonAccount";
	public static final String P_JSON_RECORD = "jsonRecord";
	public static final String P_HAS_INTERNATIONAL_TRAFFIC = "hasInternationalTraffic";
	public static final String P_JSON_CHANNEL_IDS = "jsonChannelIds";
	public static final String P_PWD = "password";
	public static final String P_PWD_OLD = "oldPassword";
	public static final String P_PWD_NEW = "newPassword";
	public static final String P_PHONE = "phone";
	public static final String P_JSON_SPOTCITY_PARAMS = "jsonSpotCityParams";
	public static final String P_JSON_TRAFFICROUTE_PARAMS = "jsonTrafficRouteParams";
	public static final String P_CHECK_CODE = "checkCode";
	public static final String P_UUID = "uuId";
	/**
	 * P_TYPE, P_THIRD_PART_TYPE and P_CHECK_CODE_TYPE all hold "type", so they name one and the
	 * same request parameter; only the calling context tells which meaning applies.
	 */
	public static final String P_TYPE = "type";
	public static final String P_MD5_DEF = "YOUR_MD5_DEF";
	public static final String P_OWNER = "owner";
	public static final String P_UID = "uid";
	public static final String P_PUSH = "jsonPush";
	public static final String P_PUSH_ID = "pushId";
	public static final String P_PUSH_TARGET_TYPE = "pushTargetType";
	public static final String P_NEXT_LONGITUDE = "nextLongitude";
	public static final String P_NEXT_LATITUDE = "nextLatitude";
	public static final String P_NEXT_COORDINATE_SYSTEM = "nextCoordinateSystem";
	public static final String P_SNS_COMMENT_ID = "commentId";
	public static final String P_THIRD_PART_TYPE = "type";
	public static final String P_DEP_DATE = "depDate";
	public static final String P_RET_DATE = "retDate";
	public static final String P_ARRIVAL_TIME = "arriveTime";
	public static final String P_LEAVE_TIME = "leaveTime";
	public static final String P_TARGET_TIME = "targetTime";
	public static final String P_ONE_WAY = "oneWay";
	public static final String P_DIRECT = "direct";
	@Deprecated
	public static final String P_PROPOSAL ="proposal";
	public static final String P_FEED_BACK = "jsonFeedback";
	public static final String P_SPOT_IDS = "spotIds";
	public static final String P_COUNTRY_ID = "countryId";
	public static final String P_CITY_ID = "cityId";
	public static final String P_KEYWORD = "keyword";
	public static final String P_SYNC_TIME = "syncTime";
	public static final String P_REMARK= "remark";
	public static final String P_COORDINATE_SYSTEM="coordinateSystem";
	public static final String P_CATEGORY="category";
	public static final String P_CATEGORY_ID="categoryId";
	public static final String P_TEAM_ID="teamId";
	public static final String P_OLD_UID_WEIXIN="oldUidWeixin";
	public static final String P_ACTION_TYPE = "actionType";
	public static final String P_CHECK_IN_DATE = "checkinDate";
	public static final String P_CHECK_OUT_DATE = "checkoutDate";
	
	/**
	 * P_CHECK_CODE_TYPE in this group is also "type", the same key as P_TYPE.
	 */
	public static final String 
	P_ACCOUNT_ALIAS 		= "alias",
	P_PACKAGE_NAME 			= "packageName",
	P_JSON_SPOTS 				= "jsonSpots",
	P_HAS_HOTEL 		= "hasHotel",
	P_CHECK_CODE_TYPE 		= "type",
	P_COUNT 				= "count",
	P_START_INDEX 			= "start",
	P_HELP_ANCHOR 			= "anchor";
	public static final String 
	P_RANGE = "disFlag",
	P_MAX_PRICE = "maxPrice",
	P_MIN_PRICE = "minPrice",
	P_RADIUS = "radius",
	P_POPULARIZATION_ID = "popularizationId";
	public static final String 
	P_START_TIME 		= "startTime",
	P_SORT_TYPE 			= "sortType";
	public static final String
	P_FLIGHT_COUNT = "flightCount",
	P_JSON_AGENT = "jsonAgent",
	P_FNO = "fno",
	P_JOURNEY_NAME = "journeyName",
	P_FN_ID = "fnId",
	P_ROUTE_ID = "routeId",
	P_START_DATE_TIME = "startDateTime",
	P_END_DATE_TIME = "endDateTime",
	P_STATISTICS_DATA = "statisticsData",
	P_SCHEDULEDSPOT_ID = "scheduledSpotId";
	@Deprecated
	public static final String
	P_DAY_COUNT          = "dayCount";
	public static final String P_JSON_JOURNEY_IDS = "jsonJourneyIds";
	public static final String P_JSON_TRIP_IDS = "jsonTripIds";
	public static final String P_HOT = "hot";
	public static final String P_BUDGET = "budget";
	public static final String P_CITY_NAME = "cityName";
	public static final String P_SPOT_ID = "spotId";
	public static final String P_SPOT_CODE = "code";
	public static final String P_SPOT_CODES = "codes";
	public static final String P_JSON_SPOT = "jsonSpot";
	public static final String P_RETURN_CITY_ID = "returnCityId";
	public static final String P_STAR ="star";
	public static final String P_JSON_STARS ="jsonStars";
	public static final String P_THEME_ID = "themeId";
	public static final String P_JSON_THEMES = "jsonThemes";
	public static final String P_JSON_THEME_IDS = "jsonThemeIds";
	public static final String P_CATEGORY_TYPE = "categoryType";
	public static final String P_SPOT_NAME = "spotName";
	public static final String P_LATITUDE = "latitude";
	public static final String P_LONGITUDE = "longitude";
	public static final String P_EMAIL="email";
	public static final String P_HAS_READ="hasRead";
	public static final String P_FLIGHT_TYPE="flightType";
	public static final String P_JSON_CITY  = "jsonCity";
	public static final String P_JSON_JOURNEY  = "jsonJourney";
	public static final String P_VISIT_RATE = "visitRate";
	public static final String P_SCHEDULEDSPOTS ="jsonScheduledSpots";
	public static final String P_EXCLUDE_SPOT_ID = "excludeSpotId";
	public static final String P_EXCLUDE_SPOT_IDS = "excludeSpotIds";
	public static final String P_OBJECT_ID = "objectId";
	public static final String P_ACTIVITY_ID = "activityId";
	
	/**
	 * Deprecated in favour of the JSON-encoded P_JSON_CITY_IDS declared below; the same applies to
	 * P_JOURNEY_IDS.
	 */
	@Deprecated
	public static final String P_CITY_IDS = "cityIds";
	@Deprecated
	public static final String P_JOURNEY_IDS = "journeyIds";
	/**
	 * P_JSON_CODES and P_JSON_AIRLINES_CODE both hold "jsonCodes", so a request cannot carry both
	 * values as separate parameters.
	 */
	public static final String 
	P_JSON_CITY_IDS        = "jsonCityIds",
	P_JSON_DAYCOUNTS       = "jsonDayCounts",
	P_JOURNEY_ID           = "journeyId",
	P_JSON_CITIES 			= "jsonCities",
	P_JSON_CODES 			= "jsonCodes",
	P_JSON_AIRLINES_CODE 	= "jsonCodes",
	P_JSON_ARR_CITY_IDS  = "jsonArrCityIds",
	P_JSON_DEP_CITY_IDS  = "jsonDepCityIds",
	P_JSON_DEP_DATETIMES = "jsonDepDateTimes",
	P_JSON_FNOS          = "jsonFnos",
	P_JSON_FN_IDS        = "jsonFnIds",
	P_JSON_COUNTRY_IDS   = "jsonCountryIds",
	P_SPOT_IDS_ARRAY   = "spotIdsArray"
		;
	//航班工查询条件的key
	public static final String 
	P_ARR_CITY_ID 			= "arrCityId",
	P_DEP_CITY_ID 			= "depCityId",
	P_POINT                 = "point",
	P_EXCLUDE_FNO 			= "excludeFno";
	
	//线路排序方式：线路价格，线路打折
	public static final int 
	SORT_TYPE_LINE_PRICE 	= 0,
	SORT_TYPE_LINE_DISCOUNT = 1,
	SORT_TYPE_POINT = 2;
	
	
	//景点排序方式:半径，排名
	public static final int 
	SORT_TYPE_RADIUS 	= 0,
	SORT_TYPE_RANK 		= 1;
	
	//航班排序方式：起飞时间，
	public static final int 
	SORT_TYPE_DEPTIME              = 1,
	SORT_TYPE_ARRTIME              = 2,
	SORT_TYPE_PRICE                = 0,
	SORT_TYPE_PRICE_ASC            = 3,
	SORT_TYPE_PRICE_DESC           = 4,
	SORT_TYPE_FLIGHT_COUNT          = 3;
	
	//process type
	public static final int 
	ACTION_TYPE_ADD      = 1001,
	ACTION_TYPE_DELETE   = 1002,
	ACTION_TYPE_UPDATE   = 1003;
	
	//提交结果信息：
	public static final String COMMIT_SCREENED = "提交成功";
	/**
	 * User-facing message texts that are returned alongside the STATUS_CODE_* numbers. Each text
	 * is paired with its code by name only, so when one side changes, its counterpart has to be
	 * updated by hand.
	 */
	public static final String 
	GROUP_EXISTS             = "群组已存在。",
	GROUP_CREATED            = "群组已成功创建。",
	GROUP_DELETED            = "群组已删除。",
	GROUP_ERROR              = "发生错误。",
	RECOMMENDATION_NOT_EXISTS = "没有推荐用户",
	RECOMMENDATION_CREATED    = "已成功添加推荐用户",
	RECOMMENDATION_EXISTS = "推荐用户已存在",
	ACCOUNT_DELETED          = "用户已删除。",
	ACCOUNT_EXISTS           = "用户已存在。",
	ACCOUNT_CREATED          = "用户已成功创建。",
	
	ACCOUNT_PWD_ERROR              = "密码错误。",
	ACCOUNT_NOT_EXISTS             = "用户不存在。",
	ACCOUNT_PASSWORD_NOT_MATCHES   = "用户名与密码不匹配",
	ACCOUNT_ALIAS_CONFLICTS        = "对不起，您的昵称包含敏感或保留词汇，请重新输入！",
	ACCOUNT_PASSWORD_UPDATE_SUCCESS= "修改密码成功",
	ACTIVITY_FOLLOW              = "关注了",
	ACTIVITY_COMMENT				= "评论了",
	
	IMG_CAT_RESOURCE         = "资源",
	IMG_CAT_HEAD_SHOT        = "头像",
		
	//language
	LAN_CAT_CHN =             "中文",
	LAN_CAT_ENG =             "English";
	//Placemark
	public static final int 
	CATEGORY_EGC_TYPE = 1000,
	CATEGORY_UGC_TYPE = 1001,
	CATEGORY_PM_TYPE = 1002;
	/**
	 * Tag markers are wrapped in '#' on both sides, the same form as TAGHERE_CHECK_IN below.
	 */
	public static final String
	TAGHERE_SOHU_VIDEO = "#sohu_video#";
	
	/**
	 * TOP_CAT_POST and TOP_CAT_FRAGMENT hold identical text, and as interned constants they even
	 * compare equal with ==.
	 */
	public static final String TOP_CAT_POST = "标签分类";
	public static final String TOP_CAT_FRAGMENT = "标签分类";
	
	public static final String P_FROM_ADDRESS = "from_address";
	public static final String P_TO_ADDRESS = "to_address";
	public static final String P_ADDRESS = "address";
	/**
	 * Ratings go in half steps from 0 to 5. Every step is exactly representable as a binary float,
	 * so equality comparisons between these values are exact; STAR_MIN and STAR_MAX give the same
	 * bounds as ints.
	 */
	public static final float STAR_NONE = 0;
	public static final float STAR_HALF = 0.5f;
	public static final float STAR_ONE = 1;
	public static final float STAR_ONE_HALF = 1.5f;
	public static final float STAR_TWO = 2;
	public static final float STAR_TWO_HALF = 2.5f;
	public static final float STAR_THREE = 3;
	public static final float STAR_THREE_HALF = 3.5f;
	public static final float STAR_FOUR = 4;
	public static final float STAR_FOUR_HALF = 4.5f;
	public static final float STAR_FIVE = 5;
	public static final String REG_EXP_MENTION = "@[^#]{1,16}#\\d{8,12}#";
	/**
	 * Matches square brackets around 1 to 10 characters drawn from the CJK Unified Ideographs
	 * range U+4E00–U+9FA5, the compatibility range U+F900–U+FA2D, or \w word characters; for
	 * example "[smile]" matches, while "[]" and an 11-letter name do not.
	 */
	public static final String REG_EXP_EMOJI = "\\[[\\u4E00-\\u9FA5\\uf900-\\ufa2d\\w]{1,10}\\]";
	public static final String TAGHERE_CHECK_IN = "#check_in#";
	public static final int STAR_MAX = 5;
	public static final int STAR_MIN = 0;
	public static final int RELATION_DEGREE = 10;//关注关系中关注距离显示的最大级别

	/**
	 * The numbers 1000 and 1001 recur in other groups (CATEGORY_*, PUSH_MESSAGE_TYPE_*,
	 * BONUS_RULE_*, MSG_NET_*), so a bare number does not identify which group it belongs to.
	 */
	public static final int THIRD_PARTY_WEIBO = 1000;
	public static final int THIRD_PARTY_QQ = 1001;
	public static final int MAX_NUM_THUMBNAIL = 2;
	public static final int NUM_CATEGORY_THUMBNAIL = 1;
	//常数
	public static final int TIMEOUT_CONN = 30 * 1000;//默认的连接超时
	public static final int TIMEOUT_SOCK = 30 * 1000;//默认的数据交换超时
	/**
	 * 1,800,000 ms = 30 minutes, the same value as LOG_LOGIN_TIMEOUT_THRESHOLD.
	 */
	public static final long OVER_TIME = 1800000;//连接超时后重新登陆时间
	public static final int BUF_LEN = 1024;//默认的缓冲区长度
	/**
	 * Each string names one SMS purpose. Because they are plain strings, a typo in a caller would
	 * only surface at run time.
	 */
	public static final String SMS_REGISTER = "sms_register";
	public static final String SMS_BIND_PHONE = "sms_bind_phone";
	public static final String SMS_FORGET_PWD = "sms_forget_pwd";
	public static final String SMS_INVITE = "sms_invite";
	public static final String SMS_RESET_PWD = "sms_reset_pwd";
	public static final String PUSH_NOTIFICATION_SOUND = "notification.wav";

	public static final int 
	PUSH_MESSAGE_TYPE_SNS_ACTIVITY = 1000,
	PUSH_MESSAGE_TYPE_SNS_MAIL = 1001;
	public static final String P_TRAFFIC_ID = "trafficId";
	public static final String P_VERSION = "version";
	/**
	 * The count labels pair up: the FANS and FOLLOWING labels share one text, and the FOLLOWED and
	 * IDOLS labels share another.
	 */
	public static final String ACCOUNT_POST_COUNT = "分享";
	public static final String ACCOUNT_FANS_COUNT = "粉丝";
	public static final String ACCOUNT_FOLLOWED_COUNT = "关注";
	public static final String ACCOUNT_FOLLOWING_COUNT = "粉丝";
	public static final String ACCOUNT_IDOLS_COUNT = "关注";
	public static final String 
	ACCCOUNT_EMAIL_INVALID = "非法邮箱",
	ACCOUNT_CHECK_NOT_PASSED = "当前账户未通过审核",
	ACCOUNT_CHECK_SCREENED = "当前账户已被屏蔽",
	ACCOUNT_CHECK_PASSED = "账户通过审核",
	ACCOUNT_CHECK_PENDING = "当前账户审核中";

	
	public static final String VALIDATE_THIRD_PART_REGISTER_SUCCESS = "该第三方未被注册";
	
	public final static String SOCK_MSG_END = "com.up.checkin.endofmessage";
	/**
	 * Message codes 1000, 1001, 1002 and 1005; 1003 and 1004 are not defined here.
	 */
	public final static int MSG_NET_RES_OK = 1000;
	public final static int MSG_NET_RES_ERR = 1001;
	public final static int MSG_NET_RES_GET = 1002;
	public final static int MSG_DOWNLOAD_OK = 1005;
	/**
	 * Codes are grouped by prefix: 100xx for accounts, 101xx for phones, 102xx for email, 103xx
	 * for Weibo, 20xxx for token, comment, remark and mail results, and 3xxxx to 6xxxx for other
	 * outcomes. The WEIBO codes are not listed in numeric order. STATUS_CODE_PAR_INDEX_0 and _1
	 * stand apart from this scheme, with values 0 and 1.
	 */
	public final static int 
	STATUS_CODE_ACCOUNT_EXISTS = 10001,
	STATUS_CODE_ACCOUNT_NOT_EXISTS = 10002,
	STATUS_CODE_ACCOUNT_PWD_ERROR = 10003,
	STATUS_CODE_ACCOUNT_CREATE_SUCCESS = 10004,
	STATUS_CODE_ACCOUNT_DELETE_SUCCESS = 10005,
	STATUS_CODE_ACCOUNT_PASSWORD_NOT_MATCHES                    = 10006,
	STATUS_CODE_ACCOUNT_PASSWORD_UPDATE_SUCCESS                 = 10007,
	STATUS_CODE_ACCOUNT_PASSWORD_RESET_SUCCESS                  = 10008,
	STATUS_CODE_ACCOUNT_ALIAS_CONFLICTS                         = 10009,
	STATUS_CODE_ACCOUNT_CHECK_PASSED	                         = 10010,  // 昵称审核通过
	STATUS_CODE_ACCOUNT_CHECK_PENDING                           = 10011,  // 昵称待审核
	STATUS_CODE_ACCOUNT_CHECK_NOT_PASSED                        = 10012,  // 昵称未通过审核
	STATUS_CODE_ACCOUNT_CHECK_SCREENED                          = 10013,   // 昵称被屏蔽掉
	STATUS_CODE_ACCOUNT_QUERY_INFO_SUCCESS                        = 10014,   // 查询个人信息成功
	STATUS_CODE_PHONE_EXISTS = 10101,
	STATUS_CODE_PHONE_NOT_EXISTS = 10102,
	STATUS_CODE_PHONE_BIND_WEIBO_EXISTS                         = 10103,  // 该手机已绑定微博
	STATUS_CODE_PHONE_INVALID                                   = 10104,   // 该手机号码非法
	STATUS_CODE_PHONE_BIND_SUCCESS = 10105,
	STATUS_CODE_WEIBO_BIND_PHONE_EXISTS                         = 10301,  // 该微博已绑定手机
	STATUS_CODE_WEIBO_EXISTS			= 10303,  // 该微博号已被其它账号绑定
	STATUS_CODE_WEIBO_BIND_SUCCESS      = 10304, // 该微博号已绑定成功
	STATUS_CODE_WEIBO_TOKEN_UID_NOT_MATCH                         = 10302,  // 当前的uid不是已经绑定过的微博号
	STATUS_CODE_OBJECT_DELETED                                  = 60000,
	STATUS_CODE_FEEDBACK_SUCCESS                                  = 30001,
	STATUS_CODE_SHARE_SPITSLOT_SUCCESS                   = 40001,
	STATUS_CODE_SHARE_SPITSLOT_FAIL               = 40002,
    STATUS_CODE_RECOMMENDCONTACT_ADD_SUCCESS                         = 40003,
	STATUS_CODE_OBJECT_UPDATED                           = 60001,
	// 评论状态码
	STATUS_CODE_COMMENT_CONFLICTS                           = 20201,  // 评论已存在
	STATUS_CODE_COMMENT_SUCCESS								= 20202,  // 评论成功
	STATUS_CODE_COMMENT_DELETE_SUCCESS					     = 20203,  // 删除评论成功
	STATUS_CODE_MAIL_SUCCESS                           = 20501,  // 发送邮件成功	
	// remark
	STATUS_CODE_REMARK_SUCCESS									  = 20401, 
	STATUS_CODE_EMAIL_EXISTS                            	 	= 10201,  // 该邮箱已注册
	STATUS_CODE_EMAIL_NOT_EXISTS                            	 = 10202,  // 该邮箱未注册
	STATUS_CODE_EMAIL_INVALID                                   = 10203,  // 非法的邮箱
	STATUS_CODE_EMAIL_BIND_EXISTS                               = 10205,  // 该邮箱已绑定
	STATUS_CODE_EMAIL_BIND_SUCCESS                              = 10204,  // 该邮箱绑定成功
	STATUS_CODE_ACCESS_TOKEN_EXPIRED                            = 20001,  // 令牌已过期
	STATUS_CODE_QUERY_CHANNEL_SUCCESS							 = 50001, //渠道查询成功
	STATUS_CODE_PAR_INDEX_0 = 0,
	STATUS_CODE_PAR_INDEX_1 = 1;
	/**
	 * ACCOUNT_PHONE_REG_EXP is anchored and accepts exactly 11 digits beginning with 1 and then 3,
	 * 5 or 8; for example "15000000000" passes, while "14000000000" and any 10-digit number fail.
	 */
	public static final String ACCESS_TOKEN_EXPIRED = "令牌已过期。",
	ACCOUNT_EMAIL_BIND_EXISTS                  = "该用户已绑定邮箱",
	ACCOUNT_EMAIL_EXISTS                       = "该邮箱已注册。",
	ACCOUNT_EMAIL_NOT_EXISTS                   = "该邮箱可以使用",
	ACCOUNT_PHONE_BIND_WEIBO_EXISTS            = "该手机已绑定微博。",
	ACCOUNT_WEIBO_BIND_PHONE_EXISTS            = "该微博已绑定手机。",
	ACCOUNT_WEIBO_EXISTS			= "该微博已注册。",
	ACCOUNT_PHONE_EXISTS                       = "该手机已注册。",
	ACCOUNT_PHONE_NOT_EXISTS                   = "该手机未注册。",
	ACCOUNT_PHONE_REG_EXP                      = "^1[358]\\d{9}$",
	ACCOUNT_PHONE_INVALID                      = "该手机号码无效。",
	ACCOUNT_WEIBO_BIND_SUCCESS                      = "绑定微博成功。",
	ACCOUNT_WEIBO_TOKEN_UID_NOT_MATCH                      = "不是此前绑定的微博号。";
//  注册状态信息
	public static final int
	ACCOUNT_STATUS_AUDIT_WAIT = 0,
	ACCOUNT_STATUS_NO_PASS = 1,
	ACCOUNT_STATUS_PASS = 2,
	ACCOUNT_STATUS_MASK = 3;
	/**
	 * Text labels exist only for status 0 (wait), 1 (no pass) and 3 (mask); ACCOUNT_STATUS_PASS
	 * (2) has none.
	 */
	public static final String
	ACCOUNT_STATUS_WAIT_ALIAS = "等待审核",
	ACCOUNT_STATUS_NO_PASS_ALIAS = "审核不通过",
	ACCOUNT_STATUS_MASK_ALIAS = "暂不可用";
	
	/**
	 * LONG_HOUR, LONG_MINUTE and LONG_DAY are multiplied in int arithmetic and then widened; this
	 * works because a day, 86,400,000 ms, is below the int maximum of 2,147,483,647. LONG_MONTH
	 * needs 1000L, since 30 days is 2,592,000,000 ms and would overflow int. A "year" here is 12
	 * thirty-day months, 31,104,000,000 ms, which is 360 days.
	 */
	public static final long
	LONG_HOUR = 1000 * 60 * 60,// 数值单位：毫秒
	LONG_MINUTE = 1000 * 60,// 数值单位：毫秒
	LONG_DAY = 1000 * 60 * 60 * 24,// 数值单位：毫秒
	LONG_YEAR = 1000L * 60 * 60 * 24 * 30 * 12,// 数值单位：毫秒
	LONG_MONTH = 1000L * 60 * 60 * 24 * 30;// 数值单位：毫秒

	//日志类型
	public static final long LOG_LOGIN_TIMEOUT_THRESHOLD =1800000;	
	/**
	 * The final modifier fixes only the reference: the HashMap itself can still be changed by any
	 * caller, unlike LANGUAGE_LIST. Keys are upper-case codes, and HashMap.get returns null for an
	 * unknown or differently cased key.
	 */
	public static final Map<String, String> LOG_TYPE_MAP;
	static{
		LOG_TYPE_MAP = new HashMap<String, String>();
		LOG_TYPE_MAP.put("LOGIN", "登录");
		LOG_TYPE_MAP.put("LOGOUT", "注销/退出");
		LOG_TYPE_MAP.put("CREATEFRAGMENT", "创建资源类型");
		LOG_TYPE_MAP.put("VIEWFINDER", "照相机入口");
		LOG_TYPE_MAP.put("VIEWMAP", "地图入口");
		LOG_TYPE_MAP.put("VIEWLIST", "列表入口");
		LOG_TYPE_MAP.put("LAUNCH", "启动程序");
		
	}
	
	//用户使用习惯
	public static final Map<String, String> USE_MODEL_TYPE_MAP;
	static{
		// Filled once, when the class loads, in the same way as LOG_TYPE_MAP and with the same
		// mutability; lookups are case-sensitive on the upper-case keys.
		USE_MODEL_TYPE_MAP = new HashMap<String, String>();
		USE_MODEL_TYPE_MAP.put("UECTAG", "商业标签");
		USE_MODEL_TYPE_MAP.put("CREATE", "点+进入创建");
		USE_MODEL_TYPE_MAP.put("UGCTAG", "用户标签");
		USE_MODEL_TYPE_MAP.put("MINE", "我的");
		USE_MODEL_TYPE_MAP.put("FRIEND", "好友");
		USE_MODEL_TYPE_MAP.put("INMAIN", "打开摄像头进入视界内界面");
		USE_MODEL_TYPE_MAP.put("OUTMAIN", "视界外主界面");
	}
	//不展示用户分享地址和详细地址的账户ID
	public static final long [] HIDE_DISTANCE_ACCOUNTS = {-1};
	
	/**
	 * Both priority groups use -1 for "no preference" and 0 to 3 for the choices, so a HOTEL_*
	 * value and a TRAFFIC_* value with the same number are interchangeable by value.
	 */
	public static final int
	// 推广位优先级
	HOTEL_PRIORITY_NONE = -1,
	HOTEL_PRIORITY_PRICE = 0,
	HOTEL_PRIORITY_POSITION = 1,
	HOTEL_PRIORITY_POINT = 2,
	HOTEL_PRIORITY_COM = 3,
	// 交通优先选择项
	TRAFFIC_PRIORITY_NONE = -1,
	TRAFFIC_PRIORITY_PRICE = 0,
	TRAFFIC_PRIORITY_COMFORT = 1,
	TRAFFIC_PRIORITY_TIME = 2,
	TRAFFIC_PRIORITY_COM = 3;
	public static final String 
	HM_KEY_UGC_CATEGORY = "hm_key_ugc_category";
	
	public static final int DISFLAG = 1000;
	
	public static final String P_JSON_POSITION  = "jsonPosition";
	public static final String P_TRAFFIC_TRA_KEY = "traffics";
	public static final String P_TRAFFIC_ORDER_KEY = "order";
	public static final String P_TRAFFIC_TRANSPORTATION = "transportation";
	public static final String P_DEP_CITY="depCity";
	public static final String P_ARR_CITY="arrCity";
	public static final String P_DEP_DATE_TIME = "depDateTime";
	public static final String P_TRAFFIC_PRIORITY = "trafficPriority";
	public static final String P_JSON_POSITIONS  = "jsonPositions";
	public static final String P_JSON_CUSTOMIZE_HELPER = "jsonCustomizeHelper";
	public static final String P_HOTEL_PRIORITY = "hotelPriority";
	public static final String P_JSON_ITEMS_IDS  = "jsonItemIds";
	public static final String P_ITEM_ID = "itemId";
	public static final String P_CALLBACK = "callback";
	/**
	 * Hotel recommendation uses the same 0 and 1 encoding as ZERO_IS_FALSE and ONE_IS_TRUE.
	 */
	public static final int NO_RECOMEND_HOTEL = 0;
	public static final int RECOMEND_HOTEL = 1;
	public static final String P_JSON_HOTEL_PREFERENCE = "jsonHotelPreference";
	public static final String P_JSON_FLIGHT_PREFERENCE = "jsonFlightPreference";
    /**
     * These are bit flags: ADMIN is 1, OPERATION is 4 and USER is 8, and bit value 2 is not
     * assigned. Roles combine with |, for example ADMIN | USER = 9, and are tested with &. ALL is
     * -1, which has every bit set, so ALL & flag is non-zero for any flag.
     */
    public static final long GROUP_RESV_OPERATION = 1<<2;
    public static final long GROUP_RESV_ADMIN = 1<<0;
    public static final long GROUP_RESV_ALL = -1;
    public static final long GROUP_RESV_USER = 1<<3; //用户：8
	
	/**
	 * Static initializers run in source order, so this block fills LANG_LIST before LANGUAGE_LIST
	 * wraps it, giving index 0 to LAN_CAT_CHN and index 1 to LAN_CAT_ENG.
	 */
	private static final List<String> LANG_LIST = new ArrayList<String>();
	static{
		LANG_LIST.add(LAN_CAT_CHN);
		LANG_LIST.add(LAN_CAT_ENG);
	}
	/**
	 * The unmodifiable view rejects writes from callers, and because LANG_LIST is private, nothing
	 * outside this class can change the list underneath the view.
	 */
	public static final List<String> LANGUAGE_LIST = Collections.unmodifiableList(LANG_LIST);
	public static final String P_SPOTS = "spots";
	public static final String P_SNS_COMMENTED_ACCOUNT_ID = "commentedAccountId";
	public static final String P_SNS_COMMENT_CONTENT = "text";
	/**
	 * MAX_LEN_SIGNATURE (40) and MAX_NUM_SIGNATURE (20) below are separate limits; neither is
	 * derived from the other, so each has to be checked at its own point of use.
	 */
	public static final int MAX_LEN_SIGNATURE = 40;
	public static final int BONUS_RULE_SHARE_WEIBO = 1000;
	public static final int BONUS_RULE_SHARE_FRIENDS_CIRCLE = 1001;
	public static final String P_BONUS_RULE_SHARE = "shareType";
	public static final String BONUS_KEY_BONUSPOINT = "bonusPoint";
	public static final String BONUS_KEY_EXCHANGES = "exchanges";
	public static final String P_MUDEL_NUMBER = "modelNumber";
	public static final String P_APPREC_OS = "os";
	/**
	 * Alias and signature limits are plain counts; the 16-character upper bound in REG_EX_UPID is
	 * separate from MAX_NUM_ALIAS.
	 */
	public static final int  MAX_NUM_ALIAS = 12;
	public static final int  MAX_NUM_SIGNATURE = 20;
}
