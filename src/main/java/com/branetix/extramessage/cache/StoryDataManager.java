/*
 * Holds the story currently being played as a lazily built singleton: the script, its NPC list
 * with an id index, the story detail and an activity archive of the timeline nodes reached per
 * NPC. On creation it restores the script through the file name stored in preferences and the
 * story detail from the JSON cache. setScriptData and loadFromCache both go through initData,
 * which rebuilds the NPC list and index and reloads the activity archive. initData recreates the
 * archive when its chapter id differs from the script's story id. release drops the singleton so
 * the next getInstance builds a new one from what was persisted.
 */
package com.branetix.extramessage.cache;

import android.annotation.SuppressLint;

import com.google.gson.reflect.TypeToken;
import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.entity.ActivityArchiveEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.entity.response.script.NPCItemEntity;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.utils.JsonCache;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.URIs;
import io.galvafen.utils.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryDataManager {

    /**
     * 静态单例
     */
    private static StoryDataManager instance;
    /**
     * 剧本信息
     */
    private StoryIntroductionItemEntity storyDetail;
    /**
     * 剧本
     */
    ScriptDataEntity scriptData;
    /**
     * 角色列表
     */
    List<NPCItemEntity> npcItemList = new ArrayList<>();
    /**
     * id索引 NPC 角色表
     */
    HashMap<Integer, NPCItemEntity> npcMap = new HashMap<>();
    /**
     * 剧本缓存
     */
    private Map<String, ScriptDataEntity> scriptCache = new HashMap<>();
    /**
     * 剧情存档
     */
    private ActivityArchiveEntity activityArchive;

    /**
     * If reading the cached script fails, the error is reported and initData is skipped, leaving
     * the NPC list and index empty and the activity archive null.
     */
    private StoryDataManager() {
        String currentScript = PreferenceHelper.getString("current_script.script", "");
        if (!Strings.isEmpty(currentScript)) {
            try {
                scriptData = (ScriptDataEntity) JsonCache.readFile(currentScript, new TypeToken<ScriptDataEntity>() {
                }.getType());
            } catch (Exception e) {
                BuglyLog.e("StoryDataManager", "缓存剧本读取错误");
                CrashReport.postCatchedException(e);
            }
        }
        // The story detail is restored even when no script was cached.
        storyDetail = JsonCache.read("story_detail", StoryIntroductionItemEntity.class);
        if (scriptData != null) {
            initData(scriptData);
        }
    }

    /**
     * Creation happens once under the class lock; later calls return the same object until release
     * clears it.
     */
    public static StoryDataManager getInstance() {
        if (instance == null) {
            synchronized (StoryDataManager.class) {
                if (instance == null) {
                    instance = new StoryDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 对剧本和剧情存档依据剧本初始化
     */
    private void initData(ScriptDataEntity scriptData) {
        Logger.d("StoryDataManager initData");
        // Both collections are cleared before refilling so that NPCs from a previous script do not
        // remain.
        this.scriptData = scriptData;
        // 缓存角色列表
        npcItemList.clear();
        npcItemList.addAll(scriptData.getNpcItemEntityList());
        // 构建 id 索引
        npcMap.clear();
        for (NPCItemEntity npcItem : npcItemList) {
            npcMap.put(npcItem.getNpcId(), npcItem);
        }
        // 角色剧情存档管理器，需要依据剧本初始化
        activityArchive = JsonCache.read("activity_archive", ActivityArchiveEntity.class);
        // A stored archive is kept only when its chapter id equals the script's story id;
        // otherwise a fresh one is built for the current NPC list and saved at once.
        if (activityArchive == null || activityArchive.getChapterId() != scriptData.getStoryID()) {
            activityArchive = new ActivityArchiveEntity(scriptData.getStoryID(), npcItemList);
            JsonCache.save("activity_archive", activityArchive);
        }
    }

    /**
     * 剧本剧情存档缓存
     *
     * @param scriptData 剧本剧情
     */
    @SuppressLint("checkResult")
    private void saveScript(ScriptDataEntity scriptData) {
        // The script file is named by story id plus the script suffix, and the preference the
        // constructor reads is pointed at that file.
        JsonCache.writeFile(scriptData.getStoryID() + ".script", scriptData);
        PreferenceHelper.putString("current_script.script", scriptData.getStoryID() + ".script");
        JsonCache.save("story_detail", storyDetail);
    }

    public StoryDataManager setStoryDetail(StoryIntroductionItemEntity storyDetail) {
        this.storyDetail = storyDetail;
        return this;
    }

    /**
     * 根据localId 获取剧本
     *
     * @param storyId 剧本Id(localStoryId)
     */
    public ScriptDataEntity getScript(String storyId) {
        // Only scripts passed through setScriptData in this instance are found; otherwise this
        // returns null.
        return scriptCache.get(storyId);
    }

    /**
     * 获取角色Avatar
     *
     * @param npcId 角色ID
     */
    public String getAvatarUri(int npcId) {
        String avatarUri = "";
        // An unknown NPC id is reported and answered with the placeholder avatar before any other
        // rule applies.
        if (StoryDataManager.getInstance().getNpcMap().get(npcId) == null) {
            CrashReport.postCatchedException(new Throwable("StoryDataManager.get().getNPCMap().get(id) == null id= " + npcId));
            return URIs.getResourcesUri(AppContext.getInstance(), R.drawable.ic_avatar_placeholder);
        }
        // For the NPC whose role is Miko, the story's cover head image is tried first, and the
        // NPC's own avatar is used only when it is empty.
        if ((Strings.isEquals(StoryDataManager.getInstance().getNpcMap().get(npcId).getRole(), "Miko"))) {
            avatarUri = getCoverHeadImg();
        }
        if (Strings.isEmpty(avatarUri)) {
            avatarUri = getNpcMap().get(npcId).getNpcAvatar();
        }
        // 剧情存档为新时使用问号头像
        if (StoryDataManager.getInstance().isArchiveNew()) {
            // While the activity archive counts as new, the unknown-avatar icon replaces whatever
            // was chosen above.
            avatarUri = URIs.getResourcesUri(AppContext.getInstance(), R.drawable.ic_unknown_avatar);
        }
        if (Strings.isEmpty(avatarUri)) {
            avatarUri = URIs.getResourcesUri(AppContext.getInstance(), R.drawable.ic_avatar_placeholder);
        }
        return avatarUri;
    }

    /**
     * 剧情存档机制 存储
     *
     * @param npcID
     * @param nodeID
     */
    public void addActivityNode(int npcID, String nodeID) {
        // Ignored until a script has been initialized, since the activity archive is null before
        // that.
        if (activityArchive == null) {
            return;
        }
        // A node is added once per NPC, and the first addition clears the archive's new flag.
        if (!activityArchive.getActivityMap().get(npcID).contains(nodeID)) {
            activityArchive.getActivityMap().get(npcID).add(nodeID);
            activityArchive.setNew(false);
        }

        // The archive is saved on every call, even when the node was already present.
        JsonCache.save("activity_archive", activityArchive);
    }

    /**
     * 剧本初始化
     *
     * @param scriptDataEntity 剧本
     */
    public void setScriptData(ScriptDataEntity scriptDataEntity) {
        Logger.d("StoryDataManager setScriptDataEntity");
        // Initialization runs before saving, so a later constructor restores this script; the
        // story detail written by saveScript is the one set beforehand through setStoryDetail.
        initData(scriptDataEntity);
        saveScript(scriptDataEntity);
        // 存入缓存
        scriptCache.put(String.valueOf(scriptDataEntity.getStoryID()), scriptDataEntity);
    }

    /**
     * 当前章节剧本是否无效
     *
     * @param npcId     当前npcId
     * @param chapterId 目标章节id
     * @return 当前剧本是否无效
     */
    public boolean isScriptInvalid(int npcId, int chapterId) {
        // Only the first failing check is reported, in this order: story detail, script, NPC index
        // null, NPC index empty, NPC id missing, chapter mismatch.
        Throwable throwable = null;
        if (getStoryDetail() == null) {
            throwable = new Throwable("StoryDataManager.get().getStoryDetailEntity() == null");
            CrashReport.postCatchedException(throwable);
        } else if (getScriptDataEntity() == null) {
            throwable = new Throwable("StoryDataManager.get().getScriptDataEntity() == null");
            CrashReport.postCatchedException(throwable);
        } else if (getNpcMap() == null) {
            throwable = new Throwable("StoryDataManager.get().getNPCMap() == null");
            CrashReport.postCatchedException(throwable);
        } else if (getNpcMap().isEmpty()) {
            throwable = new Throwable("StoryDataManager.get().getNPCMap().isEmpty()");
            CrashReport.postCatchedException(throwable);
        } else if (getNpcMap().get(npcId) == null) {
            BuglyLog.e("CVM checkScript",  StoryDataManager.getInstance().getNpcMap().toString());
            throwable = new Throwable("StoryDataManager.get().getNPCMap().get(currentNPCId) == null");
            CrashReport.postCatchedException(throwable);
        } else if (getChapterId() != chapterId) {
            throwable = new Throwable("StoryDataManager.get().getChapterId() != storyIntroductionItemEntity.getId()");
            CrashReport.postCatchedException(throwable);
        }

        // The result repeats the same checks; for example, with the script present but the chapter
        // id 2 when 3 is requested, it reports the mismatch and returns true.
        return getStoryDetail() == null
                || getScriptDataEntity() == null || getNpcMap() == null
                || getNpcMap().isEmpty() || getNpcMap().get(npcId) == null
                || getChapterId() != chapterId;
    }

    /**
     * 获取剧本
     */
    public ScriptDataEntity getScriptDataEntity() {
        return scriptData;
    }

    /**
     * 获取角色名称
     *
     * @param npcID 角色ID
     */
    public String getRoleName(int npcID) {
        if (isArchiveNew()) {
            return ResHelper.getString(R.string.default_role_name);
        }
        if (getInstance().getNpcMap().get(npcID) == null) {
            CrashReport.postCatchedException(new Throwable("StoryDataManager.get().getNPCMap().get(id) == null id= " + npcID));
            return ResHelper.getString(R.string.default_role_name);
        }
        return getInstance().getNpcMap().get(npcID).getRole();
    }

    /**
     * 获取角色列表
     */
    public List<NPCItemEntity> getNpcItemList() {
        return npcItemList;
    }

    /**
     * 获取角色索引列表
     */
    public HashMap<Integer, NPCItemEntity> getNpcMap() {
        return npcMap;
    }

    /**
     * 从本地存储从获取完全体剧本和剧情 启动时候
     */
    public boolean loadFromCache() {
        // The script file name comes from the stored story id, 1 by default, not from the
        // current-script preference the constructor uses.
        String scriptCacheName = PreferenceHelper.getInt("story_id", 1) + ".script";
        ScriptDataEntity script = (ScriptDataEntity) JsonCache.readFile(scriptCacheName, new TypeToken<ScriptDataEntity>() {
        }.getType());
        storyDetail = JsonCache.read("story_detail", StoryIntroductionItemEntity.class);

        // The script is applied only when the story detail also exists; applying it rewrites the
        // script file and the current-script preference.
        if (script != null && storyDetail != null) {
            setScriptData(script);
        }

        return !(script == null || storyDetail == null);
    }

    /**
     * 获取剧本信息
     */
    public StoryIntroductionItemEntity getStoryDetail() {
        return storyDetail;
    }

    /**
     * 获取封面头像图片
     */
    public String getCoverHeadImg() {
        // Returns an empty string when any link in the detail, pack, detail and cover image chain
        // is null.
        if (storyDetail != null && storyDetail.getSeniorPack() != null && storyDetail.getSeniorPack().getDetail() != null
                && storyDetail.getSeniorPack().getDetail().getCoverImage() != null) {
            return storyDetail.getSeniorPack().getDetail().getCoverImage().getHeadImg();
        }
        return "";
    }

    /**
     * 获取封面头像装饰
     */
    public String getCoverHeadOrnament() {
        if (storyDetail != null && storyDetail.getSeniorPack() != null && storyDetail.getSeniorPack().getDetail() != null
                && storyDetail.getSeniorPack().getDetail().getCoverImage() != null) {
            return storyDetail.getSeniorPack().getDetail().getCoverImage().getHeadOrnament();
        }
        return "";
    }

    /**
     * 获取剧情回忆
     */
    public ActivityArchiveEntity getActivityArchive() {
        return activityArchive;
    }

    /**
     * 重置剧情回忆
     */
    public void resetActivityArchive() {
        // The list is null only after release, and returning here avoids touching the script that
        // release also cleared.
        if (npcItemList == null) {
            return;
        }
        activityArchive = new ActivityArchiveEntity(scriptData.getStoryID(), npcItemList);
        JsonCache.save("activity_archive", activityArchive);
    }

    public int getChapterId() {
        // Before any archive exists the chapter is taken as 1.
        if (activityArchive == null) {
            return 1;
        }
        return activityArchive.getChapterId();
    }

    /**
     * 剧情存档是否为新（无内容）
     */
    public boolean isArchiveNew() {
        // No archive, or one still flagged new, counts as new.
        if (activityArchive == null) {
            return true;
        }
        if (activityArchive.isNew()) {
            return true;
        }
        // At this point the new flag is false, so the expression comes down to an empty activity
        // map; for example, 1 entry gives false, 0 entries gives true.
        return !(activityArchive.getActivityMap().entrySet().size() > 1
                || (!(activityArchive.getActivityMap().entrySet().size() == 0) && !(activityArchive.isNew())));
    }


    /**
     * 释放资源数据，在退出剧情时候释放
     */
    public void release() {
        // Clearing the singleton makes the next getInstance build a fresh manager; this object's
        // collections are emptied and set to null, so it must not be used after this call.
        instance = null;
        scriptCache.clear();
        scriptCache = null;
        storyDetail = null;
        scriptData = null;
        npcMap.clear();
        npcMap = null;
        npcItemList.clear();
        npcItemList = null;
        activityArchive = null;
    }
}
