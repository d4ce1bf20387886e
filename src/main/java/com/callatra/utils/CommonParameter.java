/*
 * Holds the shared string keys the app uses to store and read values such as user, exam, sharing
 * and switch settings, plus a few server result codes and in-memory flags. Callers pass these
 * names to the preference store, as CommonSkipActivity does with USER_ID to decide whether a user
 * is signed in. Most entries are final constants, but several are plain static fields that any
 * code can reassign at run time, and a few names share one string value.
 */
package com.callatra.utils;

public final class CommonParameter {

	public static final String LOGIN_DATABASE_UID = "login_database_uid";
	/** 用户登录的数据是否改变 **/
	public static final String LOGIN_DATABASE_IS_CHANGE = "login_database_is_change";
	
	/**
	 * Key of the stored user id; CommonSkipActivity reads it with an empty default and treats an
	 * empty result as signed out, sending the user to the login screen instead of the requested
	 * page.
	 */
	public static final String USER_ID = "user_id";
	public static final String NICKNAME = "nickname";
	public static final String SEX_STR = "sex_str";
	public static final String SEX = "sex";
	public static final String TOKEN = "token";
	public static final String TEL = "tel";
	public static final String SHOW_TIME = "show_time";
	public static final String SHOW_GRADE = "show_grade";
	public static final String GRADE_TIME = "grade_time";
	public static final String DEPARTMENT_ID = "department_id";
	public static final String DEPARTMENT_NAME = "department_name";
	public static final String HOSPITAL_ID = "hospital_id";
	public static final String HOSPITAL_NAME = "hospital_name";
	public static final String WORK_TIME_ID = "work_time_id";
	public static final String WORK_TIME_NAME = "work_time_name";
	public static final String HEAD_IMG = "avatar";
	public static final String MOBILE = "mobile";
	public static final String IS_MARK = "is_mark";

	/**
	 * These four are not final, so any code can assign new strings to them, and later readers see
	 * the changed value rather than the initial one.
	 */
	public static String Xueshuo = "Xueshuo";
	public static String Zhuanshuo = "Zhuanshuo";
	public static String XiYao = "Xiyao";
	public static String ZhongYao = "Zhongyao";

	/** 分享当前科室和医院的URL **/
	public static final String SHARE_URL = "share";
	public static final String SHARE_IMG_URL = "share_img_url";
	/** 分享当前科室和医院的文字内容 **/
	public static final String SHARE_CONTENT = "share_content";
	public static final String DISCOVER_SHARE = "discover_share";

	/** 提示更新之前的时间 **/
	public static final String IS_UPDATE_CHATPTER_TIME_X = "chapter_time_x";
	/**
	 * The Z-suffixed key is a different string from the X one, so the two chapter timestamps are
	 * stored apart; the question timestamps below follow the same X/Z split.
	 */
	public static final String IS_UPDATE_CHATPTER_TIME_Z = "chapter_time_z";
	public static final String QUESTION_NEWX_TIME = "question_newx_time";
	public static final String QUESTION_NEWZ_TIME = "question_newz_time";
	public static final String COMMENT_NEW_TIME = "comment_new_times";

	public static final String CIRCLE_SCHOOL_TIME = "circle_school_time";
	public static final String CIRCLE_CATEGORY_TIME = "circle_category_time";


	/**
	 * 判断个人信息是否完善
	 */
	public static final String NOW_ADD_INFO = "now_add_info";
	public static final String EXAM_TIME = "exam_time";
	public static final String EXAM_TITLE = "exam_title";
	public static final String EXAM_NOW_NAME = "exam_now_name";
	public static final String NEW_Exam_Time = "new_exam_time";

	/**
	 * 当前考试的ID
	 */
	public static final String EXAM_ID = "exam_id";
	public static final String TITLE_EXAMID = "title_examid";
	/**
	 * 修改目标考试地址
	 * 
	 */
	public static final String EXAM_TARGET_ID = "exam_target_id";
	public static final String EXAM_TARGET_NAME = "exam_target_name";
	public static final String EXAM_TARGET_MAJOR_ID = "exam_target_major_id";
	public static final String EXAM_TARGET_MAJOR_NAME = "exam_target_major_name";

	/**
	 * These strings differ from the EXAM_TARGET_ID pair above, so values written through one pair
	 * are not visible through the other.
	 */
	public static final String TARGET_ID = "target_id";
	public static final String TARGET_NAME = "target_name";

	/**
	 * 下个考试的信息
	 */
	public static final String NEXT_EXAM_ID = "exam_id";
	/**
	 * 下个考试的名字
	 */
	public static final String NEXT_EXAM_NAME = "next_exam_name";
	/**
	 * 下个考试时间是否超过当前时间 是：1 ； 否 ： 2 ；
	 */
	public static final String NEXT_EXAM_START = "next_date_start";
	public static final String NEXT_EXAM_END = "next_date_end";

