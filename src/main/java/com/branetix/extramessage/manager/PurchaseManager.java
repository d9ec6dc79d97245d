/*
 * Answers whether a story is bought by delegating straight to ChapterNameFormatter.isUnlocked.
 */
package com.branetix.extramessage.manager;

/**
 * 章节购买的查询：一个故事已购买，当交易表中有它的商品的记录，且记录的授权码在本机验证通过
 * （ChapterNameFormatter.isUnlocked）
 */
public class PurchaseManager {

    public static boolean isPurchased(String storyid) {
        return ChapterNameFormatter.isUnlocked(storyid);
    }
}
