/*
 * Drives the home story list: three rows, the banner carousel at index 0, the entity's last story
 * at 1 and the remaining stories at 2, fed by the home-data stream. loadData subscribes on an io
 * thread, strips the last story out of the story list and hands any entity that differs from the
 * displayed one to updateData. updateData posts to the RecyclerView and either builds all three
 * rows or replaces only the rows whose data changed; the data field holds the displayed entity and
 * is the baseline for those comparisons. Row heights are fixed fractions of the measured list
 * height, and showing or resuming the screen requests a refresh and resumes the banner and
 * last-story children.
 */
package com.branetix.extramessage.viewmodel;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.Refreshable;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.databinding.StoryListBinding;
import com.branetix.extramessage.entity.response.BannerItemEntity;
import com.branetix.extramessage.entity.response.BannerListAndStoryIntroductionZipEntity;
import com.branetix.extramessage.entity.response.StoryIntroductionEntity;
import com.branetix.extramessage.model.manager.HomeDataManager;
import com.branetix.extramessage.viewmodel.feed.ContinuedStoryListViewModel;
import com.branetix.extramessage.viewmodel.feed.StoryItemViewModel;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.activity.story.ChapterDetailActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;
import com.branetix.extramessage.view.custom.VerticalSwipeRefreshLayout;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.gson.Gsons;
import io.galvafen.viewmodel.base.BannerViewModel;
import io.galvafen.viewmodel.base.ImageViewModel;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.List;
import java.util.Objects;

