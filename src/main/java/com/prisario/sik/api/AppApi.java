/*
 * Wraps each server endpoint as one method that fills a fresh parameter map through the private
 * ParamBuilder and passes it to a BaseApi transport: post for most calls, upload or uploadMulti
 * when files go along, and postDirect for the few calls that skip encryption and the response
 * cache. Most methods hand the raw ApiResponse back so the caller can check its code and message.
 * A few unwrap it at once into a typed object or list. The base URL is read from preferences on
 * every request, so a changed setting applies to the next call without a new instance.
 */
package com.prisario.sik.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.api.data.DownloadInfo;
import com.prisario.sik.api.data.HomeJieduList;
import com.prisario.sik.api.data.MeCourseAll;
import com.prisario.sik.api.data.Questions;
import com.prisario.sik.api.data.ReadBooks;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.util.AppInfo;
import com.prisario.sik.util.PrefsUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance fields and only supplies the base URL to BaseApi, so one instance can serve
 * every screen; all per-request state lives in the map each method builds.
 */
public class AppApi extends BaseApi {

    /**
     * 课程的所有章节
     *
     * @param userId    用户ID
     * @param chapterId 课程大专栏ID
     */
    public CourseContent getCourseContent(String userId, int chapterId) {
        // The response is unwrapped straight into CourseContent, so the caller never sees the code
        // or message, whether the reply came from the network or from the cache fallback in
        // BaseApi.post.
        ApiResponse resp = post("/User/get_courses_content", params().put("userid", userId).put("chapter_id", chapterId).build());
        return resp.getData(CourseContent.class);
    }

    /**
     * 专栏--每天听
     *
     * @param currentIndex 页码
     */
    public ApiResponse getEverydayList(int currentIndex) {
        // The page size is fixed at 20; only the page number comes from the caller.
        return post("/Day/everyday_list", params().put("page", currentIndex).put("limit", 20).build());
    }

    /**
     * 修改用户头像
     *
     * @param avatar 头像图片
     * @param userId 用户ID
     */
    public ApiResponse changeUserAvatar(File avatar, String userId) {
        // The user id travels in the encrypted parameter set, while the image goes as its own
        // multipart part named head_img.
        return upload("/User/change_user_img", params().put("userid", userId).build(), "head_img", avatar);
    }

    /**
     * 专栏--课程目录
     *
     * @param userId   用户ID
     * @param courseId 大专栏ID
     */
    public ApiResponse getCourseItem(String userId, String courseId) {
        return post("/User/get_courses_item", params().put("userid", userId).put("course_id", courseId).build());
    }

    /**
     * 意见反馈
     *
     * @param userId   用户ID
     * @param text     意见内容
     * @param image    图片
     */
    public ApiResponse submitFeedback(String userId, String text, File image) {
        // Same endpoint and key as submitFeedbackText, but sent through upload so the image rides
        // along as the feed_img part.
        return upload("/Feedback",
                params().put("userid", userId)
                        .put("feed_content", text)
                        .build(),
                "feed_img", image);
    }

    /**
     * 第三方登录
     *
     * @param openId   第三方openid
     * @param userName 用户名
     * @param headImg  头像
     * @param userId   用户ID
     */
    public ApiResponse thirdLogin(String openId, String userName, String headImg, String userId) {
        // The JPush device id is sent as token, tying this device to the account. device_type goes
        // as the string "2" here, while most other calls put the integer 2.
        String udid = JPushInterface.getUdid(SdkInitializer.context);
        return post("/LoginApi/third_login", params()
                .put("openid", openId)
                .put("user_name", userName)
                .put("head_img", headImg)
                .put("userid", userId)
                .put("token", udid)
                .put("device_type", "2")
                .build());
    }


    /**
     * 课程分享
     *
     * @param userid      用户Id
     * @param chapterId   chapter_id
     * @param audioId     audio_id
     * @param articleId   article_id
     * @param type        type_menu
     */
    public ApiResponse shareTutor(String userid, String chapterId, String audioId, String articleId, String type) {
        // shareTutor and shareTutorDay hit the same endpoint; the day variant differs only by
        // adding day_id.
        return post("/Tutor/share", params().put("userid", userid)
                .put("audio_id", audioId)
                .put("chapter_id", chapterId)
                .put("article_id", articleId)
                .put("type_menu", type).build());
    }

