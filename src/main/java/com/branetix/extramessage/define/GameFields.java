package com.branetix.extramessage.define;

/**
 * Values of the game state table.
 */
public class GameFields {

    /** Names of the chapter states that DatabaseController stores (16 to 21). */
    public static class StateNames {
        public static String getStateName(int state) {
            switch (state) {
                case 16:
                    return "playing";
                case 17:
                    return "completed";
                case 18:
                    return "failed";
                case 19:
                    return "locked";
                case 20:
                    return "unlocked";
                case 21:
                    return "coming soon";
                default:
                    return "unknown(" + state + ")";
            }
        }
    }
}
