/*
 * Collects the string constants a client needs to reach the trip service: the HTTP charset, two
 * static-resource domains, the service base address, and many relative endpoint paths grouped by
 * topic. The paths all begin with a slash and hold no host. FREETRIP_DOMAIN_SVC already carries a
 * scheme and port, whereas the two resource domains are bare host names. Most names end with the
 * HTTP verb the endpoint expects. Some pairs share one path, such as U_JOURNEY_GET and
 * U_JOURNEY_JOURNEY_POST, or U_ORDER_GET and U_ORDER_POST, so only the verb tells those calls
 * apart. Deprecated entries remain as constants alongside their replacements, so removing one
 * breaks any code that still references it.
 */
package com.up.freetrip.domain.http;

/**
 * HTTP常量
 *
 */
public class HTTPConsts {

    /**
     * HTTP 字符集
     */
    public static final String CHAR_SET = "UTF-8";

    /**
     * 七牛静态资源空间域名
     */
    public static final String FREETRIP_DOMAIN_RSC = "rsc.cdn.example";

    /**
     * 七牛 APK 文件空间域名
     */
    public static final String FREETRIP_DOMAIN_APK = "apk.cdn.example";

    /**
     * freetrip 服务域名
     */
    public static final String FREETRIP_DOMAIN_SVC = "http://api.example:8080";

    // ---------- 城市资源 ----------

    /** 城市资源列表 */
    public static final String U_CITY_CITY_RESOURCES_GET                    = "/city/city/resources";

    // ---------- 行程相关 ----------

    /** 行程精简实体 */
    public static final String U_JOUNRY_MINOR                               = "/journey/journey/minor";
    /** 行程实体 */
    public static final String U_JOURNEY_GET                                = "/journey/journey";
    /** 根据行程 ID 获得城市列表 */
    public static final String U_CITYS_JOURNEY_ID_GET                       = "/city/cities/journeyId";
    /** 新建行程实体 */
    public static final String U_JOURNEY_JOURNEY_POST                       = "/journey/journey";
    /** 删除行程实体 */
    public static final String U_JOURNEY_JOURNEYS_REMOVE_GET                = "/journey/journeys/remove";
    /** 根据账户获得行程实体 */
    public static final String U_JOURNEY_ACCOUNT_GET                        = "/journey/journey/account";
    /** 行程列表 */
    public static final String U_JOURNEY_JOURNEYS_ACCOUNT_GET               = "/journey/journeys/account";
    /** 行程案例 */
    public static final String U_JOURNEY_JOURNEYS_DEMO_GET                  = "/journey/journeys/demo";
    /** 提议制行程 */
    public static final String U_JOURNEYS_PROPOSAL_GET                      = "/journey/journeys/proposal";
    /** 提议制行程（瘦结果）*/
    @Deprecated
    public static final String U_JOURNEYS_PROPOSAL_THIN_GET                 = "/journey/journeys/proposal/thin";
    /** 提议制行程（瘦结果--V14）*/
    public static final String U_JOURNEYS_PROPOSAL_THIN_V14_GET             = "/journey/journeys/proposal/thin/v14";
    /** 更新行程名称 */
    public static final String U_JOURNEY_UPDATE_NAME_POST                   = "/journey/update/name";
    /** 分享行程 */
    public static final String U_JOURNEY_SHARE_V14_PUT                      = "/journey/journey/share/v14";

    /** 最大天数 */
    public static final String U_JOURNEY_DAYCOUNT_MAX_GET                   = "/journey/daycount/max";

    /** 定制型行程：（Part I）-> 定制单日旅程 */
    public static final String U_JOURNEY_JOURNEYS_MINOR_CUSTOMIZE_POST      = "/journey/journeys/minor/customize";
    /** 定制型行程（Part II）：定制单日旅程的 [路线图] */
    public static final String U_JOURNEY_JOURNEYS_MINOR_CUSTOMIZE_LINE_POST = "/journey/journeys/minor/customize/line";

    /** 定制型行程：（V14）*/
    @Deprecated
    public static final String U_JOURNEY_JOURNEYS_MINOR_DAYCOUNTS_CITIES_THEMES_DEPDATETIME_DEPCITY_RETURNCITY_V14_POST = "/journey/journeys/minor/dayCounts/cities/themes/depDateTime/depCity/returnCity/v14";

