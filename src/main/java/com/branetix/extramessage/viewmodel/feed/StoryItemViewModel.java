/*
 * Backs a home-feed story card: cover, title, description and free badge, a vertically
 * auto-scrolling comment list, and the read, rank and detail buttons. Each attach disposes any
 * earlier timer, rebuilds the comment list and starts auto-scroll only for more than three
 * comments; onPause and onResume toggle a flag so timer ticks are skipped while paused.
 * onReadClick chooses which conversation to open from the cached script, the cached resource
 * version and the saved chat archive, falling back to npc id -1 or -2 when a check fails.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.databinding.ItemHomeStoryBinding;
import com.branetix.extramessage.entity.MonthlySubscriptionInfoEntity;
import com.branetix.extramessage.entity.VersionEntity;
import com.branetix.extramessage.entity.response.CommentEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.entity.response.save.SaveData;
import com.branetix.extramessage.entity.response.script.ScriptDataEntity;
import com.branetix.extramessage.utils.AppUtils;
import com.branetix.extramessage.utils.JsonCache;
import com.branetix.extramessage.view.activity.conversation.ConversationActivity;
import com.branetix.extramessage.view.activity.story.FeedRankActivity;
import com.branetix.extramessage.view.adapter.LoopAdapter;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.view.dialog.SubscriptionPackageDialog;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Collections;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StoryItemViewModel extends BaseViewModel<ViewInterface<ItemHomeStoryBinding>> {
    public ObservableField<String> photoUrl = new ObservableField<>("");

    public ObservableField<String> desc = new ObservableField<>("");

    public ObservableField<String> title = new ObservableField<>("");
    public List<BaseViewModel> commentViewModels = new ArrayList();
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> commentList;
    /**
     * Written by lifecycle callbacks on the main thread and read by the timer's map step on the
     * computation scheduler.
     */
    private boolean resumed = true;
    public ObservableInt selectedIndex = new ObservableInt(INIT);

    private static final int INIT = -2;
    /**
     * Pixel height of one comment row, measured on the first timer tick; while it is zero the
     * scroll listener does nothing.
     */
    private int itemHeight=0;

    private StoryIntroductionItemEntity story;
    private Disposable timerDisposable;
    public ObservableField<Drawable> icon = new ObservableField<>();


    public StoryItemViewModel(StoryIntroductionItemEntity story) {
        this.story = story;
        photoUrl.set(story.getPhotoUrl());

        // A zero resource id means the tag has no badge, so the icon is cleared.
        int iconRes = AppUtils.getFreeBadgeRes(story.getTag());
        if (iconRes != 0) {
            icon.set(ResHelper.getDrawable(iconRes));
        } else {
            icon.set(null);
        }
    }

    public StoryItemViewModel setSelectedIndex(int index) {
        selectedIndex.set(index);
        return this;
    }

    private void setupComments() {
        // With no comments nothing is bound and commentList stays null; startAutoScroll is reached
        // only when comments exist.
        if (story == null || story.getComments() == null) return;
        commentList = RecyclerViewModel.linerLayout(getContext(), OrientationHelper.VERTICAL);
        LoopAdapter badapter = new LoopAdapter(getContext(), this);
        badapter.disableLoadMore();
        commentList.setRecyclerAdapter(badapter);

        ViewModelHelper.bind(getView().getBinding().commentContainer, this, commentList);
        // Keeps the comment list's scrolling from being passed on to an enclosing scrolling
        // parent.
        commentList.getRecyclerView().setNestedScrollingEnabled(false);

        commentViewModels = new ArrayList<>();
        for (CommentEntity comment : story.getComments()) {
            CommentBarrageViewModel commentBarrageViewModel = new CommentBarrageViewModel(comment);
            commentViewModels.add(commentBarrageViewModel);
        }

        commentList.getAdapter().setData(commentViewModels);
        commentList.getAdapter().notifyDataSetChanged();

        // Fades the top comment out while scrolling and the one entering at the bottom in
        commentList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (itemHeight==0||commentViewModels.size()<=0)return;
                // Adapter positions are reduced modulo the comment count; the second row is three
                // further down, wrapping. With 5 comments, first visible position 7 gives
                // firstItem 2 and secondItem 0.
                int firstItem = layoutManager.findFirstVisibleItemPosition()%commentViewModels.size();
                int secondItem = (firstItem + 3)%commentViewModels.size();
                if (commentViewModels.get(firstItem).getRootView()==null)return;
                // Fraction of the top row still on screen: top 0 gives 1, top at -itemHeight/2
                // gives 0.5, fully scrolled off gives 0.
                float firstY = (float) (commentViewModels.get(firstItem).getRootView().getTop() + itemHeight) / itemHeight;
                commentViewModels.get(firstItem).getRootView().setAlpha(firstY);

                if (commentViewModels.get(secondItem).getRootView()==null)return;
                // The row three below gets the complement of the top row's alpha, or 1 while the
                // top row is fully in place.
                commentViewModels.get(secondItem).getRootView().setAlpha(firstY < 1 ? (1 - firstY) : 1);
            }
        });


    }

    @SuppressLint("CheckResult")
    private void startAutoScroll() {
        // First tick one second after subscribing, then every two seconds; ticks while paused are
        // filtered out before reaching the main thread.
        timerDisposable = Observable.intervalRange(1, Integer.MAX_VALUE, 1, 2, TimeUnit.SECONDS, Schedulers.computation())
                .map(aLong -> resumed).filter(isResumed -> isResumed)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(resume -> {
                    // Measures the row at index 1 once, which needs at least two comments;
                    // onViewAttached only starts the timer with more than three. Each tick scrolls
                    // exactly one row.
                    if(itemHeight==0)itemHeight= commentViewModels.get(1).getRootView().getHeight();
                    commentList.getRecyclerView().smoothScrollBy(0,itemHeight);
                })
                .delay(300,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable());
    }

    public void disposeTimer() {
        RxBus.dispose(timerDisposable);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_story;
    }

    public void onRankClick(View v) {
        FeedRankActivity.launch(getContext(), story.getId(), 0);
    }

    public void onDetailClick(View v) {
        // The dialog text is the story title and description joined with no separator.
        SubscriptionPackageDialog dialog = new SubscriptionPackageDialog(getContext(), story.getTitle() + story.getDesc())
                .setPackages(story.getStoryDetailPackageInfoEntityList())
                .setSubscription(new MonthlySubscriptionInfoEntity(story));
        dialog.show();
    }

    public void onReadClick(View v) {
        ScriptDataEntity script = StoryDataManager.getInstance().getScriptDataEntity();
        if (script == null) {
            // With no cached script at all, the story opens with npc id -1 before the lock check
            // is made.
            ConversationActivity.launch(getContext(), -1, story,true);
            return;
        }
        if (story.isLock()) {
            // A locked story shows a hint dialog whose confirm opens the package dialog through
            // onDetailClick; cancel does nothing.
            MessageDialog.showCustom(getContext(), ResHelper.getString(R.string.dialog_hint), ResHelper.getString(R.string.monthly_subscription_expired_content), ResHelper.getString(R.string.monthly_subscription_expired_feed), ResHelper.getString(R.string.cancel), new Action0() {
                @Override
                public void call() {
                    onDetailClick(null);
                }
            }, new Action0() {
                @Override
                public void call() {

                }
            }).show();
            return;
        }

        // Stored before the remaining checks, so every later branch, including the early launches,
        // leaves this story as the current detail.
        StoryDataManager.getInstance().setStoryDetail(story);

        ScriptDataEntity mdata = StoryDataManager.getInstance().getScriptDataEntity();
        if (mdata == null || StoryDataManager.getInstance().getChapterId() != story.getId()) {
            ConversationActivity.launch(getContext(), -1, story,true);
            return;
        }
        VersionEntity versionEntity = JsonCache.get("resource_version",VersionEntity.class);
        if(versionEntity==null){
            ConversationActivity.launch(getContext(), -1, story,true);
            return;
        }
        // A cached script whose version differs from the cached story resource version launches
        // with -2 rather than -1.
        String oldVersion = JsonCache.get("resource_version",VersionEntity.class).getStoryVersion();
        if (!mdata.getVersion().equals(oldVersion)){
            ConversationActivity.launch(getContext(), -2, story,true);
            return ;
        }
        PreferenceHelper.putInt("story_id", story.getId());
        HashMap<Integer, SaveData> map = ChatArchiveManager.getInstance().getArchiveStore().getSaveDataMap();
        int roleId = -1;
        long lastMsgTime = 0;

        long currentTime = System.currentTimeMillis();
        // With zero or one archive entry the story's first NPC is used, which needs a non-empty
        // NPC list.
        if (map.size() <= 1) {
            roleId = StoryDataManager.getInstance().getNpcItemList().get(0).getNpcId();
        } else {
            // Pick the role whose conversation was saved most recently
            for (Map.Entry<Integer, SaveData> entry : map.entrySet()) {
                if (entry.getValue() == null) continue;
                long curMsgTime = entry.getValue().getSaveTime();

                // An offline message already due replaces the save time. Example: save time 100,
                // first offline display time 150, now 200 gives 150; a display time of 250 would
                // keep 100.
                if (entry.getValue().getOfflineChatData().size() > 0
                        && entry.getValue().getOfflineChatData().get(0).getDisplayTime() < currentTime) {
                    curMsgTime = entry.getValue().getOfflineChatData().get(0).getDisplayTime();
                }
                // Strictly greater, so ties go to the first entry in HashMap iteration order, and
                // times of 0 or less never qualify.
                if (curMsgTime > lastMsgTime) {
                    lastMsgTime = curMsgTime;
                    roleId = entry.getKey();
                }
            }

            // No entry had a positive time, so roleId stayed -1; a toast is shown and nothing
            // launches.
            if (roleId < 0) {
                ToastHelper.showMessage(getContext(), R.string.error_cannot_determine_last_message);
                return;
            }
        }



        ConversationActivity.launch(getContext(), roleId, story,true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.dispose(timerDisposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewAttached(View view) {
        desc.set(story.getDesc());
        title.set(story.getTitle());
        // Disposes the timer from any earlier attach before rebuilding, so reattaching never
        // leaves two timers scrolling one list.
        RxBus.dispose(timerDisposable);
        setupComments();
        // The null-safe check comes first so a null comment list never reaches size().
        if (Collections.isNotEmpty(story.getComments()) && story.getComments().size() > 3) {
            startAutoScroll();
        }
    }
}
