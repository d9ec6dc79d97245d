/*
 * Shows a popup for buying a story chapter. The user picks one of three payment type codes and one
 * of three prices, and the pay button hands the product id for the bound story and price to
 * PayManager, with this popup as callback. bindStoryInfo must run before paying, because it stores
 * the story in a static field that pay, onPaySuccess and saveTradeRecord read, and that field is
 * shared by every instance. On success the purchase is recorded, reported, saved to the database
 * and preferences, the chapter is unlocked and refresh events are posted. On failure a refresh
 * event is posted and a message dialog is shown.
 */
package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.CallContinueMessageEvent;
import com.branetix.extramessage.busevents.CallToRefreshAvatarEvent;
import com.branetix.extramessage.busevents.CallToRefreshGameStateEvent;
import com.branetix.extramessage.busevents.CallToUnlockEvent;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.db.ChapterAuthUtils;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.TradeTable;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.DataLoader;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.manager.PaymentReporter;
import com.branetix.extramessage.model.GameStateInfo;
import com.branetix.extramessage.module.view.FeedingView;
import com.branetix.extramessage.pay.PayManager;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MyUtil;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.MaterialDesignDialogView;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * 购买弹出窗口
 */
public class PopupBuy extends BasePopupWindow implements View.OnClickListener, PayManager.PayCallback {
    /**
     * Static, so the story last bound by any instance is the one every instance pays for. It is
     * null until bindStoryInfo first gets a non-null info.
     */
    private static GameStateInfo storyInfo;
    /**
     * View lookups built once in the constructor; every selection method restyles through it.
     */
    private PayViewHolder views;

    /**
     * Payment type code set by selectPayType, one of 64, 68 or 76 in practice; both constructors
     * start with 64.
     */
    private int payType;
    /**
     * Price in whole units as a digit string (3, 6, 12 or 30). It is combined with the story id to
     * form the product id and parsed with Integer.parseInt on success.
     */
    private String selectedPrice;

    /**
     * Chooses the price set: false gives 6/12/30 and true gives 3/6/12. The two-argument
     * constructor also uses it to pick the label strings.
     */
    private boolean isExtra = false;

    /**
     * Builds a non-extra popup that preselects type 64 and the middle price 12. Unlike the other
     * constructor, it neither sets the price labels nor registers the chat callbacks.
     */
    public PopupBuy(Activity context) {
        super(context);
        d(true);
        views = new PopupBuy.PayViewHolder(g());
        a(this, views.alipayLayout, views.wechatLayout,
                views.qqLayout, views.lowLayout, views.normalLayout,
                views.highLayout, views.payButton);

        //微信支付
        selectPayType(64);
        //默认选中第二个价格
        selectPrice(views.normalLayout, "12", views.lowLayout, views.highLayout);
        createScaleAnimation();
    }

    /**
     * isExtra picks both the label strings and the default middle price: 12 for the normal set and
     * 6 for the extra set. These match the prices onClick assigns to the middle option.
     */
    public PopupBuy(Activity context, boolean isExtra) {
        super(context);
        d(true);
        views = new PopupBuy.PayViewHolder(g());
        a(this, views.alipayLayout, views.wechatLayout,
                views.qqLayout, views.lowLayout, views.normalLayout,
                views.highLayout, views.payButton);
        //注册聊天界面传递回来的事件
        registerChatCallbacks();

        this.isExtra = isExtra;

        //微信支付
        selectPayType(64);
        if (!isExtra) {
            views.lowText.setText(StringUtil.getResourceString(R.string.pay_mian_low));
            views.normalText.setText(StringUtil.getResourceString(R.string.pay_mian_normal));
            views.highText.setText(StringUtil.getResourceString(R.string.pay_mian_high));
            //默认选中第二个价格
            selectPrice(views.normalLayout, "12", views.lowLayout, views.highLayout);
        } else {
            views.lowText.setText(StringUtil.getResourceString(R.string.pay_extra_low));
            views.normalText.setText(StringUtil.getResourceString(R.string.pay_extra_normal));
            views.highText.setText(StringUtil.getResourceString(R.string.pay_extra_high));
            //默认选中第二个价格
            selectPrice(views.normalLayout, "6", views.lowLayout, views.highLayout);
        }
        createScaleAnimation();
    }

    private ScaleAnimation createScaleAnimation() {
        // Scales from 0 to 1 on both axes around the view's centre (pivots at 50% of its own width
        // and height) over 1000 ms, eased by the elastic interpolator below.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new ElasticOutInterpolator());
        return animation;
    }

