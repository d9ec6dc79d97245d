package com.branetix.extramessage.db.table;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The state of one chapter (story id), and whether it is the one being played.
 */
@DatabaseTable(tableName = "GameStateTable")
public class GameStateTable {

    @DatabaseField(id = true, columnName = "storyid")
    private String storyid;
    @DatabaseField(columnName = "state")
    private int state;
    @DatabaseField(columnName = "iscurrent")
    private boolean current;

    /** A row needs its story id. */
    public boolean valided() {
        return !TextUtils.isEmpty(storyid);
    }

    public String getStoryid() {
        return storyid;
    }

    public void setStoryid(String storyid) {
        this.storyid = storyid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
