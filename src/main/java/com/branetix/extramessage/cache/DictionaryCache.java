/*
 * Keeps dictionary chapters and their items in memory, indexed by chapter id then item id, and
 * mirrors them to a JSON cache file. Reads fall back to that file when memory is empty. A local
 * unlock updates memory, signals listeners, tells the server and saves. Refresh replaces memory
 * from the server, keeping local unlocks the server still reports locked and sending their ids
 * back in one batch.
 */
package com.branetix.extramessage.cache;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.bean.Constants;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.entity.request.UnlockDictionaryItemsParam;
import com.branetix.extramessage.entity.response.DictionaryEntity;
import com.branetix.extramessage.entity.response.DictionaryItemEntity;
import com.branetix.extramessage.entity.response.EmbeddedUserEntity;
import com.branetix.extramessage.utils.JsonCache;
import com.tencent.bugly.crashreport.BuglyLog;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.util.Collections;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class DictionaryCache {

    private Disposable disposable;
    /**
     * Maps chapter id to a SparseArray of item id to item, and is rebuilt from dictionaries
     * whenever that list is replaced.
     */
    private SparseArray<SparseArray<DictionaryItemEntity>> itemsMap = new SparseArray<>();
    private List<DictionaryEntity> dictionaries = new ArrayList<>();

    public DictionaryCache() {

    }

    /**
     * The list must be non-null. The index holds the same item objects as the list, so a change
     * made through either shows in both.
     */
    private void setDictionaries(List<DictionaryEntity> list) {
        dictionaries.clear();
        dictionaries.addAll(list);
        itemsMap.clear();
        indexItems(dictionaries);
    }

    /**
     * Each item's chapter name is the title and description joined by a space, so "Ch 1" and
     * "Rain" give "Ch 1 Rain". If an item id repeats inside one chapter, the last item is kept.
     */
    private void indexItems(List<DictionaryEntity> list) {
        for (DictionaryEntity chapter : list) {
            SparseArray<DictionaryItemEntity> sparseArray = new SparseArray<>();
            for (DictionaryItemEntity item : chapter.getDictionaries()) {
                item.setChapterName(chapter.getTitle() + " " + chapter.getDesc());
                sparseArray.append(item.getId(), item);
            }
            itemsMap.append(chapter.getId(), sparseArray);
        }
    }

    private void saveToCache(List<DictionaryEntity> list) {
        JsonCache.save(Constants.DICTIONARY_CACHE, list);
    }

    /**
     * An unindexed chapter triggers one reload from the file; if the chapter is still missing,
     * both ids are logged and null is returned. A known chapter with an unknown item id returns
     * null without a reload.
     */
    public DictionaryItemEntity getDictionaryItem(int chapterId, int id) {
        if (itemsMap == null || itemsMap.get(chapterId) == null) {
            loadFromCache();
        }
        if (itemsMap == null || itemsMap.get(chapterId) == null) {
            BuglyLog.e("getDictionaryItemById", "chapterId " + chapterId + " itemId " + id);
            BuglyLog.e("getDictionaryItemById", "dictionaryMap " + (dictionaries == null) + " dictionaryMap.get(chapterId) " + (itemsMap.get(chapterId) == null));
            return null;
        }
        return itemsMap.get(chapterId).get(id);
    }

    /**
     * Runs fire-and-forget on the IO scheduler; retry(3) allows up to four attempts in all, and
     * the last error is only logged.
     */
    @SuppressLint("CheckResult")
    public void unlockItem(int id) {
        StoryRepository.getInstance()
                .fetchDictionary(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3)
                .subscribe(Functions.emptyConsumer(),
                        RxConsumerFactory.logErrorConsumer(getClass().getSimpleName(), "_unlockItemOnline_"));
    }


    public void updateDictionaries(List<DictionaryEntity> list) {
        setDictionaries(list);
        saveToCache(list);
    }

    /**
     * Returns true for any parsed list, even an empty one, but only a non-empty list replaces
     * memory, so an empty cached list leaves the current data in place.
     */
    public boolean loadFromCache() {
        List<DictionaryEntity> list =
                (List<DictionaryEntity>) JsonCache.get(Constants.DICTIONARY_CACHE,
                        new TypeToken<List<DictionaryEntity>>() {
                        }.getType());
        if (Collections.isNotEmpty(list)) {
            setDictionaries(list);
        }
        return list != null;
    }

    /**
     * Returns the internal list itself, not a copy, so its contents change under the caller on the
     * next replace or clear.
     */
    public List<DictionaryEntity> getDictionaries() {
        if (Collections.isEmpty(dictionaries)) {
            loadFromCache();
        }
        return dictionaries;
    }

    /**
     * Unknown items and items already unlocked are ignored. Otherwise the local unlock is recorded
     * by attaching a fresh EmbeddedUserEntity. Then listeners are signalled, the server is asked,
     * and the whole list is saved, which carries the change because the list holds the same
     * objects as the index.
     */
    public void unlockDictionaryItem(int chapterId, int id) {
        if (itemsMap == null || itemsMap.get(chapterId) == null || itemsMap.get(chapterId).get(id) == null) {
            return;
        }
        if (!itemsMap.get(chapterId).get(id).isLock()) {
            return;
        }

        itemsMap.get(chapterId).get(id).setUser(new EmbeddedUserEntity());
        RxBus.getDefault().send(Constants.DICTIONARY_UPDATE_BUS, Constants.DICTIONARY_UPDATE_BUS);
        unlockItem(id);
        saveToCache(dictionaries);
    }

    public void refresh() {
        RxBus.dispose(disposable);
        disposable = StoryRepository.getInstance()
                .fetchDictionaries()
                .flatMap(new Function<List<DictionaryEntity>, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(List<DictionaryEntity> dictionaryEntities) {
                        // items unlocked locally but still locked on the server
                        ArrayList<Integer> unlockIds = new ArrayList<>();
                        // This loop must run before setDictionaries below, which clears the index
                        // read here. For example, item 7 of chapter 2, unlocked locally but locked
                        // in the response, puts 7 into unlockIds.
                        for (DictionaryEntity remoteChapter : dictionaryEntities) {
                            if (itemsMap.get(remoteChapter.getId()) == null) {
                                continue;
                            }
                            for (DictionaryItemEntity remoteItem : remoteChapter.getDictionaries()) {
                                DictionaryItemEntity item = itemsMap.get(remoteChapter.getId()).get(remoteItem.getId());
                                if (item != null && remoteItem.isLock() && !item.isLock()) {
                                    unlockIds.add(remoteItem.getId());
                                    // keeps the local unlock after setDictionaries, as PhotoCache does
                                    remoteItem.setUser(item.getUser());
                                }
                            }
                        }
                        // Only memory is replaced here; the JSON cache keeps its old content until
                        // the next save.
                        setDictionaries(dictionaryEntities);
                        RxBus.getDefault().send(Constants.DICTIONARY_UPDATE_BUS, Constants.DICTIONARY_UPDATE_BUS);
                        // When no ids are pending, the empty observable completes without a
                        // request.
                        return unlockIds.isEmpty() ? Observable.empty() :
                                StoryRepository.getInstance().unlockDictionaryItems(new UnlockDictionaryItemsParam(unlockIds));
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    /**
     * Empties memory only; the file stays and is read again by the next lookup that finds memory
     * empty.
     */
    public void clearCache() {
        itemsMap.clear();
        dictionaries.clear();
    }

}
