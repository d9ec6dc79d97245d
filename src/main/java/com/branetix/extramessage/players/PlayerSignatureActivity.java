/*
 * Edits the player's personal signature in a screen opened for a result, with the input prefilled
 * with the current signature. onLeftClick trims the text and records it when it differs from the
 * source. finish returns RESULT_OK with a "signature" extra only for a recorded non-empty value.
 * Clearing the signature to empty, going back, or saving unchanged text therefore returns no data.
 */
package com.branetix.extramessage.players;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.SwitchActivityTransitionUtil;

/**
 * 个性签名
 */
public class PlayerSignatureActivity extends BaseActivity {

    private EditText signatureInput;
    //原始个性签名
    private String sourceSignature;
    //当前个性签名
    private String newSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_signature);
        // May be null if the caller omitted the extra; setText then shows an empty field.
        this.sourceSignature = getIntent().getStringExtra("source_signature");
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleMode(19);
        setTitleText(StringUtil.getResourceString(R.string.edit_signature));

        titleBar.setShowRightIcon(false);
        titleBar.setRightText(StringUtil.getResourceString(R.string.action_save));
        titleBar.setRightRoundImageViewVisible2(false);

        signatureInput = (EditText) findViewById(R.id.et_content);
        signatureInput.setText(sourceSignature);
        signatureInput.addTextChangedListener(textWatcher);
        //背景
        setAvatarImage((ImageView) findViewById(R.id.iv_background));
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    public void onLeftClick() {
        String signature = signatureInput.getText().toString().trim();
        // Even an empty trimmed text is recorded when it differs, but finish will not return it.
        if(!TextUtils.equals(signature, sourceSignature)) {
            newSignature = signature;
            Logger.ds("前后个性签名不一致...");
        }
        finish();
    }

    @Override
    public void finish() {
        Logger.ds("result: " + newSignature);
        // An empty newSignature, for example after the user deletes all text, sends no result, so
        // the caller keeps its old signature.
        if (StringUtil.noEmpty(newSignature)) {
            Intent data = new Intent();
            data.putExtra("signature", newSignature);
            Logger.ds("设置资料请求回调修改个性签名...");
            setResult(RESULT_OK, data);
        }else{
            Logger.ds("个性签名为空");
        }
        // The result must be set before super.finish() so it is delivered to the calling activity.
        super.finish();
        SwitchActivityTransitionUtil.transitionHorizontalOnFinish(this);
    }

    /**
     * Limits the signature length. When previousText is longer than 50 characters, the character
     * before the cursor is removed and the cursor restored to its earlier position. With the
     * cursor at 51, range 50 to 51 is deleted.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = signatureInput.getSelectionStart();
            selectionEnd = signatureInput.getSelectionEnd();
            if (previousText.length() > 50) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                signatureInput.setText(s);
                signatureInput.setSelection(tempSelection);
            }
        }
    };

}
