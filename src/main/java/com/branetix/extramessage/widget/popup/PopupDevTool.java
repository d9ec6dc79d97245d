/*
 * Provides a password-gated developer panel. A hash computed once per process from the device id
 * decides which password opens the tool panel. Failed attempts are counted in preferences and
 * block further entry once they reach 5. Once the panel is open, its buttons forward fast-mode,
 * save-share, game-info and chapter-jump actions to a DevToolListener, and the toggles refresh
 * their labels from the static flags in ApiKeyProvider after each call. The e() override resets
 * the password view, inputs, labels and remaining-attempts hint before delegating to the
 * superclass.
 */
package com.branetix.extramessage.widget.popup;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.util.DeviceUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MD5Util;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;

import razerdp.basepopup.BasePopupWindow;

public class PopupDevTool extends BasePopupWindow implements View.OnClickListener
{
    // MD5 of the device id (without '-' and '*') plus a fixed suffix; its first 15 chars are the dev password
    public static String devPassHash;

    static {
        // Runs once when the class loads. With an empty device id the hash is taken over the fixed
        // suffix alone. Otherwise '-' and '*' are dropped from the id and the suffix is appended
        // before hashing.
        String deviceId = DeviceUtil.getShortIdentification();
        StringBuilder validDeviceId = new StringBuilder();
        if (TextUtils.isEmpty(deviceId)) {
            devPassHash = MD5Util.MD5("extramsg_dev_pass");
        } else {
            char[] data = deviceId.toCharArray();
            for (char i : data) {
                if (i != '-' && i != '*') {
                    validDeviceId.append(i);
                }
            }
            devPassHash = MD5Util.MD5(validDeviceId.append("extramsg_dev_pass").toString());
        }
    }

    /**
     * When this is null, every button except ok does nothing.
     */
    private DevToolListener listener;

    @Override protected Animation a() {
        return s();
    }

    @Override public View b() {
        return c(R.id.iv_close);
    }

    private DevToolViewHolder views;

    public static class DevToolViewHolder {

        public TextView fastModeToggle;
        public TextView saveShareToggle;

        public EditText passwordInput;
        public EditText chapterInput;

        public RelativeLayout passwordLayout;
        public ScrollView toolPanel;

        public TextView hintText;
        public TextView deviceIdText;
    }

    @Override public void e()
    {
        views.passwordLayout.setVisibility(View.VISIBLE);
        views.toolPanel.setVisibility(View.GONE);
        views.chapterInput.setText("");
        views.passwordInput.setText("");
        views.fastModeToggle.setTextColor(ApiKeyProvider.fastMode ? Color.RED : Color.BLACK);
        views.fastModeToggle.setText(ApiKeyProvider.fastMode ? "极速模式关" : "极速模式开");
        views.saveShareToggle.setTextColor(ApiKeyProvider.saveNeedShare ? Color.RED : Color.BLACK);
        views.saveShareToggle.setText(ApiKeyProvider.saveNeedShare ? "保存需要分享-关" : "保存需要分享-开");
        // Remaining attempts are 5 minus the stored failure count, floored at 0: 2 failures give
        // 3, and a stored 5 gives 0.
        int inputTimes = PreferenceHelper.getInt("input_dev_pass_times", 0);
        int remainTimes = 5 - inputTimes > 0 ? 5 - inputTimes : 0;
        String message = "欢迎来到开发者工具\n请输入您的开发者测试密码(剩余输入次数："
                + remainTimes + "次)";
        views.hintText.setText(StringUtil.highLightKeyWord(String.valueOf(remainTimes), Color.RED, message));
        views.deviceIdText.setText("DEVICEID:\n\n" + DeviceUtil.getShortIdentification());
        super.e();
    }

