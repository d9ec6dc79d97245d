/*
 * Edits the nickname in a screen opened for a result. The old nickname is shown only as the
 * input's hint. onLeftClick trims the text and rejects it if empty; otherwise it records the text
 * when it differs and closes. finish returns RESULT_OK with a "nickname" extra only when a new
 * nickname was recorded, so going back or saving an unchanged name returns no data.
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
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.SwitchActivityTransitionUtil;
import com.branetix.extramessage.util.ToastUtil;

public class PlayerNameEditActivity extends BaseActivity {


    private EditText nameInput;
    private String sourceNickname;
    /**
     * Stays null unless onLeftClick accepted a changed, non-empty name; finish checks it.
     */
    private String newNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_nickname_edit);
        // May be null when the caller passed no extra; it is then used as the hint and in the
        // equality check unchanged.
        this.sourceNickname = getIntent().getStringExtra("source_nickname");
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleMode(19);
        setTitleText(StringUtil.getResourceString(R.string.edit_nick));

        titleBar.setShowRightIcon(false);
        titleBar.setRightText(StringUtil.getResourceString(R.string.action_save));
        titleBar.setRightRoundImageViewVisible2(false);

        nameInput = (EditText) findViewById(R.id.et_content);
        nameInput.setHint(sourceNickname);
        nameInput.addTextChangedListener(textWatcher);
        //背景
        setAvatarImage((ImageView) findViewById(R.id.iv_background));
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    public void onLeftClick() {
        String nickname = nameInput.getText().toString().trim();
        // Empty input keeps the screen open; for example, "   " trims to "" and only shows the
        // toast.
        if(TextUtils.isEmpty(nickname)) {
            ToastUtil.showToastShort(R.string.toast_nickname_not_empty);
        } else {
            if(!TextUtils.equals(nickname, sourceNickname)) {
                newNickname = nickname;
            }
            finish();
        }
    }

    /**
     * Every close path runs through here, including going back, so the result depends only on
     * newNickname.
     */
    @Override
    public void finish() {
        if (StringUtil.noEmpty(newNickname)) {
            Intent data = new Intent();
            data.putExtra("nickname", newNickname);
            setResult(RESULT_OK, data);
        }
        super.finish();
        SwitchActivityTransitionUtil.transitionHorizontalOnFinish(this);
    }

    /**
     * Limits the nickname length. When previousText has more than 14 characters, the character
     * before the cursor is removed and the text reset. With the cursor at 15 after a keystroke,
     * range 14 to 15 is deleted.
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
            selectionStart = nameInput.getSelectionStart();
            selectionEnd = nameInput.getSelectionEnd();
            if (previousText.length() > 14) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                nameInput.setText(s);
                nameInput.setSelection(tempSelection);
            }
        }
    };

}
