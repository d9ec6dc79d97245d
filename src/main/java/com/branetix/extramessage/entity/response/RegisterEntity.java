/*
 * Gson-bound result of a registration: a numeric id, a unique id, an API token and server
 * timestamps, exposed through plain getters and void setters. It is not Parcelable. toString
 * prints all six fields, the token included.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

public class RegisterEntity {
    @SerializedName("unique_id")
    private String uniqueId;
    /**
     * The token string is kept exactly as received; nothing here checks or trims it.
     */
    @SerializedName("api_token")
    private String apiToken;
    /**
     * This and the other two timestamps stay raw strings, and no parsing happens in this class.
     */
    @SerializedName("last_log_time")
    private String lastLogTime;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Numeric id; Gson leaves it at 0 when the key is missing, while the string fields stay null.
     */
    @SerializedName("id")
    private int id;

    public String getApiToken() {
        return apiToken;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public String getLastLogTime() {
        return lastLogTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastLogTime(String lastLogTime) {
        this.lastLogTime = lastLogTime;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return "RegisterEntity{" + "uniqueId='" + uniqueId + '\'' + ", apiToken='" + apiToken + '\'' + ", lastLogTime='" + lastLogTime + '\'' + ", updatedAt='" + updatedAt + '\'' + ", createdAt='" + createdAt + '\'' + ", id=" + id + '}';
    }
}
