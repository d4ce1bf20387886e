/*
 * Holds the server addresses the app uses, mostly as string constants made by joining one of four
 * private host roots, or the IM base, with a fixed path. Nothing here sends a request: callers
 * read these fields and hand them to whatever client makes the call, and they append ids or
 * parameters themselves where a constant ends in an open query or path segment. All fields except
 * GoodsInfourl are final compile-time constants, so their text is folded into the classes that
 * read them. Some constants hold exactly the same address, so editing one leaves its twin
 * unchanged.
 */
package com.callatra.http;

/**
 * Every member is a static field, so the class is used only through its name, for example
 * NetworkRequestsURL.mLoginURL.
 */
public class NetworkRequestsURL {
    /**
     * The four private roots end without a slash, so each path joined to them starts with "/".
     * Adding a trailing slash here would put a double slash into every derived address. Because
     * they are private, other code sees only the joined results.
     */
    private final static String EXAM_INFOMATION_DOMAIN = "https://point.service.example";
    /**
     * Root for the question bank, answer, collection, note, comment, exam, FAQ and home-page paths
     * below. The derived fields are compile-time constants, so after changing this value every
     * class that reads them must be recompiled, not only this one.
     */
    private final static String YAOJISHI_DOMAIN = "https://pharmacist.service.example";
    /**
     * Root for goods, order and address calls. Its paths come in two forms, some with /index.php/
     * before the module, such as /index.php/Shop/Address/getList, and some without it, such as
     * /Goods/getGoods. Both forms are sent exactly as written.
     */
    private final static String SHOP_DOMAIN = "https://pay.service.example";
    /**
     * Root for login, registration, password, profile edit, avatar, version-check, crash-report
     * and city-data calls, so account traffic goes to a different host than the question and shop
     * traffic.
     */
    private final static String USER_DOMAIN = "https://user.service.example";
    /**
     * 测试
     */
    public final static String API_SERVER_TEST = "https://social.platform.example:8023/pharmic/index.php/IM/";
    /**
     * 正式
     */
    public final static String API_SERVER = "https://social.platform.example:8023/pharmic/index.php/IM/";
    /**
     * Kept as text rather than as an int, so a check against it must compare strings, for example
     * Success_Code.equals(code). An integer 200 or a code with extra spaces will not match this
     * field.
     */
    public final static String Success_Code = "200";
    /**
     * Ends with an open goods_id= query parameter, so the caller appends the id. With id 12, the
     * request path on SHOP_DOMAIN becomes /Goods/getWeb?goods_id=12. This is the only field not
     * marked final. It is set when the class is first initialised, and any assignment to it
     * changes the value that all later readers get.
     */
    public static String GoodsInfourl = SHOP_DOMAIN + "/Goods/getWeb?goods_id=";
    /**
     * 我的
     */
    public final static String mCheckVersion = "https://central.platform.example:8000/app/checkVersion";
    //检查版本更新
    public final static String NewVersionURL = USER_DOMAIN + "/index.php/Central/App/updateVersion";
    //获取主页信息
    public final static String mGetIconURL = YAOJISHI_DOMAIN + "/index.php/Home/index/getIcon";
    //获取广告
    public final static String mGetAdURL = YAOJISHI_DOMAIN + "/index.php/Home/Index/getAd";
    //获取消息列表
    public final static String mGetMessageListURL = YAOJISHI_DOMAIN + "/index.php/Message/index/getMessageList";
    //免答题页面
    public final static String mUnlockListURL = YAOJISHI_DOMAIN + "/index.php/home/index/unlock_list";
    //提交免答题页面  //修改后的链接
    public final static String mNewUnlockURL = USER_DOMAIN + "/index.php/register/index/new_unlock";
    //提交免答题页面
    public final static String mShareUnlockURL = USER_DOMAIN + "/index.php/Register/Index/unlock";
    //获取用户信息
    public final static String mGetInfoURL = YAOJISHI_DOMAIN + "/index.php/user/user/get_info";
    //获取TOKEN
    public final static String mGetTokenURL = YAOJISHI_DOMAIN + "/index.php/user/index/getToken";
    //获取客户
    public final static String sGET_SERVICE_LIST = SHOP_DOMAIN + "/index.php/Shop/CustomService/getServiceNew";
    //获取服务信息
    public final static String sGET_SERVICE_INFO = SHOP_DOMAIN + "/index.php/Shop/CustomService/getService";
    /**
     * Service data comes from two hosts: the service list and service info above use SHOP_DOMAIN,
     * while this newer service list uses YAOJISHI_DOMAIN under home/index.
     */
    public final static String GET_NEW_SERVICE_LIST = YAOJISHI_DOMAIN + "/index.php/home/index/getNewService";
    /**
     * 获取试用界面数据displayById
     */
    public final static String mCeshiDataUrl = YAOJISHI_DOMAIN + "/index.php/Exam/Exam/exam_category";
    /**
     * 获取商品列表
     */
    public final static String mGetGroupList = SHOP_DOMAIN + "/Goods/getGroupList";
    /**
     * 获取商品详情
     */
    public final static String mGoodsDetailUrl = SHOP_DOMAIN + "/Goods/getGoods";
    /**
     * 获取订单列表
     */
    public final static String mGoodsgetOrder = SHOP_DOMAIN + "/Goods/getOrder";
    /**
     * Uses /Address/getList directly on SHOP_DOMAIN, without the /index.php/Shop prefix that
     * sGET_USER_ADDRESS_LIST uses. The two constants are different strings, so changing one leaves
     * the other as it is.
     */
    public final static String mAddressList = SHOP_DOMAIN + "/Address/getList";
    /**
     * Like the list above, this path has no /index.php/Shop prefix. sPOST_ADDRESS_SET_DEFAULE
     * holds the prefixed form of the same saveDefault action.
     */
    public final static String mAddressSaveDefault = SHOP_DOMAIN + "/Address/saveDefault";
    /**
     * 去解锁，获取二维码图片
     */
    public final static String UNLOCK_WX_PIC = YAOJISHI_DOMAIN + "/index.php/home/index/webchart";
    /**
     * 横幅图
     */
    public final static String image_hight_question = "http://pharmacist.service.example/Public/default/highproblem.png";
    /**
     * 随机出题首页图
     */
    public final static String image_random_create_page = "http://pharmacist.service.example/Public/default/randquestion.jpg";
    /**
     * 统计页面图
     */
    public final static String image_count_page = "http://pharmacist.service.example/Public/default/statistics.png";
    /**
     * 获取Assessment Test 答题情况
     */
    public final static String mAssessmentTestURL = YAOJISHI_DOMAIN + "/index.php/Appv2/QuestionBase/getAssessmentTest";
    /**
     * 获取服务列表
     */
    public final static String mGetServiceList = YAOJISHI_DOMAIN + "/index.php/User/Service/getServiceList";
    /**
     * 登陆
     */
    public final static String mLoginURL = USER_DOMAIN + "/index.php/Register/Index/login";
    /**
     * 注册
     */
    public final static String mRegisterURL = USER_DOMAIN + "/index.php/Register/Index/register";
    /**
     * 基本信息1
     */
    public final static String mRegisterDataURL = YAOJISHI_DOMAIN + "/index.php/User/Data/data";
    /**
     * 搜索写上注册date相同
     */
    public final static String mSeach = YAOJISHI_DOMAIN + "/index.php/User/Data/data";
    /**
     * 发送验证码
     */
    public final static String mSendVerifyURL = USER_DOMAIN + "/index.php/Register/Index/send_verify";
    /**
     * 找回密码
     */
    public final static String mPasswordURL = USER_DOMAIN + "/index.php/Register/Index/password";
    /**
     * 修改信息
     */
    public final static String mEditURL = USER_DOMAIN + "/index.php/Register/Index/edit";
    /**
     * 上传头像
     */
    public final static String mAvatarURL = USER_DOMAIN + "/index.php/Register/Index/avatar";
    /**
     * 记裸题页面
     */
    public final static String mSectionsURL = YAOJISHI_DOMAIN + "/index.php/Qbank/Index/chapter";
    /**
     * 请求记裸题题
     */
    public final static String mQuestionURL = YAOJISHI_DOMAIN + "/index.php/Qbank/Index/question";
    /**
     * 请求记裸题题 new
     */
    public final static String mQuestionNewURL = YAOJISHI_DOMAIN + "/index.php/Qbank/Index/question_new";
    /**
     * 提交已答题
     */
    public final static String mPostAnsweredURL = YAOJISHI_DOMAIN + "/index.php/Operation/Answer/post_batch";
    /**
     * 获取已答题
     */
    public final static String mAnsweredQuestionURL = YAOJISHI_DOMAIN + "/index.php/Operation/Answer/get_batch";
    /**
     * 清空已答题
     */
    public final static String mClearAnsweredURL = YAOJISHI_DOMAIN + "/index.php/Operation/Answer/clear_batch";
    //清空收藏
    public final static String mClearCollectionURL = YAOJISHI_DOMAIN + "/index.php/Operation/Collection/clear_batch";
    //清除笔记
    public final static String mClearNoteURL = YAOJISHI_DOMAIN + "/index.php/Operation/Note/clear_batch";
    /**
     * 获取问题得点赞数，评论数
     */
    public final static String mQuestionDataURL = YAOJISHI_DOMAIN + "/index.php/Operation/Label/get";
    /**
     * 上传题目点赞
     */
    public final static String mPostLableURL = YAOJISHI_DOMAIN + "/index.php/Operation/Label/post";
    /**
     * 上传收藏
     */
    public final static String mPostCollectionURL = YAOJISHI_DOMAIN + "/index.php/Operation/Collection/post_batch";
    /**
     * 获取收藏
     */
    public final static String mCollectionURL = YAOJISHI_DOMAIN + "/index.php/Operation/Collection/get_batch";
    /**
     * 上传笔记
     */
    public final static String mPostNoteURL = YAOJISHI_DOMAIN + "/index.php/Operation/Note/post_batch";
    //获取笔记
    public final static String mNoteURL = YAOJISHI_DOMAIN + "/index.php/Operation/Note/get_batch";
    /**
     * 获取问题评论
     */
    public final static String mGetCommentURL = YAOJISHI_DOMAIN + "/index.php/Operation/Comment/get";
    /**
     * 上传问题评论
     */
    public final static String mPostCommentURL = YAOJISHI_DOMAIN + "/index.php/Operation/Comment/post";
    /**
     * 删除问题评论
     */
    public final static String mDeleteCommentURL = YAOJISHI_DOMAIN + "/index.php/Operation/Comment/delete";
    /**
     * 点赞评论
     */
    public final static String mDiggURL = YAOJISHI_DOMAIN + "/index.php/Operation/Comment/digg";
    /**
     * 编辑问题评论
     */
    public final static String mEditCommentURL = YAOJISHI_DOMAIN + "/index.php/Operation/Comment/edit";
    /**
     * 问题纠错
     */
    public final static String mQuestionCorrectionURL = YAOJISHI_DOMAIN + "/index.php/Operation/common/questionfeedback";
    /**
     * 提交反馈
     */
    public final static String mFeedbackURL = YAOJISHI_DOMAIN + "/index.php/Operation/Common/feedback";
    //提交崩溃信息
    public final static String mCommitErroURL = USER_DOMAIN + "/index.php/Central/Collapse/post";
    /**
     * 领免答题
     */
    public final static String mIntroduceURL = YAOJISHI_DOMAIN + "/Public/default/gongnengjieshao.jpg";
    /**
     * 题目分享
     */
    public final static String mQuestionShareURL = YAOJISHI_DOMAIN + "/index.php/Operation/Common/share";
    /**
     * 获取题目纠错
     */
    public final static String mGetLableURL = YAOJISHI_DOMAIN + "/index.php/Operation/Label/get_label";
    /**
     * 统计图
     */
    public final static String mTongjiURL = "http://www.stats.example/app/xiyizonghe/rank_stat/stat.html";
    /**
     * 排名
     */
    public final static String mPaimingURL = "http://www.stats.example/app/xiyizonghe/rank_stat/ranking.html";
    /**
     * 获取是否显示高频考点
     */
    public final static String mDisCover = YAOJISHI_DOMAIN + "/index.php/discover/index/lists";
    /**
     * 获取升级信息
     */
    public final static String mPOST_CHECK_NEW_VERSION = USER_DOMAIN + "/index.php/Central/App/checkVersion";
    /**
     * 模考大赛数据
     */

