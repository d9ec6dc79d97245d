package com.branetix.extramessage.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.chat.ChatActivity;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.SaveDataStore;
import com.branetix.extramessage.module.activity.ImageCardActivity;
import com.branetix.extramessage.profile.MikoInfoActivity;
import com.branetix.extramessage.profile.UserInfoActivity;
import com.branetix.extramessage.util.ActivityLauncher;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Miko's profile and moments in the older generation, opened from the chat's bubbles; her topics in the community app. */
public class MikoProfileTest extends OldGeneration {

    /** The chat's moment bubble opens Miko's profile with the moment she posted; its picture opens the image card. */
    @Test
    public void momentBubbleOpensMikosMoments() {
        ChatActivity chat = openChat();
        click(chat, "我来帮你");
        waitFor(() -> chat.findViewById(R.id.dynamic_layout) != null);
        chat.findViewById(R.id.dynamic_layout).performClick();
        MikoInfoActivity miko = next(chat, MikoInfoActivity.class);

        List<String> shown = texts(miko);
        assertTrue(shown.containsAll(Arrays.asList("Miko", "异次元通讯", "jk制服", "腿控", "自拍", "今天的天空是紫色的。")));
        assertFalse(shown.contains("还没有动态"));
        miko.findViewById(R.id.iv_picture).performClick();
        assertEquals("p002", next(app, ImageCardActivity.class).getIntent().getStringExtra("imageName"));
    }

    /** Miko's avatar in the chat opens her profile; a topic tag hands the community app's topic to the system. */
    @Test
    public void topicTagOpensCommunityApp() {
        ChatActivity chat = openChat();
        waitFor(() -> chat.findViewById(R.id.avatar) != null);
        chat.findViewById(R.id.avatar).performClick();
        MikoInfoActivity miko = next(chat, MikoInfoActivity.class);
        click(miko, "jk制服");

        Intent topic = shadowOf(miko).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, topic.getAction());
        assertEquals("ciyo://topic?id=25337", topic.getDataString());
        assertTrue((topic.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Before Miko has shown up in the story, her profile hides her name, moments and avatar. */
    @Test
    public void profileLockedUntilMikoAppears() {
        PreferenceHelper.putBoolean("has_miko_appeared", false);
        android.app.Activity host = host();
        ActivityLauncher.startToUserInfoActivity(host);
        MikoInfoActivity miko = next(host, MikoInfoActivity.class);

        assertTrue(texts(miko).containsAll(Arrays.asList("未知的联系人", "Miko还没有向你开放动态", "还没有动态")));
        assertEquals(R.drawable.unknow_miko_avatar, shadowOf(((ImageView) miko.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());
    }

    /** The older profile screen (nothing starts it) reads the moments of an old save's chapters. */
    @Test
    public void oldSaveMomentsOnOlderProfile() throws IOException {
        PreferenceHelper.putBoolean("has_miko_appeared", true);
        write(SaveDataStore.getBeginDataFile(), "{\"storyid\":\"1\",\"currentSubtitleLine\":[{\"chapterId\":\"c1\",\"type\":1,\"text\":\"你好\"},"
                + "{\"chapterId\":\"c1\",\"type\":2,\"text\":\"新的裙子\"}]}");
        UserInfoActivity profile = launch(UserInfoActivity.class, null).get();

        List<String> shown = texts(profile);
        assertTrue(shown.toString(), shown.contains("新的裙子") && !shown.contains("你好") && !shown.contains("还没有动态"));
        assertTrue(shown.stream().anyMatch(text -> text.matches("妹子·\\d+岁")));
    }
}
