package com.branetix.extramessage.newmodel.savedata;

import java.io.Serializable;

/**
 * 存档模型的基类: the common type of every save file's content, the new SaveData and the old
 * begin, played and photo saves, so that one check (SaveDataStore.isValidSaveData) takes them all.
 */
public abstract class BaseSaveModel implements Serializable {
}
