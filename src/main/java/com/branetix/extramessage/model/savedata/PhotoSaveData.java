package com.branetix.extramessage.model.savedata;

import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.newmodel.savedata.BaseSaveModel;

import java.util.HashMap;

/**
 * 旧存档: the unlocked photos, each id with the line that showed it.
 */
public class PhotoSaveData extends BaseSaveModel {

    private HashMap<String, SubtitleLine> photosMap;

    public HashMap<String, SubtitleLine> getPhotosMap() {
        return photosMap;
    }
}
