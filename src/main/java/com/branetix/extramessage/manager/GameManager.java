package com.branetix.extramessage.manager;

import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.GameStateTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The old generation's game: here, the state of each chapter, read from and saved to the game
 * state table.
 */
public enum GameManager {
    INSTANCE;

    private Map<String, GameStateTable> states;

    private Map<String, GameStateTable> states() {
        if (states == null) {
            states = new HashMap<>();
            List<GameStateTable> rows = DatabaseController.getInstance().queryGameStateList();
            if (rows != null) {
                for (GameStateTable row : rows) {
                    states.put(row.getStoryid(), row);
                }
            }
        }
        return states;
    }

    /** The chapter's state, or 0 when it has none. */
    public int getState(String storyid) {
        GameStateTable row = states().get(storyid);
        return row == null ? 0 : row.getState();
    }

    public void setState(String storyid, int state) {
        GameStateTable row = states().get(storyid);
        if (row == null) {
            row = new GameStateTable();
            row.setStoryid(storyid);
            states().put(storyid, row);
        }
        row.setState(state);
    }

    public void saveStates() {
        for (GameStateTable row : states().values()) {
            DatabaseController.getInstance().saveGameState(row);
        }
    }
}
