/*
 * Shows a titled, horizontally scrolling list with one ContinuedStoryViewModel per story entity.
 * Stories may arrive before or after the view attaches. setStories always keeps a copy in the
 * stories list, but renders it only once the adapter exists. Otherwise onViewAttached binds the
 * header, creates the adapter and then renders the saved list. selectedIndex is a bindable value
 * set through a chaining setter.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ContinuedListBinding;
import com.branetix.extramessage.entity.response.StoryIntroductionItemEntity;
import com.branetix.extramessage.viewmodel.share.DividerTitleViewModel;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class ContinuedStoryListViewModel extends BaseViewModel<ViewInterface<ContinuedListBinding>> {
    /**
     * Starts at -1. setSelectedIndex returns this so it can be chained after construction.
     */
    public ObservableInt selectedIndex = new ObservableInt(-1);

    /**
     * Null until setupRecyclerView runs in onViewAttached. setStories checks it to decide between
     * rendering now and deferring to attach.
     */
    private ViewModelAdapter<ViewDataBinding> adapter;

    /**
     * Copy of the last list passed to setStories, kept so onViewAttached can render stories that
     * arrived before the view.
     */
    private List<StoryIntroductionItemEntity> stories = new ArrayList<>();

    public ContinuedStoryListViewModel() {
    }


    /**
     * Bind header view to the list
     */
    private void bindHeader() {
        DividerTitleViewModel headerViewModel = new DividerTitleViewModel(ResHelper.getString(R.string.continued_story));
        ViewModelHelper.bind(getView().getBinding().headerContainer, this, headerViewModel);
    }

    /**
     * Setup recycler view
     */
    private void setupRecyclerView() {
        adapter = new ViewModelAdapter<>(getContext(), this);
        adapter.disableLoadMore();
        // Horizontal, non-reversed layout, so the stories scroll sideways in list order.
        getView().getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        getView().getBinding().recyclerView.setAdapter(adapter);
    }

    /**
     * Show stories
     */
    private void showStories(List<StoryIntroductionItemEntity> stories) {
        List<BaseViewModel> viewModels = new ArrayList<>();
        for (final StoryIntroductionItemEntity story : stories) {
            viewModels.add(new ContinuedStoryViewModel(story));
        }
        // Clears first so that each call replaces the shown items instead of appending; e.g. 3
        // stories set after 5 were shown leaves 3.
        adapter.clear();
        adapter.addAll(viewModels);
        adapter.notifyDataSetChanged();
    }

    public ContinuedStoryListViewModel setSelectedIndex(int index) {
        selectedIndex.set(index);
        return this;
    }

    public void setStories(List<StoryIntroductionItemEntity> storyEntities) {
        // Copies the elements into the owned list, so later changes to the caller's list do not
        // show up here. storyEntities must not be null, since addAll would throw.
        stories.clear();
        stories.addAll(storyEntities);
        if (adapter != null) {
            showStories(stories);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_continued_list;
    }

    @Override
    public void onViewAttached(View view) {
        // Order matters: showStories dereferences the adapter, so setupRecyclerView has to run
        // before it.
        bindHeader();
        setupRecyclerView();
        showStories(stories);
    }
}
