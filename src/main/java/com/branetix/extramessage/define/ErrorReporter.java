/*
 * Logs a numeric game error code and sends it to Bugly as a caught exception.
 */
package com.branetix.extramessage.define;

import com.branetix.extramessage.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 游戏内错误码的上报（10011 选项下标越界，10012 特殊消息为空）：写入日志并交给崩溃上报
 */
public class ErrorReporter {

    public static void report(int code) {
        Logger.getInstance().info("ErrorReporter", "error code: " + code);
        // The stack trace of this Throwable points here, not at the caller.
        CrashReport.postCatchedException(new Throwable("game error " + code));
    }
}
