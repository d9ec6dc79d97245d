/*
 * Static helpers that open each screen of the app. Every method builds an explicit Intent for one
 * target Activity class, puts any extras under string keys that the target reads back by the same
 * names, and starts it. Most methods then apply a transition from UIHelper or
 * SwitchActivityTransitionUtil, called right after the start so it applies to that launch. Several
 * methods that take an Activity use startActivityForResult, so the result returns to that
 * Activity's onActivityResult with the given request code.
 */
package com.branetix.extramessage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.SplashScreenActivity;
import com.branetix.extramessage.chapter.GameSelectActivity;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.gallery.ImageGalleryActivity;
import com.branetix.extramessage.gift.GiftCodeActivity;
import com.branetix.extramessage.gift.GiftCodeExchangeActivity;
import com.branetix.extramessage.gift.GiftCodeRuleActivity;
import com.branetix.extramessage.logo.VideoLogoActivity;
import com.branetix.extramessage.module.HomepageActivity;
import com.branetix.extramessage.module.activity.DataCardActivity;
import com.branetix.extramessage.module.activity.ImageCardActivity;
import com.branetix.extramessage.module.activity.RankFeedActivity;
import com.branetix.extramessage.module.activity.TeamActivity;
import com.branetix.extramessage.module.activity.WebViewActivity;
import com.branetix.extramessage.players.PlayerAgeEditActivity;
import com.branetix.extramessage.players.PlayerGenderEditActivity;
import com.branetix.extramessage.players.PlayerInfoActivity;
import com.branetix.extramessage.players.PlayerInfoEditActivity;
import com.branetix.extramessage.players.PlayerNameEditActivity;
import com.branetix.extramessage.players.PlayerSignatureActivity;
import com.branetix.extramessage.profile.MikoInfoActivity;
import com.branetix.extramessage.setting.CreatorTeamActivity;
import com.branetix.extramessage.setting.RecommendActivity;
import com.branetix.extramessage.setting.SettingActivity;
import com.branetix.extramessage.setting.SettingMoreActivity;

/**
 * 启动Activity的入口类
 *
 */
public class ActivityLauncher {


    // 启动启动页的方法
    public static void startToSplashScreenActivity(Context context) {
        // Started with no extras. The UIHelper fade is applied after startActivity so it attaches
        // to this launch.
        Intent intent = new Intent(context, SplashScreenActivity.class);
        context.startActivity(intent);
        UIHelper.overridePendingTransitionWithAlpha(context);
    }

    // 启动到聊天页面的方法
    public static void startToChatActivity(Context context) {
        // No flags are set here, so with the default launch mode another chat screen is pushed on
        // top. The WithFlag variant below avoids stacking a second one.
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
        UIHelper.overridePendingTransitionWithAlpha(context);
    }

