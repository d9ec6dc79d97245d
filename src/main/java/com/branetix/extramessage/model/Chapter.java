/*
 * Holds one old-script chapter: its id and its subtitle lines, with a filter that picks out the
 * moment lines by their type value.
 */
package com.branetix.extramessage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧版剧本的一章：章节id和它的台词（SubtitleLine），其中动态类型的台词是这一章的朋友圈动态。
 */
public class Chapter implements Serializable {

    /**
     * 动态（朋友圈）台词的类型
     */
    private static final int MOMENT_TYPE = 2;

    private String id;

    /**
     * Starts empty, so getSubtitleLines never returns null for a constructed chapter.
     */
    private List<SubtitleLine> subtitleLines = new ArrayList<>();

    public Chapter(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<SubtitleLine> getSubtitleLines() {
        return subtitleLines;
    }

    /**
     * 这一章的动态台词，按剧本顺序
     */
    public List<SubtitleLine> getMomentSubtitlelines() {
        // A new list is built on each call; the lines keep their script order, and a chapter with
        // no type-2 lines gives an empty list.
        List<SubtitleLine> moments = new ArrayList<>();
        for (SubtitleLine line : subtitleLines) {
            if (line.getType() == MOMENT_TYPE) {
                moments.add(line);
            }
        }
        return moments;
    }
}
