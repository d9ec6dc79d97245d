package com.alibaba.sdk.android.feedback.util;

/**
 * Stand-in for Alibaba's feedback SDK (not served): the answer to an unread-replies query.
 */
public interface IUnreadCountCallback {
    void onSuccess(int unreadCount);

    void onError(int errorCode, String errorMsg);
}