    /**
     * 每天一课分享
     *
     * @param userid         用户id
     * @param chapterId      chapter_id
     * @param audioId        audio_id
     * @param articleId      article_id
     * @param dayId          每天一课id
     * @param type           type_menu
     */
    public ApiResponse shareTutorDay(String userid, String chapterId, String audioId, String articleId, String dayId, String type) {
        return post("/Tutor/share", params().put("userid", userid)
                .put("audio_id", audioId)
                .put("chapter_id", chapterId)
                .put("article_id", articleId)
                .put("day_id", dayId)
                .put("type_menu", type)
                .build());
    }


    /**
     * 提交设置
     *
     * @param userId   用户Id
     * @param name     用户名
     * @param time     learn_to
     * @param timeType 学习类型
     * @param hour     提醒小时
     * @param min      提醒分钟
     * @param isclose  是否开启学习提醒
     */
    public ApiResponse saveUserSettings(String userId, String name, String time, String timeType, String hour, String min, int isclose) {
        // isclose is passed through unchanged as is_reminder; no mapping happens here.
        return post("/User/set_user_settings", params()
                .put("userid", userId)
                .put("user_name", name)
                .put("learn_to", time)
                .put("date_type", timeType)
                .put("date_hour", hour)
                .put("date_min", min)
                .put("is_reminder", isclose)
                .build());
    }

    /**
     * 保存订单
     *
     * @param userid      userId
     * @param chapterId   大专栏
     * @param crowdId     众筹图文
     * @param readId      阅读马拉松
     * @param liveId      直播
     * @param sectionId   章节
     * @param courseId    课程
     * @param money       缴纳金额
     * @param okamiId     okami_id
     * @param type        type_menu
     * @param payType     支付方式
     */
    public ApiResponse saveOrder(String userid, String chapterId, String crowdId, String readId, String liveId, String sectionId, String courseId, String money, String okamiId, String type, String payType) {
        // Every id key is always put, even for order types that use only one of them. A null value
        // stays in the map, and the cache key in BaseApi renders it as key=null.
        return post("/Tutor/save_order", params().put("userid", userid)
                .put("chapter_id", chapterId)
                .put("crowd_id", crowdId)
                .put("read_id", readId)
                .put("live_id", liveId)
                .put("section_id", sectionId)
                .put("course_id", courseId)
                .put("money", money)
                .put("okami_id", okamiId)
                .put("device_type", 2)
                .put("type_menu", type)
                .put("pay_type", payType)
                .build());
    }

    /**
     * 提交问题回答
     *
     * @param userId       用户ID
     * @param questionId   问题ID
     * @param comment      答案内容
     * @param type         type_menu
     * @param commentId    回复的评论ID,为null时不带comment_id
     * @param bigImages    大图
     * @param smallImages  小图
     */
    public ApiResponse saveComment(String userId, String questionId, String comment, String type, String commentId, List<File> bigImages, List<File> smallImages) {
        // Only a null commentId drops comment_id; an empty string is still sent as comment_id.
        if (commentId == null) {
            // Big images are posted under quiz_big_img[] and small ones under quiz_small_img[];
            // the [] suffix marks a repeated field, so each list entry becomes its own part.
            return uploadMulti("/Spit/save_comment",
                    params().put("userid", userId)
                            .put("question_id", questionId)
                            .put("comment", comment)
                            .put("type_menu", type)
                            .put("device_type", 2)
                            .put("app_version", AppInfo.getVersionName())
                            .build(),
                    "quiz_big_img[]", "quiz_small_img[]", bigImages, smallImages);
        } else {
            // Identical to the branch above except for comment_id, so a new key added to one
            // branch must be added to the other too.
            return uploadMulti("/Spit/save_comment",
                    params().put("userid", userId)
                            .put("question_id", questionId)
                            .put("comment", comment)
                            .put("type_menu", type)
                            .put("comment_id", commentId)
                            .put("device_type", 2)
                            .put("app_version", AppInfo.getVersionName()).build(),
                    "quiz_big_img[]", "quiz_small_img[]", bigImages, smallImages);
        }
    }

    /**
     * 提交吐槽
     *
     * @param userId     用户ID
     * @param text       吐槽内容
     * @param bigImages  大图
     * @param smallImages 小图
     */
    public ApiResponse addTucao(String userId, String text, List<File> bigImages, List<File> smallImages) {
        // The text goes under quiz here, while saveComment uses comment; both share the same image
        // part names.
        return uploadMulti("/Spit/add_tucao",
                params().put("userid", userId)
                        .put("quiz", text)
                        .put("device_type", 2)
                        .put("app_version", AppInfo.getVersionName())
                        .build(),
                "quiz_big_img[]", "quiz_small_img[]", bigImages, smallImages);
    }

