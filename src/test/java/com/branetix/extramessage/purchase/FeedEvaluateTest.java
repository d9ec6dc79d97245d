/*
 * evaluate() signs in, creates a gift order for product 301 through OrderRepository, waits for it
 * and opens the evaluation screen with it. The tests check two paths. A preset phrase fills the
 * edit text and is posted as the order's comment, after which the screen closes. An empty comment
 * is refused with a toast and never reaches the server.
 */
package com.branetix.extramessage.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.branetix.extramessage.BehindLicenceCheck;
import com.branetix.extramessage.api.repository.OrderRepository;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.view.activity.story.FeedEvaluateActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class FeedEvaluateTest extends BehindLicenceCheck {

    private FeedEvaluateActivity evaluate() {
        signIn();
        // A one-element array lets the subscribe lambda hand the order back; waitFor polls until
        // the callback has filled it.
        OrderEntity[] order = new OrderEntity[1];
        OrderRepository.getInstance().createOrder("301", "gift").subscribe(o -> order[0] = o);
        waitFor(() -> order[0] != null);
        Activity from = host();
        FeedEvaluateActivity.launch(from, order[0]);
        return next(from, FeedEvaluateActivity.class);
    }

    @Test
    public void aPresetPhraseIsPublishedAsTheCommentOfTheOrder() {
        FeedEvaluateActivity evaluate = evaluate();
        click(evaluate, "期待下一章");
        assertEquals("期待下一章", first(evaluate, EditText.class).getText().toString());
        click(evaluate, "发布");
        waitFor(() -> server.comments().size() == 1);
        JsonObject comment = server.comments().get(0);
        assertEquals("期待下一章", comment.get("content").getAsString());
        waitFor(evaluate::isFinishing);
        assertEquals("评论成功", toast());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        FeedEvaluateActivity evaluate = evaluate();
        // Waiting for the phrases shows that the screen has loaded while leaving the edit text
        // empty, since no phrase is tapped.
        waitForText(evaluate, "期待下一章");
        click(evaluate, "发布");
        assertEquals("请输入评论内容", toast());
        // Letting queued work run first means that a late comment request would already appear in
        // the server's list.
        idle();
        assertTrue(server.comments().isEmpty());
        assertFalse(evaluate.isFinishing());
    }
}
