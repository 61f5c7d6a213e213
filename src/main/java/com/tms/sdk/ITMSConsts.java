package com.tms.sdk;

/**
 * Shared constant table for the SDK. Every field here is implicitly public static final. Java
 * copies String and primitive compile-time constants into each class that uses them, so a changed
 * value takes effect only after dependent classes are rebuilt. Several values repeat across
 * unrelated families: "app_key" is both PRO_APP_KEY and DB_APP_KEY, "d" is both KEY_API_DEFAULT
 * and KEY_DATA, "P" is both TYPE_PREV and LICENSE_PENDING, and "N" is both TYPE_NEXT and FLAG_N. A
 * comparison against a constant from the wrong family still matches.
 */
public interface ITMSConsts {
    /**
     * 공통 - 파일이름
     */
    String PREF_FILE_NAME = "pref_tms";

    /**
     * 공통 - 클릭메세지 리스트key값.
     */
    String PREF_CLICK_LIST = "click_list";
    /**
     * 공통 - 읽은 메세지 리스트key값.
     */
    String PREF_READ_LIST = "read_list";

    /**
     * 공통 - 고객ID key
     */
    String PREF_APP_USER_ID = "pref_app_user_id";

    /**
     * 공통 - 디바이스 인증 상태 key
     */
    String PREF_DEVICECERT_STATUS = "pref_devicecert_status";

    /**
     * 공통 - 디바이스 인증 진행중
     */
    String DEVICECERT_PENDING = "devicecert_pending";

    /**
     * 공통 - 디바이스 인증 진행중(다른 프로세서)
     */
    String DEVICECERT_PROGRESS = "devicecert_progress";

    /**
     * 공통 - 디바이스 인증 완료
     */
    String DEVICECERT_COMPLETE = "devicecert_complete";

    /**
     * 공통 - 디바이스 인증 실패
     */
    String DEVICECERT_FAIL = "devicecert_fail";

    /**
     * tms.properties 파일명
     */
    String TMS_PROPERY_NAME = "tms.properties";

    /**
     * 프로젝트 설정 key와 string id를 저장하고 있는 tms.js파일 명(개별설정)
     */
    String TMS_JS_NAME = "tms-sdk.js";

    /**
     * XML 개별 설정 및 버튼 플래그(0, 1)
     */
    String XML_AND_DEFAULT_FLAG = "xml_and_default_flag";

    /**
     * XML 텍스트 layout Resource ID 이름
     */
    String XML_LAYOUT_TEXT_RES_ID = "layout_text_res_id";

    /**
     * XML 리치형 layout Resource ID 이름
     */
    String XML_LAYOUT_RICH_RES_ID = "layout_rich_res_id";

    /**
     * XML 텍스트형 버튼 타입(이미지, 텍스트)
     */
    String XML_TEXT_BUTTON_TYPE = "xml_text_button_type";

    /**
     * XML 텍스트형 버튼 개수
     */
    String BOTTOM_TEXT_BTN_COUNT = "bottom_text_btn_count";

    /**
     * XML 텍스트형 버튼 이름 key
     */
    String BOTTOM_BTN_TEXT_NAME = "bottom_btn_text_name";

    /**
     * XML 텍스트형 버튼 상태 key
     */
    String BOTTOM_BTN_TEXT_STATE = "bottom_btn_text_state";

    /**
     * XML 텍스트형 버튼 리스너 key
     */
    String BOTTOM_BTN_TEXT_CLICKLISTENER = "bottom_btn_text_clickListener";

    /**
     * XML 리치형 버튼 타입(이미지, 텍스트)
     */
    String XML_RICH_BUTTON_TYPE = "xml_rich_button_type";

    /**
     * XML 리치형 버튼 개수
     */
    String BOTTOM_RICH_BTN_COUNT = "bottom_rich_btn_count";

    /**
     * XML 리치형 텍스트형 버튼 size key
     */
    String BOTTOM_BTN_TEXT_SIZE = "bottom_btn_text_size";
    /**
     * XML 리치형 텍스트형 버튼 text color key
     */
    String BOTTOM_BTN_TEXT_COLOR = "bottom_btn_text_color";

    /**
     * XML 버튼 Resource ID key
     */
    String BOTTOM_BTN_RES_ID = "bottom_btn_res_id";

    /**
     * XML 웹 링크형 버튼 터치 리스너
     */
    String WEB_LINK_RICH_TOUCHLISTENER = "web_link_rich_touchListener";

