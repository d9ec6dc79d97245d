/*
 * Shows the photo gallery as a three-column grid built from a static list of (number, id) pairs,
 * copied from GameManager once when the class loads. Each cell shows a thumbnail when GameManager
 * reports the id as unlocked, or a lock layer otherwise, with the pair's first value shown as its
 * number. Tapping an unlocked photo whose path is non-empty opens the image card, and the grid is
 * redrawn whenever the fragment is shown again.
 */
package com.branetix.extramessage.chapter.frag;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseFragment;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.base.baserecycleradapter.OnItemClickListener;
import com.branetix.extramessage.manager.BackupRestorer;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFragment extends BaseFragment implements OnItemClickListener<Pair<String,String>> {

    /**
     * Filled in the static initializer, so the pairs are copied from GameManager.getPhotoList()
     * once, when this class first loads. Entries that GameManager adds or removes later do not
     * appear here, and the list is shared by every instance of the fragment.
     */
    public static final ArrayList<Pair<String,String>> photoList = new ArrayList<>();
    static {
        photoList.addAll(GameManager.INSTANCE.getPhotoList());
    }

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_photo_select, container, false);
    }

    @Override
    public void initViews() {
        recyclerView = findViewInRoot(R.id.gallery_recyclerview);
        // Only the first call, while no adapter exists, sets up the grid, animator, click listener
        // and spacing; later calls only refresh the existing adapter.
        if (adapter == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            // Items added to the list animate in over 300 ms.
            recyclerView.getItemAnimator().setAddDuration(300L);
            adapter = new PhotoAdapter(getContext(), photoList, gridLayoutManager);
            adapter.setOnRecyclerViewItemClickListener(this);
            recyclerView.addItemDecoration(new PhotoItemSpacing(UIHelper.dipToPx(13)));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private static class PhotoAdapter extends BaseRecyclerAdapter {

        /**
         * Every position returns this type, so the grid uses a single view type and a single
         * layout.
         */
        int defaultType = 0;

        @Override
        protected int getViewType(int position, Object item) {
            return getTypeByPair(position, (Pair<String, String>) item);
        }

        PhotoAdapter(Context context, List<Pair<String,String>> items, GridLayoutManager layoutManager) {
            super(context, items);
            Logger.ds("进来图鉴了");
        }

        protected int getTypeByPair(int position, Pair<String,String> photoList) {
            return defaultType;
        }

        @Override
        protected int getLayoutResId(int viewType) {
            return R.layout.item_gallery_photo;
        }

        @Override
        protected BaseViewHolder getViewHolder(View view, int viewType) {
            return new PhotoViewHolder(view, viewType);
        }

        private class PhotoViewHolder extends BaseViewHolder {
            private RoundedImageView photoImage;
            private FrameLayout lockLayer;
            private TextView numberText;

            private PhotoViewHolder(View view, int viewType) {
                super(view, viewType);
                FrameLayout contentLayout = findViewById(R.id.content);
                // Each cell is a third of the screen width minus 30 dp wide, and width / 0.75
                // high, giving a 3:4 portrait box. On a 1080 px screen where 30 dp is 90 px, that
                // is 360 - 90 = 270 px wide and 360 px high.
                int photoWidth = UIHelper.getScreenWidthPix(getContext()) / 3 - UIHelper.dipToPx(30);
                int photoHeight = (int) (photoWidth / 0.75f);
                try {
                    ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
                    params.width = photoWidth;
                    params.height = photoHeight;
                    contentLayout.setLayoutParams(params);
                } catch (Exception e) {
                    Logger.getInstance().error(e);
                }
                photoImage = findViewById(R.id.image);
                lockLayer = findViewById(R.id.lock);
                numberText = findViewById(R.id.tv_number);
            }

            @Override
            public void onBindData(Object data, int viewType) {
                final Pair<String,String> photo = (Pair<String,String>) data;
                bindPhoto(photo, viewType);
            }

            public void bindPhoto(Pair<String,String> photo, int type) {
                // Unlock state is checked on every bind, so notifyDataSetChanged picks up photos
                // unlocked since the last draw. The thumbnail path is built from the id with the
                // suffix "_t".
                if (GameManager.INSTANCE.isPhotoUnlocked(photo.second)) {
                    ImageLoader.getInstance().displayImage(BackupRestorer.buildPath(photo.second, "_t"), photoImage);
                    photoImage.setVisibility(View.VISIBLE);
                    lockLayer.setVisibility(View.GONE);
                } else {
                    photoImage.setVisibility(View.GONE);
                    lockLayer.setVisibility(View.VISIBLE);
                }
                // The number text is set whether the photo is locked or unlocked.
                numberText.setText(photo.first);
            }
        }
    }

    private static class PhotoItemSpacing extends RecyclerView.ItemDecoration {

        private int spacing;

        public PhotoItemSpacing(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Equal spacing on all four sides puts adjacent cells 2 × 13 dp apart.
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }

    @Override
    public void onItemClick(View view, int position, Pair<String, String> item) {
        Logger.ds("onItemClick");
        // The photo opens only if it is unlocked and getPhotoPath returns a non-empty path. The
        // launch uses the application context, not the fragment's context.
        if (item != null) {
            final boolean unlockedPhoto = GameManager.INSTANCE.isPhotoUnlocked(item.second);
            final String sceneId = GameManager.INSTANCE.getPhotoPath(item.second);
            if (StringUtil.noEmpty(sceneId) && unlockedPhoto) {
                ActivityLauncher.startToImageCardActivity(EXmsgApp.getAppContext(), 0, sceneId);
            }
        }
    }

    /**
     * When the fragment is shown again the grid is redrawn, so photos unlocked while it was hidden
     * appear. Hiding it only logs a message.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d("图鉴碎片已隐藏");
        } else {
            Logger.d("图鉴碎片已显示");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