    /** 根据天数、城市与主题制作行程（Thin）*/
    @Deprecated
    public static final String U_JOURNEY_JOURNEYS_THIN_DAYS_CITIES_THEMES_POST                      = "/journey/journeys/thin/days/cities/themes";
    /** 单一城市、单一天数快速制作行程（Thin）*/
    @Deprecated
    public static final String U_JOURNEY_JOURNEYS_THIN_CITY_SINGLE_DAY_COUNT_COMMON_GET             = "/journey/journeys/thin/city/single/day/count/common";

    // ---------- 订单相关 ----------

    /** 查询所有订单列表 */
    public static final String U_ORDERS_GET                                 = "/order/orders";
    /** 查询指定订单实体 */
    public static final String U_ORDER_GET                                  = "/order/order";
    /** 增加订单实体 */
    public static final String U_ORDER_POST                                 = "/order/order";
    /** 取消订单实体 */
    public static final String U_ORDER_REVOKE_PUT                           = "/order/order/revoke";

    // ---------- 第三方订单相关 ----------

    /** 第三方机票平台（去哪儿）创建订票单 */
    public static final String U_ORDER_LINK_FLIGHTTRIP_QUNAR_BOOK           = "/order/link/flightTrip/qunar/book";
    /** 第三方酒店预订平台（去哪儿）创建订房单 */
    public static final String U_ORDER_LINK_HOTEL_QUNAR_BOOK                = "/order/link/hotel/qunar/book";

    /** 第三方酒店预订平台（booking）创建订房单 */
    public static final String U_ORDER_LINK_HOTLE_BOOKING_BOOK              = "/order/link/hotel/booking/book";

    // ---------- 活动相关 ----------

    /** 获得最新活动链接 */
    public static final String U_ACTIVITY_ACTIVITY_LINK_LATEST_GET          = "/activity/activity/link/latest";
    /** 获取分页活动列表 */
    public static final String U_ACT_ACTS_GET                               = "/activity/activitys";

    // ---------- 交通方案 ----------

    /** 查询交通路线列表 */
    public static final String U_ROUTES_GET                                 = "/route/routes";

    /** 根据城市、日期与时间查询交通方案 */
    public static final String U_TR_TRS_CONDITION_POST                      = "/trafficroute/trs/cities/date/time";
    /** 获得两地之间的交通 */
    public static final String U_TR_TRS_CITY_GET                            = "/trafficroute/trs/dep_city/arr_city";
    /** 查询交通路线 */
    public static final String U_ROUTE_GET                                  = "/route/route";
    /** 根据行程 ID 获得交通方案（Minor 版本） */
    public static final String U_ROUTES_MINOR_JOURNEY_ID_GET                = "/route/routes/minor/journeyid";
    /** 根据 ID 数组获得交通行程列表 */
    public static final String U_T_TRIP_TRIPS_IDS_GET                       = "/trafficTrip/trips/ids";

    // ---------- 日程景点 ----------

    /** 查询日程景点列表 */
    public static final String U_SCHEDULEDSPOTS_GET                         = "/scheduledspot/scheduledspots";
    /** 查询日程景点实体 */
    public static final String U_SCHEDULEDSPOT_GET                          = "/scheduledspot/scheduledspot";

    // ---------- 项 ----------

    /** 查询项列表 */
    public static final String U_ITEMS_GET                                  = "/item/items";
    /** 查询项实体 */
    public static final String U_ITEM_GET                                   = "/item/item";
    /** 按类型查询项列表 */
    public static final String U_ITEM_IS_TYPE                               = "/item/items/type";

    // ---------- 用户触发上报 ----------

    /** 批量发送用户触发事件列表 */
    public static final String U_STATISTICS_ST_BAT_PUT                      = "/statistics/statistics/bat";
    /** 发送用户触发说明事件实体 */
    public static final String U_STATISTICS_ST_PUT                          = "/statistics/statistics";

    // ---------- 城市 ----------