public class StoryListViewModel extends BaseViewModel<ViewInterface<StoryListBinding>> implements
        SwipeRefreshLayout.OnRefreshListener, Refreshable {
    private BannerListAndStoryIntroductionZipEntity data;
    private ViewModelAdapter<ViewDataBinding> adapter;
    private StoryItemViewModel lastStoryViewModel;
    /**
     * Cached list height; 0 means not measured yet (see getContentHeight).
     */
    private int measuredHeight = 0;
    private BannerViewModel bannerViewModel;

    /**
     * A banner without a gift opens by type: "story" a chapter, "month_card" the subscription
     * screen, "content" web content, anything else a plain url. A banner with a gift always opens
     * the web screen with type "gift" and the whole banner as JSON, which WebViewModel parses
     * back.
     */
    private View.OnClickListener createClickListener(BannerItemEntity banner) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banner.getGift() == null) {
                    if (banner.getType().equals("story")) {
                        ChapterDetailActivity.launchWithStoryId(getContext(), banner.getStoryId());
                    } else if (banner.getType().equals("month_card")) {
                        SubscriptionIntroductionActivity.launch(getContext());
                    } else {
                        String type = banner.getType().equals("content") ? "content" : "url";
                        WebDetailActivity.start(getContext(), type, banner.getUrl());
                    }
                } else {
                    WebDetailActivity.start(getContext(), "gift",
                            Gsons.toJson(banner));
                }
            }
        };
    }

    private StoryItemViewModel createLastStoryViewModel(StoryIntroductionEntity storyIntroductionEntity) {
        return new StoryItemViewModel(storyIntroductionEntity.getLastStory())
                .setSelectedIndex(getLastStoryHeight());
    }

    // banner row, the first item of the list
    private BannerViewModel createBannerViewModel(
            List<BannerItemEntity> bannerData) {
        // Height is a share of the list height, so building this before the list is measured gives
        // a zero height.
        BannerViewModel.Builder builder = new BannerViewModel.Builder(this);
        builder.indicatorMargin(R.dimen.dp_2)
                .height(getBannerHeight())
                .indicatorSize(R.dimen.dp_7);
        // One clickable image page per banner entry, in list order.
        for (BannerItemEntity banner : bannerData) {
            builder.addPage(new ImageViewModel.Builder()
                    .setUrl(banner.getImage()).setPlaceholder(R.drawable.bg_conversation).setWidth(-1).setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setOnClickListener(createClickListener(banner))
                    .build());
        }
        return builder.build();
    }

    private void replaceItem(int index, BaseViewModel viewModel) {
        // Only the changed row is rebound; the other rows are left untouched.
        adapter.set(index, viewModel);
        adapter.notifyItemChanged(index);
    }

    private void updateData(final BannerListAndStoryIntroductionZipEntity zipEntity) {
        // Posted to the RecyclerView so adapter changes happen on the UI thread, since entities
        // arrive on the io scheduler used in loadData.
        getView().getBinding().recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The old last-story timer is disposed only when its row is rebuilt.
                if (lastStoryViewModel != null && (data == null || !Objects.equals(
                        data.getStoryIntroductionEntity().getLastStory(),
                        zipEntity.getStoryIntroductionEntity().getLastStory()))) {
                    lastStoryViewModel.disposeTimer();
                }
                // First entity: clear and build all three rows in fixed order; indexes 0, 1 and 2
                // are what replaceItem targets below.
                if (data == null) {
                    adapter.clear();
                    adapter.add(bannerViewModel = createBannerViewModel(zipEntity.getBannerItemEntities()));
                    adapter.add(lastStoryViewModel = createLastStoryViewModel(zipEntity.getStoryIntroductionEntity()));
                    adapter.add(createStoryViewModel(zipEntity.getStoryIntroductionEntity()));
                    adapter.notifyDataSetChanged();
                } else {
                    // Later entities: each row is rebuilt only when its part of the entity differs
                    // by equals.
                    if (!Objects.equals(data.getBannerItemEntities(), zipEntity.getBannerItemEntities())) {
                        replaceItem(0, bannerViewModel = createBannerViewModel(zipEntity.getBannerItemEntities()));
                    }


                    if (!Objects.equals(data.getStoryIntroductionEntity().getLastStory(), zipEntity.getStoryIntroductionEntity().getLastStory())) {
                        replaceItem(1, lastStoryViewModel = createLastStoryViewModel(zipEntity.getStoryIntroductionEntity()));
                    }


                    if (!Objects.equals(data.getStoryIntroductionEntity().getStory(), zipEntity.getStoryIntroductionEntity().getStory())) {
                        replaceItem(2, createStoryViewModel(zipEntity.getStoryIntroductionEntity()));
                        // A changed story list also refreshes the archive's photo and dictionary
                        // caches.
                        ChatArchiveManager.getInstance().getPhotoCache().refresh();
                        ChatArchiveManager.getInstance().getDictionaryCache().refresh();
                    }
                }
                // Set last, after every comparison against the previous entity has run.
                data = zipEntity;
            }
        });
    }

    private BaseViewModel createStoryViewModel(StoryIntroductionEntity storyIntroductionEntity) {
        // setSelectedIndex receives the story row height here, as it does for the last-story row.
        ContinuedStoryListViewModel viewModel = new ContinuedStoryListViewModel().setSelectedIndex(getStoryHeight());
        viewModel.setStories(storyIntroductionEntity.getStory());
        return viewModel;
    }

    private void resumeChildren() {
        // Each show or resume asks for fresh home data before the children resume.
        requestRefresh();
        if (lastStoryViewModel != null) {
            lastStoryViewModel.onResume();
        }
        if (bannerViewModel != null) {
            bannerViewModel.onResume();
        }
    }

    private void setupRefresh() {
        VerticalSwipeRefreshLayout refreshLayout = getView().getBinding().refreshLayout;
        refreshLayout.setOnRefreshListener(this);
        // Disabled, so the swipe gesture does not start a refresh; refreshes come from onShown and
        // onResume instead.
        refreshLayout.setEnabled(false);
    }

    private void setupRecyclerView() {
        // Created before loadData subscribes, so the adapter exists when updateData runs.
        adapter = new ViewModelAdapter<>(getContext(), this);
        adapter.disableLoadMore();
        getView().getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getView().getBinding().recyclerView.setAdapter(adapter);
    }

    /**
     * data flow
     */
    @SuppressLint("checkResult")
    private void loadData() {
        // removeLastStory runs before the equality check, so the incoming entity is compared in
        // the same trimmed shape as the stored data; entities equal to the displayed one are
        // dropped. Errors are printed with a tag built from the class name.
        HomeDataManager.getInstance()
                .getHomeData()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(RxVMLifecycle.bindViewModel(StoryListViewModel.this))
                .doOnNext(removeLastStory())
                .doOnNext(new Consumer<BannerListAndStoryIntroductionZipEntity>() {
                    @Override
                    public void accept(BannerListAndStoryIntroductionZipEntity zipEntity) {
                        if (!Objects.equals(zipEntity, data)) {
                            updateData(zipEntity);
                        }
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxActions.printThrowable(this.getClass().getSimpleName() + "_dataObserver_"));
    }

    /**
     * Removes the first story whose id matches the last story's, so it is not shown in both row 1
     * and row 2; e.g. ids [5, 8, 9] with last story 8 become [5, 9]. The list inside the entity is
     * changed in place, and no match leaves it unchanged.
     */
    private Consumer<BannerListAndStoryIntroductionZipEntity> removeLastStory() {
        return new Consumer<BannerListAndStoryIntroductionZipEntity>() {
            @Override
            public void accept(BannerListAndStoryIntroductionZipEntity zipEntity) {
                int lastStoryIndex = -1;
                for (int i = 0; i < zipEntity.getStoryIntroductionEntity().getStory().size(); i++) {
                    if (zipEntity.getStoryIntroductionEntity().getStory().get(i).getId() == zipEntity.getStoryIntroductionEntity().getLastStory().getId()) {
                        lastStoryIndex = i;
                        break;
                    }
                }
                if (lastStoryIndex != -1) {
                    zipEntity.getStoryIntroductionEntity().getStory().remove(lastStoryIndex);
                }
            }
        };
    }

    @SuppressLint("CheckResult")
    private void requestRefresh() {
        HomeDataManager.getInstance().refreshHomeData();
    }

    private int getBannerHeight() {
        // Row heights use a 667-unit reference and 164 + 291 + 212 = 667, so the three rows
        // together fill the list. With a measured height of 1334 the banner is 1334 * 164 / 667 =
        // 328, the last story 582 and the story row 424; integer division can leave the sum a few
        // pixels short.
        return getContentHeight() * 164 / 667;
    }

    private int getLastStoryHeight() {
        return getContentHeight() * 291 / 667;
    }

    private int getStoryHeight() {
        return getContentHeight() * 212 / 667;
    }

    @Override
    public void onShown() {
        resumeChildren();
    }

    public int getContentHeight() {
        // Caches the first non-zero measured height; before layout the measurement is 0, so
        // nothing is stored and the next call measures again.
        if (measuredHeight == 0) {
            measuredHeight = getView().getBinding().recyclerView.getMeasuredHeight();
        }
        return measuredHeight;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_story;
    }

    @Override
    public void onPause() {
        // Null checks cover a pause before the first entity has built the rows.
        super.onPause();
        if (lastStoryViewModel != null) {
            lastStoryViewModel.onPause();
        }
        if (bannerViewModel != null) {
            bannerViewModel.onPause();
        }
    }

    @Override
    public void onRefresh() {
        requestRefresh();
    }

    @Override
    public void onResume() {
        resumeChildren();
    }

    @Override
    public void onViewAttached(View view) {
        // Refresh layout and adapter are set up before the data subscription starts.
        setupRefresh();
        setupRecyclerView();
        loadData();
    }
}
