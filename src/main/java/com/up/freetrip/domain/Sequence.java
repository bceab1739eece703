/*
 * Pairs a counter key with the next id value for that counter, and gathers the string keys that
 * serve as counter names. The class holds only these two fields with plain getters and setters. It
 * never increments nextId itself; the value changes only through the constructor or setNextId.
 */
package com.up.freetrip.domain;

public class Sequence extends FreeTrip{

    /**
     * Counter key, left null by the no-argument constructor.
     */
    private String name;
    /**
     * Next id held for the counter; starts at 0 with the no-argument constructor and changes only
     * through the two-argument constructor or setNextId.
     */
    private long nextId;
    
    /**
     * Every key below ends in _num and all values are distinct, so each constant names its own
     * counter; new values need to stay distinct too. These are compile-time constants, so Java
     * copies their values into the code that uses them, and a changed value takes effect there
     * only after that code is recompiled.
     */
    public static final String SEQ_NUM_ROUTE = "route_num";
    public static final String SEQ_NUM_POSITION = "position_num";
    public static final String SEQ_NUM_THEME = "theme_num";
    public static final String SEQ_NUM_PUSH = "push_num";
    public static final String SEQ_NUM_JOURNEY = "journey_num";
    public static final String SEQ_NUM_SPOT = "spot_num";
    public static final String SEQ_NUM_POINT = "point_num";
    public static final String SEQ_NUM_SCHEDULEDSPOT = "scheduledspot_num";
    public static final String SEQ_NUM_STATE = "state_num";
    public static final String SEQ_NUM_TRANSFER = "transfer_num";
    public static final String SEQ_NUM_RESOURCE = "resource_num";
    public static final String SEQ_NUM_TRIPSERVICE = "tripservice_num";
    public static final String SEQ_NUM_ITEM = "item_num";
    // 旅游订单标识中的计数器ID
    public static final String SEQ_NUM_TICKET = "ticket_num";
    // 账号Id中的计数器ID
    public static final String SEQ_NUM_ACCOUNT = "account_num";
    // 统计表的ID标识中的计数器ID
    public static final String SEQ_NUM_STATISTICS = "statistics_num";
    // 通道表ID计数器
    public static final String SEQ_NUM_AGENT = "agent_num";
    public static final String SEQ_NUM_CHANNEL = "channel_num";
    //短信商ID计数器
    public static final String SEQ_NUM_SMS_PROVIDER = "sms_provider_num";
    // 短信请求ID计数器
    public static final String SEQ_NUM_SMS_REQUEST = "sms_request_num";
  //操作帐号—推广帐号申请表ID计数器
    public static final String SEQ_NUM_POPULARIZATION = "oper_popularization_num";
    // 城市ID计数器
    public static final String SEQ_NUM_CITY = "city_num";
    // 国家ID计数器
    public static final String SEQ_NUM_COUNTRY = "country_num";
    // 货币ID计数器
    public static final String SEQ_NUM_CURRENCY = "currency_num";
    // 方位ID计数器
    public static final String SEQ_NUM_DIRECTION = "direction_num";
    // 意见反馈计数器
    public static final String SEQ_NUM_FEEDBACK = "feedback_num";
    // 供应商ID计数器
    public static final String SEQ_NUM_PROVIDER = "provider_num";
    public static final String SEQ_NUM_REFMODEL = "refmodel_num";
    //SNS主题ID生成器
    public static  final  String SEQ_NUM_SNS_THEME = "sns_theme_num";
    
			public static final String SEQ_NUM_SNS_COMMENT = "sns_comment_num";
			public static final String SEQ_NUM_SNS_LIKE = "sns_like_num";
			public static final String SEQ_NUM_SNS_FOLLOW = "sns_follow_num";
			/**
			 * The value is sns_activity_num, distinct from activity_num declared next, so the two
			 * keys name separate counters.
			 */
			public static final String SEQ_NUM_SNS_ACVITITY = "sns_activity_num";
 
