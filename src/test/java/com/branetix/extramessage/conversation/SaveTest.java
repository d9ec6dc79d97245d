/*
 * Covers saving conversation progress for npc 5, both locally and to the server, and reading it
 * back. Tests play to or past the first choice, then pause, exit or write lists straight through
 * ChatArchiveManager. They reopen npc 5 and compare its rows with the expected head. Saves live in
 * the file SaveDataManager gives for an npc id. The server copy is fetched into the archive store
 * before reopening. A corrupt file must be deleted when saves are read, an archive holding only a
 * choice must be refused, and a reply pointing at an absent node must still be saved.
 */
package com.branetix.extramessage.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.SaveDataManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.script.BaseScriptMessage;
import com.branetix.extramessage.entity.response.script.user.UserTextMessageEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.view.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SaveTest extends ConversationTestBase {
    /**
     * The rows after the first option is chosen, in order; restore checks compare a prefix of the
     * shown rows with this list.
     */
    private static final List<String> AFTER_FIRST_CHOICE = Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？",
            "我叫Miko，我被困在异次元了。", "[image]", "你能帮我吗？", "我来帮你");

    private void playPastFirstChoice() throws Exception {
        playToFirstChoice();
        tap("我来帮你");
        playUntilShown("太好了！我去问问Lin。");
    }

    /**
     * True when the rows begin with head; extra rows still match, since play may have moved on.
     */
    private boolean startsWith(List<String> rows, List<String> head) {
        return rows.size() >= head.size() && rows.subList(0, head.size()).equals(head);
    }

    @Test
    public void pausingSavesTheProgressThatTheNextVisitRestores() throws Exception {
        playToFirstChoice();
        // Npc 5's save file is written only after pausing, not during play.
        assertFalse(SaveDataManager.getSaveFile(5).exists());
        screen.pause();
        playUntil(() -> SaveDataManager.getSaveFile(5).exists());
        screen.stop().destroy();

        open(5);
        // The first four rows come back; the choice is offered again because it had not been
        // answered.
        playUntil(() -> startsWith(rows(), AFTER_FIRST_CHOICE.subList(0, 4)));
        playUntilShown("我来帮你");
    }

    @Test
    public void exitSavesAndGoesHome() throws Exception {
        playToFirstChoice();
        click(screen.get(), app.getString(R.string.conversation_exit));
        // Exit first shows a dialog; the screen then finishes with a save toast and starts
        // HomeActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        playUntil(() -> screen.get().isFinishing());
        assertEquals(app.getString(R.string.save_success), toast());
        assertEquals(HomeActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SaveDataManager.getSaveFile(5).exists());
    }

    @Test
    public void theArchiveGoesToTheServerAndComesBackOnAnotherDevice() throws Exception {
        // A token issued by the server lets the uploaded archive be read back under the same
        // token.
        String token = server.issueToken();
        UserManager.getInstance().setServerToken(token);
        playPastFirstChoice();
        click(screen.get(), app.getString(R.string.conversation_exit));
        playUntil(() -> screen.get().isFinishing());
        playUntil(() -> {
            JsonObject archive = server.archive(token, 1);
            // node_list for story 1 is a JSON string recording node 5 as answered with option 0.
            return archive != null && archive.get("node_list").getAsString().equals("{\"5\":0}");
        });
        screen.pause().stop().destroy();

        // Clearing the local archive and fetching story 1 from the server makes the reopen work
        // from the server copy alone.
        ChatArchiveManager.getInstance().clearArchive();
        StoryRepository.getInstance().fetchArchive(1).subscribe(archive -> ChatArchiveManager.getInstance().getArchiveStore().setArchive(archive));
        playUntil(() -> ChatArchiveManager.getInstance().getArchiveStore().getArchive() != null);
        open(5);
        playUntil(() -> startsWith(rows(), AFTER_FIRST_CHOICE));
    }

    @Test
    public void aCorruptSaveFileIsDropped() throws Exception {
        open(-1);
        playUntilShown("你好？有人能看到这条消息吗？");
        screen.pause();
        File save = SaveDataManager.getSaveFile(5);
        playUntil(save::exists);
        screen.stop().destroy();
        // A truncated JSON array leaves the file unparseable.
        try (FileWriter writer = new FileWriter(save)) {
            writer.write("{\"chat_data\": [");
        }
        // The start screen reads every save at launch.
        ChatArchiveManager.getInstance().initArchive(false);
        // Reading the saves deletes the file that fails to parse.
        assertFalse(save.exists());
        open(5);
        // With no save left, npc 5 starts over and shows only the first row.
        playUntil(() -> rows().equals(Arrays.asList("Miko 上线了")));
    }

    @Test
    public void aSaveRoundTripsTheChoiceAndTheQueuedMessage() throws Exception {
        open(-1);
        playUntilShown("Miko 上线了");
        // The script map is keyed by node id strings.
        Map<String, BaseScriptMessage> script = StoryDataManager.getInstance().getScriptDataEntity().getStoryData();
        UserTextMessageEntity reply = new UserTextMessageEntity();
        reply.setMessageNodeId("5");
        reply.setOptionId(1);
        reply.setNpcId(5);
        // Node 30 is saved as an offline message with a display time that the round trip must
        // keep.
        BaseScriptMessage queued = script.get("30");
        queued.setDisplayTime(1234567L);
        ChatArchiveManager archive = ChatArchiveManager.getInstance();
        assertTrue(archive.saveChatLists(5, new ArrayList<>(Arrays.asList(script.get("1"), script.get("2"), reply)),
                new ArrayList<>(Arrays.asList(queued))));
        // Reset in memory after saving, so reading 1234567 later proves the value came from the
        // file and not from this shared object.
        queued.setDisplayTime(0);

        archive.initArchive(false);
        List<BaseScriptMessage> shown = archive.getChatMessages(5);
        // Three rows come back, and the reply's content and next node are filled in from the
        // script: option 1 of node 5 reads 这是恶作剧吧 and leads to node 30.
        assertEquals(3, shown.size());
        UserTextMessageEntity restored = (UserTextMessageEntity) shown.get(2);
        assertEquals("这是恶作剧吧", restored.getContent(com.branetix.extramessage.entity.response.script.Language.ZH_CN));
        assertEquals("30", restored.getNextMessageNodeId());
        List<BaseScriptMessage> offline = archive.getOfflineMessages(5);
        assertEquals("30", offline.get(0).getMessageNodeId());
        assertEquals(1234567L, offline.get(0).getDisplayTime());
    }

    @Test
    public void anArchiveOfOnlyAChoiceIsNotSaved() throws Exception {
        open(-1);
        playUntilShown("Miko 上线了");
        BaseScriptMessage choice = StoryDataManager.getInstance().getScriptDataEntity().getStoryData().get("5");
        // saveArchive returns false for a list whose only item is the choice node.
        assertFalse(ChatArchiveManager.getInstance().saveArchive(5, new ArrayList<>(Arrays.asList(choice))));
    }

    @Test
    public void aLastSentMessageLeadingToANodeTheStoryLacksIsStillSaved() throws Exception {
        open(-1);
        playUntilShown("Miko 上线了");
        Map<String, BaseScriptMessage> script = StoryDataManager.getInstance().getScriptDataEntity().getStoryData();
        UserTextMessageEntity reply = new UserTextMessageEntity();
        reply.setMessageNodeId("5");
        reply.setOptionId(1);
        reply.setNpcId(5);
        reply.setNextMessageNodeId("9999");
        // Node 9999 is confirmed absent, so the save must not depend on the next node existing.
        assertNull(script.get("9999"));
        ChatArchiveManager archive = ChatArchiveManager.getInstance();
        assertTrue(archive.saveChatLists(5, new ArrayList<>(Arrays.asList(script.get("1"), reply)), new ArrayList<>()));
        // Both saved items come back.
        assertEquals(2, archive.getChatMessages(5).size());
    }
}