    /** 获得城市精简实体 */
    public static final String U_CITY_CITIES_MINOR_IDS_GET                  = "/city/cities/minor/ids";
    /** 查询城市列表（排除指定国家） */
    public static final String U_CITIES_COUNTRY_EXCLUDE_GET                 = "/city/cities/country/id/exclude";
    /** 查询指定国家有主题的城市列表 */
    @Deprecated
    public static final String U_CITIES_COUNTRY_THEMES_POST                 = "/city/cities/country/themes";
    /**
     * Has the same path as U_CITIES_COUNTRY_THEMES_POST just above, and both are deprecated. Only
     * the HTTP verb a caller pairs with the path separates the two, so changing this string means
     * changing that one too.
     */
    @Deprecated
    public static final String U_CITIES_COUNTRY_THEMES_GET                  = "/city/cities/country/themes";
    /** 查询指定国家没主题的城市列表 */
    @Deprecated
    public static final String U_CITIES_COUNTRY_ID_GET                      = "/city/cities/country/id";
    /** 获得城市实体 (详细)*/
    public static final String U_CITY_CITY_ID_GET                           = "/city/city";
    /** 上报城市每日游戏次数 */
    public static final String U_CITY_DAYTOUR_COUNT_POST                    = "/city/dayTour/count";
    /** 获得推荐城市列表 */
    public static final String U_CITY_CITIES_DAYTOUR_GET                    = "/city/cities/dayTour";
    /** 获得推荐城市列表(H5) */
    public static final String U_CITY_CITIES_DAYTOUR_H5_GET                 = "/city/cities/dayTour/h5";
    /** 获得热门城市列表 */
    public static final String U_CITY_CITYS_HOT_TOP_COMMON_GET              = "/city/cities/hot/top/common";
    /** 根据经纬度获得城市实体 */
    public static final String U_CITY_CITY_POSITION_GET                     = "/city/city/position";

    // ---------- 景点 ----------------

    /** 查询景点简（Minor）实体 */
    public static final String U_SPOT_SPOT_MINOR_CODE_GET                   = "/spot/spot/minor/code";
    /** 根据CITY ID 获得景点简（Minor）列表 */
    public static final String U_SPOT_SPOTS_MINOR_CITY_ID_GET               = "/spot/spots/minor/city/id";
    /** 批量获取景点简（Minor）列表 */
    public static final String U_SPOT_SPOT_MINOR_SPOTS_POST                 = "/spot/spot/minor/spots";
    /** 查询景点列表 */
    public static final String U_SPOTS_GET                                  = "/spot/spots";
    /** 查询景点列表(根据类型) */
    public static final String U_SPOTS_CATEGORY_LOCATION_GET                = "/spot/spots/location/category";
    /** 根据位置（Geohash）与类型获得周边景点列表（Minor）*/
    public static final String U_SPOTS_MINOR_CATEGORY_LOCATION_GEOHASH_GET  = "/spot/spots/minor/location/category/geohash";
    /** 查询景点列表(根据类型) Thin 版本 */
    public static final String U_SPOT_SPOTS_THIN_LOCATION_CATEOGRY_GET      = "/spot/spots/thin/location/category";
    /** 根据位置获得附近餐馆列表（Minor）*/
    public static final String U_SPOT_SPOTS_THIN_LOCATION_RESTAURANT_GET    = "/spot/spots/minor/location/restaurant";
    /** 根据位置（Geohash）获得周边景点列表（Minor）*/
    public static final String U_SPOTS_MINOR_LOCATION_GEOHASH_GET           = "/spot/spots/minor/location/geohash";
    /** 获取景点实体 */
    public static final String U_SPOT_GET                                   = "/spot/spot";
    /** 获取景点关联的资源 */
    public static final String U_SPOT_RSOURCE_GET                           = "/spot/spot/resource";
    /** 景点分享 */
    public static final String U_SPOT_SPOT_SHARE                            = "/spot/spot/share";
    /** 根据主题获取推荐景点列表（Minor）*/
    public static final String U_SPOT_SPOTS_THEME_GET                       = "/spot/spots/minor/theme";
    /** 根据指定坐标获取周边饭店列表（Minor）*/
    public static final String U_SPOT_SPOTS_THIN_HOTEL_PROPOSAL_POST        = "/spot/spots/minor/hotel/proposal";
    /** 根据景点 ID 数组查询精简（Thin）版本的景点列表 */
    public static final String U_SPOT_SPOTS_THIN_IDS_GET                    = "/spot/spots/thin/ids";
    /** 根据景点 Code 数组查询精简（Minor）版本的景点列表 */
    public static final String U_SPOT_SPOTS_MINOR_CODES_GET                 = "/spot/spots/minor/codes";
    /** 批量获取景点实体 */
    public static final String U_SPOT_SPOTS_MINOR_SPOTS_POST                = "/spot/spots/minor/spots";

    // ---------- 门票 ----------

    /** 根据景点获得门票列表 */
    public static final String U_TICKET_TICKETS_SPOT_GET                    = "/ticket/tickets/spot";
    /** 根据景点数组获得门票列表 */
    public static final String U_TICKET_TICKETS_SPOTS_POST                  = "/ticket/tickets/spots";
    /** 根据多个景点批量获得门票列表 */
    public static final String U_TICKET_TICKETS_MULTI_POST                  = "/ticket/tickets/spots/multi";

    // ---------- 版本 ----------

    /** 获取最新版本 */
    public static final String U_VERSION_VERSION_LATEST_GET                 = "/version/version/latest";