    /**
     * XML 텍스트형 버튼 Tag name key
     */
    String XML_TEXT_BUTTON_TAG_NAME = "xml_text_button_tag_name";

    /**
     * XML 리치형 버튼 Tag name key
     */
    String XML_RICH_BUTTON_TAG_NAME = "xml_rich_button_tag_name";

    /**
     * XML 리치형 버튼 클릭 리스너 key
     */
    String BOTTOM_BTN_RICH_CLICKLISTENER = "bottom_btn_rich_clickListener";

    /**
     * XML 리치형 텍스트형 버튼 백그라운드 색상 key
     */
    String BOTTOM_BACKGROUND_COLOR = "bottom_Background_color";

    /**
     * XML 리치형 텍스트형 버튼 백그라운드 key
     */
    String BOTTOM_BACKGROUND_RES_ID = "bottom_Background_res_id";

    /**
     * Popup and Notification 이미지 경로 아니면 색상
     */
    String TOP_LAYOUT_FLAG = "top_layout_flag";

    /**
     * Popup and Notification 이미지 key
     */
    String TOP_TITLE_RES_ID = "top_title_res_id";

    /**
     * Popup and Notification 색상 key
     */
    String TOP_BACKGROUND_COLOR = "top_background_color";

    /**
     * Popup and Notification 백그라운드 key
     */
    String TOP_BACKGROUND_RES_ID = "top_background_res_id";

    /**
     * Popup and Notification 텍스트 또는 이미지
     */
    String TOP_TITLE_TYEP = "top_title_type";

    /**
     * Popup and Notification 이미지 또는 텍스트 데이터
     */
    String TOP_TITLE_TEXT_DATA = "top_title_text_data";

    /**
     * Popup and Notification text color key
     */
    String TOP_TITLE_TEXT_COLOR = "top_text_color";

    /**
     * Popup and Notification title text size key
     */
    String TOP_TITLE_SIZE = "top_text_size";

    /**
     * Popup and Notification Content text color key
     */
    String CONTENT_TEXT_COLOR = "content_text_color";

    /**
     * Popup and Notification Content text size key
     */
    String CONTENT_TEXT_SIZE = "content_text_size";

    /**
     * Popup and Notification Content background color key
     */
    String CONTENT_BACKGROUND_COLOR = "content_background_color";

    /**
     * Popup and Notification Content background Res id
     */
    String CONTENT_BACKGROUND_RES_ID = "content_background_res_id";

    /**
     * Notification 커스터마이징 isActivity key
     */
    String DB_ISPOPUP_ACTIVITY = "ispopup_activity";

    /**
     * Notification 커스터마이징 Tag key
     */
    String TOP_TITLE_IMAGE= "image";

    /**
     * Notification 커스터마이징 Tag key
     */
    String TOP_TITLE_TEXT = "text";

    /**
     * XML Popup Activity key 이름
     */
    String POPUP_ACTIVITY = "popup_activity";

    /**
     * XML Popup Activity의 백그라운드 색상 key
     */
    String POPUP_BACKGROUND_COLOR = "popup_background_color";
    /**
     * XML Popup Activity의 백그라운드 res id key
     */
    String POPUP_BACKGROUND_RES_ID = "popup_background_res_id";

    /**
     * 간격 카운트
     */
    int INTERVAL_COUNT_16 = 16;
    /**
     * 라이선스 상태 - 활성
     */
    String LICENSE_ACTIVITY= "A";
    /**
     * 라이선스 상태 - 대기
     */
    String LICENSE_PENDING= "P";
    /**
     * 라이선스 상태 - 만료
     */
    String LICENSE_EXPIRED= "E";

    /**
     * 노티 또는 팝업
     */
    String DB_NOTIORPOPUP_SETTING= "notiorpopup_setting";

    /**
     * 라이선스 검증 날짜
     */
    String DB_LICENSE_YESTERDAY = "license_yesterday";

    /**
     * 라이선스 상태 flag
     */
    String DB_LICENSE_FLAG = "license_flag";

    /**
     * Popup 변경 receiver key값.
     */
    String RECEIVER_CHANGE_POPUP = "receiver_popup_change";

    /**
     * Screen wakeup flag key값.
     */
    String PRO_SCREEN_WAKEUP_FLAG = "screen_wakeup_flag";

    /**
     * Popup Activity key값.
     */
    String PRO_PUSH_POPUP_ACTIVITY = "push_popup_activity";

    /**
     * Popup Activity 노출 flag key값.
     */
    String PRO_PUSH_POPUP_SHOWINT_FLAG = "push_popup_showing_flag";

