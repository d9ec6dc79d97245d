/*
 * Returns the subtitle lines already shown in the old-format save, read from the begin-data file
 * on every call. readBeginData treats a missing file, a parse error or a save without a story id
 * as no save. getHistorySubtitleLines then turns that into an empty list, so callers never get
 * null.
 */
package com.branetix.extramessage.manager;

import com.branetix.extramessage.base.StreamTextReader;
import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.model.savedata.BeginData;
import com.branetix.extramessage.util.GsonUtil;
import com.branetix.extramessage.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧版存档里已经出现过的台词（旧存档BeginData的currentSubtitleLine），按出现顺序。
 */
public enum SubtitleRepository {
    INSTANCE;

    /**
     * 已出现的台词；没有旧存档或读不出时为空列表
     */
    public List<SubtitleLine> getHistorySubtitleLines() {
        BeginData beginData = readBeginData();
        // A fresh empty list is returned for both a missing save and a save without lines, so
        // callers can iterate without a null check.
        if (beginData == null || beginData.getCurrentSubtitleLine() == null) {
            return new ArrayList<>();
        }
        return beginData.getCurrentSubtitleLine();
    }

    /**
     * 读取旧存档，文件不存在或内容不可用时返回null
     */
    BeginData readBeginData() {
        File beginFile = SaveDataStore.getBeginDataFile();
        // Covers both a null File and one that does not exist on disk.
        if (beginFile == null || !beginFile.exists()) {
            return null;
        }
        try {
            BeginData beginData = GsonUtil.INSTANCE.toObject(
                    StreamTextReader.readString(new FileInputStream(beginFile)), BeginData.class);
            // A save without a story id is treated as unusable, the same rule
            // SaveDataStore.isValidSaveData applies to BeginData.
            return beginData != null && beginData.getStoryid() != null ? beginData : null;
        } catch (Exception e) {
            Logger.getInstance().error(e);
            return null;
        }
    }
}