    // 启动到聊天页面的方法，清除其上的Activity
    public static void startToChatActivityWithFlag(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        // setFlags replaces any flags already on the Intent rather than adding to them. CLEAR_TOP
        // finishes every activity above an existing ChatActivity in the task, so the user returns
        // to that one instead of getting another. No transition is applied here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // 启动到用户个人信息页面的方法
    public static void startToUserInfoActivity(Context context) {
        // Opens the profile screen with no extras and the system default animation.
        Intent intent = new Intent(context, MikoInfoActivity.class);
        context.startActivity(intent);
    }

    //启动到设置页面
    public static void startToSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    //启动到用户设置页面
    public static void startToPlayInfoActivity(Context context) {
        Intent intent = new Intent(context, PlayerInfoActivity.class);
        context.startActivity(intent);
    }

    //启动到创作者的信
    public static void startToCreatorActivity(Context context) {
        Intent intent = new Intent(context, CreatorTeamActivity.class);
        context.startActivity(intent);
    }

    public static void startToVideoActivity(Context context, int request) {
        Intent intent = new Intent(context, VideoLogoActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application or a service, start the
        // logo screen; without it, such a start fails on most Android versions. The int request is
        // sent under "request" for the target to read.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request", request);
        context.startActivity(intent);
        UIHelper.overridePendingTransitionWithAlpha(context);
    }

    /**
     * 启动到推荐页面
     */
    public static void startToRecommendActivity(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    public static void startToGalleryActivity(Context context, String photoName) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // photoName travels under the key "photoName". A null value is stored as null, and the
        // gallery reads back null.
        intent.putExtra("photoName", photoName);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so with any other context the
        // scale-in/fade-out animation is skipped and the system default is used.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.scale_in_center_with_alpha, R.anim.fade_out);
        }
    }

    /**
     * 纵向划入
     */
    public static void startToChapterSelectActivity(final Activity activity, final int requestCode) {
        // The result comes back to activity.onActivityResult tagged with requestCode. The vertical
        // transition follows the start so it attaches to this launch.
        activity.startActivityForResult(new Intent(activity, GameSelectActivity.class), requestCode);
        SwitchActivityTransitionUtil.transitionVerticalIn(activity);
    }

    public static void startToChapterSelectActivityByCode(final Activity activity, final int requestCode) {
        Intent intent = new Intent(activity, GameSelectActivity.class);
        // The request code is also sent as the "code" extra, so the chapter screen can tell which
        // caller opened it, while the same value still tags the returned result.
        intent.putExtra("code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        SwitchActivityTransitionUtil.transitionVerticalIn(activity);
    }

    /**
     * showBuyPopup为false时 不显示购买对话框
     */
    public static void startToChapterSelectActivity(final Activity activity, final int requestCode, boolean showBuyPopup) {
        Intent intent = new Intent(activity, GameSelectActivity.class);
        // showBuyPopup is stored under "showBuyPopup". The other two chapter-select methods leave
        // this extra out, so the target's default for a missing boolean applies there.
        intent.putExtra("showBuyPopup", showBuyPopup);
        activity.startActivityForResult(intent, requestCode);
        SwitchActivityTransitionUtil.transitionVerticalIn(activity);
    }

    /**
     * 启动到编辑用户信息页面的方法
     */
    public static void startToPlayerInfoEditActivity(Activity activity) {
        // Plain start, not for result, so edits made there are not returned to this caller through
        // onActivityResult.
        activity.startActivity(new Intent(activity, PlayerInfoEditActivity.class));
        SwitchActivityTransitionUtil.transitionHorizontalIn(activity);
    }

    /**
     * 请求到用户重命名页面
     * <p/>
     * 用户开始重命名
     */
    public static void startToPlayerNickNameEditActivityForResult(Activity activity, String nickName, int requestCode) {
        Intent intent = new Intent(activity, PlayerNameEditActivity.class);
        // The current nickname goes under "source_nickname" so the edit screen can show it. The
        // new value returns to onActivityResult under requestCode.
        intent.putExtra("source_nickname", nickName);
        activity.startActivityForResult(intent, requestCode);
        SwitchActivityTransitionUtil.transitionHorizontalIn(activity);
    }


    /**
     * 点击性别
     */
    public static void startToPlayerGenderEditActivityForResult(Activity activity, String gender, int resultcode) {
        Intent intent = new Intent(activity, PlayerGenderEditActivity.class);
        intent.putExtra("source_gender", gender);
        // resultcode is passed as the request code, so the caller's onActivityResult gets it back
        // and can tell this edit apart from the name, signature and age edits.
        activity.startActivityForResult(intent, resultcode);
        SwitchActivityTransitionUtil.transitionHorizontalIn(activity);
    }

    /**
     * 点击个性签名
     */
    public static void startToPlayerSignatureActivityForResult(Activity activity, String signature, int resultcode) {
        Intent intent = new Intent(activity, PlayerSignatureActivity.class);
        intent.putExtra("source_signature", signature);
        activity.startActivityForResult(intent, resultcode);
        SwitchActivityTransitionUtil.transitionHorizontalIn(activity);
    }

    /**
     * 点击年龄
     */
    public static void startToPlayerAgeEditActivityForResult(Activity activity, String age, int resultcode) {
        Intent intent = new Intent(activity, PlayerAgeEditActivity.class);
        // The age argument is sent under the key "source_birthday", and the age edit screen must
        // read it by that name.
        intent.putExtra("source_birthday", age);
        activity.startActivityForResult(intent, resultcode);
        SwitchActivityTransitionUtil.transitionHorizontalIn(activity);

    }

    /**
     * 提交序列号(想要奖品)
     */
    public static void startToGiftCodeActivity(Context context, String storyid) {
        Intent intent = new Intent(context, GiftCodeActivity.class);
        intent.putExtra("storyid", storyid);
        context.startActivity(intent);
        // The story id is carried under "storyid". The horizontal transition is handed the plain
        // Context this method received.
        SwitchActivityTransitionUtil.transitionHorizontalIn(context);
    }

    /**
     * 兑换序列号
     */
    public static void startToGiftCodeExchangeActivity(Context context) {
        Intent intent = new Intent(context, GiftCodeExchangeActivity.class);
        context.startActivity(intent);
        SwitchActivityTransitionUtil.transitionHorizontalIn(context);
    }

    /**
     * 序列号规则
     */
    public static void startToGiftCodeRuleActivity(Context context) {
        Intent intent = new Intent(context, GiftCodeRuleActivity.class);
        context.startActivity(intent);
        SwitchActivityTransitionUtil.transitionHorizontalIn(context);
    }

    /**
     * 显示词汇卡片/日常点数脚本
     */
    public static void startToDataCardActivity(Context context, int request, String title, String content) {
        Intent intent = new Intent(context, DataCardActivity.class);
        // NEW_TASK allows a non-Activity caller. request, title and content each go under their
        // own key, and null strings are passed through as null.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("request", request);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
        SwitchActivityTransitionUtil.transitionByBye(context);
    }

    /**
     * 显示Homepage
     */
    public static void startToHomepageActivity(Context context, int request) {
        Intent intent = new Intent(context, HomepageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only NEW_TASK is added and no transition follows, so the system default animation
        // applies.
        intent.putExtra("request", request);
        context.startActivity(intent);
    }

    /**
     * 显示出现的印绘
     */
    public static void startToImageCardActivity(Context context, int imageID, String name) {
        Intent intent = new Intent(context, ImageCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The image is identified by an int id under "imageID", and its label goes under
        // "imageName", not "name".
        intent.putExtra("imageID", imageID);
        intent.putExtra("imageName", name);
        context.startActivity(intent);
        SwitchActivityTransitionUtil.transitionByBye(context);
    }

    /**
     * 显示更多信息
     */
    public static void startToSettingMoreActivity(Context context) {
        Intent intent = new Intent(context, SettingMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 梦想印象
     */
    public static void startToRankFeedActivity(Context context, String chapter) {
        Intent intent = new Intent(context, RankFeedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chapter argument is stored under "storyid", the same key GiftCodeActivity receives
        // its id under.
        intent.putExtra("storyid", chapter);
        context.startActivity(intent);
    }

    /**
     * 开发团队
     */
    public static void startToTeamActivity(Context context) {
        Intent intent = new Intent(context, TeamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 显示WebView
     */
    public static void startToWebViewActivity(Context context,String url,String remarks) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // url and remarks each go under their own key, and WebViewActivity reads them by those
        // names.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("remarks", remarks);
        context.startActivity(intent);
    }

}