    /**
     * Popup Activity 노출 시간 key값.
     */
    String PRO_PUSH_POPUP_SHOWING_TIME = "push_popup_showing_time";

    /**
     * Popup 설정 상수
     */
    String PREF_POPUP_SETTING = "pref_popup_setting"; // Preferences에 저장할 Key

    /**
     * 웹 링크 URL key
     */
    String PREF_WEB_LINK_URL = "pref_web_link_url";

    /**
     * 이전/다음 구분자
     */
    String TYPE_PREV = "P";

    /**
     * 이전/다음 구분자
     */
    String TYPE_NEXT = "N";

    /**
     * 다운로드 서버 URL key
     */
    String PRE_DOWNLOAD_SERVER_URL = "download_server_url";

    /**
     * GCM Project ID
     */
    String PRO_GCM_PROJECT_ID = "gcm_project_id";

    /**
     * TMS SDK Database App Key
     */
    String PRO_APP_KEY = "app_key";

    /**
     * TMS SDK Database API Server URL
     */
    String PRO_API_SERVER_URL = "api_server_url";

    /**
     * TMS SDK Database MQTT flag
     */
    String PRO_MQTT_FLAG = "mqtt_flag";

    /**
     * TMS SDK Database Debug Mode
     */
    String PRO_DEBUG_FLAG = "debug_flag";

    /**
     * TMS SDK Database Debug Tag
     */
    String PRO_DEBUG_TAG = "debug_tag";

    /**
     * TMS SDK Database Debug Up Log flag
     */
    String PRO_DEBUG_LOG_FLAG = "debug_log_falg";

    /**
     * TMS SDK Database MQTT wakeup time
     */
    String PRO_MQTT_WAKEUP_TIME = "mqtt_wakeup_time";

    /**
     * TMS SDK Database MQTT Server URL SSL
     */
    String PRO_MQTT_SERVER_URL_SSL = "mqtt_server_url_ssl";

    /**
     * TMS SDK Database MQTT Server URL TCP
     */
    String PRO_MQTT_SERVER_URL_TCP = "mqtt_server_url_tcp";

    /**
     * TMS SDK Database MQTT Server Keep Alive
     */
    String PRO_MQTT_SERVER_KEEPALIVE = "mqtt_server_keepalive";

    /**
     * TMS SDK Database MQTT POLLING paused flag
     */
    String PRO_MQTT_POLLING_FLAG = "mqtt_polling_flag";

    /**
     * TMS SDK Database MQTT POLLING Interval
     */
    String PRO_MQTT_POLLING_INTERVAL = "mqtt_polling_interval";

    /**
     * TMS SDK Database MQTT TIME OUT flag
     */
    String PRO_MQTT_TIME_OUT_FLAG = "mqtt_time_out_flag";

    /**
     * TMS SDK Database Noti Group flag
     */
    String PRO_NOTI_GROUP_FLAG = "noti_group_flag";

    /**
     * TMS SDK Database Push Receiver Action String
     */
    String PRO_PUSH_RECEIVER_ACTION = "push_receiver_action";

    /**
     * TMS SDK Database Push Receiver Class
     */
    String PRO_PUSH_RECEIVER_CLASS = "push_receiver_class";

    /**
     * TMS SDK Database Noti Receiver Action String
     */
    String PRO_NOTI_RECEIVER_ACTION = "noti_receiver_action";

    /**
     * TMS SDK Database Noti Receiver Class
     */
    String PRO_NOTI_RECEIVER_CLASS = "noti_receiver_class";

    /**
     * TMS SDK Database SERVER URL
     */
    String DB_SERVER_URL = "server_url";

    /**
     * TMS SDK Database MQTT_SERVER_SSL_URL
     */
    String DB_MQTT_SERVER_SSL_URL = "mqtt_server_ssl_url";

    /**
     * TMS SDK Database MQTT_SERVER_TCP_URL
     */
    String DB_MQTT_SERVER_TCP_URL = "mqtt_server_tcp_url";

    /**
     * TMS SDK Database ENC KEY
     */
    String DB_ENC_KEY = "enc_key";

    /**
     * TMS SDK Database SSL SIGN PASS
     */
    String DB_SSL_SIGN_PASS = "ssl_sign_pass";

    /**
     * TMS SDK Database SSL SIGN KEY
     */
    String DB_SSL_SIGN_KEY = "ssl_sign_key";

