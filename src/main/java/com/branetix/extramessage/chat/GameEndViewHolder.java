/*
 * Looks up the text view once at construction and fills it on each bind.
 */
package com.branetix.extramessage.chat;

import android.view.View;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;

/**
 * 章节结束（GAME_CAST）的条目：显示演职员表的文字
 */
public class GameEndViewHolder extends BaseViewHolder<BaseChatMessage> {

    private final TextView castText;

    public GameEndViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
        castText = findViewById(R.id.tx_game_end);
    }

    @Override
    public void onBindData(BaseChatMessage message, int position) {
        // The text is picked for the game's current language at bind time, so a language switch
        // shows only after the row is bound again.
        castText.setText(message.getContents(GameManager.INSTANCE.getLanguage()));
    }
}
