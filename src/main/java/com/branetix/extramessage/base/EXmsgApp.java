/*
 * Boots the application process and owns its storage layout. onCreate loads a native library and
 * runs an authorization check; if the check fails it shows a toast, exits after 1.2 seconds and
 * skips all further setup. Otherwise it initializes keys, builds and creates the working
 * directories, records version upgrades, starts the SDKs and the database, and asks the server for
 * an authorization flag. It also stops music when system dialogs close, saves dictionaries on a
 * background thread, and installs a global crash handler. Directory paths are computed once in
 * initDirectories and then only read through the getters; findWritableStorage must run before the
 * paths are built.
 */
package com.branetix.extramessage.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.liulishuo.filedownloader.FileDownloader;
import com.branetix.exnative.NativeCipher;
import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpInitializer;
import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.ConfigManager;
import com.branetix.extramessage.manager.DictionaryManager;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.manager.PaymentReporter;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.StoryDataRepository;
import com.branetix.extramessage.network.NetworkRequest;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.util.CrashHandler;
import com.branetix.extramessage.util.FileUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.VersionUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Only one instance exists per process; it is published through the static instance field at the
 * start of onCreate so later init code and other classes can reach it.
 */
public class EXmsgApp extends Application {

    /**
     * Set in onCreate, so getAppContext returns null for any code that runs before that, such as
     * attachBaseContext.
     */
    private static Context appContext;

    private static EXmsgApp instance;

    /**
     * Each of these paths first points under the internal files directory, and initDirectories
     * replaces it with a path under the storage root whenever one is available.
     */
    private String primaryDirPath;

    private String secondaryDirPath;

    private String tertiaryDirPath;

    private String quaternaryDirPath;

    private String septenaryDirPath;

    private String octonaryDirPath;

    /**
     * Unlike the other paths, the export and log paths stay under the internal files directory
     * even when external storage is used.
     */
    private String exportDirPath;

    private String cacheDirPath;

    private String logDirPath;

    /**
     * Ends with a separator, so directory names can be appended to it directly.
     */
    private String filesDirPath;

    // 可读写的扩展存储根路径
    private String storageRootPath;

    // 临时文件路径
    private String tempDirPath;

    // 同步数据文件路径
    private String syncDirPath;

    private String senaryDirPath;

    public static ArrayList<Activity> activityStack = new ArrayList<>();

    private static final int[] spareIntBuffer = new int[4];

