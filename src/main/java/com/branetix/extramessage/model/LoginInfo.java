package com.branetix.extramessage.model;

/**
 * 第三方登录的服务器回复: the session token, the server's profile of the account and whether the
 * account already holds purchases (then the local progress is linked to it).
 */
public class LoginInfo {
    private String access_token;
    private boolean has_purchase_record;
    private Account account;

    public String getAccess_token() {
        return access_token;
    }

    public boolean isHas_purchase_record() {
        return has_purchase_record;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * 账户资料
     */
    public static class Account {
        private String nickname;
        private String signature;
        private String avatarUrl;
        private String gender;
        private String location;
        private String birthday;
        private String age;

        public String getNickname() {
            return nickname;
        }

        public String getSignature() {
            return signature;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getGender() {
            return gender;
        }

        public String getLocation() {
            return location;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAge() {
            return age;
        }
    }
}