    /**
     * TMS SDK Database PRIVATE FLAG
     */
    String DB_PRIVATE_FLAG = "private_flag";


    /**
     * TMS SDK Database PRIVATE LOG FLAG
     */
    String DB_PRIVATE_LOG_FLAG = "private_log_flag";


    /**
     * TMS SDK Database PRIVATE PROTOCOL
     */
    String DB_PRIVATE_PROTOCOL = "private_protocol";

    /**
     * TMS SDK Database ENABLE_TMSUUID
     */
    String PRO_ENABLE_TMS_UUID = "enable_TmsUUID";

    /**
     * TMS SDK Database DARK MODE ON
     */
    String KEY_DARK_MODE_ON = "darkModeOn";

    /**
     * TMS SDK Database NOTI O BADGE
     */
    String PRO_NOTI_O_BADGE = "noti_o_badge";

    /**
     * TMS SDK Database BIG TEXT MODE
     */
    String PRO_BIG_TEXT_MODE = "big_text_mode";


    /**
     * TMS SDK Database APP KEY
     */
    String DB_APP_KEY = "app_key";
    /**
     * TMS SDK Database APP KEY CHECK
     */
    String DB_APP_KEY_CHECK = "app_key_check";
    /**
     * TMS SDK Database API_SERVER_CHECK
     */
    String DB_API_SERVER_CHECK = "api_server_check";
    /**
     * TMS SDK Database MQTT_SERVER_CHECK
     */
    String DB_MQTT_SERVER_CHECK = "mqtt_server_check";
    /**
     * TMS SDK Database CUST_ID
     */
    String DB_CUST_ID = "cust_id";
    /**
     * TMS SDK Database Alert flag
     */
    String DB_ALERT_FLAG = "alert_flag";
    /**
     * TMS SDK Database Vibrator setting flag
     */
    String DB_VIBE_FLAG = "vibe_flag";
    /**
     * TMS SDK Database Ring setting flag
     */
    String DB_RING_FLAG = "ring_flag";
    /**
     * TMS SDK Database Marketing setting flag
     */
    String DB_MKT_FLAG = "mkt_flag";
    /**
     * TMS SDK Database Do Not Disturb setting flag
     */
    String DB_DO_NOT_DISTURB_FLAG = "do_not_disturb_flag";
    /**
     * TMS SDK Database Do Not Disturb Time
     */
    String DB_DO_NOT_DISTURB_TIME = "do_not_disturb_time";
    /**
     * License Database flag
     */
    String DB_ONEDAY_LOG= "oneday_log";


    /**
     * TMS SDK Database MAX USER MSG ID
     */
    String DB_MAX_USER_MSG_ID = "max_user_msg_id";

    /**
     * TMS SDK Database GCM Token key
     */
    String DB_GCM_TOKEN = "registration_id";

    /**
     * License Database flag
     */
    String DB_YESTERDAY= "yesterday";

    /**
     * TMS SDK Database SDK LOCK flag
     */
    String DB_SDK_LOCK_FLAG = "sdk_lock_flag";

    /**
     * TMS SDK Database UUID
     */
    String DB_UUID = "uuid";

    /**
     * TMS SDK Database 앱 고객 아이디
     */
    String DB_APP_USER_ID = "app_user_id";

    /**
     * TMS SDK Database 로그인 여부
     */
    String DB_LOGINED_STATE = "logined_state";

    /**
     * TMS SDK Database 로그인 고객 아이디
     */
    String DB_LOGINED_CUST_ID = "logined_cust_id";

    /**
     * TMS SDK Database 고객 아이디 ECT
     */
    String DB_CUST_ID_ECT = "cust_id_ect";

    /**
     * TMS SDK Database 로그인 고객 아이디 ECT
     */
    String DB_LOGINED_CUST_ID_ECT = "logined_cust_id_ect";

    /**
     * 암호화 파라미터 key
     */
    String KEY_ENC_PARAM = "data";

    /**
     * 마지막 API 호출 시간 key
     */
    String PREF_LAST_API_TIME = "pref_last_api_time";

    /**
     * Notification Badge Count Key
     */
    String PREF_NOTIFICATION_BADGE_COUNT = "pref_notification_badge_count";

    /**
     * Launcher Badge Count Key
     */
    String PREF_LAUNCHER_BADGE_COUNT = "pref_badge_count";

    /**
     * Launcher Badge Enabled Flag Key
     */
    String DB_LAUNCHER_BADGE_ENABLED = "launcher_badge_enabled";