    public final static String mTestDataURL = YAOJISHI_DOMAIN + "/index.php/Exam/Exam/exam";
    /**
     * 考试入口
     */
    public final static String mTestURL = YAOJISHI_DOMAIN + "/index.php/test/exam/entrance";
    /**
     * 考试人数
     */
    public final static String mJoinPersonURL = YAOJISHI_DOMAIN + "/index.php/Exam/Exam/join";
    /**
     * The join count is read through Exam/Exam/join, but a join is added through the Operation
     * module, so the read and the write use different controllers on the same host.
     */
    public final static String mAddJoinURL = YAOJISHI_DOMAIN + "/index.php/Operation/Exam/exam_add_join";
    /**
     * 模考大赛经过曲线
     */
    public final static String mTestLineURL = YAOJISHI_DOMAIN + "/index.php/test/statistics/line";

    /**
     * 模考排名
     */
    public final static String mTestPaiMing = YAOJISHI_DOMAIN + "/index.php/Exam/Statistics/get_user_exam_rank";
    /**
     * The full ranking list. The rank of a single user comes from get_user_exam_rank just above,
     * under the same Statistics controller.
     */
    public final static String mTestAllPaiMing = YAOJISHI_DOMAIN + "/index.php/Exam/Statistics/rank";
    /**
     * Topic/index fetches questions and Topic/answer submits them. The HighProblem and HighTest
     * constants further down repeat this same pair under their own module names.
     */
    public final static String mTestSubQuestion = YAOJISHI_DOMAIN + "/index.php/Exam/Topic/index";
    /**
     * Paired with mTestSubQuestion: the questions fetched from Topic/index are answered through
     * this Topic/answer path under the Exam module.
     */
    public final static String mTestUploadtheanswe = YAOJISHI_DOMAIN + "/index.php/Exam/Topic/answer";


