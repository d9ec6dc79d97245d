package com.branetix.extramessage.network;

import com.branetix.extramessage.http.HttpRequest;

/**
 * 最近投喂: a chapter's feed messages, newest first; the reply's content is a JSON array of
 * {avatarUrl, nickname, age, gender, comment, total_fee}.
 */
public class RecentRequest extends HttpRequest {

    public RecentRequest(String storyId) {
        addParam("story_id", storyId);
    }

    @Override
    protected String getPath() {
        return "feed/recent";
    }
}