    @Override
    protected String getBaseUrl() {
        // A setting, so that a test or a try can point the app at another server
        return PrefsUtil.getString("api_base_url", "http://203.0.113.10/index.php?s=/Index");
    }

    /**
     * Each call gets a new builder, so parameter maps are never shared between requests.
     */
    private static ParamBuilder params() {
        return new ParamBuilder();
    }

    /**
     * 获取大专栏介绍,只带非空的参数
     *
     * @param courseId  大专栏Id
     * @param articleId article_id
     * @param paperId   paper_id
     */
    public String getIntroduce(String courseId, String articleId, String paperId) {
        // Only non-empty ids are added; TextUtils.isEmpty treats null and "" alike. If all three
        // are empty, an empty map is posted.
        ParamBuilder params = params();
        if (!TextUtils.isEmpty(courseId)) {
            params.put("course_id", courseId);
        }

        if (!TextUtils.isEmpty(articleId)) {
            params.put("article_id", articleId);
        }

        if (!TextUtils.isEmpty(paperId)) {
            params.put("paper_id", paperId);
        }
        // postDirect sends the map unencrypted and keeps the reply text as the data, with no
        // decryption or caching.
        ApiResponse resp = postDirect("/WebView/get_introduce", params.build());

        // Reads the introduce field out of the data object built from the raw reply text.
        return resp.getDataObject().getString("introduce");
    }

    /**
     * 获取所有可下载文件
     *
     * @param userId    用户ID
     * @param id        file_type为1时是column_id,否则是read_id
     * @param fileType  file_type
     */
    public List<DownloadInfo> getDownloadFiles(String userId, String id, int fileType) {
        ParamBuilder builder = params();
        // Only a fileType of exactly 1 selects column_id; any other value, such as 0 or 2, sends
        // the id as read_id.
        if (fileType == 1) {
            builder.put("column_id", id);
        } else {
            builder.put("read_id", id);
        }
        // file_type is sent alongside the id so the server receives the same discriminator used to
        // choose the key above.
        builder.put("file_type", fileType);

        builder.put("userid", userId);
        ApiResponse resp = post("/User/get_download_files", builder.build());
        // Unwrapped to a list of DownloadInfo, so the caller gets the items without the response
        // code.
        return resp.getDataList(DownloadInfo.class);
    }

    /**
     * 获取最新版本信息
     */
    public ApiResponse getAppVersion() {
        // Sent through postDirect with an empty map, so no encryption happens and a failure yields
        // code -1 instead of a cached copy.
        return postDirect("/App/android_version", params().build());
    }

    /**
     * 获取okami列表
     *
     * @param userId 用户ID
     */
    public ApiResponse getOkamiList(String userId) {
        return post("/Item/get_okami_list", params().put("userid", userId).build());
    }

    /**
     * 专栏 收藏
     *
     * @param userId   用户userId
     * @param courseId 专栏ID
     */
    public ApiResponse collectCourse(String userId, String courseId) {
        // The same collectionCourse endpoint backs collectCourse, collectDay and collectChapter;
        // only the id key tells the server which kind of item to collect.
        return post("/User/collectionCourse", params().put("userid", userId).put("course_id", courseId).build());
    }

    /**
     * 提交问答
     *
     * @param userId      用户ID
     * @param courseId    大专栏ID
     * @param answer      答案
     */
    public ApiResponse saveUserGraduation(String userId, String courseId, String answer) {
        return post("/Task/save_user_graduation", params().put("userid", userId)
                .put("course_id", courseId)
                .put("user_answer", answer)
                .build());
    }

    /**
     * 提交问答
     *
     * @param userId      用户ID
     * @param chapterId   chapter_id
     * @param sectionId   章节id
     * @param answer      答案
     */
    public ApiResponse saveUserAnswer(String userId, String chapterId, String sectionId, String answer) {
        return post("/Task/save_user_answer", params().put("userid", userId)
                .put("chapter_id", chapterId)
                .put("section_id", sectionId)
                .put("user_answer", answer)
                .build());
    }

    /**
     * 所有的收藏数据
     *
     * @param userId  用户ID
     * @param columnId 大专栏ID
     * @param page    页码
     */
    public ApiResponse getUserCollectionColumn(String userId, String columnId, int page) {
        return post("/User/get_user_collection_column", params()
                .put("userid", userId)
                .put("column_id", columnId)
                .put("page", page)
                .put("limit", 20)
                .build());
    }

