package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.manager.GameManager;

/**
 * 投喂语: the message a player leaves with a purchase (its order and price), shown in the chapter's
 * feed lists (RecentRequest, RankingRequest). The chapter is the one being played.
 */
public class FeedbackRequest extends HttpRequest {

    public FeedbackRequest(String content, String orderId, String price) {
        super("POST");
        addParam("content", content);
        addParam("order_id", orderId);
        addParam("price", price);
        addParam("story_id", GameManager.INSTANCE.getStoryId());
    }

    public void setType(int type) {
        addParam("type", type);
    }

    @Override
    protected String getPath() {
        return "feed/comment";
    }
}
