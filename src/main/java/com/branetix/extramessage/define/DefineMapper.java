package com.branetix.extramessage.define;

/**
 * Maps between product ids and story ids. A product id is the story id and the price joined by
 * "_" (story ids such as "1.1" hold dots, so the price is split off at the last "_").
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
}
