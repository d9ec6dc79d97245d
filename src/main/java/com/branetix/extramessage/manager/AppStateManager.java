/*
 * A single enum instance holds shared state: a foreground flag, a refresh flag and the list of
 * diary groups, which syncDailyData matches by their status. Both flags are volatile, so a write
 * on one thread is seen by readers on others, and the methods that change the list synchronize on
 * the list itself. Replacing, merging or clearing the list always sets the refresh flag. Clearing
 * runs on BackgroundExecutor and posts CallToClearDatasEvent so other screens drop their own
 * copies.
 */
package com.branetix.extramessage.manager;

import com.branetix.extramessage.busevents.CallToClearDatasEvent;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.model.system.daily.DailyListSetData;
import com.branetix.extramessage.setting.SettingMoreActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用运行状态：是否在前台、日记列表（按章节分组的 DailyListSetData）是否需要刷新，以及退出登录时的数据清理
 */
public enum AppStateManager {
    INSTANCE;

    /** 日记：每个章节一组 */
    private final List<DailyListSetData> dailyLists = new ArrayList<>();
    /**
     * volatile so a write on one thread is visible to reads on others without locking.
     */
    private volatile boolean inForeground;
    /**
     * Set to true by every change to the diary list here, including the background clear; set back
     * to false only by setRefreshFlag(false) or reset.
     */
    private volatile boolean refreshNeeded;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    // ************************************ 前台状态 ********************************

    public void resume() {
        inForeground = true;
    }

    public void pause() {
        inForeground = false;
    }

    public static void setInForeground(boolean foreground) {
        INSTANCE.inForeground = foreground;
    }

    /** 游戏界面是否处于前台 */
    public static void setState(boolean foreground) {
        setInForeground(foreground);
    }

    /** 日记列表是否需要重新展示 */
    public static void setRefreshFlag(boolean refresh) {
        INSTANCE.refreshNeeded = refresh;
    }

    /** 前台与刷新标记回到初始值 */
    public static void reset() {
        INSTANCE.inForeground = false;
        INSTANCE.refreshNeeded = false;
    }

    /** 界面不再使用共享状态时调用 */
    public static void release() {
        reset();
    }

    // ************************************ 日记 ********************************

    public List<DailyListSetData> getDailyLists() {
        // Hands out the live list, not a copy; the methods here change it only while holding its
        // monitor, so a reader on another thread must synchronize on the returned list to see a
        // consistent state.
        return dailyLists;
    }

    /**
     * Same list as getDailyLists, as is getDailySetList.
     */
    public List<DailyListSetData> getDailyList() {
        return dailyLists;
    }

    public List<DailyListSetData> getDailySetList() {
        return dailyLists;
    }

    /**
     * Refills the existing list rather than replacing the field, so references handed out earlier
     * see the new groups; a null argument makes addAll throw after the clear, leaving the list
     * empty.
     */
    public void setDailyLists(List<DailyListSetData> lists) {
        synchronized (dailyLists) {
            dailyLists.clear();
            dailyLists.addAll(lists);
        }
        // Set outside the lock; the flag is volatile, so no lock is needed.
        refreshNeeded = true;
    }

    /**
     * 另一台设备上的日记：只新增，不覆盖。放进同一状态的那一组（没有则新建一组），已有同一条日记则不重复加入
     */
    public static void syncDailyData(DailyListData data, DailyListSetData.Status status,
                                     SettingMoreActivity.DataClearedCallback callback) {
        // With groups of statuses A and B and data of status B, the B group is picked; a status
        // with no group gets a new group appended at the end.
        synchronized (INSTANCE.dailyLists) {
            DailyListSetData target = null;
            for (DailyListSetData set : INSTANCE.dailyLists) {
                if (set.getStatus() == status) {
                    target = set;
                    break;
                }
            }
            if (target == null) {
                target = new DailyListSetData();
                target.setStatus(status);
                INSTANCE.dailyLists.add(target);
            }
            boolean known = false;
            for (DailyListData d : target.getDlsDatas()) {
                // Matching is by daily id only, and a null id never matches, so an incoming entry
                // with a null id is always added.
                if (d.getDailyId() != null && d.getDailyId().equals(data.getDailyId())) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                target.getDlsDatas().add(data);
            }
        }
        // Set even when the entry was already known, so a duplicate still triggers a refresh.
        INSTANCE.refreshNeeded = true;
        if (callback != null) {
            // Runs on the caller's thread once the merge is done and the lock is released.
            callback.onDataCleared();
        }
    }

    // ************************************ 清理 ********************************

    /**
     * 在后台线程清掉玩家数据：本地日记，并发出 CallToClearDatasEvent 让各界面清掉自己的数据；
     * 清完后在该后台线程回调 callback
     */
    public static void clearAppData(final SettingMoreActivity.DataClearedCallback callback) {
        // Runs asynchronously, so clearAppData returns before anything has been cleared.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (INSTANCE.dailyLists) {
                    INSTANCE.dailyLists.clear();
                }
                INSTANCE.refreshNeeded = true;
                // Posted from the background thread; each subscriber receives it on whatever
                // thread its EventBus thread mode selects.
                EventBus.getDefault().post(new CallToClearDatasEvent());
                if (callback != null) {
                    callback.onDataCleared();
                }
            }
        });
    }

    /** 退出登录成功后：清掉玩家数据，清完再回调（回调里清玩家信息与日记） */
    public static void addLogoutCallback(SettingMoreActivity.DataClearedCallback callback) {
        // Behaves exactly like clearAppData: the list is cleared, the event is posted, and then
        // the callback runs on the background thread.
        clearAppData(callback);
    }
}
