package com.branetix.extramessage.model.manager;

/**
 * Share state of one home session; the home screen resets it when it is destroyed, so the next
 * session starts with a fresh instance.
 */
public class ShareConfig {

    private static ShareConfig instance;

    public static synchronized ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    public void reset() {
        synchronized (ShareConfig.class) {
            instance = null;
        }
    }
}