	public static final String EXAM_USER_NUM = "exam_user_num";
	public static final String EXAM_USER_ID = "exam_user_id";

	/**
	 * 
	 * 更改为考研系统时 当前的系统名字
	 */
	public static final String NOW_ID = "now_id";
	public static final String NOW_NAME = "now_name";
	public static final String NOW_MAJOR_ID = "now_major_id";
	public static final String NOW_MAJOR_NAME = "now_major_name";

	/**
	 * 当前环境保存
	 */
	public static final String TARGET_MAJOR_ID = "target_major_id";
	public static final String TARGET_MAJOR_NAME = "target_major_name";

	/**
	 * 首页轮播图片对象
	 */
	public static String MARK = "mark";
	/**
	 * Like MARK and the two child keys that follow, this field is not final, so code elsewhere may
	 * replace the key string at run time.
	 */
	public static String MARK_INFO = "mark_info";
	/**
	 * 个人信息（修改个人信息）选择父类网络请求
	 */
	public static String MARKCHILD = "markchild";
	/**
	 * 个人信息（修改个人信息）选择子类网络请求
	 */
	public static String MARK_CHILD_INFO = "mark_child_info";
	/**
	 * 首页显示界面切换 ADMIN_CONTENT ： 广播标志 admin_time : 切换的时间
	 */
	public static final String ADMIN_CONTENT = "ADMIN_CONTENT";
	/**
	 * ADMIN_CONTENT's stored string is upper case while this one is lower case; lookups match only
	 * on the exact string, so use the constants rather than retyping them.
	 */
	public static final String admin_time = "admin_time";

	/**
	 * 首页商城是否展示
	 */
	public static final String SHOW_MAIN_SWITCH = "show_main_switch";
	/**
	 * 首页商城是否切换
	 */
	public static final String SHOW_MAIN_SWITCH_IS = "show_main_switch_is";
	/**
	 * 个人页面商城是否隐藏
	 */
	public static final String SHOW_PERSON_SWITCH = "show_person_switch";
	/**
	 * 个人页面商城是否切换
	 */
	public static final String SHOW_PERSON_SWITCH_IS = "show_person_switch_is";
	public static final String GOUWU = "gouwu";

	/**
	 * 接口传输 密钥
	 */
	public static final String SECRET = "secret";
	/**
	 * 接口传输回来的DES 解密密钥
	 */
	public static final String DES_KEY = "YOUR_DES_KEY_000";
	public static final String DES_PHONE_KEY = "YOUR_PHONE_KEY00";
	/**
	 * 上架商品返回的商品列表
	 */
	public static final String mtop_new = "top_new";

	/**
	 * 活动广告图地址
	 */
	public static final String madvertisement = "advertisement";
	/**
	 * 是否显示切图的标志位
	 */
	public static final String is_defaults = "is_defaults";
	/**
	 * 个人评论提交答案限制时间
	 */
	public static final String SUBMIT_ANSWER_LIMIT = "submit_answer_limit";
	/**
	 * 个人评论提交答案限制时间 中
	 */
	public static final String ZHONG_SUBMIT_ANSWER_LIMIT="zhong_submit_answer_limit";
	/**
	 * 个人评论提交答案限制时间 西
	 */
	public static final String XI_SUBMIT_ANSWER_LIMIT="xi_submit_answer_limit";
	/**
	 * 题目相关评论
	 */
	public static final String QUESTION_COMMENT_NEW = "question_comment_new";
	/**
	 * 分享功能
	 */
	public static final String SHARE_TITLE = "share_title";
	/**
	 * The 2-suffixed share keys mirror SHARE_CONTENT, SHARE_URL, SHARE_IMG_URL and SHARE_TITLE
	 * under different strings, so two sets of share data can be stored side by side.
	 */
	public static final String SHARE_CONTENT2 = "share_content2";
	public static final String SHARE_URL2 = "share2";
	public static final String SHARE_IMG_URL2 = "share_img_url2";
	public static final String SHARE_TITLE2 = "share_title2";
	/**
	 *个人消息内容
	 */
	public static final String MY_MESSAGE_NEW = "my_message_new";
	/**
	 个人中心 发布新帖
	 */
	public static final String CIRCLE_COMMENT_NEW = "circle_comment_new";
	/**
	 帖子详情 回复新帖
	 */
	public static final String CIRCLE_COMMENT_NEW2 = "circle_comment_new2";
	/**
	 题目相关评论
	 */
	public static final String QUESTION_COMMENT_NEW_IS_TRUE = "question_common_new_is_true";
	/**
	 * The value is spelled with "common" although the constant name says COMMENT; entries are
	 * found by the string value, so changing it would stop reads from finding entries written
	 * under the old string.
	 */
	public static final String QUESTION_COMMENT_NEW_IS_TRUE2 = "question_common_new_is_true2";
	public static final String QUESTION_ERROR_POSITION = "question_error_position";
	//是否是第一次进入App
	public static final String FIRST_INTO_APP = "first_into_app";
	//题库每道题是否做过标志
	public static String APP_TIKU_MARK = "app_tiku_mark";
	/*
	大礼包使用标志
	 */
	public static final String mGetMoldGoodsId = "mGetMoldGoodsId";
	/*
	服务列表展示字段
	 */
	public static final String mGetServiceList = "mGetServiceList";
	/*
	是否展示猜你喜欢模拟考场标志
	 */
	public static final String IS_MOLDTEST_SHOW = "is_moldtest_show";
	/**
	 * Ten unlock keys follow: seven numbered ones and three PUB ones, each a separate stored flag
	 * name.
	 */
	public static final String UNLOCK_ONE = "unlock_one";
	public static final String UNLOCK_TWO = "unlock_two";
	public static final String UNLOCK_THREE = "unlock_three";
	public static final String UNLOCK_FOUR = "unlock_four";
	public static final String UNLOCK_FIVE = "unlock_five";
	public static final String UNLOCK_SIX= "unlock_six";
	public static final String UNLOCK_SEVEN = "unlock_seven";
	public static final String UNLOCK_PUB_ONE = "unlock_pub_one";
	public static final String UNLOCK_PUB_TWO = "unlock_pub_two";
	public static final String UNLOCK_PUB_THREE = "unlock_pub_three";