    /**
     * 提问
     */
    public final static String mAskbarSendQuestionURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/post_question";
    /**
     * The FAQ module at Faq/index serves posting, reading, following, liking and commenting on
     * questions. Each action is a separate method name at the end of the same path.
     */
    public final static String mAskbarQuestionURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/get_question";
    //添加关注
    public final static String mAddAttentionURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/add_follow";
    /**
     * Same Faq/index controller as the general question list, but it ends in
     * get_question_by_user_id, so the server selects questions by a user id the caller must send.
     */
    public final static String mAskbarQuestionByMeURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/get_question_by_user_id";//与我相关
    /**
     * Unlike its neighbours, this constant is named for email but points at the introduction
     * method of the FAQ controller.
     */
    public final static String mAskbarEmailURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/introduction";
    /**
     * 点赞
     */
    public final static String mAskbarDiggQuestionURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/digg_question";
    /**
     * 作者
     */
    public final static String mAskbarHomepageURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/getList";
    /**
     * 获取评论
     */
    public final static String mAskbarGetCommentQuestionURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/get_faq_comment";
    /**
     * 发送评论
     */
    public final static String mAskbarPostCommentQuestionURL = YAOJISHI_DOMAIN + "/index.php/Faq/index/post_faq_comment";