    // ---------- 行前帮 ----------

    /** 创建定制帮助 */
    public static final String U_HELPER_CUSTOMIZE_CREATE_POST               = "/helper/customize/create";

    // ---------- 机票 ----------

    /** 查询航班列表 */
    public static final String U_FLIGHTTRIP_FTS_DEP_ARR_GET                 = "/flightTrip/flightTrips/depCityId/arrCityId";

    /** 获得单独返回的航班详情 */
    public static final String U_FLIGHTTRIP_FT_FNO_GET                      = "/flightTrip/flightTrip/fno";
    /** 查询同时查询去程航班和返程航班 */
    public static final String U_FLIGHTTRIP_FT_DEP_ARR_FNO_GET              = "/flightTrip/flightTrip/depCityId/arrCityId/fno";

    // ---------- 航班动态 ----------

    /** 查询当时动态信息 */
    public static final String U_TRIPSERVICE_TRIPSERVICE_GET                = "/tripservice/tripService";

    // ---------- 国家 -----------

    /** 获得国家信息实体（含出行指南关联）*/
    public static final String U_COUNTRYS_GET                               = "/country/countrys";
    /** 根据 ID 数组查询国家实体列表（多个）*/
    public static final String U_COUNTRY_COUNTRES_IDS_GET                   = "/country/countrys/ids";

    /** 获得国家与城市中间实体 */
    public static final String U_COT_CIT_COUNT_IDS_GET                      = "/country/country/city/count/ids";

    // ---------- 州/省 -----------

    /** 获得二级地区列表 */
    public static final String U_STATES_GET                                 = "/state/states";

    // ----------- 货币 -----------

    /** 获得货币汇率 */
    public static final String U_RATES_GET                                  = "/country/rates";

    // ---------- 天气预报 ---------

    /** 查询指定日期的天气 */
    public static final String U_WEATHER_WEATHER_GET                        = "/weather/weather";
    /** 查询天气预报 */
    public static final String U_WEATHER_WEATHERS_FORECAST_GET              = "/weather/weathers/forecast";

    // ---------- 交通实况 ----------

    /** 获得交通实况实体 */
    public static final String U_TRAFFIC_GET                                = "/traffic/traffic";
    /** 获得交通实况列表（或单个） */
    public static final String U_TRAFFICS_GET                               = "/traffic/traffics";
    /** 智能查询：根据经纬度与路由方案获得实时交通情况列表 (非缓存 Google) */
    public static final String U_TRAFFICS_GOOGLE_ROUTE_SPOTS_POST           = "/traffic/traffics/google/route/spots";
    /** 智能查询：根据经纬度路由方案获取实时交通情况列表（非缓存 HERE） */
    public static final String U_TRAFFICS_HERE_ROUTE_SPOTS_NOCACHE_POST     = "/traffic/traffics/here/route/spots/nocache";
    /** 智能查询：根据经纬度路由方案获取实时交通情况列表（缓存）*/
    public static final String U_TRAFFICS_HERE_ROUTE_SPOTS_CACHED_POST      = "/traffic/traffics/here/route/spots/cached";
    /** 智能查询：根据经纬度路由方案获取实时交通情况列表（缓存 + 非缓存） */
    public static final String U_TRAFFICS_HERE_ROUTE_SPOTS_POST             = "/traffic/traffics/here/route/spots";
    /** 由 Google 根据城市与地址获得位置列表 */
    public static final String U_TRAFFIC_POSITIONS_GOOGLE_GEO_CITY_ADDR_GET = "/traffic/positions/google/geo/city/addr";

    /** 根据行程 Picks 信息获得交通信息 */
    public static final String U_PICKUP_PS_MULTI_POST                       = "/pickup/pickups/spots/multi";
    /** 根据分类（美味、娱乐、购物、运动、休闲、摄影、观光、动植物）获得当前城市景点列表 */
    public static final String U_PICKUP_PS_CITY_GET                         = "/pickup/pickups/city";
    /** 根据 Picks 数组，返回点对点的封装交通信息 */
    public static final String U_PICKUP_PS_SPOTS_POST                       = "/pickup/pickups/spots";
    /** 根据 Picks 状态，获得 Pick 列表 */
    public static final String U_PICKUP_PS_SPOT_GET                         = "/pickup/pickups/spot";

    /** 由 Google 解码位置获得地址 */
    @Deprecated
    public static final String U_TRAFFIC_ADDR_GOOGLE_GEO_DECODE_GET         = "/traffic/addr/google/geo/decode/position";

