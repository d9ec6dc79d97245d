/*
 * Builds a payment popup that lets the user pick one of three payment channels, starts the
 * purchase through PayManager and reacts to its result. Clicking a channel row stores a numeric
 * pay type and restyles all three rows. The confirm button either hands control to the static
 * PayCallback or, when payState is nonzero, submits the payment with the chosen type. PayManager
 * reports back to this instance through onPaySuccess or onPayFail. On success the purchase is
 * saved and reported, refresh events are posted on the EventBus, and a PopupFeedback is
 * constructed.
 */
package com.branetix.extramessage.widget.popup;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.busevents.CallContinueMessageEvent;
import com.branetix.extramessage.busevents.CallToRefreshAvatarEvent;
import com.branetix.extramessage.busevents.CallToRefreshGameStateEvent;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.manager.DataLoader;
import com.branetix.extramessage.manager.PaymentReporter;
import com.branetix.extramessage.model.GameStateInfo;
import com.branetix.extramessage.pay.PayManager;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.MaterialDesignDialogView;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class PopupBuyNew extends BasePopupWindow implements View.OnClickListener, PayManager.PayCallback
{

    /**
     * Groups the row layout, icon and label for each of the three channels so setPayType can
     * restyle them together.
     */
    private static class PayViewHolder {
        LinearLayout wechatLayout;
        LinearLayout aliLayout;
        LinearLayout qqLayout;

        ImageView wechatIcon;
        ImageView aliIcon;
        ImageView qqIcon;

        TextView wechatText;
        TextView aliText;
        TextView qqText;
    }


    protected PopupBuyNew()
    {
        super(null);
    }


    private PayViewHolder views;

    /**
     * Converts 600 dp to pixels so the offset scales with screen density; f() passes the same 600
     * dp and 450 arguments with the first two swapped.
     */
    @Override protected Animation a()
    {
        return a(UIHelper.dipToPx(600), 0, 450);
    }

    @Override protected Animation f()
    {
        return a(0, UIHelper.dipToPx(600), 450);
    }

    @Override public View b()
    {
        return g();
    }

    @Override public View c()
    {
        return b(R.layout.popup_buy_new);
    }

    @Override public View d()
    {
        return c(R.id.popup_content);
    }

    @Override public View g()
    {
        return super.g();
    }


    // Pay types: 64 = WeChat Pay, 68 = Alipay, 76 = QQ Pay
    private int payType;
    /**
     * Price as a decimal string. submitPayment sets it before paying and onPaySuccess parses it
     * with Integer.parseInt, so it must stay a plain integer string.
     */
    private String amount;
    private GameStateInfo gameState;
    /**
     * Selects the confirm behaviour in onClick: 0 delegates to the static callback, and any other
     * value submits the payment directly.
     */
    private int payState = 0;

    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.tv_ticket_rule:
            {
                ActivityLauncher.startToGiftCodeRuleActivity(m());
                break;
            }
            case R.id.ll_pay_wechat:
            {
                setPayType(64);
                break;
            }
            case R.id.ll_pay_qq:
                setPayType(76);
                break;
            case R.id.ll_pay_ali:
                setPayType(68);
                break;
            case R.id.pay_ok:
            {
                if (payState == 0) {
                    callback.onPayRequested();
                } else {
                    submitPayment();
                }
                break;
            }
        }
    }


    /**
     * Records the chosen channel and restyles the three rows. The chosen row gets the selected
     * background, the selected icon and white text. The other two get the normal background, the
     * normal icon and pay_select_color text. A value other than 64, 68 or 76 is still stored but
     * leaves the rows unchanged.
     */
    private void setPayType(int payType)
    {
        this.payType = payType;
        switch (payType) {
            case 64: // WeChat Pay
                views.aliText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.qqText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.aliIcon.setImageResource(R.drawable.ic_alipay_normal);
                views.qqIcon.setImageResource(R.drawable.ic_qqpay_normal);
                views.aliLayout.setBackgroundResource(R.drawable.pay_normal);
                views.qqLayout.setBackgroundResource(R.drawable.pay_normal);

                views.wechatText.setTextColor(Color.WHITE);
                views.wechatIcon.setImageResource(R.drawable.ic_wepay_selected);
                views.wechatLayout.setBackgroundResource(R.drawable.pay_selected);
                break;

            case 68: // Alipay
                views.wechatText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.qqText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.aliIcon.setImageResource(R.drawable.ic_alipay_selected);
                views.wechatLayout.setBackgroundResource(R.drawable.pay_normal);
                views.qqLayout.setBackgroundResource(R.drawable.pay_normal);

                views.aliText.setTextColor(Color.WHITE);
                views.wechatIcon.setImageResource(R.drawable.ic_wepay_normal);
                views.qqIcon.setImageResource(R.drawable.ic_qqpay_normal);
                views.aliLayout.setBackgroundResource(R.drawable.pay_selected);
                break;

            case 76: // QQ Pay
                views.aliText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.aliIcon.setImageResource(R.drawable.ic_alipay_normal);
                views.aliLayout.setBackgroundResource(R.drawable.pay_normal);

                views.wechatText.setTextColor(UIHelper.getResourceColor(R.color.pay_select_color));
                views.wechatIcon.setImageResource(R.drawable.ic_wepay_normal);
                views.wechatLayout.setBackgroundResource(R.drawable.pay_normal);

                views.qqText.setTextColor(Color.WHITE);
                views.qqIcon.setImageResource(R.drawable.ic_qqpay_selected);
                views.qqLayout.setBackgroundResource(R.drawable.pay_selected);
                break;
        }
    }

    /**
     * Static, so it is shared by every instance. It must be set through setCallback before the
     * confirm button is pressed while payState is 0.
     */
    public static PayCallback callback;

    public static void setCallback(PayCallback callback)
    {
        PopupBuyNew.callback = callback;
    }

    public interface PayCallback
    {
        void onPayRequested();
    }

    /**
     * Always charges the fixed amount "12". DefineMapper turns the story id and amount into a
     * product id, and this popup is passed as the PayCallback so the result arrives in
     * onPaySuccess or onPayFail. gameState must be set before this runs.
     */
    private void submitPayment()
    {
        amount = "12";
        String storyId = DefineMapper.getProductId(gameState.getStoryid(), amount);
        PayManager.INSTANCE.pay(m(), payType, storyId, this);
    }

    @Override
    public void onPaySuccess(String orderId)
    {
        // Reported values derive from amount. For "12" the call passes the product label
        // "<storyid>-12", 1200 (amount times 100), "CNY" and 12. The channel label is the WeChat
        // string only for type 64 and the Alipay string for every other type.
        DataLoader.INSTANCE.savePurchase(amount, gameState.getStoryid(), payType);
        PaymentReporter.INSTANCE.reportPayment(orderId, gameState.getStoryid() + "-" + amount,
                Integer.parseInt(amount) * 100, "CNY", Integer.parseInt(amount),
                payType == 64 ? StringUtil.getResourceString(R.string.pay_wepay) : StringUtil.getResourceString(R.string.pay_alipay));
        // Only story ids "3" and "4" post CallContinueMessageEvent; the two refresh events below
        // are posted for every story.
        if (TextUtils.equals(gameState.getStoryid(), "3"))
            EventBus.getDefault().post(new CallContinueMessageEvent());
        else if (TextUtils.equals(gameState.getStoryid(), "4"))
            EventBus.getDefault().post(new CallContinueMessageEvent());
        EventBus.getDefault().post(new CallToRefreshGameStateEvent());
        EventBus.getDefault().post(new CallToRefreshAvatarEvent());
        // j() runs on this popup before a new PopupFeedback is constructed and e() is called on
        // it.
        j();
        new PopupFeedback(m()).e();
    }

    @Override public void onPayFail(String errorMsg)
    {
        // Game state is refreshed even on failure. The error text from PayManager is then shown in
        // a dialog whose two button handlers both return true.
        EventBus.getDefault().post(new CallToRefreshGameStateEvent());

        DialogHelper.createDialog(m(), StringUtil.getResourceString(R.string.dialog_tips), errorMsg, 1,
                new MaterialDesignDialogView.DialogClickListener() {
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
}