    /**
     * 问答评论点赞
     */
    public final static String mAskPriceCommentUrl = YAOJISHI_DOMAIN + "/index.php/Faq/index/digg_faq_comment";

    /**
     * 点赞
     */
    public final static String mDiggMediaURL = "https://media.platform.example:8026/index.php/Operation/Media/digg";
    /**
     * 删除语音留言
     */
    public final static String mDeleteMediaCommentURL = "https://media.platform.example:8026/index.php/Operation/Media/delete";
    /**
     * 获取留言评论
     */
    public final static String mGetMediaCommentURL = "https://media.platform.example:8026/index.php/Operation/Media/get";
    /**
     * 获取语音发送价格
     */
    public final static String mMediaPriceURL = "https://media.platform.example:8026/index.php/Operation/Media/get_price";
    /**
     * 修改留言评论
     */
    public final static String mEditMediaCommentURL = "https://media.platform.example:8026/index.php/Operation/Media/edit";
    /**
     * 发送语音留言评论
     */
    public final static String mPostMediaCommentURL = "https://media.platform.example:8026/index.php/Operation/Media/post";
    /**
     * 底部分享连接
     */
    public final static String mAskbarShareURL = YAOJISHI_DOMAIN + "/index.php/Home/Index/faq/faq_id/";
    /**
     * 广告页
     */
    public final static String mAdvertURL = YAOJISHI_DOMAIN + "/index.php/home/index/start";

    /**
     * 分享得免答题
     */
    public final static String mShareMoKaoUnlockURL = YAOJISHI_DOMAIN + "/index.php/Exam/Exam/share_unlock";
    /**
     * 获取免答题和满意率
     */
    public final static String mTiAllTongJiURL = YAOJISHI_DOMAIN + "/index.php/Operation/Satisfy/getStatistics";

