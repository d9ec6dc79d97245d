/*
 * Names the server endpoint paths as string constants. Most are relative paths and one is an
 * absolute URL. Some constants share a value, so different names reach the same endpoint. Several
 * carry an {id} segment that has to be replaced with a real id before use.
 */
package com.branetix.extramessage.bean;

public class APIConstants {

        public static final String EDITION_INFO = "edition_info";
        /**
         * Holds the same value as EDITION_INFO, so the two names are interchangeable.
         */
        public static final String APP_VERSION = "edition_info";
        /**
         * 获取故事列表
         */
        public static final String CHAPTER_LIST = "stories";
        /**
         * 获取剧本章节内容
         */
        public static final String CHAPTER_DETAIL = "story/story_info";
        /**
         * 获取 Banner 广告页
         */
        public static final String BANNER_LIST = "banners";
        /**
         * 获取数据版本
         */
        public static final String VERSION = "story/resource_version";
        /**
         * 获取图鉴列表
         */
        public static final String DICTIONARY = "dictionaries";
        /**
         * 生活
         */
        public static final String LIVES = "lives";
        public static final String PRESUPPOSITION = "presupposition";
        public static final String PAY_RANK = "story/pay_rank";
        public static final String PURCHASE_LIVE = "purchase_live";
        /**
         * 注册和登录
         */
        public static final String REGISTER = "auth/register";
        /**
         * 注册和登录
         */
        public static final String OAUTH_AND_REGISTER = "auth/oauth";
        /**
         * 上传
         */
        public static final String UPLOAD = "upload";
        /**
         * 系统通知消息
         */
        public static final String SYSTEM_NOTIFICATION = "message";
        public static final String SCREEN_PICTURE = "screen_picture";
        /**
         * 获取用户信息
         */
        public static final String PROFILE_INDEX = "profile/index";

        /**
         * GUIDE and GUIDE_PAGE hold the same value, while GUIDE_LINK below is a full absolute URL
         * rather than a path relative to a base.
         */
        public static final String GUIDE = "guide";
        public static final String GUIDE_PAGE = "guide";
        public static final String GUIDE_LINK = "https://api.app-backend.example/api/guide";

        /**
         * 获取订阅计划详情
         */
        public static final String SUBSCRIPTION_DETAIL = "card_detail";

        /**
         * 获取带解锁的图片库
         */
        public static final String UNLOCK_PHOTO_ITEM = "my/fetch_picture";
        public static final String UNLOCK_PHOTO = "fetch_pictures";
        public static final String GALLERY = "my/pictures";



        /**
         * Same value as LIVES, so both constants address one endpoint.
         */
        public static final String GET_NPC_ACTIVITY = "lives";
        /**
         * GET_NPC_DETAIL and NPC_LIST are the same template, and the {id} segment must be filled
         * in before the path is usable.
         */
        public static final String GET_NPC_DETAIL = "npcs/{id}";
        public static final String NPC_LIST = "npcs/{id}";

        public static final String UNLOCK_DICTIONARY_ITEM = "fetch_dictionary";
        public static final String UNLOCK_DICTIONARY = "fetch_dictionaries";

        public static final String SCRIPT = "story/json/{id}";

        /**
         * GET_ARCHIVE is DIARY_BOOKS followed by an {id} segment, so it addresses one entry under
         * that collection.
         */
        public static final String GET_ARCHIVE = "my/diarybooks/{id}";
        public static final String DIARY_BOOKS = "my/diarybooks";

        /**
         * These paths share the my/ prefix with GALLERY, UNLOCK_PHOTO_ITEM and DIARY_BOOKS;
         * UPDATE_USER_INFO is my/profile, which differs from PROFILE_INDEX, profile/index.
         */
        public static final String MY_ORDER = "my/order";
        public static final String MY_PURCHASE_RECORD = "my/purchase_record";
        public static final String MY_COMMENT = "my/comment";
        public static final String MY_EXCHANGE_CODE = "my/exchange_code";
        public static final String MY_PAY_ORDER = "my/pay_order";
        public static final String UPDATE_USER_INFO = "my/profile";

}
