/*
 * Backs a feed card with a title, subtitle, description and a three-column grid of activity
 * photos. Callers fill it through chained setters, but the grid is built only in onViewAttached,
 * so images set after attachment appear only at the next attach. Each cell is a square sized by
 * the shared cached width, and tapping one opens a preview of that photo's URL.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.databinding.ItemMorePictureBinding;
import com.branetix.extramessage.entity.response.ActivityImageEntity;
import com.branetix.extramessage.view.activity.story.ActivityPhotoPreviewActivity;
import com.branetix.extramessage.view.widget.MarginItemDecoration;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Systems;
import io.galvafen.viewmodel.base.ImageViewModel;

import java.util.ArrayList;
import java.util.List;

public class MorePictureViewModel extends BaseViewModel<ViewInterface<ItemMorePictureBinding>> {
    public ObservableField<String> title = new ObservableField<>("");

    public ObservableField<String> subtitle = new ObservableField<>("");

    public ObservableField<String> description = new ObservableField<>("");

    /**
     * Starts with the cover ornament read from StoryDataManager at construction; no setter here
     * changes it.
     */
    public ObservableField<String> ownerName =new
            ObservableField<>(StoryDataManager.getInstance().getCoverHeadOrnament());
    private List<ActivityImageEntity> imageList = new ArrayList<>();
    public ObservableBoolean visible = new ObservableBoolean(false);
    /**
     * Static, so it is computed once and shared by every card; zero means not yet computed.
     */
    public static int cachedItemWidth = 0;

    // Width of one cell in the three-column photo grid
    public static int getItemWidth() {
        if (cachedItemWidth == 0) {
            // Screen width minus the 15, 36 and 10 dp paddings and three 7 dp right margins, split
            // over three columns. Example: a 1080 px screen with those dimens at 45, 108, 30 and
            // 21 px gives (1080 - 45 - 108 - 30 - 63) / 3 = 278.
            cachedItemWidth = (Systems.getScreenWidth(AppContext.getInstance()) - ResHelper.getDimensionPixelOffsets(R.dimen.dp_15) * 1 - ResHelper.getDimensionPixelOffsets(R.dimen.dp_36) - ResHelper.getDimensionPixelOffsets(R.dimen.dp_10) * 1 - ResHelper.getDimensionPixelOffsets(R.dimen.dp_7) * 3) / 3;
        }

        return cachedItemWidth;
    }

    public MorePictureViewModel setVisible(Boolean visible) {
        this.visible.set(visible);
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_more_picture;
    }

    public MorePictureViewModel setTitle(String title) {
        this.title.set(title);
        return this;
    }

    public MorePictureViewModel setImages(List<ActivityImageEntity> images) {
        // Copies the caller's list, so later changes to it do not affect this card; a null
        // argument makes addAll throw.
        imageList.clear();
        imageList.addAll(images);
        return this;
    }

    @Override
    public void onViewAttached(View view) {
        bindPhotoGrid();
    }

    public MorePictureViewModel setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
        return this;
    }

    public MorePictureViewModel setDescription(String description) {
        this.description.set(description);
        return this;
    }

    private void bindPhotoGrid() {
        RecyclerViewModel viewModel = RecyclerViewModel.gridLayout(getContext(), 3, 1);
        viewModel.itemDecoration(new MarginItemDecoration().setRight(ResHelper.getDimensionPixelOffsets(R.dimen.dp_7)).setBottom(ResHelper.getDimensionPixelOffsets(R.dimen.dp_7)));
        List<BaseViewModel> imagesVMs = new ArrayList<>();
        for (int i=0; i<imageList.size(); i++) {
            // The click handler reads imageList at click time using this index, not the URL
            // captured when the cell was built.
            final int imageIndex = i;
            imagesVMs.add(new ImageViewModel.Builder()
                    .setHeight(getItemWidth())
                    .setWidth(getItemWidth())
                    .setUrl(imageList.get(i).getUrl())
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityPhotoPreviewActivity.launch(getContext(), imageList.get(imageIndex).getUrl());
                        }
                    }).build());
        }
        viewModel.getAdapter().addAll(imagesVMs);
        ViewModelHelper.bind(getView().getBinding().pictureContainer, this, viewModel);
    }
}
