/*
 * Opens the chat, taps the second title-bar button and then the team entry in its popup, and
 * expects a team screen whose only texts are its heading and the end marker.
 */
package com.branetix.extramessage.old.module;

import static org.junit.Assert.assertEquals;

import com.branetix.extramessage.R;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.module.activity.TeamActivity;

import org.junit.Test;

import java.util.Arrays;

/** The module's copy: the chat's settings popup opens the production team's page. */
public class TeamTest extends ModuleScreens {

    @Test
    public void settingsPopupOpensTeam() {
        ChatActivity chat = openChat();
        // This is iv_title_right2; iv_title_right opens the homepage instead.
        chat.findViewById(R.id.iv_title_right2).performClick();
        click(popup(), "制作团队");
        TeamActivity team = next(chat, TeamActivity.class);
        assertEquals(Arrays.asList("制作团队", "— END —"), texts(team));
    }
}
