/*
 * Pairs an NPC's nickname, sign and tag list with a list of activity posts, both filled by Gson
 * from the "npc" and "live" JSON fields. A field absent from the JSON stays null, so getLive,
 * getNpc and getTags can return null rather than an empty value.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An NPC's profile and its activity (friend-circle) posts, from "lives".
 */
public class NPCActivityEntity {
    @SerializedName("npc")
    private NpcEntity npc;
    @SerializedName("live")
    private List<AdActivityEntity> live;

    public List<AdActivityEntity> getLive() {
        return live;
    }

    public NpcEntity getNpc() {
        return npc;
    }

    public static class NpcEntity {
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("sign")
        private String sign;
        @SerializedName("tags")
        private List<String> tags;

        public String getNickname() {
            return nickname;
        }

        public String getSign() {
            return sign;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
