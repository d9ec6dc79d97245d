/*
 * Collects share settings through a builder and copies them onto a single OnekeyShare. Each apply
 * step sets one value on it only when that value is non-empty or non-null, and a long title is
 * shortened first. build returns the configured instance with the silent flag always set.
 */
package com.branetix.extramessage.utils;

import android.graphics.Bitmap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import io.galvafen.utils.util.Strings;

/**
 * 分享工具类
 * 
 * */
public class ShareHelper {
  
    private String title; //分享标题
    private String titleUrl; //分享指向的网址
    private String text; //分享内容
    private String imageUrl; //网络的图片
    private String imagePath; // 本地图片的路径
    /**
     * Starts false, and build passes it to OnekeyShare even when it was never set.
     */
    private boolean silent = false;

    private PlatformActionListener callback;

    /**
     * Each helper has one OnekeyShare, and build configures and returns this same instance every
     * time it is called.
     */
    private OnekeyShare oneKeyShare = new OnekeyShare();

    private String platform;

    private String url;

    private String site;

    private String extraText;
    private Bitmap imageData;
    
    /**
     * Copies every builder field, so later changes to the builder do not affect a helper already
     * built.
     */
    private ShareHelper(Builder builder) {
        this.title = builder.title;
        this.titleUrl = builder.titleUrl;
        this.text = builder.text;
        this.imageUrl = builder.imageUrl;
        this.imagePath = builder.imagePath;
        this.silent = builder.silent;
        this.callback = builder.callback;
        this.platform = builder.platform;

        this.url = builder.url;
        this.site = builder.site;
        this.extraText = builder.extraText;
        this.imageData = builder.imageData;
    }
    
    private void applyTitle() {
        if (Strings.isNotEmpty(title)) {
            // 超过30字符时截断为25字符加省略号
            if (title.length() > 30) {
              title = title.substring(0, 25) + "…";
            }
            oneKeyShare.setTitle(title);
        }
    }
    
    private void applyTitleUrl() {
        if (Strings.isNotEmpty(titleUrl)) {
            oneKeyShare.setTitleUrl(titleUrl);
        }
    }
    
    private void applyText() {
        if (Strings.isNotEmpty(text)) {
            oneKeyShare.setText(text);
        }
    }
    
    private void applyImageUrl() {
        if (Strings.isNotEmpty(imageUrl)) {
          oneKeyShare.setImageUrl(imageUrl);
        }
    }

    private void applyUrl() {
        if (Strings.isNotEmpty(url)) {
            oneKeyShare.setUrl(url);
        }
    }

    private void applyPlatform() {
        if (Strings.isNotEmpty(platform)) {
           oneKeyShare.setPlatform(platform);
        }
    }

    private void applyCallback() {
        if (callback != null) {
            oneKeyShare.setCallback(callback);
        }
    }
    
    private void applyImagePath() {
        if (Strings.isNotEmpty(imagePath)) {
            oneKeyShare.setImagePath(imagePath);
        }
    }
    
    private void applySite() {
        if (Strings.isNotEmpty(site)) {
            oneKeyShare.setSite(site);
        }
    }
    
    private void applyImageData() {
        if (imageData != null) {
            oneKeyShare.setImageData(imageData);
        }
    }
    
    /**
     * Chainable holder for the share settings. Every setter returns the same builder, and values
     * are only filtered when ShareHelper.build applies them.
     */
    public static final class Builder {

        private String title; //分享标题

        private String titleUrl; //分享指向的网址

        private String text; //分享内容

        private String imageUrl; //网络的图片

        private String imagePath; // 本地图片的路径

        private boolean silent = false;

        private PlatformActionListener callback;

        private String platform;

        private String url;

        private String site;

        private String extraText;
        private Bitmap imageData;

        /**
         * The bitmap is stored as given and later passed to OnekeyShare unchanged.
         */
        public Builder setImageData(Bitmap imageData) {
          this.imageData = imageData;
          return this;
        }

        public Builder setCallback(PlatformActionListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 分享标题.
         * @param title 分享标题
         */
        public Builder setTitle(String title) {
          this.title = title;
          return this;
        }
        
        /**
         * 是否静默分享
         * @param silent 是否静默.
         */
        public Builder setSilent(boolean silent) {
          this.silent = silent;
          return this;
        }
        
        /**
         * Creates the helper from the current settings; calling build on the result gives the
         * OnekeyShare.
         */
        public ShareHelper build() {
            return new ShareHelper(this);
        }

        public Builder setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSite(String site) {
            this.site = site;
            return this;
        }

        public Builder setExtraText(String extraText) {
            this.extraText = extraText;
            return this;
        }
    }
    
    /**
     * 构建分享配置
     * @return 设置好分享内容的OnekeyShare.
     */
    public OnekeyShare build() {
        // Each apply step skips an empty or null value and leaves that OnekeyShare setting as it
        // was, so an unset field is never written.
        applyTitle();
        applyTitleUrl();
        applyText();
        applyImageUrl();
        applyUrl();
        applyPlatform();
        applyCallback();
        applyImagePath();
        applySite();
        applyImageData();
        // Silent is applied unconditionally, unlike the other settings.
        oneKeyShare.setSilent(silent);
        return oneKeyShare;
    }
  
}