    /**
     * 验证修改手机号
     *
     * @param mobile     手机号
     * @param changeType 更改类型
     */
    public ApiResponse sendChangeCode(String mobile, int changeType) {
        // Shares the endpoint with sendCode; change_type is the only extra parameter.
        return post("/SendMessages/send_code", params().put("phone", mobile).put("change_type", changeType).build());
    }

    public ApiResponse getIndexList(String userId) {
        // type is always the string "3" for this call.
        return post("/Item/get_index_list", params().put("userid", userId).put("type", "3").build());
    }

    /**
     * 取消收藏专栏
     *
     * @param userId 用户id
     * @param courseId 专栏id
     */
    public ApiResponse delUserCollection(String userId, String courseId) {
        // Uncollect calls share del_user_collection, and the id key (course_id, column_id,
        // chapter_id or day_id) picks the item kind.
        return post("/User/del_user_collection", params().put("userid", userId).put("course_id", courseId).build());
    }

    /**
     * 修改手机号
     *
     * @param userid 用户id
     * @param code   验证码
     * @param mobile 手机号
     */
    public ApiResponse changeUserMobile(String userid, String code, String mobile) {
        return post("/User/change_user_mobile", params().put("userid", userid)
                .put("code", code)
                .put("mobile", mobile)
                .build());
    }

    /**
     * 水煮点评  -- 吐槽评论
     *
     * @param userId   用户id
     * @param askId    用户的Ask_id
     * @param okamiId  okami_id
     * @param content  吐槽评论的内容
     */
    public ApiResponse saveCommentQuestion(String userId, String askId, String okamiId, String content) {
        return post("/Tutor/save_comment_question", params()
                .put("userid", userId)
                .put("ask_id", askId)
                .put("okami_id", okamiId)
                .put("comment", content)
                .put("device_type", 2)
                .put("app_version", AppInfo.getVersionName())
                .build());
    }

    public String getCreditRulesUrl() {
        // Concatenated directly instead of going through buildUrl, so the stored base URL is used
        // exactly as saved, including any trailing slash.
        return getBaseUrl() + "/WebView/credit_ules";
    }

    public ApiResponse getQuestion(String userId, String questionId, int page) {
        return post("/Spit/get_question", params()
                .put("userid", userId)
                .put("question_id", questionId)
                .put("page", page)
                .put("limit", 20)
                .build());
    }

    public ApiResponse getUserCollection(String userId, int page) {
        return post("/User/get_user_collection", params()
                .put("userid", userId)
                .put("page", page)
                .put("limit", 20)
                .build());
    }

    public ApiResponse getQuestionList(String userId, int page) {
        return post("/Spit/get_question_list", params()
                .put("userid", userId)
                .put("page", page)
                .put("limit", 20)
                .build());
    }

    /**
     * 获取解读详情
     *
     * @param userId   用户id
     * @param readId   read_id
     */
    public ApiResponse getUnscrambleInfo(String userId, String readId) {
        return post("/Okami/get_unscramble_info", params().put("userid", userId).put("read_id", readId).build());
    }

    /**
     * 获取okami的用户问题列表
     *
     * @param userId   用户id
     * @param okamiId  okami_id
     * @param page     页码
     */
    public ApiResponse getOkamiAskList(String userId, String okamiId, int page) {
        return post("/Tutor/get_okamiask_list", params().put("userid", userId).put("okami_id", okamiId).put("page", page).put("limit", 20).build());
    }

    /**
     * 提交用户问题
     *
     * @param userId   用户id
     * @param okamiId  okami_id
     * @param comment  输入的内容
     */
    public ApiResponse saveUserQuestion(String userId, String okamiId, String comment) {
        return post("/Tutor/save_user_question", params()
                .put("userid", userId)
                .put("okami_id", okamiId)
                .put("comment", comment)
                .put("device_type", 2)
                .put("app_version", AppInfo.getVersionName())
                .build());
    }


