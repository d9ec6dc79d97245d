/*
 * Holds the settings needed for an upload: a domain, a drive value, an upload URL read from the
 * JSON key upload_url, and a nested form that carries the token. Each setter returns this so the
 * fields can be set in one chain.
 */
package com.branetix.extramessage.entity;

import com.google.gson.annotations.SerializedName;

public class QiniuTokenEntity {

    private String domain;
    private String drive;
    private Form form;

    @SerializedName("upload_url")
    private String uploadUrl;

    public String getDomain() {
        return domain;
    }

    public String getDrive() {
        return drive;
    }

    public Form getForm() {
        return form;
    }

    /**
     * Reads through the nested form, so it throws NullPointerException when the form was never set
     * or was absent from the JSON.
     */
    public String getToken() {
        return form.getToken();
    }

    public String getUploadUrl () {
        return uploadUrl;
    }

    public QiniuTokenEntity setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public QiniuTokenEntity setDrive(String drive) {
        this.drive = drive;
        return this;
    }

    public QiniuTokenEntity setForm(Form form) {
        this.form = form;
        return this;
    }

    public QiniuTokenEntity setUploadUrl (String uploadUrl) {
        this.uploadUrl = uploadUrl;
        return this;
    }

    /**
     * Static, so Gson can build it on its own; it only wraps the token string.
     */
    public static class Form {

        private String token;

        public String getToken() {
            return token;
        }

        public Form setToken(String token) {
            this.token = token;
            return this;
        }
    }
}