    /**
     * 获取聊天房间信息
     */
    public final static String mChatRoomListURL = API_SERVER + "chatroom/getList";

    /**
     * API_SERVER already ends with "/IM/", so the relative part is joined directly. This one
     * becomes .../index.php/IM/chatroom/requestAddress.
     */
    public final static String mChatRoomAddressURL = API_SERVER + "chatroom/requestAddress";
    /**
     * The relative part starts with "IM/", so joined to API_SERVER the path reads
     * .../index.php/IM/IM/bookRoom. The chat-room fields are built from API_SERVER, not
     * API_SERVER_TEST, so pointing them at the other server means changing this concatenation.
     */
    public final static String mbookRoomURL = API_SERVER + "IM/bookRoom";
    /**
     * 获取直播主播信息
     */
    public final static String mChatUserInfoURL = API_SERVER + "IM/getUser";
    /**
     * 加载轮播图
     */
    public final static String mChatSliderShowURL = API_SERVER + "IM/getSliderShow";
    /**
     * 刷新token
     */
    public final static String mChatRoomrefreshTokenURL = API_SERVER + "IM/refreshToken";

    /**
     * 主播加入
     */
    public final static String mChatRoomanchorEntranceURL = API_SERVER + "chatroom/anchorEntrance";
    /**
     * 在线视频
     */
    public final static String mChatRoomVoidListURL = API_SERVER + "chatroom/getVodList";
    /**
     * A full literal address on its own host and port, not built from any root constant. A host
     * change here must be made in both Chatroomnursing lines.
     */
    public final static String mGetCateList = "https://im.service.example:8119/index.php/IM/Chatroomnursing/getCateList";
    /**
     * Shares its host, port and controller with mGetCateList; only the final method name differs.
     */
    public final static String mGetVideoList = "https://im.service.example:8119/index.php/IM/Chatroomnursing/getList";

    /**
     * Already carries a query string (type=add), so any further parameters must be joined with &
     * and not ?.
     */
    public final static String mNewAddInfoURL = "https://idn.service.example/controller/do.php?type=add";
    /**
     * Same script as mNewAddInfoURL; only the type parameter differs, update instead of add.
     */
    public final static String mNewModifyInfoURL = "https://idn.service.example/controller/do.php?type=update";

    public final static String sGET_DELIVERY_PRICE = SHOP_DOMAIN + "/index.php/Shop/Address/getDeliveryPriceNew";
    public final static String sGET_DELEtE_USER_ADDRESS = SHOP_DOMAIN + "/index.php/Shop/Address/deleteUserAddress";
    /**
     * Holds the same string as sGET_USER_DEFAULT_ADDRESS. Both resolve to
     * Shop/Address/getUserAddress.
     */
    public final static String sGET_SET_USER_ADDRESS_DEFAULT = SHOP_DOMAIN + "/index.php/Shop/Address/getUserAddress";
    /**
     * City data comes from USER_DOMAIN, not SHOP_DOMAIN, even though it sits among the shop
     * address constants.
     */
    public final static String sGET_ALL_CITY_INFO = USER_DOMAIN + "/index.php/Data/Data/get_citydata";
    public final static String sGET_ALL_DELIVERY_PRICE = SHOP_DOMAIN + "/index.php/Shop/Address/delivery_price";
    public final static String sGET_COMMENT_LIST = SHOP_DOMAIN + "/index.php/Shop/GoodsComment/getList";
    /**
     * Orders are added under the lowercase goods/order path on SHOP_DOMAIN. Order info and the
     * order list below use the same controller.
     */
    public final static String sPOST_SHOP_ADD_ORDER = SHOP_DOMAIN + "/index.php/goods/order/add";
    /**
     * There are two comment-post paths: this one under goods/GoodsComment and mGoodsComment under
     * Shop/GoodsComment. They differ in module, so they are not interchangeable strings.
     */
    public final static String sPOST_GOODS_COMMENT = SHOP_DOMAIN + "/index.php/goods/GoodsComment/post";
    public final static String mGoodsComment = SHOP_DOMAIN + "/index.php/Shop/GoodsComment/post";
    /**
     * Image upload sits on the same goods/GoodsComment controller as sPOST_GOODS_COMMENT, so
     * comment images and comment posts go to one controller.
     */
    public final static String mUploadImageURL = SHOP_DOMAIN + "/index.php/goods/GoodsComment/upload";

