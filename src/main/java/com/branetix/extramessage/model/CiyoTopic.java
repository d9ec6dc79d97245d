package com.branetix.extramessage.model;

/**
 * A topic of the Ciyo community app: its id there and the name shown on the tag.
 */
public class CiyoTopic {

    private long topicId;
    private String name;

    public CiyoTopic(long topicId, String name) {
        this.topicId = topicId;
        this.name = name;
    }

    public long getTopicId() {
        return topicId;
    }
}
