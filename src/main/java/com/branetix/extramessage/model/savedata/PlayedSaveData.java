package com.branetix.extramessage.model.savedata;

import com.branetix.extramessage.newmodel.savedata.BaseSaveModel;

import java.util.HashMap;

/**
 * 旧存档: the play record of each story, by story id.
 */
public class PlayedSaveData extends BaseSaveModel {

    private HashMap<String, PlayedSaveInfo> playedMap;

    public HashMap<String, PlayedSaveInfo> getPlayedMap() {
        return playedMap;
    }
}
