/*
 * Fills an ImageView with a page background: a Gaussian-blurred image loaded from an avatar URL,
 * or a local image file, falling back to the bundled chat background drawable.
 */
package com.branetix.extramessage.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.manager.ImageLoader;

import java.io.File;

import io.galvafen.library.core.image.PhotoLoader;

/**
 * 页面背景图：游戏背景，以及以玩家头像做成的模糊背景
 */
public class ImageHelper {

    /**
     * 以玩家头像（网址）做模糊背景；没有头像时保留布局里的背景
     */
    public static void loadImage(ImageView imageView, String avatarUrl) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            PhotoLoader.displayGaussianBluImage(imageView, avatarUrl);
        }
    }

    /**
     * 游戏背景：background 为本机图片文件时显示该文件，否则（如只给了故事 id）显示聊天背景
     */
    public static void loadBackground(ImageView imageView, String background) {
        // Anything that is not an existing regular file, such as a URL, a directory or a missing
        // path, gets the chat background.
        if (!TextUtils.isEmpty(background) && new File(background).isFile()) {
            ImageLoader.getInstance().displayImage(background, imageView);
        } else {
            ImageLoader.getInstance().load(R.drawable.bg_conversation, imageView);
        }
    }

    /** 当前游戏的背景图 */
    public static void setImage(ImageView imageView, String game) {
        // Only forwards to loadBackground, with the same fallback.
        loadBackground(imageView, game);
    }
}
