/*
 * Both result methods take no arguments, so a failure carries no reason.
 */
package com.branetix.extramessage.callback;

/**
 * 同步（词典、日记）结果的回调
 */
public interface SyncCallback {

    void onSyncSuccess();

    void onSyncFailed();
}
