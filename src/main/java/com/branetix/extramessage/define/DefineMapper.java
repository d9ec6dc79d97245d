package com.branetix.extramessage.define;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpInitializer;

import okhttp3.HttpUrl;

/**
 * Maps between product ids and story ids. A product id is the story id and the price joined by
 * "_" (story ids such as "1.1" hold dots, so the price is split off at the last "_").
 * Also maps chapters to their icons and purchases to the feed avatar they unlock.
 */
public class DefineMapper {

    /** The story id of a product id; an id without "_" is a story id already. */
    public static String toStoryid(String productId) {
        if (productId == null) {
            return null;
        }
        int cut = productId.lastIndexOf('_');
        return cut < 0 ? productId : productId.substring(0, cut);
    }

    /** The product id of a chapter bought at a price (yuan). */
    public static String getProductId(String storyId, String price) {
        return storyId + "_" + price;
    }

    /**
     * The feed avatar a purchase unlocks, by price tier: "L", "N" or "H" (main chapters 6/12/30
     * yuan, extra chapters such as "1.1" 3/6/12 yuan); null for a price outside the tiers.
     */
    public static String getAvatarLevel(String productId) {
        int cut = productId.lastIndexOf('_');
        String price = cut < 0 ? "" : productId.substring(cut + 1);
        boolean extra = toStoryid(productId).contains(".");
        switch (price) {
            case "3":
                return extra ? "L" : null;
            case "6":
                return extra ? "N" : "L";
            case "12":
                return extra ? "H" : "N";
            case "30":
                return extra ? null : "H";
            default:
                return null;
        }
    }

    /** The picture of a feed avatar (a level, or a chapter's "s1_1", "e1_2", ...) on the game server. */
    public static String getAvatarUrl(String avatarKey) {
        return HttpUrl.get(HttpInitializer.getBaseUrl()).resolve("../img/feed_" + avatarKey + ".png").toString();
    }

    /** The icon of a chapter ("1" to "4", extras "1.1" and "2.1"), else the default icon. */
    public static int getChapterIconResId(String chapterId) {
        switch (chapterId) {
            case "1":
                return R.drawable.icon_chapter_1;
            case "2":
                return R.drawable.icon_chapter_2;
            case "3":
                return R.drawable.icon_chapter_3;
            case "4":
                return R.drawable.icon_chapter_4;
            case "1.1":
                return R.drawable.icon_chapter_extra_1;
            case "2.1":
                return R.drawable.icon_chapter_extra_2;
            default:
                return R.drawable.icon_chapter_default;
        }
    }

    /** An icon by name: a chapter id, or any other name ("DEFAULT") for the default icon. */
    public static int getIconResId(String name) {
        return getChapterIconResId(name);
    }
}