    /**
     * Restarts the pop effect on a price avatar. Any running animation is cleared first, and a
     * fresh animation is built on each call, so none is shared between avatars. A null view is
     * ignored.
     */
    private void animateView(View view) {
        if (view != null) {
            if (view.getAnimation() != null) {
                view.clearAnimation();
            }
            view.startAnimation(createScaleAnimation());
        }
    }

    /**
     * Damped sine easing: 2^(-10t)·sin((t − 0.2)·2π/0.4) + 1. The curve swings around 1 with a
     * period of 0.4 of the input, and the swing shrinks as t grows.
     */
    private static final class ElasticOutInterpolator extends LinearInterpolator {
        final float amplitude = 0.4f;

        public ElasticOutInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            // At t = 0.1 this gives 0.5·sin(−π/2) + 1 = 0.5. At t = 0.3 it gives 0.125·sin(π/2) +
            // 1 = 1.125, an overshoot. At t = 1 it gives 1, because sin(4π) is 0.
            return (float) (Math.pow(2.0, -10.0f * input) *
                    Math.sin((input - amplitude * 0.5f) * (Math.PI * 2.0f) / amplitude) + 1.0f);
        }
    }

    /**
     * Passes 600 dp converted to pixels first, then 0, then 450.
     */
    @Override
    protected Animation a() {
        return a(UIHelper.dipToPx(600), 0, 450);
    }

    @Override
    protected Animation f() {
        // Same call as above with the first two values swapped: 0, then 600 dp in pixels.
        return a(0, UIHelper.dipToPx(600), 450);
    }

    @Override
    public View b() {
        return g();
    }

    @Override
    public View c() {
        return b(R.layout.popup_buy);
    }

    @Override
    public View d() {
        return c(R.id.popup_content);
    }

    /**
     * Ignores null. Otherwise it stores the story in the static field, sets the title, gift tip
     * and avatar images from its id, then calls e(). For id "2.1" the title becomes
     * pay_chapter2_1, the high option shows the gift code tip, and the avatars load keys e2_1 and
     * e2_2.
     */
    public void bindStoryInfo(GameStateInfo info) {
        if (info != null) {
            this.storyInfo = info;
            String id = info.getStoryid();
            boolean showGiftTip = false;
            // Ids not listed keep the title from the layout. Only id "1" hides the code tip
            // layout, and only "1.1" and "2.1" set the gift tip text.
            if (TextUtils.equals(id, "1")) {
                views.titleText.setText(R.string.pay_chapter1);
                views.codeTipsLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(id, "2")) {
                views.titleText.setText(R.string.pay_chapter2);
            } else if (TextUtils.equals(id, "1.1")) {
                views.titleText.setText(R.string.pay_chapter1_1);
                showGiftTip = true;
            } else if (TextUtils.equals(id, "2.1")) {
                views.titleText.setText(R.string.pay_chapter2_1);
                showGiftTip = true;
            } else if (TextUtils.equals(id, "3")) {
                views.titleText.setText(R.string.pay_chapter3);
            } else if (TextUtils.equals(id, "4")) {
                views.titleText.setText(R.string.pay_chapter4);
            }

            if (showGiftTip) {
                views.highTipText.setText("赠送礼品码:4");
            }

            // Unmatched ids keep key L for both the normal and the high avatar.
            String normalKey = "L";
            String hardKey = "L";
            if (storyInfo != null) {
                // The id must be non-null here, since a switch on a null String throws
                // NullPointerException, unlike the TextUtils.equals checks above.
                switch (id) {
                    case "1.1":
                        normalKey = "e1_1";
                        hardKey = "e1_2";
                        break;
                    case "2.1":
                        normalKey = "e2_1";
                        hardKey = "e2_2";
                        break;
                    case "1":
                        normalKey = "s1_1";
                        hardKey = "s1_2";
                        break;
                    case "2":
                        normalKey = "s2_1";
                        hardKey = "s2_2";
                        break;
                    case "3":
                        normalKey = "s3_1";
                        hardKey = "s3_2";
                        break;
                    case "4":
                        normalKey = "s4_1";
                        hardKey = "s4_2";
                        break;
                }

                ImageLoader.getInstance().displayImage(DefineMapper.getAvatarUrl(normalKey), views.normalAvatar);
                ImageLoader.getInstance().displayImage(DefineMapper.getAvatarUrl(hardKey), views.highAvatar);
            } else {
                ImageLoader.getInstance().displayImage(DefineMapper.getAvatarUrl("N"), views.normalAvatar);
                ImageLoader.getInstance().displayImage(DefineMapper.getAvatarUrl("H"), views.highAvatar);
            }

            e();
        }
    }

    @Override
    public void onClick(final View v) {
        // Payment options only change payType and the highlighting. Price options store the price
        // for the current isExtra set and animate their own avatar. Only pay_ok starts a payment.
        switch (v.getId()) {
            case R.id.ll_pay_wechat:
                selectPayType(64);
                break;
            case R.id.ll_pay_qq:
                selectPayType(76);
                break;
            case R.id.ll_pay_ali:
                selectPayType(68);
                break;
            case R.id.ll_pay_low:
                // Low option: 6 in the normal set, 3 in the extra set. The other two price layouts
                // are reset.
                if (!isExtra) {
                    selectPrice(v, "6",
                            views.normalLayout, views.highLayout);
                } else {
                    selectPrice(v, "3",
                            views.normalLayout, views.highLayout);
                }
                animateView(views.lowAvatar);
                break;
            case R.id.ll_pay_normal:
                // Middle option: 12 in the normal set, 6 in the extra set.
                if (!isExtra) {
                    selectPrice(v, "12",
                            views.lowLayout, views.highLayout);
                } else {
                    selectPrice(v, "6",
                            views.lowLayout, views.highLayout);
                }
                animateView(views.normalAvatar);
                break;
            case R.id.ll_pay_high:
                // High option: 30 in the normal set, 12 in the extra set.
                if (!isExtra) {
                    selectPrice(v, "30",
                            views.lowLayout, views.normalLayout);
                } else {
                    selectPrice(v, "12",
                            views.lowLayout, views.normalLayout);
                }
                animateView(views.highAvatar);
                break;
            case R.id.pay_ok:
                pay();
                break;
        }
    }

    /**
     * 选择支付类型（64微信，68支付宝，76QQ）
     */
    private void selectPayType(int type) {
        // The code is stored even when it matches no case; the default case restyles no view.
        payType = type;
        // Each case gives the chosen option white text, its selected icon and the pay_selected
        // background. The other two get pay_select_color text, their normal icons and the
        // pay_normal background.
        switch (type) {
            case 68:
                views.wechatText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.qqText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.alipayIcon.setImageResource(R.drawable.ic_alipay_selected);
                views.wechatLayout.setBackgroundResource(R.drawable.pay_normal);
                views.qqLayout.setBackgroundResource(R.drawable.pay_normal);

                //自身
                views.alipayText.setTextColor(Color.WHITE);
                views.wechatIcon.setImageResource(R.drawable.ic_wepay_normal);
                views.qqIcon.setImageResource(R.drawable.ic_qqpay_normal);
                views.alipayLayout.setBackgroundResource(R.drawable.pay_selected);
                break;
            case 76:
                views.alipayText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.alipayIcon.setImageResource(R.drawable.ic_alipay_normal);
                views.alipayLayout.setBackgroundResource(R.drawable.pay_normal);
                views.wechatText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.wechatIcon.setImageResource(R.drawable.ic_wepay_normal);
                views.wechatLayout.setBackgroundResource(R.drawable.pay_normal);

                //自身
                views.qqText.setTextColor(Color.WHITE);
                views.qqIcon.setImageResource(R.drawable.ic_qqpay_selected);
                views.qqLayout.setBackgroundResource(R.drawable.pay_selected);
                break;
            case 64:
                views.alipayText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.qqText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.alipayIcon.setImageResource(R.drawable.ic_alipay_normal);
                views.qqIcon.setImageResource(R.drawable.ic_qqpay_normal);
                views.alipayLayout.setBackgroundResource(R.drawable.pay_normal);
                views.qqLayout.setBackgroundResource(R.drawable.pay_normal);

                //自身
                views.wechatText.setTextColor(Color.WHITE);
                views.wechatIcon.setImageResource(R.drawable.ic_wepay_selected);
                views.wechatLayout.setBackgroundResource(R.drawable.pay_selected);
                break;
            default:
                break;
        }
    }

    /**
     * 选择价格
     */
    private void selectPrice(View currentView, String price, View... others) {
        // Only the views passed in are reset, so callers must list the two other price layouts;
        // the chosen one gets price_selected.
        selectedPrice = price;
        currentView.setBackgroundResource(R.drawable.price_selected);
        for (View o : others) {
            o.setBackgroundResource(R.drawable.price_normal);
        }
    }

    private void pay() {
        // Reads the static story, so bindStoryInfo must have stored one first. The product id is
        // derived from the story id and the selected price, the same pair saveTradeRecord uses.
        String productId = DefineMapper.getProductId(storyInfo.getStoryid(), selectedPrice);

        // The popup itself is the PayCallback, so the result arrives in onPaySuccess or onPayFail.
        PayManager.INSTANCE.pay(m(),
                payType, productId, PopupBuy.this);
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess(final String orderId) {
        // selectedPrice must be a plain integer string, or parseInt throws. For story 2 at price
        // 12, the item is reported as "2-12" with 1200 (price × 100) and 12, and the method name
        // is pay_wepay when payType is 64 and pay_alipay for any other code. The continue and
        // refresh events are posted only after the trade is saved and unlock is requested.
        DataLoader.INSTANCE.recordPurchase(selectedPrice,
                storyInfo.getStoryid(),
                payType);
        //上报数据
        PaymentReporter.INSTANCE.reportPayment(orderId,
                storyInfo.getStoryid() + "-" + selectedPrice,
                Integer.parseInt(selectedPrice) * 100,
                "CNY", Integer.parseInt(selectedPrice), payType == 64 ?
                        StringUtil.getResourceString(R.string.pay_wepay) :
                        StringUtil.getResourceString(R.string.pay_alipay));

        //保存购买记录
        saveTradeRecord();
        //更新排行榜头像
        MyUtil.refreshRankingIcon();

        // 章节购买成功之后，进入对应的章节直接播放对话
        if (TextUtils.equals(storyInfo.getStoryid(), "2")) {
            // Only stories 2, 3 and 4 post CallContinueMessageEvent; every story gets the two
            // refresh events below.
            EventBus.getDefault().post(new CallContinueMessageEvent());
        } else if (TextUtils.equals(storyInfo.getStoryid(), "3")) {
            EventBus.getDefault().post(new CallContinueMessageEvent());
        } else if (TextUtils.equals(storyInfo.getStoryid(), "4")) {
            EventBus.getDefault().post(new CallContinueMessageEvent());
        }
        EventBus.getDefault().post(new CallToRefreshGameStateEvent());
        EventBus.getDefault().post(new CallToRefreshAvatarEvent());

        //隐藏弹窗
        j();

        // Tapping the positive button builds a FeedingView for this order id and the price
        // selected at that moment, then calls its e().
        Logger.ds("orderid: " + orderId);
        DialogHelper.createDialog(m(), null,
                "支付成功", 1, new MaterialDesignDialogView.PositiveClickListener() {
            @Override
            public boolean onPositiveClick() {
                //显示喂食界面
                new FeedingView(m(), orderId, selectedPrice).e();
                return true;
            }
        }).show();
    }

    /**
     * 保存购买记录到数据库
     */
    private void saveTradeRecord() {
        // Recomputes the same product id as pay(). It keys the trade row, the avatar level, the
        // game authorisation and the feed_icon preference.
        String productId = DefineMapper.getProductId(storyInfo.getStoryid(), selectedPrice);

        TradeTable table = new TradeTable();
        // The row is stamped with the current epoch milliseconds and with the result of
        // ChapterAuthUtils.auth() before addOrUpdateTradeInfo stores it.
        table.setCreatetime(System.currentTimeMillis());
        table.setProductId(productId);
        table.setAvatarLevel(DefineMapper.getAvatarLevel(productId));
        table.setAuth(ChapterAuthUtils.auth());
        DatabaseController.getInstance().addOrUpdateTradeInfo(table);

        //授权游戏
        ChapterAuthUtils.authGame(productId);
        //保存已购头像
        String feedIcon = DefineMapper.getAvatarLevel(productId);
        // feed_icon receives the same avatar level string that was stored in the trade row.
        Logger.ds("保存头像: " + feedIcon);
        PreferenceHelper.putString("feed_icon", feedIcon);
        //解锁章节
        ChapterNameFormatter.unlockChapter(new CallToUnlockEvent() {
            @Override
            public void unlock() {
                // Both unlock outcomes call continueGame, so the game continues even when
                // unlocking fails.
                GameManager.INSTANCE.continueGame();
            }

            @Override
            public void failToUnlock() {
                GameManager.INSTANCE.continueGame();
            }
        });
    }

    /**
     * 支付失败
     */
    @Override
    public void onPayFail(String msg) {
        //更新数据
        EventBus.getDefault().post(new CallToRefreshGameStateEvent());

        // The refresh event is posted before this dialog, which shows the failure message; both
        // buttons only return true.
        DialogHelper.createDialog(m(),
                StringUtil.getResourceString(R.string.dialog_tips),
                msg, 1, new MaterialDesignDialogView.DialogClickListener() {
                    @Override
                    public boolean onPositiveClick() {
                        return true;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        return true;
                    }
                }).show();
    }

    /**
     * 注册聊天界面传递回来的事件
     */
    private void registerChatCallbacks() {
        // Only the two-argument constructor calls this, setting the chat screen's chapter listener
        // to this popup. onUnlocked starts a payment with whatever type and price are currently
        // selected, and onLocked calls j().
        ChatActivity.setChapterListener(new ChatActivity.ChapterCallback() {
            @Override
            public void onUnlocked() {
                pay();
            }

            @Override
            public void onLocked() {
                j();
            }
        });
    }

    /**
     * Looks up every popup view once from the root. The casts must match the view types in the
     * layout, or construction throws ClassCastException.
     */
    private static class PayViewHolder {
        View rootView;
        TextView titleText;

        ImageView wechatIcon;
        TextView wechatText;
        LinearLayout wechatLayout;

        ImageView qqIcon;
        TextView qqText;
        LinearLayout qqLayout;

        ImageView alipayIcon;
        TextView alipayText;
        LinearLayout alipayLayout;

        ImageView lowAvatar;
        LinearLayout lowLayout;

        ImageView normalAvatar;
        LinearLayout normalLayout;

        ImageView highAvatar;
        LinearLayout highLayout;

        LinearLayout contentLayout;
        Button payButton;

        /**
         * Price labels set by the two-argument constructor; the high-price tip is filled by
         * bindStoryInfo for "1.1" and "2.1", and the code tip layout is hidden for story "1".
         */
        TextView lowText, normalText, highText, highTipText;
        LinearLayout codeTipsLayout;

        public PayViewHolder(View _rootView) {
            //布局
            this.rootView = _rootView;
            //标题
            this.titleText = (TextView) _rootView.findViewById(R.id.buy_title);
            //wechat
            this.wechatIcon = (ImageView) _rootView.findViewById(R.id.iv_wechatpay);
            this.wechatText = (TextView) _rootView.findViewById(R.id.tv_wechat_pay);
            this.wechatLayout = (LinearLayout) _rootView.findViewById(R.id.ll_pay_wechat);
            //qq
            this.qqIcon = (ImageView) _rootView.findViewById(R.id.iv_qqpay);
            this.qqText = (TextView) _rootView.findViewById(R.id.tv_qq_pay);
            this.qqLayout = (LinearLayout) _rootView.findViewById(R.id.ll_pay_qq);
            //alipay
            this.alipayIcon = (ImageView) _rootView.findViewById(R.id.iv_alipay);
            this.alipayText = (TextView) _rootView.findViewById(R.id.tv_ali_pay);
            this.alipayLayout = (LinearLayout) _rootView.findViewById(R.id.ll_pay_ali);
            //low
            this.lowAvatar = (ImageView) _rootView.findViewById(R.id.avatar_low);
            this.lowLayout = (LinearLayout) _rootView.findViewById(R.id.ll_pay_low);
            //normal
            this.normalAvatar = (ImageView) _rootView.findViewById(R.id.avatar_normal);
            this.normalLayout = (LinearLayout) _rootView.findViewById(R.id.ll_pay_normal);
            //high
            this.highAvatar = (ImageView) _rootView.findViewById(R.id.avatar_high);
            this.highLayout = (LinearLayout) _rootView.findViewById(R.id.ll_pay_high);
            //content
            this.contentLayout = (LinearLayout) _rootView.findViewById(R.id.popup_content);
            //pay
            this.payButton = (Button) _rootView.findViewById(R.id.pay_ok);

            //price
            lowText = (TextView) _rootView.findViewById(R.id.tv_low);
            normalText = (TextView) _rootView.findViewById(R.id.tv_normal);
            highText = (TextView) _rootView.findViewById(R.id.tv_high);
            highTipText = (TextView) _rootView.findViewById(R.id.tv_tip_high);
            codeTipsLayout = (LinearLayout) _rootView.findViewById(R.id.ll_code_tips);

            // Default avatar keys are L, N and H. bindStoryInfo later replaces the normal and high
            // images with story-specific ones, while the low avatar keeps key L.
            ImageLoader.getInstance().displayImage(DefineMapper.getAvatarUrl("L"), lowAvatar);
            ImageLoader.getInstance().displayImage(DefineMapper.getAvatarUrl("N"), normalAvatar);
            ImageLoader.getInstance().displayImage(DefineMapper.getAvatarUrl("H"), highAvatar);
        }
    }
}
