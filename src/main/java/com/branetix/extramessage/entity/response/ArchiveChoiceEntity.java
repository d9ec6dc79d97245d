/*
 * Pairs a message node id (JSON key message_node_id) with the option chosen at that node.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

public class ArchiveChoiceEntity {

    /**
     * The empty constructor leaves the id null and the option 0; the two-argument form sets both.
     */
    public ArchiveChoiceEntity() {
    }

    public ArchiveChoiceEntity(String messageNodeId, int option) {
        this.messageNodeId = messageNodeId;
        this.option = option;
    }

    @SerializedName("message_node_id")
    private String messageNodeId;

    private int option;

    public String getMessageNodeId() {
        return messageNodeId;
    }

    public void setMessageNodeId(String messageNodeId) {
        this.messageNodeId = messageNodeId;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }
}
