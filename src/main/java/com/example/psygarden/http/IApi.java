/*
 * Builds request URLs for the social service by joining a fixed test base address with the
 * relative path held by each API constant. Each constant stores one path and toString returns it,
 * so string concatenation or getTestUrl gives the full URL.
 */
package com.example.psygarden.http;

public class IApi {

    public static final String BASE_SERVER_URL_TEST = "https://social.example:8023/pharmic/index.php/Social";

    /**
     * Example: getTestUrl(API.CIRCLE_TOPIC_DETAIL) returns the base constant followed by
     * "/bbs/detail". Each path already starts with a slash, so none is added here.
     */
    public static String getTestUrl(API api) {
        return BASE_SERVER_URL_TEST + api.toString();
    }

    // API接口
    public enum API {

        CATEGORY_UPDATED("/bbs/category_updated"),//获取更新的圈子总数

        USER_MY_REPLY_TOPICS("/userCenter/reply"),//我的回复
        USER_MY_TOPICS("/userCenter/topics"),//我发的帖子
        USER_MY_COLLECT("/userCenter/favorites"),//我的收藏

        CIRCLE_TOPIC_VOTE("/bbs/vote_to_topic"),//评论的投票
        CIRCLE_TOPIC_COMMENT("/bbs/comment_topic"),//对帖子的评论

        CIRCLE_TOPIC_REPLY("/bbs/reply"),//回复
        CIRCLE_TOPIC_DETAIL("/bbs/detail"),// 话题详情
        CIRCLE_PUBLISH_TOPIC("/bbs/publish_topic"),//发表话题
        CIRCLE_UPLOAD_IMAGE("/bbs/upload"),//上传图片
        CIRCLE_CLASSIFY_LIST("/app/bbs/label_list"),//话题标签
        CIRCLE_TOPICS_LIST("/bbs/topics"),//话题列表
        CIRCLE_CATEGORY_LIST("/bbs/category_list"),//圈子列表
        CIRCLE_COLLECT_CATE("/user/collect_cate"),//收藏圈子
        CIRCLE_CANCEL_COLLECT_CATE("/user/cancel_cate"),//取消收藏圈子
        CIRCLE_SEARCH_TOPICS("/bbs/find"),//话题搜索
        CIRCLE_COLLECT_TOPIC("/userCenter/collect_topic"),//收藏话题
        CIRCLE_CANCEL_COLLECT_TOPIC("/userCenter/cancel_collect_topic"),//取消收藏话题
        CIRCLE_EDIT_COMMENT("/bbs/modify_comment"),//编辑评论
        CIRCLE_EDIT_TOPIC("/bbs/modify_topic"),//编辑话题
        CIRCLE_DELETE_TOPIC("/bbs/set_topic"),//删除话题
        CIRCLE_DELETE_TOPIC_NUM("/bbs/set_topic_num"),//修改话题数字人数
        CIRCLE_CHANGE_PRAISE_NUM("/bbs/set_comment_num"),//标记评论点赞数字人数
        CIRCLE_DELETE_PINGLUN("/bbs/del_comment"),//删除评论
        CIRCLE_DELETE_DELETE("/app/bbs/del_record"),//删除主页点赞和评论的信息
        CIRCLE_MYCIRCLE_API("/bbs/my_circle"),//我的圈子
        CIRCLE_PRAISE_NUM("/bbs/up_topic"),//话题点赞数字
        CIRCLE_UP_COMMENT("/bbs/up_comment"),//评论点赞数字
        CIRCLE_USER_ALT_G("/bbs/user_alt_group"),//编辑个人信息圈子
        CIRCLE_USER_ALT("/bbs/user_alt"),//编辑个人信息
        CIRCLE_MY_SCHOOL("/bbs/school"),//我的学校接口
        ;
        /**
         * Not final because parseFrom replaces it.
         */
        private String api;

        API(String url) {
            api = url;
        }

        /**
         * Overwrites this constant's stored path and returns the constant. Each enum constant is
         * one shared instance, so every later toString or getTestUrl call on it sees the new path
         * for the rest of the process.
         */
        public API parseFrom(String url) {
            this.api = url;
            return this;
        }

        @Override
        public String toString() {
            return api;
        }

    }
}