    /**
     * Launcher Badge Auto-Update Enabled Flag Key
     */
    String DB_LAUNCHER_BADGE_AUTO_UPDATE_ENABLED = "launcher_badge_auto_update_enabled";

    /**
     * Launcher Badge Auto-Clear Enabled Flag Key
     */
    String DB_LAUNCHER_BADGE_AUTO_CLEAR_ENABLED = "launcher_badge_auto_clear_enabled";
    /**
     * 토큰 없음
     */
    String NO_TOKEN = "noToken";

    /**
     * GCM Registration
     */
    String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    /**
     * MQTT 상수 값.
     */
    String ACTION_START = "MQTT.START";

    /**
     * MQTT 상수 값.
     */
    String ACTION_RESTART = "MQTT.RESTART";

    /**
     * MQTT 상수 값.
     */
    String ACTION_STOP = "MQTT.STOP";

    /**
     * MQTT 상수 값.
     */
    String ACTION_RECONNECT = "MQTT.RECONNECT";

    /**
     * MQTT 상수 값.
     */
    String ACTION_CHANGERECONNECT = "MQTT.CHANGERECONNECT";

    /**
     * MQTT 상수 값.
     */
    String ACTION_MQTT_BUNDLE = "MQTT_BUNDLE";

    /**
     * MQTT 상수 값.
     */
    String ACTION_FORCE_START = "MQTT.FORCE_START";

    /**
     * MQTT 상수 값.
     */
    String ACTION_POLLING = "MQTTBinder.POLLING";

    /**
     * MQTT 메시지 payload key
     */
    String KEY_PAYLOAD = "org.mosquitto.android.mqtt.MSG";

    /**
     * COLLECT LOG API
     */
    String API_COLLECT_LOG = "collectLog.m";

    /**
     * SET CONFIG API
     */
    String API_SET_CONFIG = "setConfig.m";

    /**
     * Report click message API
     */
    String API_CLICK_MSG = "clickMsg.m";

    /**
     * Report read message API
     */
    String API_READ_MSG = "readMsg.m";

    /**
     * Report new message API
     */
    String API_NEW_MSG = "newMsg.m";

    /**
     * Application Login API
     */
    String API_LOGIN = "login.m";

    /**
     * Application Logout API
     */
    String API_LOGOUT = "logout.m";

    /**
     * Device Cert API
     */
    String API_DEVICE_CERT = "deviceCert.m";

    /**
     * Get Signature Key API
     */
    String API_GET_SIGNKEY = "getSignKey.m";

    /**
     * 성공 API 결과 값
     */
    String CODE_SUCCESS = "000";

    /**
     * 암호화 API 결과 값
     */
    String CODE_ENCRYPT_ERROR = "106";

    /**
     * 내부 에러
     */
    String CODE_INNER_ERROR = "200";

    /**
     * 파라미터 사이즈 에러 값
     */
    String CODE_WRONG_SIZE_PARAM = "101";

    /**
     * 파라미터 정보 에러 값
     */
    String CODE_WRONG_PARAM = "102";

    /**
     * 파라미터 NULL 에러 값
     */
    String CODE_NULL_PARAM = "100";

    /**
     * Invalid API 에러 값
     */
    String CODE_API_INVALID = "109";

    /**
     * CODE decryption Fail
     */
    String CODE_DECRPYT_FAIL = "103";

    /**
     * CODE json parsing Error
     */
    String CODE_PARSING_JSON_ERROR = "104";

    /**
     * CODE wrong session
     */
    String CODE_WRONG_SESSION = "105";

    /**
     * 결과 코드 KEY 값.
     */
    String KEY_API_CODE = "code";

    /**
     * 메시지 KEY 값.
     */
    String KEY_API_MSG = "msg";

