/*
 * Lets the user choose the display language from a column of switches, one of which follows the
 * system language. applyLanguage keeps a pending choice in currentLanguage and autoSelected,
 * checks the matching switch and relabels the current-language text and both buttons in that
 * language, so the popup previews its own wording. Nothing reaches GameManager until the OK button
 * commits the pending choice; e() seeds it from GameManager's stored settings.
 */
package com.branetix.extramessage.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.util.UIHelper;

import razerdp.basepopup.BasePopupWindow;

public class PopupSelectLanguage extends BasePopupWindow implements View.OnClickListener {
    private LanguageViews views = new LanguageViews(g());
    /**
     * Pending choice, committed only by the OK button; with auto on it holds the resolved system
     * language, not null.
     */
    private IMessage.Language currentLanguage;
    private boolean autoSelected;

    public PopupSelectLanguage(Activity context) {
        super(context);
        // The cancel button is not registered here, so onClick never sees it.
        UIHelper.setViewsClickListener(this,
                views.okButton, views.switchAuto, views.switchCn,
                views.switchHk, views.switchEn, views.switchJp, views.switchKr);
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    public Animator e_() {
        AnimatorSet set = new AnimatorSet();
        // Slides 250 to 0 over 600 ms with overshoot while fading 0.4 to 1 over 375 ms, both
        // starting together.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(f, "translationY", 250, 0)
                .setDuration(600);
        transAnimator.setInterpolator(new OvershootInterpolator());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(f, "alpha", 0.4f, 1f)
                .setDuration(375);
        set.playTogether(transAnimator, alphaAnimator);
        return set;
    }

    @Override
    public Animator g_() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(f, "translationY", 0, 250)
                .setDuration(600);
        // Tension -6 makes the curve dip to -0.28 at 20% of the time, so the content first rises
        // about 70 px before sliding 250 px down while fading out over 800 ms.
        transAnimator.setInterpolator(new OvershootInterpolator(-6f));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(f, "alpha", 1f, 0f)
                .setDuration(800);
        set.playTogether(transAnimator, alphaAnimator);
        return set;
    }

    @Override
    public View b() {
        return c(R.id.btn_cancel);
    }

    @Override
    public View c() {
        return b(R.layout.popup_language);
    }

    @Override
    public View d() {
        return c(R.id.popup_content);
    }

    @Override
    public void e() {
        // Re-seeds from stored settings on each call, so switch changes closed without OK are gone
        // when the popup reopens.
        applyLanguage(GameManager.INSTANCE.getLanguage(), GameManager.INSTANCE.isAutoLanguage());
        super.e();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_auto:
                // null is fine here: with autoSelect true, applyLanguage replaces it with the
                // system language.
                applyLanguage(null, true);
                break;
            case R.id.switch_cn:
                applyLanguage(IMessage.Language.ZH_CN, false);
                break;
            case R.id.switch_hk:
                applyLanguage(IMessage.Language.ZH_HK, false);
                break;
            case R.id.switch_en:
                applyLanguage(IMessage.Language.EN, false);
                break;
            case R.id.switch_jp:
                applyLanguage(IMessage.Language.JP, false);
                break;
            case R.id.switch_kr:
                applyLanguage(IMessage.Language.KR, false);
                break;
            case R.id.btn_ok:
                // Commits the pending pair; with auto on this stores the resolved system language
                // together with the auto flag.
                GameManager.INSTANCE.setLanguage(currentLanguage, autoSelected);
                j();
                break;
        }
    }

    /**
     * Clears all six switches so applyLanguage can leave exactly the chosen one on.
     */
    private void resetSwitches() {
        views.switchAuto.setChecked(false);
        views.switchCn.setChecked(false);
        views.switchHk.setChecked(false);
        views.switchEn.setChecked(false);
        views.switchJp.setChecked(false);
        views.switchKr.setChecked(false);
    }

    /**
     * Example: tapping auto while the system language is EN stores EN with autoSelected true,
     * checks only the auto switch (switchEn gets !autoSelect, false), and sets the text to English
     * and the buttons to OK and CANCEL. A language matching none of the five checks leaves all
     * switches off and the labels as they were.
     */
    private void applyLanguage(IMessage.Language language, boolean autoSelect) {
        resetSwitches();

        this.currentLanguage = language;
        this.autoSelected = autoSelect;

        if (autoSelect) {
            // Overwrites both the local and the pending language, so the label checks below and
            // the OK button both use the system language.
            language = GameManager.INSTANCE.getSystemLanguage();
            this.currentLanguage = language;
            views.switchAuto.setChecked(true);
        }

        if (language == IMessage.Language.ZH_CN) {
            views.currentLanguageText.setText("简体中文");
            views.switchCn.setChecked(!autoSelect);
            views.okButton.setText("确定");
            views.cancelButton.setText("取消");
        }
        if (language == IMessage.Language.ZH_HK) {
            views.currentLanguageText.setText("繁體中文");
            views.switchHk.setChecked(!autoSelect);
            views.okButton.setText("確定");
            views.cancelButton.setText("取消");
        }
        if (language == IMessage.Language.EN) {
            views.currentLanguageText.setText("English");
            views.switchEn.setChecked(!autoSelect);
            views.okButton.setText("OK");
            views.cancelButton.setText("CANCEL");
        }
        if (language == IMessage.Language.JP) {
            views.currentLanguageText.setText("日本語");
            views.switchJp.setChecked(!autoSelect);
            views.okButton.setText("かくにん");
            views.cancelButton.setText("キャンセル");
        }

        if (language == IMessage.Language.KR) {
            views.currentLanguageText.setText("한국어");
            views.switchKr.setChecked(!autoSelect);
            views.okButton.setText("확정");
            views.cancelButton.setText("취소");
        }
    }

    /**
     * Looks up each control once from the view passed in, so the handlers above need no further
     * findViewById calls.
     */
    private static class LanguageViews {
        View rootView;
        TextView currentLanguageText;
        SwitchCompat switchAuto;
        SwitchCompat switchCn;
        SwitchCompat switchHk;
        SwitchCompat switchEn;
        SwitchCompat switchJp;
        SwitchCompat switchKr;
        Button okButton;
        Button cancelButton;
        LinearLayout popupContent;

        LanguageViews(View view) {
            rootView = view;
            currentLanguageText = (TextView) view.findViewById(R.id.tv_current_language);
            switchAuto = (SwitchCompat) view.findViewById(R.id.switch_auto);
            switchCn = (SwitchCompat) view.findViewById(R.id.switch_cn);
            switchHk = (SwitchCompat) view.findViewById(R.id.switch_hk);
            switchEn = (SwitchCompat) view.findViewById(R.id.switch_en);
            switchJp = (SwitchCompat) view.findViewById(R.id.switch_jp);
            switchKr = (SwitchCompat) view.findViewById(R.id.switch_kr);
            okButton = (Button) view.findViewById(R.id.btn_ok);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            popupContent = (LinearLayout) view.findViewById(R.id.popup_content);
        }
    }
}
