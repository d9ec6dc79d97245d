package com.branetix.extramessage.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.branetix.extramessage.manager.DataManager;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.model.system.daily.DailyListData;
import com.branetix.extramessage.model.system.daily.DailyListSetData;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoPhotoMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemTimelineMessage;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MyUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RestoreDataService extends Service {


    /**
     * The set outlives a single start command, so every run re-adds all names collected by earlier
     * runs.
     */
    private Set<String> imageNames;

    public RestoreDataService() {
        if (imageNames == null) {
            imageNames = new HashSet<>();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.ds("--onBind");
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Service's default return lets the system restart the service with a null Intent, which
        // the null check below skips.
        int i = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {

                // Extras are captured final and processed off the main thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Expects "daily" to hold a serialized list of DailyListSetData. The cast
                        // is unchecked.
                        List<DailyListSetData> sets = (List<DailyListSetData>) extras.getSerializable("daily");
                        Logger.ds("\n服务器的日志 size: " + sets.size() + "\n");

                        List<DailyListData> dlsDatas;

                        for (DailyListSetData set : sets) {
                            set.getDlsTime();
                            dlsDatas = set.getDlsDatas();

                            for (DailyListData d : dlsDatas) {

                                // Type 2 adds the image name itself. Type 3 adds the preview name
                                // derived from it. Other types add nothing. Duplicate names are
                                // kept once by the set.
                                if (d.getDailyType() == 2) {//照片
                                    if (imageNames.add(d.getImageName())) {
                                    }

                                } else if (d.getDailyType() == 3) {//视频的预览图
                                    if (imageNames.add(DataManager.INSTANCE.getPreviewImageName(d.getImageName()))) {
                                    }
                                }
                            }

                        }

                        Logger.d("\n从服务器日志里面拿的图鉴总数:\n");
                        int count = 0;
                        for (String imageName : imageNames) {
                            count++;
                            Logger.d(count+": "+imageName);
                            DataManager.INSTANCE.addGalleryImage(imageName);
                        }

                        // Timeline and photo chat messages feed the gallery directly, bypassing
                        // the set. Their ids may repeat names already added above.
                        for (BaseChatMessage chatMessage : DataManager.INSTANCE.getChatMessages()) {
                            if (chatMessage.getType() == IMessage.MessageType.SYSTEM_TIMELINE) {
                                SystemTimelineMessage message = (SystemTimelineMessage) chatMessage;

                                String photoId2 = message.getPhotoid();
                                Logger.ds(">> 添加Miko主页图片: "+ photoId2);
                                DataManager.INSTANCE.addGalleryImage(photoId2);
                            } else if (chatMessage.getType() == IMessage.MessageType.MIKO_PHOTO) {
                                MikoPhotoMessage message = (MikoPhotoMessage) chatMessage;
                                String photoId2 = message.getPhotoid();
                                Logger.ds(">> 添加Miko图鉴图片: "+ photoId2);
                                DataManager.INSTANCE.addGalleryImage(photoId2);
                            }

                        }

                        // Runs once, after all gallery additions from both sources.
                        MyUtil.refreshGallery();
                    }
                });


                i = super.onStartCommand(intent, flags, startId);

            }
        }
        return i;
    }

}
