/*
 * Represents one story card. The constructor fills the title, thumbnail, lock state and an
 * optional badge from the entity, and onClick decides what a tap does. Tapping the cover of a
 * locked story opens the chapter detail screen. For an unlocked story, the user is first asked to
 * confirm switching away from the story named in preferences. The chat archive is then cleared on
 * an IO thread and the conversation opens on the main thread under a loading indicator. Tapping
 * the feed text opens a subscription package dialog built from the same entity.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.consumer.RxConsumerFactory;
import com.branetix.extramessage.databinding.ContinuedStoryBinding;
import com.branetix.extramessage.entity.MonthlySubscriptionInfoEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.utils.AppUtils;
import com.branetix.extramessage.utils.ViewModelLoading;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.branetix.extramessage.view.activity.story.ChapterDetailActivity;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.view.dialog.SubscriptionPackageDialog;
import com.umeng.analytics.game.UMGameAgent;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ResHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public class ContinuedStoryViewModel extends BaseViewModel<ViewInterface<ContinuedStoryBinding>> {

    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> thumbnailUrl = new ObservableField<>("");
    /**
     * Shows as locked until the constructor copies entity.isLock().
     */
    public ObservableBoolean locked = new ObservableBoolean(true);
    public ObservableField<Drawable> tagDrawable = new ObservableField<>();

    private StoryIntroductionItemEntity storyEntity;

    public ContinuedStoryViewModel(StoryIntroductionItemEntity entity) {
        this.storyEntity = entity;
        title.set(buildTitleText(entity));
        thumbnailUrl.set(entity.getPhotoThumbUrl());
        locked.set(entity.isLock());

        // A result of 0 means the tag has no badge resource, so the drawable is set to null
        // instead of being looked up.
        int tagDrawRes = AppUtils.getFreeBadgeRes(entity.getTag());
        if (tagDrawRes != 0) {
            tagDrawable.set(ResHelper.getDrawable(tagDrawRes));
        } else {
            tagDrawable.set(null);
        }
    }

    private String buildTitleText(StoryIntroductionItemEntity entity) {
        // Title and description go on two lines; e.g. title Night and description Part 2 become
        // Night, a line break, then Part 2.
        return entity.getTitle() + "\n" + entity.getDesc();
    }

    @SuppressLint("CheckResult")
    private void unlockStory() {
        // Shown before subscribing. doFinally below hides it after success or error, but only if
        // this view model is still attached. Errors are logged under the jumpScript tag.
        LoadingHelper.showMaterLoading(getContext());

        // A single dummy value drives the chain, so the archive clear can run on the IO thread
        // before the launch step runs on the main thread.
        Observable.just(1)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ChatArchiveManager.getInstance().clearArchive();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        UMGameAgent.startLevel(storyEntity.getStringId());
                        ConversationActivity.launch(getContext(), -1, storyEntity, true);
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                ViewModelLoading.hideLoadingIfAttached(ContinuedStoryViewModel.this);
            }
        }).subscribe(Functions.emptyConsumer(),
                RxConsumerFactory.logErrorConsumer("jumpScript", ""));
    }

    private void showPackageDialog() {
        // The dialog text joins title and description with no separator, unlike the two-line card
        // title.
        SubscriptionPackageDialog dialog = new SubscriptionPackageDialog(getContext(),
                storyEntity.getTitle() + storyEntity.getDesc()).setPackages(storyEntity.getStoryDetailPackageInfoEntityList());
        dialog.setSubscription(new MonthlySubscriptionInfoEntity(storyEntity));
        dialog.setCancelable(true);
        dialog.show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cover:
                // Locked stories go to chapter detail and return here. Only unlocked stories reach
                // the switch confirmation.
                if (locked.get()) {
                    ChapterDetailActivity.launchWithStoryId(getContext(), storyEntity.getId());
                    return;
                }
                // The dialog names the current story, stored in preferences, whose chat the switch
                // clears.
                String storyTitle = PreferenceHelper.getString("story_title", "") +
                        " " + PreferenceHelper.getString("story_description", "");
                // unlockStory is called from the dialog's callback, so nothing is cleared merely
                // by opening the dialog.
                MessageDialog.showSwitchGame(getContext(), storyTitle, new Action0() {
                    @Override
                    public void call() {
                        unlockStory();
                    }
                }).show();
                break;
            // The package dialog opens whatever the lock state is.
            case R.id.tv_feed:
                showPackageDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_continued_story;
    }

    /**
     * Nothing to set up: all card data lives in bindable fields filled by the constructor.
     */
    @Override
    public void onViewAttached(View view) {
    }
}