    /**
     * 결과 값 KEY 값.
     */
    String KEY_API_DEFAULT = "d";
    /**
     * Error 상태 안내 URL_IS_NULL
     */
    String CODE_URL_IS_NULL = "904";
    /**
     * Error 상태 안내 CONNECTION_ERROR
     */
    String CODE_CONNECTION_ERROR = "902";
    /**
     * Error 상태 안내 NOT_RESPONSE
     */
    String CODE_NOT_RESPONSE = "903";
    /**
     * Error 상태 안내 SESSION_EXPIRED
     */
    String CODE_SESSION_EXPIRED = "901";
    /**
     * Error 상태 안내 LICENSE_PENDING
     */
    String CODE_LICENSE_PENDING = "906";
    /**
     * Error 상태 안내 LICENSE_EXPIRED
     */
    String CODE_LICENSE_EXPIRED = "907";
    /**
     * Error 상태 안내 PARAMS_IS_NULL
     */
    String CODE_PARAMS_IS_NULL = "905";
    /**
     * Error 상태 안내 EXTRA_ERROR
     */
    String CODE_EXTRA_ERROR = "201";
    /**
     * Expire time(30분).
     */
    long EXPIRE_RETAINED_TIME = 30 * 60 * 1000;
    /**
     * Notification default values
     */
    int NOTIFICATION_NO_LARGE_ICON = -1;
    /**
     * Default sound and default color both use 0, while the large-icon default uses -1. A check
     * for "not set" has to compare with the matching constant rather than assume one sentinel for
     * all three.
     */
    int NOTIFICATION_DEFAULT_SOUND = 0;
    int NOTIFICATION_DEFAULT_COLOR = 0;
    /**
     * HTTP URL Connection Method
     */
    int GET = 0;
    /**
     * The request method is chosen by a plain int, 0 for GET and 1 for POST, not by the HTTP
     * method name. Whatever sends the request has to map it to "GET" or "POST" itself.
     */
    int POST = 1;
    /**
     * NETWORK VALUE
     */
    int JOB_SCHEDULER_ID = 4096;
    /**
     * Android JobScheduler keys jobs by ID within the app, and scheduling a job with an ID already
     * in use replaces the pending one. These IDs, 4096 and 4097, differ, so both jobs can be
     * pending at once. Any new job ID must avoid both.
     */
    int JOB_SCHEDULER_ID_NETWORK_CHANGED = 4097;
    long JOB_SCHEDULER_INTERVAL = 1000;
    /**
     * TMS Property value
     */
    String TMS_VERSION = "3.9.17";
    /**
     * As a compile-time constant, this version string is copied into each class that references it
     * when that class is compiled.
     */
    String TMS_VERSION_UPDATE_DATE = "202106101134";
    /**
     * Enums nested in an interface are implicitly public and static. If a value of this type is
     * saved by name() or ordinal(), renaming or reordering the constants changes what is read
     * back.
     */
    enum IMAGE_RATIO_TYPE {
        FIXED, DEPEND_ON_IMAGE
    }

    /**
     * The same applies to IMAGE_RATIO_TYPE: names and declaration order are part of any saved
     * form.
     */
    enum IMAGE_PADDING_TYPE {
        HAS_PADDING, NO_PADDING
    }

    /**
     * Category codes are single letters compared as case-sensitive strings. "S" is also the value
     * of PROTOCOL_SSL, so a code means something only next to the key it was read from.
     */
    String NOTIFICATION_CATEGORY_ANIMATED = "A";
    String NOTIFICATION_CATEGORY_SLIDE = "S";
    /**
     * Style codes D, M, Y, C and F are distinct uppercase letters. The lowercase "d" and "c" are
     * the payload keys KEY_DATA and KEY_CONTENTS, not styles, so comparisons must stay
     * case-sensitive.
     */
    String NOTIFICATION_STYLE_DEFAULT = "D";
    String NOTIFICATION_STYLE_MEDIA = "M";
    String NOTIFICATION_STYLE_YOUTUBE = "Y";
    String NOTIFICATION_STYLE_CONVERSATION = "C";
    String NOTIFICATION_STYLE_FULL_IMAGE = "F";
    /**
     * Default font size value
     */
    int TITLE_TEXT_DEFAULT_SIZE = 25;
    int TEXT_DEFAULT_SIZE = 15;
    /**
     * Default View Type
     */
    int TEXTVIEW = 1;
    /**
     * View type codes run from 1 to 8, and RELATIVELAYOUT takes 8 after the others. Each code is
     * unique, so a new type needs a number outside 1..8, or it can't be told apart from an
     * existing one.
     */
    int LINEARLAYOUT = 2;
    int RELATIVELAYOUT = 8;
    int WEBVIEW = 3;
    int PROGRESSBAR = 4;
    int IMAGEVIEW = 5;
    int BUTTON_VIEW = 6;
    int IMAGE_BUTTON = 7;
    /**
     * Protocol
     */
    String PROTOCOL_TCP = "T";
    /**
     * These are single-letter protocol codes. "S" equals NOTIFICATION_CATEGORY_SLIDE, so it should
     * be read only from the protocol setting.
     */
    String PROTOCOL_SSL = "S";
    /**
     * Flag values
     */
    String FLAG_Y = "Y";
    /**
     * Flags are the strings "Y" and "N", compared case-sensitively. "N" also equals TYPE_NEXT.
     */
    String FLAG_N = "N";