    /** 由三方（Google）解码，获得聚合地址多个 */
    public static final String U_PLACE_ADDR_GOOGLE_GEO_DECODE_GET           = "/place/addr/google/geo/decode";

    // ---------- Push ------------

    /** 处理 Push 消息入口 */
    public static final String U_PUSH_MSG_POST                              = "/push/msg";
    /** 获取登录人所有 Push 消息列表  */
    public static final String U_PUSH_MSGS_POST                             = "/push/msgs";

    /** 处理推送信息点阅历史 */
    public static final String U_PUSH_UPDATE_READ_POST                      = "/push/update/read";

    /** 查询 Push 消息内容 */
    @Deprecated
    public static final String U_PUSH_MSG_CONTENT_GET                       = "/push/msg/content";
    /** 存储 Push 消息入库 */
    public static final String U_PUSH_MSG_STORE_POST                        = "/push/msg/store";
    /** 获得指定用户的未读消息数 */
    public static final String U_PUSH_AMOUNT_UNREAD_POST                    = "/push/amount/unread";

    // ---------- 注册 ------------

    /** 进行设备注册 */
    public static final String U_ACCOUNT_REG_DEV_PUT                        = "/account/reg/dev";
    /** 反注册设备 */
    public static final String U_ACCOUNT_DEREG_DEV_PUT                      = "/account/dereg/dev";

    // ----------- 小憩（Necessary）---------

    /** 根据城市查询相关小憩 */
    public static final String U_NECESSARY_NS_CITIES_GET                    = "/necessary/necessaries/cities";

    // ----------- 主题（Theme） ------------

    public static final String U_THEME_THEMES_GET                           = "/theme/themes";
    /**
     * Path for themes looked up by a country ID, the country-level counterpart of the city-ID
     * theme paths below. Unlike U_THEME_THEMES_CITY_ID_GET, it carries no deprecation mark.
     */
    public static final String U_THEME_THEMES_COUNTRY_ID_GET                = "/theme/themes/country/id";
    /** 城市 ID 获得主题列表 */
    @Deprecated
    public static final String U_THEME_THEMES_CITY_ID_GET                   = "/theme/themes/city/id";
    /** 城市 ID 获得主题列表 */
    public static final String U_THEME_TS_CITY_GET                          = "/theme/themes/city";
    /** 城市 ID 数组 获得主题列表 */
    public static final String U_THEME_THEMES_CITY_IDS_GET                  = "/theme/themes/cityIds";

    /** 城市 ID 数组 获得分组的主题列表 */
    public static final String U_THEME_TS_TYPE_CITIES_GROUP_POST           = "/theme/themes/type/cities/group";

    /** 城市 ID 数组（带主题类型）获得主题列表 */
    public static final String U_THEME_TS_TYPE_CITIES_POST                  = "/theme/themes/type/cities";

    // ----------- 话题 -----------

    public static final String U_TAG_TOPICS_GET                             = "/category/categories";

    // ----------- 导游 (Guide) -----

    /** 获得一个国家的旅游指南信息 */
    public static final String U_GUIDE_GUIDES_TRAVEL_CITY_GET               = "/guide/guides/travel/city";

    // ----------- 分享 (Share)-----

    /** 获得最新的域名资源 */
    public static final String U_MISCELL_DOMAIN_RESOURCE_LATEST             = "/miscell/domain/resource/latest";

    // ---------- 登录 --------------

    /** 注册&登录接口 - 微信版 */
    public static final String U_ACCOUNT_SIGNON_WEIXIN_PUT                  = "/account/signon/weixin";

    // ---------- 评论 --------------

    /** 根据景点 ID 获得评论 */
    public static final String U_COMMENT_COMMENTS_SPOT_GET                  = "/comment/comments/spotId";

    // ---------- 路线 --------------

    /** 根据条件过滤获得路线列表 */
    public static final String          U_LINE_LINES_FILTER_GET                 = "/line/lines/filter";

    /** 查询路线列表 */
    public static final String          U_LINE_LINES_GET                        = "/line/lines";

    /** 查询路线实体 */
    public static final String          U_LINE_LINE_GET                         = "/line/line";

    /** 根据行程获得路线列表 */
    public static final String          U_LINE_LS_JOURNEY                       = "/line/lines/journey";

    // ----------- 一日游 --------------

    /** 根据景点获得一日游列表 */
    public static final String          U_DAYTOUR_DS_SPOT_GET                   = "/daytour/daytours/spot";

    /** 根据多个景点批量获得一日游列表 */
    public static final String          U_DAYTOUR_DS_MULTI_POST                 = "/daytour/daytours/spots/multi";

}
