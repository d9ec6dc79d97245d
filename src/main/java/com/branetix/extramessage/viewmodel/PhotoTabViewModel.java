/*
 * Shows cached photos in a three-column grid, on a page headed by a status bar and a titled
 * toolbar. Loading is lazy: photos are read from the photo cache only once the tab has been shown
 * and either a refresh is pending or the grid is empty. A bus subscription marks the list stale
 * when a photo update event arrives, and the next show or resume performs the reload.
 */
package com.branetix.extramessage.viewmodel;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.ChatArchiveManager;
import com.branetix.extramessage.entity.response.PhotoItemEntity;
import com.branetix.extramessage.base.Refreshable;
import com.branetix.extramessage.view.widget.SectionGridItemDecoration;
import com.branetix.extramessage.viewmodel.photo.PhotoItemViewModel;
import com.branetix.extramessage.viewmodel.share.StatusViewModel;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.viewmodel.common.RecyclerPageViewModel;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PhotoTabViewModel extends RecyclerPageViewModel<ViewInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> implements Refreshable {
    private static final int padding = ResHelper.getDimensionPixelOffsets(R.dimen.dp_12);
    /**
     * Starts true so the first show always loads; it is cleared when a load starts and set again
     * by each photo update event.
     */
    private boolean needsRefresh = true;
    /**
     * Set on the first show and never cleared here, so resumes before the first show do nothing
     * and every later resume runs the check.
     */
    private boolean isShown = false;

    @Override
    protected RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecyclerViewModel() {
        return RecyclerViewModel.gridLayout(getContext(), 3, 1)
                .itemDecoration(new SectionGridItemDecoration(padding, 3));
    }

    @Override
    public void initHeader(ViewGroup viewGroup) {
        ToolbarViewModel toolbarViewModel = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(getStrings(R.string.tab_photo)).build();
        ViewModelHelper.bind(viewGroup, this, new StatusViewModel());
        ViewModelHelper.bind(viewGroup, this, toolbarViewModel);
    }

    private void loadIfNeeded() {
        // Example: after a load with items and no event, the condition is false and nothing
        // reloads; after an event, or with an empty grid, the next show or resume reloads, so an
        // empty cache is reread on every resume.
        boolean shouldLoad = isShown && (needsRefresh || getAdapter().getItemCount() == 0);
        if (shouldLoad) {
            needsRefresh = false;
            loadPhotos();
        }
    }

    private void loadPhotos() {
        List<PhotoItemViewModel> children = new ArrayList<>();
        List<PhotoItemEntity> entities = ChatArchiveManager.getInstance().getPhotoCache().getPhotos();
        for (PhotoItemEntity entity : entities) {
            children.add(new PhotoItemViewModel(entity));
        }
        // Clearing before addAll replaces the whole list, so a reload never duplicates items.
        getAdapter().clear();
        getAdapter().addAll(children);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onShown() {
        isShown = true;
        loadIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfNeeded();
    }

    @Override
    public void onViewAttached(View view) {
        // The bottom padding is zero, while the other three sides use the 12dp offset.
        getRecyclerView().setPadding(padding, padding, padding, 0);
        getRecyclerView().setBackgroundResource(R.color.a16102e);
        observePhotoUpdates();
        showContentView();
    }

    private void observePhotoUpdates() {
        RxBus.getDefault()
                .receiveEvent(String.class, "photo_update_bus")
                .compose(RxVMLifecycle.bindViewModel(this))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String photoId) {
                        // The photo id is ignored: the event only marks the grid stale, and no
                        // reload happens until the next show or resume.
                        needsRefresh = true;
                    }
                }, RxActions.printThrowable(DictionaryViewModel.class.getName() + "_updateObserver"));
    }
}