    /**
     * RECEIVER_PUSH Message RECEIVER_PUSH
     */
    String RECEIVER_PUSH = "com.tms.sdk.push";

    /**
     * ACTION_REFRESH Message ACTION_REFRESH
     */
    String ACTION_REFRESH = "com.tms.sdk.push.REFRESH";

    /**
     * receive
     */
    String ACTION_RECEIVE = "com.google.android.fcm.intent.RECEIVE";

    /**
     * boot_completed
     */
    String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    /**
     * android package re started
     */
    String ACTION_ACTION_PACKAGE_RESTARTED = "android.intent.action.PACKAGE_RESTARTED";

    /**
     * android user present
     */
    String ACTION_USER_PRESENT = "android.intent.action.USER_PRESENT";

    /**
     * battery connected
     */
    String ACTION_POWER_CONNECTED = "android.intent.action.ACTION_POWER_CONNECTED";

    /**
     * battery disconnected
     */
    String ACTION_POWER_DISCONNECTED = "android.intent.action.ACTION_POWER_DISCONNECTED";

    /**
     * Message Key Value
     */
    String KEY_MSG_ID = "i";
    /**
     * Payload keys are short strings and must match what the sender writes. "i" (message ID) and
     * "id" (app user ID) are different keys.
     */
    String KEY_NOTIFICATION_ID = "notificationId";
    String KEY_APP_USER_ID = "id";
    String KEY_REMOTE_MESSAGE = "remoteMessage";

    String KEY_MSG = "message";
    String KEY_MSG_TYPE = "t";
    String KEY_CONTENTS = "c";
    /**
     * "d" here is the same string as KEY_API_DEFAULT, the result-value key in API responses.
     */
    String KEY_DATA = "d";
    String KEY_CATEGORY = "category";
    String KEY_IMG = "img";

    String KEY_FRAME_DELAY_TIME = "ft";
    String KEY_COLORIZE = "colorize";

    String KEY_NOTI_TITLE = "notiTitle";
    String KEY_NOTI_MSG = "notiMsg";
    String KEY_NOTI_IMG = "notiImg";

    String KEY_STYLE = "style";
    String KEY_SOUND = "sound";
    String KEY_EXTRA_THUMBNAIL = "thumbnail";

    /**
     * Setting Flag
     */
    String DB_NOTI_FLAG = "noti_flag";

    /**
     * Network settings
     */
    String DB_NETWORK_TIMEOUT = "networkTimeout";

    String DB_NETWORK_RETRY_COUNT = "networkRetryCount";

    String DB_NETWORK_BACKOFF_MULTIPLIER = "networkBackoffMultiplier";

    /**
     * Log Flag
     */
    String DB_API_LOG_FLAG = "api_log_flag";

    String DB_CAN_MODIFY_NOTIFICATION_CHANNEL_BY_USER = "can_modify_notification_channel_by_user";

    /**
     * Notification settings
     */
    String DB_NOTIFICATION_CHANNEL_NAME = "notification_channel_name";

    String DB_NOTIFICATION_CHANNEL_DESCRIPTION = "notification_channel_description";

    String DB_NOTIFICATION_IMPORTANCE = "notification_importance";

    String DB_NOTIFICATION_PRIORITY = "notification_priority";

    String DB_NOTIFICATION_STACKABLE = "notification_stackable";

    String DB_NOTIFICATION_SHOW_THUMBNAIL = "notification_show_thumbnail";

    String DB_NOTIFICATION_SHOW_THUMBNAIL_WHEN_EXPANDED = "notification_show_thumbnail_when_expanded";

    String DB_NOTIFICATION_SHOW_LARGE_ICON_WHEN_EXPANDED = "notification_show_large_icon_when_expanded";

    String DB_NOTIFICATION_COLORIZED = "notification_colorized";

    String DB_NOTIFICATION_EXPANDED_IMAGE_SCALE_TYPE = "notification_expanded_image_scale_type";

    /**
     * The stored key leaves out the word "image" that the constant name carries. Strings like this
     * name data already saved on devices. The constant can be renamed freely, but the string must
     * stay, or previously saved settings are no longer found.
     */
    String DB_NOTIFICATION_EXPANDED_IMAGE_RATIO_TYPE = "notification_expanded_ratio_type";

