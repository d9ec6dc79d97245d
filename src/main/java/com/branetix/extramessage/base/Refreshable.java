package com.branetix.extramessage.base;

/**
 * A home tab that reloads its content when it is shown.
 */
public interface Refreshable {
    void onShown();
}
