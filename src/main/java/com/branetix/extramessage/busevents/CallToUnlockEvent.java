/*
 * Two callbacks, unlock and failToUnlock, through which implementers report either outcome.
 */
package com.branetix.extramessage.busevents;

public interface CallToUnlockEvent {
    void unlock();

    void failToUnlock();
}
