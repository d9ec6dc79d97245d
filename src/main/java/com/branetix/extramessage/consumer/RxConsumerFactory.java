/*
 * Builds reusable RxJava callbacks. One shows an error message as a toast, one shows a loading
 * dialog when a stream is subscribed, and one logs and reports an error.
 */
package com.branetix.extramessage.consumer;

import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxConsumerFactory {

    /**
     * 描述 消息执行失败回调
     *
     * @param context 上下文
     */
    public static Consumer<Throwable> toastErrorConsumer(final Context context) {
        // Passes throwable.getMessage() through unchanged, so a throwable with no message passes
        // null to the toast helper.
        return throwable -> {
            ToastHelper.showMessage(context, throwable.getMessage());
        };
    }

    /**
     * 描述 加载框显示回调
     *
     * @param context 上下文
     */
    public static Consumer<Disposable> loadingConsumer(final Context context, final String message) {
        // Ignores the Disposable and only opens the dialog; closing it is left to the caller.
        return disposable -> {
            LoadingHelper.showLoadingDialogWithMessage(context, message);
        };
    }

    /**
     * 描述 打印异常信息
     */
    public static Consumer<Throwable> logErrorConsumer(final String tag, final String message) {
        return throwable -> {
            // Logs the fixed message rather than the throwable's own, posts the throwable to crash
            // reporting as a caught exception, then prints its stack trace.
            BuglyLog.e(tag, message);
            CrashReport.postCatchedException(throwable);
            throwable.printStackTrace();
        };
    }
}
