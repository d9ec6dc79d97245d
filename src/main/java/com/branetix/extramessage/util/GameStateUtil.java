/*
 * Builds one GameSelectInfo per main chapter, pairing its state with its side story's state, or
 * with null where there is none. The states are read from GameManager on each call.
 */
package com.branetix.extramessage.util;

import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.model.GameSelectInfo;
import com.branetix.extramessage.model.GameStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表的状态：按故事顺序每章一行，第 1、2 章带上番外（"1.1"、"2.1"）
 */
public class GameStateUtil {

    /**
     * Each row is a chapter id followed by its side story id or null; the row order is the list
     * order.
     */
    private static final String[][] CHAPTERS = {{"1", "1.1"}, {"2", "2.1"}, {"3", null}, {"4", null}, {"5", null}};

    public static List<GameSelectInfo> getChapterStateList() {
        List<GameSelectInfo> list = new ArrayList<>();
        for (String[] chapter : CHAPTERS) {
            list.add(new GameSelectInfo(stateOf(chapter[0]), chapter[1] == null ? null : stateOf(chapter[1])));
        }
        return list;
    }

    private static GameStateInfo stateOf(String storyid) {
        return new GameStateInfo(storyid, GameManager.INSTANCE.getState(storyid));
    }
}