    /**
     * As with the ratio key, the string is "notification_expanded_padding_type", without "image".
     * It must stay as it is for saved values to be read back.
     */
    String DB_NOTIFICATION_EXPANDED_IMAGE_PADDING_TYPE = "notification_expanded_padding_type";

    String DB_NOTIFICATION_CHANNEL_ID_SET_BY_FORCED = "notification_channel_id_set_by_forced";

    String DB_NOTIFICATION_CHANNEL_MUTED_NAME = "notification_channel_muted_name";

    String DB_NOTIFICATION_CHANNEL_MUTED_DESCRIPTION = "notification_channel_muted_description";

    /**
     * The interceptor is kept as a pair of keys, a receiver and an action, the same pairing used
     * below for the dialog button click listeners.
     */
    String DB_NOTIFICATION_INTERCEPTOR_RECEIVER = "notificationInterceptorReceiver";

    String DB_NOTIFICATION_INTERCEPTOR_ACTION = "notificationInterceptorAction";

    String DB_LARGE_ICON_BITMAP = "largeIconBitmap";

    /**
     * The stored key is "noti_channel_id" and has no "autoincrement" in it. Keep the string
     * unchanged so values written under it are still read.
     */
    String DB_NOTIFICATION_CHANNEL_ID_AUTOINCREMENT = "noti_channel_id";

    /**
     * Dialog keys from here on are bare camelCase names with no prefix. A new key kept in the same
     * store must not reuse one of these strings, or the two settings overwrite each other.
     */
    String DB_DEFAULT_DIALOG_HAS_TRANSITION = "hasTransition";

    String DB_DEFAULT_DIALOG_HAS_SHADOW = "hasShadow";

    String DB_DEFAULT_DIALOG_IS_CANCELLABLE = "isCancellable";

    String DB_DEFAULT_DIALOG_IS_DIM_ON_OUTSIDE = "isDimOnOutside";

    String DB_DEFAULT_DIALOG_SHOW_ON_LOCK_SCREEN = "showOnLockScreen";

    String DB_DEFAULT_DIALOG_CORNER_STYLE = "cornerStyle";

    String DB_DEFAULT_DIALOG_BACKGROUND_COLOR = "backgroundColor";

    String DB_DEFAULT_DIALOG_TITLE_TEXT_COLOR = "titleTextColor";

    String DB_DEFAULT_DIALOG_TITLE_TEXT_SIZE = "titleTextSize";

    String DB_DEFAULT_DIALOG_CONTENT_TEXT_COLOR = "contentTextColor";

    String DB_DEFAULT_DIALOG_CONTENT_TEXT_SIZE = "contentTextSize";

    String DB_DEFAULT_DIALOG_LEFT_BUTTON_TEXT = "leftButtonText";

    String DB_DEFAULT_DIALOG_LEFT_BUTTON_TEXT_COLOR = "leftButtonTextColor";

    String DB_DEFAULT_DIALOG_LEFT_BUTTON_TEXT_SIZE = "leftButtonTextSize";

    String DB_DEFAULT_DIALOG_LEFT_BUTTON_BACKGROUND_COLOR = "leftButtonBackgroundColor";

    String DB_DEFAULT_DIALOG_RIGHT_BUTTON_TEXT = "rightButtonText";

    String DB_DEFAULT_DIALOG_RIGHT_BUTTON_TEXT_COLOR = "rightButtonTextColor";

    String DB_DEFAULT_DIALOG_RIGHT_BUTTON_TEXT_SIZE = "rightButtonTextSize";

    /**
     * Click handling for each dialog button is kept under a receiver key and an action key. The
     * left pair and the right pair are separate keys.
     */
    String DB_DEFAULT_DIALOG_LEFT_BUTTON_CLICK_LISTENER_RECEIVER = "leftButtonClickListenerReceiver";

    String DB_DEFAULT_DIALOG_LEFT_BUTTON_CLICK_LISTENER_ACTION = "leftButtonClickListenerAction";

    /**
     * The right button background color sits between the left and right listener keys. Its string,
     * "rightButtonBackgroundColor", still follows the right-button naming.
     */
    String DB_DEFAULT_DIALOG_RIGHT_BUTTON_BACKGROUND_COLOR = "rightButtonBackgroundColor";

    String DB_DEFAULT_DIALOG_RIGHT_BUTTON_CLICK_LISTENER_RECEIVER = "rightButtonClickListenerReceiver";

    String DB_DEFAULT_DIALOG_RIGHT_BUTTON_CLICK_LISTENER_ACTION = "rightButtonClickListenerAction";
}
