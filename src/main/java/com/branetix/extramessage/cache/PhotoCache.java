/*
 * Keeps the album photos in memory as a list plus a map keyed by picture number, and mirrors the
 * list to a JSON cache file. Lookups reload from the file when memory is empty. A local unlock
 * updates memory, notifies the server, saves and then signals listeners. Refresh merges the server
 * list, keeping local unlocks the server still reports locked and sending those numbers back in
 * one batch.
 */
package com.branetix.extramessage.cache;

import android.annotation.SuppressLint;

import com.google.gson.reflect.TypeToken;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.api.repository.UserRepository;
import com.branetix.extramessage.bean.Constants;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.entity.request.UnlockPhotoItemsParam;
import com.branetix.extramessage.entity.response.EmbeddedUserEntity;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.utils.JsonCache;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.util.Collections;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoCache {

    private List<PhotoItemEntity> photos;
    /**
     * Maps picture number to photo; for a repeated number the later photo wins in the map, while
     * the list keeps both.
     */
    private HashMap<String, PhotoItemEntity> photosByNo;
    private Disposable disposable;

    public PhotoCache() {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        if (photosByNo == null) {
            photosByNo = new HashMap<>();
        }
    }

    /**
     * Replaces the list and the map together from a non-null list, and the map holds the same
     * objects as the list.
     */
    private void setPhotos(List<PhotoItemEntity> list) {
        photos.clear();
        photos.addAll(list);
        photosByNo.clear();
        indexPhotos();
    }

    private void indexPhotos() {
        if (photos == null) {
            return;
        }
        for (PhotoItemEntity item : photos) {
            photosByNo.put(item.getPictureNo(), item);
        }
    }

    private void savePhotos() {
        JsonCache.save(Constants.GALLERY_CACHE, photos);
    }

    /**
     * Reloads from the cache only when the map is empty; a picture number that is missing returns
     * null without a reload.
     */
    public PhotoItemEntity getPhoto(String pictureNo) {
        if (photosByNo == null) {
            return null;
        }
        if (photosByNo.isEmpty()) {
            loadFromCache();
        }
        return photosByNo.get(pictureNo);
    }

    /**
     * Returns the internal list itself, so callers see later replacements and clears.
     */
    public List<PhotoItemEntity> getPhotos() {
        if (Collections.isEmpty(photos)) {
            loadFromCache();
        }
        return photos;
    }

    public void updatePhotos(List<PhotoItemEntity> list) {
        setPhotos(list);
        savePhotos();
    }

    public void refresh() {
        RxBus.dispose(disposable);
        disposable = UserRepository.getInstance()
                .fetchAlbumPhotos()
                .flatMap(new Function<List<PhotoItemEntity>, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(List<PhotoItemEntity> list) {
                        // photos unlocked locally but still locked on the server
                        List<String> unlockNos = new ArrayList<>();
                        // This loop runs before setPhotos, which clears the map it reads. For
                        // example, picture "p3", unlocked locally but locked in the response, is
                        // added to unlockNos and keeps the local user; numbers new to this device
                        // or locked locally are skipped.
                        for (PhotoItemEntity remotePhoto : list) {
                            if (!photosByNo.containsKey(remotePhoto.getPictureNo())) {
                                continue;
                            }
                            if (photosByNo.get(remotePhoto.getPictureNo()).isLock()) {
                                continue;
                            }
                            if (remotePhoto.isLock()) {
                                unlockNos.add(remotePhoto.getPictureNo());
                                remotePhoto.setUser(photosByNo.get(remotePhoto.getPictureNo()).getUser());
                            }
                        }
                        // Replaces memory only; refresh does not rewrite the JSON cache.
                        setPhotos(list);
                        // The literal equals the value of Constants.PHOTO_UPDATE_BUS.
                        RxBus.getDefault().send("photo_update_bus", "photo_update_bus");
                        return unlockNos.isEmpty() ? Observable.empty() :
                                StoryRepository.getInstance().unlockPhotoItems(new UnlockPhotoItemsParam(unlockNos));
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }


    /**
     * Scans the list, not the map, and acts on the first matching photo only. An already unlocked
     * photo returns with no server call, save or event; otherwise the order is local unlock,
     * server request, save, then event.
     */
    public void unlockPhoto(String pictureNo) {
        if (photos == null) {
            return;
        }
        for (PhotoItemEntity photo : photos) {
            if (!photo.getPictureNo().equals(pictureNo)) {
                continue;
            }
            if (!photo.isLock()) {
                return;
            }
            photo.setUser(new EmbeddedUserEntity());
            unlockPhotoOnline(pictureNo);
            savePhotos();
            RxBus.getDefault().send("photo_update_bus", "photo_update_bus");
            break;
        }
    }

    /**
     * Runs on the IO scheduler without the caller waiting; it resubscribes up to three times after
     * errors, and the last error is then logged.
     */
    @SuppressLint("CheckResult")
    public void unlockPhotoOnline(String pictureNo) {
        StoryRepository.getInstance()
                .fetchPicture(pictureNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3)
                .subscribe(Functions.emptyConsumer(),
                        RxConsumerFactory.logErrorConsumer(getClass().getSimpleName(), "_unlockPhotoOnline_"));
    }


    /**
     * Returns true for any parsed list, even an empty one, and only a non-empty list replaces
     * memory.
     */
    public boolean loadFromCache() {
        List<PhotoItemEntity> list =
                (List<PhotoItemEntity>) JsonCache.get(Constants.GALLERY_CACHE,
                        new TypeToken<List<PhotoItemEntity>>() {
                        }.getType());
        if (Collections.isNotEmpty(list)) {
            setPhotos(list);
        }
        return list != null;
    }

    /**
     * Empties memory only; the next getPhoto or getPhotos call reloads from the file.
     */
    public void clearCache() {
        photosByNo.clear();
        photos.clear();
    }
}
