/*
 * Groups old-save subtitle lines into chapters keyed by chapter id, keeping the order in which
 * each id first appears; getChapters reads the begin data, getChapter the history lines.
 */
package com.branetix.extramessage.manager;

import android.text.TextUtils;

import com.branetix.extramessage.model.Chapter;
import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.model.savedata.BeginData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 旧版剧本的章节：旧存档里的台词按章节id归成一章一章，顺序同台词出现的顺序。
 */
public enum ChapterRepository {
    INSTANCE;

    /**
     * 某个故事（如"1"、"1.1"）的全部章节；旧存档不是这个故事时为空列表
     */
    public List<Chapter> getChapters(String storyId) {
        BeginData beginData = SubtitleRepository.INSTANCE.readBeginData();
        // No begin data, another story's save or no current lines all give a fresh empty list
        // rather than null.
        if (beginData == null || !TextUtils.equals(beginData.getStoryid(), storyId)
                || beginData.getCurrentSubtitleLine() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(groupByChapter(beginData.getCurrentSubtitleLine()).values());
    }

    /**
     * 章节id对应的章节，没有这一章时返回null
     */
    public Chapter getChapter(String chapterId) {
        return groupByChapter(SubtitleRepository.INSTANCE.getHistorySubtitleLines()).get(chapterId);
    }

    private LinkedHashMap<String, Chapter> groupByChapter(List<SubtitleLine> lines) {
        LinkedHashMap<String, Chapter> chapters = new LinkedHashMap<>();
        for (SubtitleLine line : lines) {
            String chapterId = line.getChapterId();
            // Lines without a chapter id belong to no chapter and are dropped.
            if (TextUtils.isEmpty(chapterId)) {
                continue;
            }
            Chapter chapter = chapters.get(chapterId);
            if (chapter == null) {
                chapter = new Chapter(chapterId);
                chapters.put(chapterId, chapter);
            }
            chapter.getSubtitleLines().add(line);
        }
        return chapters;
    }
}