    public List<HomeJieduList> getUnscrambleList(String userId) {
        // The list items are unwrapped at once, so response codes, including the cache-fallback
        // code, are not visible to the caller.
        return post("/Item/get_unscramble_list", params().put("userid", userId).build()).getListItems(HomeJieduList.class);
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    public ApiResponse sendCode(String phone) {
        // Without change_type, this is the plain form of the request that sendChangeCode also
        // sends.
        return post("/SendMessages/send_code", params().put("phone", phone).build());
    }

    /**
     * 水煮点评 — 查询我的吐槽
     *
     * @param userId 用户id
     * @param page 页码
     */
    public ApiResponse getMyQuestion(String userId, int page) {
        // This list pages by 10, unlike the other paged calls here, which use 20.
        return post("/Spit/my_question", params().put("userid", userId).put("page", page).put("limit", 10).build());
    }

    /**
     * 加入课程
     *
     * @param userId  用户ID
     * @param readId  read_id
     */
    public ApiResponse saveJoinCourse(String userId, String readId) {
        return post("/Okami/save_join_course", params().put("userid", userId).put("read_id", readId).build());
    }

    /**
     * 问题详情
     *
     * @param userId 用户id
     * @param askId ask_id
     * @param page 页码
     */
    public ApiResponse getAskDetail(String userId, String askId, int page) {
        return post("/Tutor/get_ask_detail", params().put("userid", userId).put("ask_id", askId).put("page", page).put("limit", 20).build());
    }

    /**
     * 分享课程
     *
     * @param userId    用户id
     * @param courseId  course_id
     * @param type      type_menu
     */
    public ApiResponse freeShareCourse(String userId, String courseId, String type) {
        return post("/Tutor/freeshare", params().put("userid", userId).put("course_id", courseId).put("type_menu", type).build());
    }

    /**
     * 删除一个用户添加的课程
     *
     * @param userId  用户id
     * @param readId  read_id
     */
    public ApiResponse delUserCourse(String userId, String readId) {
        return post("/Tutor/del_user_course", params().put("userid", userId).put("read_id", readId).build());
    }

    /**
     * 分享问题
     *
     * @param userId    用户ID
     * @param questionId question_id
     * @param type      type_menu
     */
    public ApiResponse freeShareQuestion(String userId, String questionId, String type) {
        return post("/Tutor/freeshare", params().put("userid", userId).put("question_id", questionId).put("type_menu", type).build());
    }

    /**
     * 保存用户登录信息
     *
     * @param userId 用户ID
     */
    public void saveUserLoginInfo(String userId) {
        // The response is discarded, but BaseApi.post still caches a successful reply and clears
        // the stored userId when the code is 1.
        post("/LoginApi/save_user_logininfo", params().put("userid", userId).build());
    }

    /**
     * 专栏--获取专栏所有的内容
     *
     * @param userId   用户ID
     * @param courseId 大专栏的ID
     */
    public MeCourseAll getAllCourse(String userId, String courseId) {
        ApiResponse resp = post("/User/get_all_course", params().put("userid", userId).put("course_id", courseId).build());
        // Unwrapped straight into MeCourseAll, like getCourseContent.
        return resp.getData(MeCourseAll.class);
    }

    /**
     * 用户信息
     *
     * @param userId 用户ID
     */
    public ApiResponse getUserInfo(String userId) {
        return post("/User/get_user_info", params().put("userid", userId).build());
    }


    /**
     * 退出登录
     *
     * @param userId 用户ID
     */
    public ApiResponse logout(String userId) {
        return post("/LoginApi/logout", params().put("userid", userId).build());
    }

    /**
     * 专栏--所有的章节
     *
     * @param userId   用户ID
     * @param columnId 大专栏的id
     */
    public ChapterList getChapterList(String userId, String columnId) {
        ApiResponse resp = post("/User/get_chapter_list", params().put("userid", userId).put("column_id", columnId).build());
        // Unwrapped to ChapterList, so the caller cannot tell a live reply from a cached one.
        return resp.getData(ChapterList.class);
    }


    /**
     * 专栏--每天一课课程详情页面
     *
     * @param everydayId 专栏每天一课的ID
     */
    public ApiResponse getEverydayDetail(String everydayId) {
        return post("/Day/everyday", params().put("day_id", everydayId).build());
    }


    /**
     * 专栏--毕业考
     *
     * @param userId   用户ID
     * @param courseId 大专栏ID
     */
    public Questions getGraduationList(String userId, String courseId) {
        ApiResponse resp = post("/Task/get_graduation_list", params().put("userid", userId).put("course_id", courseId).build());
        // getGraduationList and getAnswerList both parse into Questions but key the request by
        // course_id and chapter_id respectively.
        return resp.getData(Questions.class);
    }


    /**
     * 专栏--获取问答列表
     *
     * @param userId    用户ID
     * @param chapterId chapter_id
     */
    public Questions getAnswerList(String userId, String chapterId) {
        ApiResponse resp = post("/Task/get_answer_list", params().put("userid", userId).put("chapter_id", chapterId).build());
        return resp.getData(Questions.class);
    }


    /**
     * 手机号登录
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public ApiResponse login(String phone, String code) {
        // As in thirdLogin, the JPush device id is sent as token, with device_type as the string
        // "2".
        String udid = JPushInterface.getUdid(SdkInitializer.context);
        return post("/LoginApi/login", params()
                .put("phone", phone)
                .put("code", code)
                .put("token", udid)
                .put("device_type", "2")
                .build());
    }

    /**
     * 专栏--获取阅读课程详情
     *
     * @param userId 用户ID
     * @param readId read_id
     */
    public ReadBooks getReadingBooks(String userId, String readId) {
        ApiResponse resp = post("/Okami/get_reading_books", params().put("userid", userId).put("read_id", readId).build());
        return resp.getData(ReadBooks.class);
    }

    /**
     * 意见反馈(无图片)
     *
     * @param userId      用户ID
     * @param feedContent 意见内容
     */
    public ApiResponse submitFeedbackText(String userId, String feedContent) {
        // The text-only form of feedback goes through post, so unlike submitFeedback its
        // successful reply is written to the cache.
        return post("/Feedback", params()
                .put("userid", userId)
                .put("feed_content", feedContent)
                .build());
    }

    /**
     * 获取okami信息
     */
    public ApiResponse getOkamiInfo(String userId, String okamiId) {
        return post("/Okami/get_okami_info", params().put("userid", userId).put("okami_id", okamiId).build());
    }

    public ApiResponse collectDay(String userId, String dayId) {
        // Reuses collectionCourse with day_id instead of course_id.
        return post("/User/collectionCourse", params().put("userid", userId).put("day_id", dayId).build());
    }

    public ApiResponse collectChapter(String userId, String chapterId) {
        // Reuses collectionCourse with chapter_id.
        return post("/User/collectionCourse", params().put("userid", userId).put("chapter_id", chapterId).build());
    }

    /**
     * 取消收藏(大专栏)
     *
     * @param userId   用户ID
     * @param columnId 大专栏ID
     */
    public ApiResponse delColumnCollection(String userId, String columnId) {
        // Same endpoint as delUserCollection, keyed by column_id.
        return post("/User/del_user_collection", params().put("userid", userId).put("column_id", columnId).build());
    }

    /**
     * 取消收藏(章节收藏)
     *
     * @param userId    用户ID
     * @param chapterId 章节ID
     */
    public ApiResponse delChapterCollection(String userId, String chapterId) {
        return post("/User/del_user_collection", params().put("userid", userId).put("chapter_id", chapterId).build());
    }

    /**
     * 取消收藏(每日一课)
     *
     * @param userId  用户ID
     * @param dayId   每日一课ID
     */
    public ApiResponse delDayCollection(String userId, String dayId) {
        return post("/User/del_user_collection", params().put("userid", userId).put("day_id", dayId).build());
    }

    /**
     * 点赞
     *
     * @param userId     用户ID
     * @param questionId 问题ID
     */
    public ApiResponse praiseQuestion(String userId, String questionId) {
        // praiseQuestion and praiseAsk post to save_user_praise under different controllers and id
        // keys, so they are not interchangeable.
        return post("/Spit/save_user_praise", params().put("userid", userId).put("question_id", questionId).build());
    }

    /**
     * 点赞
     *
     * @param userId  用户ID
     * @param askId   ask_id
     */
    public ApiResponse praiseAsk(String userId, String askId) {
        return post("/Tutor/save_user_praise", params().put("userid", userId).put("ask_id", askId).build());
    }

    /**
     * Fluent helper that collects request parameters; put returns the builder so calls can chain,
     * and build ends the chain.
     */
    private static class ParamBuilder {
        private Map<String, Object> params;

        public ParamBuilder() {
            // ArrayMap iterates in its own internal key order rather than insertion order. The
            // same set of keys therefore always yields the same order, which keeps the cache key
            // in BaseApi.buildQuery stable for repeated requests.
            params = new ArrayMap<>();
        }

        private ParamBuilder put(String key, Object value) {
            // A repeated key overwrites the earlier value, so the last put wins.
            params.put(key, value);
            return this;
        }

        private Map<String, Object> build() {
            // Returns the live map rather than a copy, so any put after build changes what was
            // returned.
            return params;
        }
    }
}
