package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 投喂总榜: a chapter's feeders by the sum they gave, highest first; the reply's content is a JSON
 * array of {avatarUrl, nickname, age, gender, comment, total_fee}.
 */
public class RankingRequest extends HttpRequest {

    public RankingRequest(String storyId) {
        addParam("story_id", storyId);
    }

    @Override
    protected String getPath() {
        return "feed/ranking";
    }
}
