package com.branetix.extramessage.old.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.manager.GameManager;


import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen as the host opens it: on the first run from the boot through the logo video,
 * on later runs straight from the boot's splash. The screen is tall enough to show a chapter's
 * messages without scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ChatTestBase extends OldGeneration {
    protected ChatActivity chat;

    protected ChatActivity open() {
        return chat = openChat();
    }

    /** The chat is closed (its onStop saves) and the app starts again from the boot. */
    protected ChatActivity reopen() {
        close(chat);
        return chat = next(boot(), ChatActivity.class);
    }

    /** The texts of the chat's messages, in order (those that scrolled under the title bar too). */
    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        ViewGroup list = chat.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = first(list.getChildAt(i), TextView.class);
            if (text != null) rows.add(text.getText().toString());
        }
        return rows;
    }

    /** A tap on the chat's title bar: its left icon (the menu), or its second right icon (the settings). */
    protected void tapTitle(boolean settings) {
        chat.findViewById(settings ? R.id.iv_title_right2 : R.id.fl_title_left).performClick();
        idle();
    }

    /** Chapter 1's good ending, then its "next chapter": chapter 2 begins. */
    protected void toChapter2() {
        click(chat, "我来帮你");
        click(chat, "一起去找出口");
        click(chat, "下一章");
        waitForText(chat, "你还记得我吗？我又能连上你了。");
    }

    /** Chapter 1's good ending, where a guest is offered the login popup, and the sign-in with QQ. */
    protected void signInAtTheEnding() {
        click(chat, "我来帮你");
        click(chat, "一起去找出口");
        waitForText(chat, "选择章节");
        click(popup(), "QQ");
        waitFor(() -> GameManager.INSTANCE.getUserInfo().hasLogin());
    }

    /** Runs the service of this type that the app started, as the system runs a started service. */
    protected <S extends Service> S started(Class<S> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }
}
