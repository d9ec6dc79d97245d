/*
 * Describes one NPC in a story script, read from the npc_datas list: its node, role name, numeric
 * id, avatar, sign text and a list of tags. Only Gson or the setters fill the fields. None has a
 * default, so any key missing from the JSON leaves null or 0.
 */
package com.branetix.extramessage.entity.response.script;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NPCItemEntity {
    @SerializedName("node")
    private String node;
    @SerializedName("role")
    private String role;
    @SerializedName("npc_id")
    private int npcId;
    @SerializedName("npc_avatar")
    private String npcAvatar;
    @SerializedName("sign")
    private String sign;
    /**
     * Null rather than empty when the JSON has no "tags" key, so callers must check it before
     * iterating.
     */
    @SerializedName("tags")
    private List<String> tags;

    public String getNode() {
        return node;
    }

    public String getNpcAvatar() {
        return npcAvatar;
    }

    public int getNpcId() {
        return npcId;
    }

    public String getRole() {
        return role;
    }

    public String getSign() {
        return sign;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setNpcAvatar(String npcAvatar) {
        this.npcAvatar = npcAvatar;
    }

    public void setNpcId(int npcId) {
        this.npcId = npcId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "NPCItemEntity{" +
                "node='" + node + '\'' +
                ", role='" + role + '\'' +
                ", npcId=" + npcId +
                ", npcAvatar='" + npcAvatar + '\'' +
                ", sign='" + sign + '\'' +
                ", tags=" + tags +
                '}';
    }
}