	//模拟考场是否第一次进入标志
	public static final String IS_TIJIAO = "is_tijiao";
	//是否是极光通知
	public static final String IS_JPUSH = "is_jpush";
	//FirstUpdateSelf
	public static final String FIRSTUPDATESELF = "firstupdateself";
	//是否忽略本次版本更新
	public static final String IS_IGNORE_UPDATE_VERSION = "is_Ignore_update_version";
	//中医伺服器更新URL
	public static final String ZHONG_NOTICE_URL = "zhong_notice_url";
	//中医页面第一次進入更新URLKEY
	public static final String ZHONG_NOTICE_NEW_TIME = "zhong_notice_new_time";
	//西医伺服器更新URL
	public static final String XI_NOTICE_URL = "xi_notice_url";
	//西医页面第一次進入更新URLKEY
	public static final String XI_NOTICE_NEW_TIME = "xi_notice_new_time";
	// 主观题评论---保存的属性key
	public static final String SHARE_MARK = "share_mark";
	/*
	是否是夜间模式
	 */
	public static final String IS_NIGHT_MODE = "is_night_mode";
	/**
	 * In-memory flag, set to false when the class loads; it is a separate field from the
	 * IS_NIGHT_MODE key string, and nothing in this class ties the two together.
	 */
	public static boolean isNightMode = false;
	//是否在模拟测试展示第一个答案key
	public static final String IS_SHOW_FRIST_ANSWER = "is_show_frist_answer";

	public static final String JSON_DATA = "jsonData";

	public static final String DATE_ADDED = "date_added";

	/** 网络请求成功标识码 */
	public static final String KEY_SUCCESS = "200";

	/** 网络请求错误标识码 */
	public static final String KEY_FAIL = "0";

	/**
	 * Numeric codes, unlike the string-valued KEY_SUCCESS and KEY_FAIL, so they are compared as
	 * ints rather than with String equals.
	 */
	public static final int KEY_NET_ERROR = 10101;
	public static final int KEY_NET_TIMEOUT_ERROR = 10102;
	/*
	模拟考试路由跳转，在未完成之前不可做题
	 */
	public static final int mMoldTest = 1000;//模拟考试跳转
	public static final String LOCAL_SAVE_PHONE_NUMBER = "local_save_phone_number";
	//个人Json解析
	public static final String JSON_SUB_DATA = "json_sub_data";
	// 用户提问中所提问的答案
	public static final String SUBMITANSWER = "submitanswer";
	//首次进入个人中心昵称未编辑
	public static final String user_nickname_is_editor = "user_nickname_is_editor";
	//服务列表中题库列表的列表字符串
	public static final String LIST_CHAPTER = "list_chapter";

	// 极光推送中使用到的参数
	public static final String MESSAGEOBJECT = "MESSAGEOBJECT";
	public static final String GOODID = "GOODID";
	public static final String GOODSCOUNT = "GOODSCOUNT";
	public static final String GOODDERVERF = "GOODDERVERF";
}