    /**
     * Starts false and becomes true only when the server callback delivers a boolean true; a
     * failed request, a null payload or a payload of another type all leave it false.
     */
    static private boolean authorized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // 需要初始化的工作放这里
        instance = this;
        appContext = getApplicationContext();
        // The library is loaded ahead of the NativeCipher calls that follow.
        System.loadLibrary("EXUtil");
        NativeCipher.INSTANCE.registerListener(new NativeCipher.Listener() {
        });
        boolean authResult = NativeCipher.INSTANCE.checkAuthorization(this);
        // On failure onCreate returns here, so no directories, database or receiver are set up.
        // The Handler is bound to the main looper because onCreate runs on the main thread, and it
        // shows the toast and exits after 1200 ms.
        if (!authResult) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastShort(R.string.toast_not_auth_app);
                    System.exit(0);
                }
            }, 1200);
            return;
        }
        // Runs before initDirectories, which reads every directory name and the storage root
        // candidates from ApiKeyProvider.
        ApiKeyProvider.init();
        initDirectories();
        ConfigManager.INSTANCE.init();
        checkVersionUpgrade();
        FileDownloader.setup(getApplicationContext());
        CrashHandler.getInstance().init(appContext);
        HttpInitializer.init(this);
        DatabaseController.init();
        FeedbackAPI.init(this, ApiKeyProvider.getFeedbackAppKey());
        PaymentReporter.INSTANCE.init(this);
        // The request is asynchronous and onCreate does not wait for it, so authorized stays false
        // until the callback arrives.
        new NetworkRequest().send(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    // A null payload throws NullPointerException on unboxing and a non-Boolean
                    // payload throws ClassCastException; the catch turns both into false.
                    authorized = (boolean) response.getData();
                } catch (Exception e) {
                    authorized = false;
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                authorized = false;
            }
        });
        IntentFilter dialogIntentFilter = new IntentFilter();
        dialogIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered only when authorization succeeded; onTerminate unregisters it.
        registerReceiver(closeDialogReceiver, dialogIntentFilter);
        com.mob.MobSDK.init(this, ApiKeyProvider.getMobAppKey(), ApiKeyProvider.getMobAppSecret());
        // The dictionary saving runs off the main thread so that startup does not block on it.
        BackgroundExecutor.execute(dictionarySyncTask);
        try {
            // Installed last, so the handler it saves as the previous one is whatever default is
            // in place after the earlier init calls.
            setupCrashHandler();
        } catch (Exception e) {
            Logger.d("Fatal Error: " + e.toString());
            Logger.d("错误记录 log path: " + "download/extra_msg/错误日志.txt");
            FileUtil.writeToFile("download/extra_msg/错误日志.txt", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded during onCreate.
        android.support.multidex.MultiDex.install(this);
    }

    /**
     * Compares the installed version code with the stored one, which defaults to 1. For example,
     * with stored 3 and current 4 it clears hasShare and stores 4; an equal or lower current
     * version changes nothing.
     */
    private void checkVersionUpgrade() {
        int currentVersion = VersionUtil.getAppVersionCode();
        int lastVersion = PreferenceHelper.getInt("version", 1);
        if (currentVersion > lastVersion) {
            // 以下是版本更新时要做的工作
            PreferenceHelper.putBoolean("hasShare", false);
            // 更新版本
            PreferenceHelper.putInt("version", currentVersion);
        }
    }

    /**
     * For each story ID in the repository map, this writes the dictionary list and then its index
     * through DictionaryManager, one story at a time.
     */
    Runnable dictionarySyncTask = new Runnable() {
        @Override
        public void run() {
            Iterator<Map.Entry<String, List<DictionaryData>>> it = StoryDataRepository.getStoryDataMap().entrySet().iterator();
            StringBuilder keyStr = new StringBuilder();
            int i = 0;
            while (it.hasNext()) {
                Map.Entry<String, List<DictionaryData>> entry = it.next();
                String name = entry.getKey();
                List<DictionaryData> ddList = entry.getValue();
                keyStr.append(">> 第" + i + "个: storyID: " + name + "\t\tdds大小: " + ddList.size() + "\n");
                DictionaryManager.getInstance().saveDictionary(name, ddList);
                DictionaryManager.getInstance().saveDictionaryIndex(name, ddList);
                i++;
            }
            keyStr.append("\t\n");
            DictionaryManager.getInstance().getAllDictionaries().size();
        }
    };

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the user opens the home screen or the recent
     * apps list, so playback stops when the app is left that way.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                MusicManager.INSTANCE.stop();
            }
        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver was never
            // registered, which happens when onCreate returned early after a failed authorization;
            // the catch absorbs it.
            unregisterReceiver(closeDialogReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static EXmsgApp getInstance() {
        return instance;
    }

    /**
     * findWritableStorage runs first so that its storage root can serve as a fallback here. Paths
     * are first set under the internal files directory. They are then rebased onto the external
     * storage directory when it is mounted, or otherwise onto the found storage root if there is
     * one, and finally every directory is created.
     */
    public void initDirectories() {
        findWritableStorage();
        filesDirPath = this.getFilesDir().getAbsolutePath().concat(File.separator);
        primaryDirPath = filesDirPath + ApiKeyProvider.primaryDirName;
        cacheDirPath = filesDirPath + ApiKeyProvider.cacheDirName;
        secondaryDirPath = filesDirPath + ApiKeyProvider.secondaryDirName;
        tertiaryDirPath = filesDirPath + ApiKeyProvider.tertiaryDirName;
        quaternaryDirPath = filesDirPath + ApiKeyProvider.quaternaryDirName;
        senaryDirPath = filesDirPath + ApiKeyProvider.senaryDirPath;
        septenaryDirPath = filesDirPath + ApiKeyProvider.septenaryDirName;
        octonaryDirPath = filesDirPath + ApiKeyProvider.octonaryDirName;
        tempDirPath = filesDirPath + ApiKeyProvider.tempDirName;
        syncDirPath = filesDirPath + ApiKeyProvider.syncDirName;
        exportDirPath = this.getFilesDir().getAbsolutePath().concat(File.separator) + ApiKeyProvider.exportDirName;
        logDirPath = this.getFilesDir().getAbsolutePath().concat(File.separator) + ApiKeyProvider.logDirName;
        // This local shadows the field, so the field keeps the value chosen by findWritableStorage
        // and getStorageRootPath does not report the root chosen here.
        String storageRootPath = null;
        if (isExternalStorageMounted()) {
            storageRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if (this.storageRootPath != null) {
            storageRootPath = this.storageRootPath;
        }
        if (storageRootPath != null) {
            primaryDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.primaryDirName;
            cacheDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.cacheDirName;
            secondaryDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.secondaryDirName;
            tertiaryDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.tertiaryDirName;
            quaternaryDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.quaternaryDirName;
            senaryDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.senaryDirPath;
            septenaryDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.septenaryDirName;
            octonaryDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.octonaryDirName;
            tempDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.tempDirName;
            syncDirPath = storageRootPath.concat(File.separator) + ApiKeyProvider.syncDirName;
        }
        // mkdirs also creates missing parent directories; directories that already exist are left
        // as they are.
        File primaryDir = new File(primaryDirPath);
        if (!primaryDir.exists()) {
            primaryDir.mkdirs();
        }
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File secondaryDir = new File(secondaryDirPath);
        if (!secondaryDir.exists()) {
            secondaryDir.mkdirs();
        }
        File tertiaryDir = new File(tertiaryDirPath);
        if (!tertiaryDir.exists()) {
            tertiaryDir.mkdirs();
        }

        File quaternaryDir = new File(quaternaryDirPath);
        if (!quaternaryDir.exists()) {
            quaternaryDir.mkdirs();
        }

        File senaryDir = new File(senaryDirPath);
        if (!senaryDir.exists()) {
            senaryDir.mkdirs();
        }

        File septenaryDir = new File(septenaryDirPath);
        if (!septenaryDir.exists()) {
            septenaryDir.mkdirs();
        }
        File octonaryDir = new File(octonaryDirPath);
        if (!octonaryDir.exists()) {
            octonaryDir.mkdirs();
        }
        File exportDir = new File(exportDirPath);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        File logDir = new File(logDirPath);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        File tempDir = new File(tempDirPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File syncDir = new File(syncDirPath);
        if (!syncDir.exists()) {
            syncDir.mkdirs();
        }
    }

    public boolean isExternalStorageMounted() {
        // Only the fully mounted state counts, so read-only external storage is treated as
        // unavailable.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * Returns null when the package lookup fails.
     */
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getPrimaryDirPath() {
        return primaryDirPath;
    }

    public String getSecondaryDirPath() {
        return secondaryDirPath;
    }

    public String getTertiaryDirPath() {
        return tertiaryDirPath;
    }

    public String getQuaternaryDirPath() {
        return quaternaryDirPath;
    }

    public String getExportDirPath() {
        return exportDirPath;
    }

    public String getSeptenaryDirPath() {
        return septenaryDirPath;
    }

    public String getOctonaryDirPath() {
        return octonaryDirPath;
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public String getSyncDirPath() {
        return syncDirPath;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * May be null when no writable candidate was found. It holds the result of
     * findWritableStorage, not the root initDirectories used once external storage was mounted.
     */
    public String getStorageRootPath() {
        return storageRootPath;
    }

    /**
     * Tries each candidate in order and stops at the first hit. A readable and writable candidate
     * is taken as given. Otherwise its visible subdirectories are scanned and the first writable
     * one is taken with a trailing separator. For example, with candidate /a not writable and
     * subfolders .x (hidden) and y (writable), the result is /a/y/. If nothing is found the field
     * stays null.
     */
    private void findWritableStorage() {
        if (isExternalStorageMounted()) {
            for (String storageRoot : ApiKeyProvider.storageRootCandidates) {
                boolean isFileCanReadAndWrite = FileUtil.isFileCanReadAndWrite(storageRoot);
                if (isFileCanReadAndWrite) {
                    storageRootPath = storageRoot;
                    break;
                }
                File root = new File(storageRoot);
                if (!root.isDirectory()) {
                    continue;
                }
                // listFiles returns null on an I/O error, and its order is not defined, so which
                // writable subfolder wins depends on the listing.
                File[] files = root.listFiles(); // 查找子文件夹
                if (files == null) {
                    continue;
                }
                for (File dir : files) {
                    if (dir == null) {
                        continue;
                    }
                    if (!dir.isDirectory() || dir.isHidden()) {
                        continue;
                    }
                    String path = dir.getPath();
                    isFileCanReadAndWrite = FileUtil.isFileCanReadAndWrite(path);
                    if (!isFileCanReadAndWrite) {
                        continue;
                    }
                    storageRootPath = dir.getPath();
                    // Only the subfolder branch appends the separator; a candidate taken directly
                    // keeps whatever form it has in ApiKeyProvider.
                    if (!storageRootPath.endsWith(File.separator)) {
                        storageRootPath += File.separator;
                    }
                    return;
                }
            }
        }
    }

    public String getTempDirPath() {
        return tempDirPath;
    }

    /**
     * Replaces the default uncaught exception handler. The new handler writes the stack trace to a
     * file, shows a toast, sets isFirstResume to true and waits one second. It then hands the
     * crash to the previously installed handler, or ends the process itself if there was none.
     */
    private void setupCrashHandler() {
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                //捕获全局异常
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                paramThrowable.printStackTrace(pw);
                String traceLog = sw.toString();
                String content = "\n捕获到全局异常:\n\n" + traceLog;
                Logger.d("uncaughtException: " + content);
                Logger.d(">> 错误记录 log path: " + "download/extra_msg/我错啦.txt");
                FileUtil.writeToFile("download/extra_msg/我错啦.txt", traceLog);
                ToastUtil.showToast("Error: 程序异常", 1200);
                PreferenceHelper.putBoolean("isFirstResume", true);
                try {
                    // Holds the crashing thread for one second before the process is handed on or
                    // ended; an interruption only logs and then continues with the handoff.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    String valueOf = String.valueOf(e);
                    StringBuilder sb = new StringBuilder(valueOf.length() + 9);
                    sb.append("\nerror : \n");
                    sb.append(valueOf);
                    String tool = sb.toString();
                    Logger.ds(tool);
                }
                Logger.d("uncaughtException: 坑爹的异常...");
                // Passing the crash on keeps the earlier handler's behaviour, which normally
                // includes ending the process.
                if (previousHandler != null) {
                    previousHandler.uncaughtException(paramThread, paramThrowable);
                } else {
                    // killProcess normally ends the process at once, and System.exit with status
                    // 10 follows it on the same path.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
            }
        });
    }

}
