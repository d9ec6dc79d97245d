/*
 * Holds one decoded JSON object describing an account and its session. Gson fills each field from
 * the key named in its @SerializedName annotation, and the getters hand the values back. Every
 * setter assigns its field and returns this, so several values can be set in one chained
 * expression. Fields whose JSON type is not fixed are typed Object. An int or boolean field keeps
 * 0 or false when its key is absent, so a missing key cannot be told apart from a real zero or
 * false.
 */
package com.branetix.extramessage.entity.response;

import com.google.gson.annotations.SerializedName;

public class OAuthEntity {
    @SerializedName("unique_id")
    private String uniqueId;
    /**
     * Kept as a plain String exactly as received; nothing in this class parses or checks it.
     */
    @SerializedName("api_token")
    private String apiToken;
    /**
     * The time values stay as the server's text and are never parsed here, so any ordering or
     * arithmetic on them must first parse the string.
     */
    @SerializedName("last_log_time")
    private String lastLogTime;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Primitive int, so a missing or null id key leaves 0, which looks the same as a real id of 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("grant_type")
    private String grantType;
    /**
     * Declared Object, so Gson picks the runtime type from the JSON value: a string becomes
     * String, a number becomes Double, a JSON object becomes a map and null stays null. The same
     * holds for every Object field below, and callers must check the type before casting.
     */
    @SerializedName("avatar_url")
    private Object avatarUrl;
    @SerializedName("nickname")
    private Object nickname;
    @SerializedName("account")
    private Object account;
    @SerializedName("password")
    private Object password;
    @SerializedName("gender")
    private Object gender;
    @SerializedName("age")
    private Object age;
    @SerializedName("location")
    private Object location;
    @SerializedName("area_code")
    private Object areaCode;
    @SerializedName("phone")
    private Object phone;
    @SerializedName("signature")
    private Object signature;
    /**
     * Stored as an int rather than a boolean, so whatever number the server sends is kept as is,
     * and comparing it to a particular value is left to the caller.
     */
    @SerializedName("frozen")
    private int frozen;
    @SerializedName("birthday")
    private Object birthday;
    @SerializedName("remember_token")
    private Object rememberToken;
    @SerializedName("deleted_at")
    private Object deletedAt;
    /**
     * Bound to the key exactly as spelled in the annotation, not to the Java field name. Its
     * accessors are isNewUser() and setNewUser(), named after the boolean property rather than the
     * field.
     */
    @SerializedName("is_new_uesr")
    private boolean isNewUser;
    @SerializedName("has_diary")
    private boolean hasDiary;

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Each fluent setter assigns one field and returns this without any validation, so null is
     * accepted for every reference field.
     */
    public OAuthEntity setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public String getApiToken() {
        return apiToken;
    }

    public OAuthEntity setApiToken(String apiToken) {
        this.apiToken = apiToken;
        return this;
    }

    public String getLastLogTime() {
        return lastLogTime;
    }

    public OAuthEntity setLastLogTime(String lastLogTime) {
        this.lastLogTime = lastLogTime;
        return this;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public OAuthEntity setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public OAuthEntity setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public int getId() {
        return id;
    }

    public OAuthEntity setId(int id) {
        this.id = id;
        return this;
    }

    public String getGrantType() {
        return grantType;
    }

    public OAuthEntity setGrantType(String grantType) {
        this.grantType = grantType;
        return this;
    }

    public Object getAvatarUrl() {
        return avatarUrl;
    }

    public OAuthEntity setAvatarUrl(Object avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public Object getNickname() {
        return nickname;
    }

    public OAuthEntity setNickname(Object nickname) {
        this.nickname = nickname;
        return this;
    }

    public Object getAccount() {
        return account;
    }

    public OAuthEntity setAccount(Object account) {
        this.account = account;
        return this;
    }

    public Object getPassword() {
        return password;
    }

    public OAuthEntity setPassword(Object password) {
        this.password = password;
        return this;
    }

    public Object getGender() {
        return gender;
    }

    public OAuthEntity setGender(Object gender) {
        this.gender = gender;
        return this;
    }

    public Object getAge() {
        return age;
    }

    public OAuthEntity setAge(Object age) {
        this.age = age;
        return this;
    }

    public Object getLocation() {
        return location;
    }

    public OAuthEntity setLocation(Object location) {
        this.location = location;
        return this;
    }

    public Object getAreaCode() {
        return areaCode;
    }

    public OAuthEntity setAreaCode(Object areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public Object getPhone() {
        return phone;
    }

    public OAuthEntity setPhone(Object phone) {
        this.phone = phone;
        return this;
    }

    public Object getSignature() {
        return signature;
    }

    public OAuthEntity setSignature(Object signature) {
        this.signature = signature;
        return this;
    }

    public int getFrozen() {
        return frozen;
    }

    public OAuthEntity setFrozen(int frozen) {
        this.frozen = frozen;
        return this;
    }

    public Object getBirthday() {
        return birthday;
    }

    public OAuthEntity setBirthday(Object birthday) {
        this.birthday = birthday;
        return this;
    }

    public Object getRememberToken() {
        return rememberToken;
    }

    public OAuthEntity setRememberToken(Object rememberToken) {
        this.rememberToken = rememberToken;
        return this;
    }

    public Object getDeletedAt() {
        return deletedAt;
    }

    public OAuthEntity setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
        return this;
    }

    /**
     * The getter shares the field's name without conflict, because Java keeps fields and methods
     * in separate namespaces.
     */
    public boolean isNewUser() {
        return isNewUser;
    }

    public OAuthEntity setNewUser(boolean newUser) {
        isNewUser = newUser;
        return this;
    }

    public boolean isHasDiary() {
        return hasDiary;
    }

    public OAuthEntity setHasDiary(boolean hasDiary) {
        this.hasDiary = hasDiary;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order except the last two, which appear swapped, with
        // hasDiary before isNewUser. String fields are wrapped in single quotes and others are
        // printed bare, so a null String shows as 'null' inside quotes.
        return "OAuthEntity{" +
                "uniqueId='" + uniqueId + '\'' +
                ", apiToken='" + apiToken + '\'' +
                ", lastLogTime='" + lastLogTime + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", id=" + id +
                ", grantType='" + grantType + '\'' +
                ", avatarUrl=" + avatarUrl +
                ", nickname=" + nickname +
                ", account=" + account +
                ", password=" + password +
                ", gender=" + gender +
                ", age=" + age +
                ", location=" + location +
                ", areaCode=" + areaCode +
                ", phone=" + phone +
                ", signature=" + signature +
                ", frozen=" + frozen +
                ", birthday=" + birthday +
                ", rememberToken=" + rememberToken +
                ", deletedAt=" + deletedAt +
                ", hasDiary=" + hasDiary +
                ", isNewUser=" + isNewUser +
                '}';
    }
}