    public static final String sGET_PROBLEM_CATE = YAOJISHI_DOMAIN + "/index.php/HighProblem/HighProblem/high_problem_cate";
    public static final String sGET_PROBLEM_QUESTION_LIST = YAOJISHI_DOMAIN + "/index.php/HighProblem/Topic/index";
    public static final String sPOST_PROBLEM_QUESION_SUBIMT_ANSWEr = YAOJISHI_DOMAIN + "/index.php/HighProblem/Topic/answer";
    public static final String sGET_USER_ADDRESS_LIST = SHOP_DOMAIN + "/index.php/Shop/Address/getList";

    /**
     * Reads the participant count. sGET_HIGH_ERROR_ADD_JOIN adds a participant under the same
     * HighProblem controller.
     */
    public static final String sGET_HIGH_QUESTION_PEOPLE_NUMBER = YAOJISHI_DOMAIN + "/index.php/HighProblem/HighProblem/high_join_person";

    /**
     * Goods list and detail use index.php/goods/goods, while mGetGroupList and mGoodsDetailUrl use
     * /Goods/ directly on the host. They are separate strings on the same host.
     */
    public static final String sGET_SHOP_LIST = SHOP_DOMAIN + "/index.php/goods/goods/get_list";
    public static final String sGET_SHOP_DETAILE = SHOP_DOMAIN + "/index.php/goods/goods/get_goods";
    /**
     * Same text as sGET_SET_USER_ADDRESS_DEFAULT.
     */
    public static final String sGET_USER_DEFAULT_ADDRESS = SHOP_DOMAIN + "/index.php/Shop/Address/getUserAddress";
    public static final String sPOST_ADD_OR_UPDATE_ADDRESS = SHOP_DOMAIN + "/index.php/Shop/Address/post";
    /**
     * The prefixed form of the saveDefault action; mAddressSaveDefault holds the form without
     * /index.php/Shop.
     */
    public static final String sPOST_ADDRESS_SET_DEFAULE = SHOP_DOMAIN + "/index.php/Shop/Address/saveDefault";
    public static final String sGET_ORDER_INFO = SHOP_DOMAIN + "/index.php/goods/order/get_order_info";
    /**
     * Order list and order info share the goods/order controller with sPOST_SHOP_ADD_ORDER.
     */
    public static final String sGET_USER_ORDER_LIST = SHOP_DOMAIN + "/index.php/goods/order/orderlist";

    /**
     * Random-question calls all go to RandQuestion/Cate: index for the start page data, getTopic
     * for questions, and add_rand_person and randQuestion_num for participant add and count.
     */
    public static final String sGET_RANDOM_INDEX = YAOJISHI_DOMAIN + "/index.php/RandQuestion/Cate/index";
    public static final String sGET_RANDOM_QUESION = YAOJISHI_DOMAIN + "/index.php/RandQuestion/Cate/getTopic";
    /**
     * Adds a participant. The matching count is read through sGET_RANDOM_QUESTION_PEOPLE_COUNT.
     */
    public static final String sGET_RANDOM_QUESTION_PEOPLE_ADD = YAOJISHI_DOMAIN + "/index.php/RandQuestion/Cate/add_rand_person";

    public static final String sGET_RANDOM_QUESTION_PEOPLE_COUNT = YAOJISHI_DOMAIN + "/index.php/RandQuestion/Cate/randQuestion_num";
    //获取邀请码
    public static final String sGET_INVITE_CODE = YAOJISHI_DOMAIN + "/index.php/Home/Index/getActivity";
    //获取高频考试列表
    public static final String sGET_HIGH_EXAME_LIST = YAOJISHI_DOMAIN + "/index.php/HighTest/Topic/index";
    public static final String sGET_HIGH_EXAME_QUESTION_INFO = YAOJISHI_DOMAIN + "/index.php/HighTest/HighTest/high_test_cate";
    public static final String sPOST_PROBLEM_EXAM_SUBMIT_ANSWer = YAOJISHI_DOMAIN + "/index.php/HighTest/Topic/answer";

    /**
     * Adds an exam participant on the HighTest controller, the same pattern as the HighProblem
     * add-join.
     */
    public static final String sGET_HIGH_EXAM_ADD_JOIN = YAOJISHI_DOMAIN + "/index.php/HighTest/HighTest/high_test_add_join";