    public static  final  String SEQ_NUM_ACTIVITY = "activity_num";
    public static  final  String SEQ_NUM_GDT_STATISTICS = "gdt_statistics_num";
    public static  final  String SEQ_NUM_FRAGMENT = "fragment_num";
    public static  final  String SEQ_NUM_LINE = "line_num";
    public static  final  String SEQ_NUM_TRAFFIC = "traffic_num";
    public static  final  String SEQ_NUM_RECORD_FEEYO_FNO = "record_feeyo_fno_num";
    public static  final  String SEQ_NUM_SK_RECORD = "sk_record_num";
    public static  final  String SEQ_NUM_ACTIVITY_RECORD = "activity_record_num";
    public static  final  String SEQ_NUM_RESOURCE_EDIT = "resource_edit_num";
    public static  final  String SEQ_NUM_SPOT_EDIT = "spot_edit_num";
    public static  final  String SEQ_NUM_SNS_MAIL =  "sns_mail_num";
    public static  final  String SEQ_NUM_SNS_FAVORIATE =  "sns_favoriate_num";
    public static  final  String SEQ_NUM_VERSION =  "version_num";
    public static  final  String SEQ_NUM_LOG =  "log_num";
    public static  final  String SEQ_NUM_TRAFFIC_ROUTE =  "traffic_route_num";
    public static  final  String SEQ_NUM_TRAFFIC_TRIP =  "traffic_trip_num";
    /**
     * The traffic_ keys share prefixes, such as traffic_trip and traffic_trip_node, but each is a
     * separate key with its own value.
     */
    public static  final  String SEQ_NUM_TRAFFIC_TRIP_NODE =  "traffic_trip_node_num";
    public static  final  String SEQ_NUM_TRAFFIC_SCHEME =  "traffic_scheme_num";
    public static  final  String SEQ_NUM_TRAFFIC_SCHEME_TRIP =  "traffic_scheme_trip_num";
    public static  final  String SEQ_NUM_TRAFFIC_SCHEME_TRIP_NODE =  "traffic_scheme_trip_node_num";
    public static  final  String SEQ_NUM_CATEGORY =  "category_num";
    public static  final  String SEQ_NUM_SNS_MENTION =  "sns_mention_num";
    public static  final  String SEQ_NUM_SNS_MENTION_ACCOUNT_MENTIONED =  "sns_mention_account_mentioned_num";
    public static  final  String SEQ_NUM_ACCESS_HISTORY =  "access_history_num";
    public static  final  String SEQ_NUM_ACCESS_SNAPSHOT =  "access_snapshot_num";
    public static  final  String SEQ_NUM_ACCESS_ACTIVE =  "access_active_num";
    public static  final  String SEQ_NUM_CROWD =  "crowd_num";
    public static  final  String SEQ_NUM_SNS_TOPIC ="sns_topic_num";//SNS TOPIC 序号
    public static  final  String SEQ_NUM_SNS_GROUP = "sns_group_num";//SNS GROUP 序号
    public static  final  String SEQ_NUM_LOADING = "loading_num";//Loading 序号
    public static  final  String SEQ_NUM_TRAVEL_GUIDE = "travel_guide_num";//TravelGuide 序号
    public static  final  String SEQ_NUM_NECESSARY = "necessary_num";//Necessary 序号
    public static  final  String SEQ_NUM_FORBIDDEN = "forbidden_num";//Forbidden 序号
    
    
    /**
     * Leaves name null and nextId 0 until the setters are called.
     */
    public Sequence() {
        super();
    }

    /**
     * Takes both values as given, with no check on the name or on the sign of nextId.
     */
    public Sequence(String name, long nextId) {
        super();
        this.name = name;
        this.nextId = nextId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNextId() {
        return nextId;
    }

    /**
     * Accepts any long, including a negative value or one lower than the current id; no ordering
     * is enforced here.
     */
    public void setNextId(long nextId) {
        this.nextId = nextId;
    }
}
