/*
 * Plays chapter 1 to each of its two endings through the chat's choice buttons and checks what
 * each ending offers.
 */
package com.branetix.extramessage.old.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branetix.extramessage.R;

import org.junit.Test;

import java.util.Arrays;

public class EndingTest extends ChatTestBase {

    @Test
    public void theBadEndingOffersOnlyARestartThatReplaysTheChapter() {
        open();
        click(chat, "我来帮你");
        click(chat, "我不想管了");
        waitForText(chat, "重新开始");
        assertTrue(texts(chat).contains("通讯中断了……"));
        // The bad ending hides the right button, leaving the restart as the only way on.
        assertFalse(chat.findViewById(R.id.btn_right).isShown());

        click(chat, "重新开始");
        waitForText(chat, "这是恶作剧吧");
        // After the restart the chat holds exactly the chapter's first three messages.
        assertEquals(Arrays.asList("Miko 上线了", "你好？有人能看到这条消息吗？", "我叫Miko，我被困在异次元了。"), rows());
    }

    @Test
    public void theGoodEndingTypesTheCreditsThenOffersTheNextChapterWhichBegins() {
        open();
        click(chat, "我来帮你");
        click(chat, "一起去找出口");
        waitForText(chat, "第一章 完\n\n谢谢你陪 Miko 找到出口");
        waitForText(chat, "选择章节");
        click(chat, "下一章");
        waitForText(chat, "你还记得我吗？我又能连上你了。");
        // The new chapter's first row is Miko coming online.
        assertEquals("Miko 上线了", rows().get(0));
    }
}
