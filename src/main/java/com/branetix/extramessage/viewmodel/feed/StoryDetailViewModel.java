/*
 * Paged recycler screen that shows the detail of one story. On attach it styles the recycler view
 * and requests the story for storyId. The response first becomes a MonthlySubscriptionInfoEntity,
 * and bindStory then fills the toolbar header and appends the content items. Those items are an
 * intro title and text, a feed title, a horizontal ranking row, the monthly subscription card and
 * one price item per package, with dividers between them. bindStory writes to the header built in
 * initHeader, so initHeader must have run before the response is handled.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.PreferenceHelper;
import com.branetix.extramessage.R;
import com.branetix.extramessage.api.repository.StoryRepository;
import com.branetix.extramessage.entity.MonthlySubscriptionInfoEntity;
import com.branetix.extramessage.entity.response.StoryDetailEntity;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;
import com.branetix.extramessage.entity.response.StoryDetailRankInfoEntity;
import com.branetix.extramessage.utils.FeedLauncher;
import com.branetix.extramessage.view.activity.story.FeedRankActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;
import com.branetix.extramessage.view.dialog.TextContentDialog;
import com.branetix.extramessage.view.widget.LastItemSpacingDecoration;
import com.branetix.extramessage.viewmodel.share.DividerViewModel;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailViewModel extends io.galvafen.viewmodel.common.RecyclerPageViewModel<ActivityInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> {
    /**
     * The default is read from preferences under the story_id key, falling back to 1 when nothing
     * is stored.
     */
    private int storyId = PreferenceHelper.getInt("story_id", 1);
    private ToolbarViewModel header;
    private MonthlySubscriptionInfoEntity detail;

    public StoryDetailViewModel() {
    }

    public StoryDetailViewModel(int storyId) {
        // -1 means no id was supplied, so the id from preferences is kept.
        if (storyId != -1) {
            this.storyId = storyId;
        }
    }

    @Override
    public void initHeader(ViewGroup header) {
        // The title starts empty and bindStory replaces it once the story arrives.
        this.header = new ToolbarViewModel.ToolbarBuilder()
                .setTitle("")
                .bindActivity(getView().getActivity())
                .setLayoutRes(R.layout.view_chapter_detail_header)
                .build();
        ViewModelHelper.bind(header, this, this.header);
    }

    private BaseViewModel createTitleModel(String title) {
        return new io.galvafen.viewmodel.common.TextViewModel.Builder()
                .textSize(R.dimen.dp_14)
                .content(title)
                .textColor(R.color.a66ffffff)
                .build();
    }

    private RecyclerViewModel<BaseViewModel, ViewDataBinding> createRankModel(List<StoryDetailRankInfoEntity> entities) {
        RecyclerViewModel model = RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.HORIZONTAL);
        // The space left after the 15 dp side margins and six 53 dp avatar slots is split over
        // five gaps, minus 2 px. For example, with a 1080 px screen, 45 px margins and 159 px
        // slots: 1080 - 90 - 954 = 36, 36 / 5 = 7, spacing 5. Integer division drops the
        // remainder.
        final int totalSpacing = Systems.getScreenWidth(getContext())
                - ResHelper.getDimensionPixelOffsets(R.dimen.dp_15) * 2
                - ResHelper.getDimensionPixelOffsets(R.dimen.dp_53) * 6;
        int spacing = totalSpacing / 5 - 2;
        model.itemDecoration(new LastItemSpacingDecoration().setSpacing(spacing));
        List list = new ArrayList();
        // At most the first five entries are shown, ranked 1 to 5; with fewer entries, only that
        // many avatars are added.
        for (int i = 0, c = entities.size() <= 5 ? entities.size() : 5; i < c; i ++) {
            list.add(new FeedAvatarViewModel(i + 1, entities.get(i)));
        }
        // A sixth slot with no entity is always appended, and its tap opens the full rank screen
        // for this story.
        list.add(new FeedAvatarViewModel(6, null)
                .setOnAvatarClick(new Action1<FeedAvatarViewModel>() {
                    @Override
                    public void call(FeedAvatarViewModel o) {
                        FeedRankActivity.launch(getContext(), storyId, 1);
                    }
                }));
        model.getAdapter().addAll(list);
        return model;
    }

    @SuppressLint("CheckResult")
    private void loadStory() {
        // The request is bound to this view model's lifecycle, so its results stop arriving once
        // the view model is gone. showContentView() runs after both success and failure.
        StoryRepository.getInstance().fetchStoryInfo(storyId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .doOnNext(new Consumer<StoryDetailEntity>() {
                    @Override
                    public void accept(StoryDetailEntity story) {
                        // The detail is built before bindStory because bindStory adds the
                        // subscription card only when it is non-null.
                        detail = new MonthlySubscriptionInfoEntity(story);
                        bindStory(story);
                    }
                })
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        showContentView();
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(StoryDetailViewModel.this.getClass().getSimpleName() + "_getChapterDetail_"));
    }

    private void bindStory(final StoryDetailEntity story) {
        // The title and description are joined directly, with no separator.
        header.setTitle(story.getTitle() + story.getDesc());
        // The right action and the back button are set only when the story has a non-empty URL;
        // the action opens that URL's content in a dialog.
        if (Strings.isNotEmpty(story.getUrl())) {
            header.setRightAction(new Action0() {
                @Override
                public void call() {
                    new TextContentDialog(getContext(), story.getUrl())
                            .show();
                }
            });
            header.showBack.set(true);
        }
        // 数据
        List viewModels = new ArrayList();
        viewModels.add(new DividerViewModel()
                .setWidth(R.dimen.dp_12));
        viewModels.add(createTitleModel(ResHelper.getString(R.string.intro)));
        viewModels.add(createIntroModel(story.getIntroduction()));
        viewModels.add(new DividerViewModel()
                .setWidth(R.dimen.dp_40));
        viewModels.add(createTitleModel(ResHelper.getString(R.string.feed)));
        viewModels.add(new DividerViewModel()
                .setWidth(R.dimen.dp_10));
        viewModels.add(createRankModel(story.getPayRank()));
        viewModels.add(new DividerViewModel()
                .setWidth(R.dimen.dp_16));
        // When called from loadStory, detail was set just before, so the subscription card is
        // added there.
        if (detail != null) {
            viewModels.add(new MonthlySubscriptionViewModel(detail).setCallback(onSubscribeCallback));
        }
        // Each package gets a price item that launches its feed by id and type, followed by a 5 dp
        // divider.
        for (final StoryDetailPackageInfoEntity feed : story.getPackages()) {
            viewModels.add(new ProductPriceViewModel(feed).setListener(new Action1<StoryDetailPackageInfoEntity>() {
                @Override
                public void call(StoryDetailPackageInfoEntity p) {
                    FeedLauncher.launchFeed(getContext(), String.valueOf(p.getId()), p.getType(), StoryDetailViewModel.this);
                }
            }));
            viewModels.add(new DividerViewModel()
                    .setWidth(R.dimen.dp_5));
        }
        // The new items are added after whatever the adapter already holds; nothing is cleared
        // first.
        getAdapter().addAll(viewModels);
        getAdapter().notifyDataSetChanged();
    }

    private BaseViewModel createIntroModel(String introduction) {
        return new io.galvafen.viewmodel.common.TextViewModel.Builder()
                .textSize(R.dimen.dp_14)
                .content(introduction)
                .maxLines(10)
                .marginTop(R.dimen.dp_12)
                .textColor(R.color.white)
                .build();
    }

    /**
     * Ignores the entity and opens the subscription introduction screen.
     */
    public Action1<MonthlySubscriptionInfoEntity> onSubscribeCallback = new Action1<MonthlySubscriptionInfoEntity>() {
        @Override
        public void call(MonthlySubscriptionInfoEntity entity) {
            SubscriptionIntroductionActivity.launch(getContext());
        }
    };

    @Override
    public void onViewAttached(View v) {
        // The background and 15 dp horizontal padding are applied before the load starts, so the
        // content appears with them already in place.
        getRecyclerView().setBackgroundResource(R.color.a16102e);
        getRecyclerView().setPadding(ResHelper.getDimensionPixelOffsets(R.dimen.dp_15), 0, ResHelper.getDimensionPixelOffsets(R.dimen.dp_15), 0);
        loadStory();
    }


}