    @Override public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.ok:
                int inputTimes = PreferenceHelper.getInt("input_dev_pass_times", 0);
                // The count lives in preferences, so the lockout persists across restarts. Only a
                // correct password in verifyPassword resets it to 0.
                if (inputTimes >= 5) {
                    ToastUtil.showToastShort("密码错误次数超过5次，您不可以再次调出开发者工具了。");
                    break;
                }
                verifyPassword(views.passwordInput.getText().toString().trim());
                break;
            case R.id.debug_on_off:
                if (listener != null) {
                    // The label is re-read from ApiKeyProvider.fastMode after the listener
                    // returns, so it reflects whatever value the listener leaves in the flag.
                    listener.onDebugChanged(ApiKeyProvider.fastMode);
                    views.fastModeToggle.setTextColor(!ApiKeyProvider.fastMode ? Color.BLACK : Color.RED);
                    views.fastModeToggle.setText(ApiKeyProvider.fastMode ? "极速模式关" : "极速模式开");
                }
                break;
            case R.id.show_game_info:
                if (listener != null) {
                    listener.onShowGameInfo();
                }
                break;
            case R.id.jump_chapter:
                if (listener != null) {
                    String chapter = views.chapterInput.getText().toString().trim();
                    Logger.ds("Before jump ID: " + chapter);
                    String jumpId;
                    // An id with no underscore and no 's' or 'S' is treated as a bare chapter
                    // number and prefixed from the game version. Version "2" with input "12" gives
                    // "S2_12", while version "3.1" gives "E3_12" using only the part before the
                    // first dot. Any other id is passed through unchanged.
                    if (!chapter.contains("_") && !chapter.toUpperCase().contains("S")) {
                        String version = GameManager.INSTANCE.getGameVersion();
                        jumpId = "S" + version + "_" + chapter;
                        if (version.contains(".")) {
                            jumpId = "E" + version.substring(0, version.indexOf(".")) + "_" + chapter;
                        }
                    } else {
                        jumpId = chapter;
                    }
                    Logger.ds("After jump ID: " + jumpId);
                    listener.onJumpChapter(jumpId);
                    j();
                }
                break;
            case R.id.save_share_toggle:
                if (listener != null) {
                    // As with fast mode, the label follows ApiKeyProvider.saveNeedShare as it
                    // stands after the listener call.
                    listener.onSaveShareChanged(ApiKeyProvider.saveNeedShare);
                    views.saveShareToggle.setText(ApiKeyProvider.saveNeedShare ? "保存需要分享-关" : "保存需要分享-开");
                    views.saveShareToggle.setTextColor(!ApiKeyProvider.saveNeedShare ? Color.BLACK : Color.RED);
                }
                break;
        }
    }

    private void verifyPassword(String inputPass)
    {
        if (TextUtils.isEmpty(inputPass)) {
        }
        // Only the first 15 characters of the hash are compared, case-sensitively; devPassHash
        // must be at least 15 characters long or substring throws.
        boolean isPasswordValid = TextUtils.equals(devPassHash.substring(0, 15), inputPass);
        if (isPasswordValid) {
            PreferenceHelper.putInt("input_dev_pass_times", 0);
            views.passwordLayout.setVisibility(View.GONE);
            views.toolPanel.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToastShort("密码错误。。。");
            int inputTimes = PreferenceHelper.getInt("input_dev_pass_times", 0);
            inputTimes += 1;
            // The stored count is capped at 5, matching the lockout check in onClick, so repeated
            // failures never push it higher.
            inputTimes = inputTimes > 5 ? 5 : inputTimes;
            PreferenceHelper.putInt("input_dev_pass_times", inputTimes);
            int remainTimes = 5 - inputTimes > 0 ? 5 - inputTimes : 0;
            views.hintText.setText("欢迎来到开发者工具\n请输入您的开发密码(剩余输入次数："
                    + remainTimes + "次)");
            views.passwordLayout.setVisibility(View.VISIBLE);
            views.toolPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the panel buttons; each toggle receives its flag's value from before the
     * listener runs.
     */
    public interface DevToolListener {
        void onDebugChanged(boolean devMode);

        void onShowGameInfo();

        void onJumpChapter(String chapter);

        void onSaveShareChanged(boolean enable);
    }

    @Override public View c()
    {
        return b(R.layout.popup_dev_tool);
    }

    @Override public View d()
    {
        return c(R.id.popup_container);
    }

    protected PopupDevTool()
    {
        super(null);
    }
}