    /**
     * buyCate, getCateInfo and unlock are three methods of one HighTest controller for a
     * category's goods, unlock info and fast unlock.
     */
    public static final String sGET_HIGH_EXAM_CATE_GOODS_INFO = YAOJISHI_DOMAIN + "/index.php/HighTest/HighTest/buyCate";
    public static final String sGET_HIGH_EXAM_CATE_UNLOCK_INFO = YAOJISHI_DOMAIN + "/index.php/HighTest/HighTest/getCateInfo";
    public static final String sGET_HIGH_EXAM_FAST_UNLOCK = YAOJISHI_DOMAIN + "/index.php/HighTest/HighTest/unlock";
    /**
     * Comment list on goods/GoodsComment, the same controller as post and upload, while
     * sGET_COMMENT_LIST reads from Shop/GoodsComment.
     */
    public static final String mGoodsCommentList = SHOP_DOMAIN + "/index.php/goods/GoodsComment/get_list";
    public static final String sGOODS_SHARE_RECORD = SHOP_DOMAIN + "/index.php/goods/Order/goods_share_record";
    /**
     * Uses the Service module on SHOP_DOMAIN, unlike the goods and Shop modules around it.
     */
    public static final String mGetGoodsIdURL = SHOP_DOMAIN + "/index.php/Service/Order/getGoodsId";
    /**
     * Holds the same string as mGetAdURL. Both are Home/Index/getAd on YAOJISHI_DOMAIN.
     */
    public static final String sGET_EXAM_INFOMATION_BANNER_LIST = YAOJISHI_DOMAIN + "/index.php/Home/Index/getAd";
    public static final String sGET_HIGH_ERROR_ADD_JOIN = YAOJISHI_DOMAIN + "/index.php/HighProblem/HighProblem/high_problem_add_join";
    /**
     * The point list, collect list and collect toggle use EXAM_INFOMATION_DOMAIN under Api/Point.
     * Its comment actions use Api/Comment on the same host.
     */
    public static final String sPOST_EXAM_INFOMATION_LIST = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Point/get_point_list";
    public static final String sPOST_EXAM_INFOMATION_COLLECT_LIST = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Point/getMyCollectList";
    public static final String sPOST_EXAM_INFOMATION_ADD_OR_CANCLE_COLLECT = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Point/point_collect";
    /**
     * Comments here go to TestCenter on YAOJISHI_DOMAIN, a different host from the Api/Comment
     * constants that sit beside it.
     */
    public static final String sPOST_EXAMINATION_ADD_COMMENT = YAOJISHI_DOMAIN + "/index.php/TestCenter/TestCenterComment/addComment";
    public static final String sPOST_EXAMINATION_DIGG = YAOJISHI_DOMAIN + "/index.php/TestCenter/TestCenterComment/digg";
    public static final String sPOST_EXAM_INFOMATION_ADD_COMMENT = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Comment/post";
    /**
     * Reads point info on the Api/Point controller, although the name refers to a comment count.
     */
    public static final String sPOST_EXAM_INFOMATIOIN_COMMENT_COUNT = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Point/get_point_info";
    /**
     * Reads the TestCenter comment list. Adding and liking use the same TestCenterComment
     * controller on YAOJISHI_DOMAIN.
     */
    public static final String sGET_EXAMINATION_COMMENT_LIST = YAOJISHI_DOMAIN + "/index.php/TestCenter/TestCenterComment/getList";
    public static final String sPOST_EXAM_INFOMATION_COMMENT_DEIT = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Comment/edit";
    /**
     * Edit, delete, like and list for these comments are four methods of one Api/Comment
     * controller on EXAM_INFOMATION_DOMAIN.
     */
    public static final String sPOST_EXAM_INFOMATION_COMMENT_DELETE = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Comment/delete";
    public static final String sPOST_EXAM_INFOMATION_COMMENT_PRAISE = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Comment/digg";
    public static final String sGET_EXAM_INFOMATION_COMMENT_LIST = EXAM_INFOMATION_DOMAIN + "/index.php/Api/Comment/get";
    /**
     * Exam time comes from User/User on YAOJISHI_DOMAIN, the same controller family as
     * mGetInfoURL.
     */
    public static final String sGET_EXAMTIME = YAOJISHI_DOMAIN + "/index.php/User/User/getExamTime";


}
