package com.branetix.extramessage.model;

/**
 * One row of the chapter list: the state of a main chapter and, where it has one (chapters 1 and
 * 2), the state of its extra chapter ("1.1", "2.1"). GameStateUtil builds the rows in story order,
 * so row 0 is chapter 1.
 */
public class GameSelectInfo {

    private GameStateInfo mainStateInfo;
    /** Null for a chapter without an extra chapter. */
    private GameStateInfo extraStateInfo;

    public GameSelectInfo(GameStateInfo mainStateInfo, GameStateInfo extraStateInfo) {
        this.mainStateInfo = mainStateInfo;
        this.extraStateInfo = extraStateInfo;
    }

    public GameStateInfo getMainStateInfo() {
        return mainStateInfo;
    }

    public GameStateInfo getExtraStateInfo() {
        return extraStateInfo;
    }
}
