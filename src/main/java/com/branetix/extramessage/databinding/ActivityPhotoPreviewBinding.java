/*
 * Binds the photo preview layout to a PhotoPreviewViewModel: a title text, two tab views whose
 * visibility follows viewModel.hasLive, and six clickable views whose clicks go to view-model
 * actions. Views with ids but no expressions, along with the two tabs, are handed to
 * PhotoPreviewBinding through the super call. Dirty bits record title and hasLive changes, a new
 * view model and a full refresh, and executeBindings applies only the parts those bits cover. A
 * single OnClickListenerImpl class serves all six actions, told apart by an integer id.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.photo.PhotoPreviewViewModel;

/** Binding for res/layout/activity_photo_preview.xml, hand-written in the generated style. */
public class ActivityPhotoPreviewBinding extends PhotoPreviewBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Id-only views take slots 8 to 11, after the eight tagged views in slots 0 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_photo, 8);
        sViewsWithIds.put(R.id.sv_video, 9);
        sViewsWithIds.put(R.id.ll_top, 10);
        sViewsWithIds.put(R.id.ll_bottom, 11);
    }

    private final FrameLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    /**
     * One cached listener per action, created on first use and re-pointed at each new view model.
     */
    private OnClickListenerImpl mClose;
    private OnClickListenerImpl mPauseVideo;
    private OnClickListenerImpl mSetLiveWallpaper;
    private OnClickListenerImpl mSaveImage;
    private OnClickListenerImpl mShareImage;
    private OnClickListenerImpl mSetWallpaper;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel.hasLive, 0x4L viewModel, 0x8L all
    private long mDirtyFlags = -1L;

    public ActivityPhotoPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots: 0 to 7 are tagged views, 8 to 11 the id-only views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityPhotoPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of watched fields (title at id 0, hasLive at id 1); slots 3 and 4 become
        // tabPhoto and tabLive in the superclass.
        super(bindingComponent, root, 2, (ImageView) bindings[8], (SurfaceView) bindings[9], (LinearLayout) bindings[10], (TextView) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[11]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        // tabPhoto and tabLive are superclass fields set by the super call, so their tags are
        // cleared here along with the others.
        this.tabPhoto.setTag(null);
        this.tabLive.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView6.setTag(null);
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in every mask in executeBindings, so it alone forces a complete rebind.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((PhotoPreviewViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PhotoPreviewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is title and 1 is hasLive; their changes set bits 0x1 and 0x2.
        if (fieldId != BR._all || localFieldId >= 2) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhotoPreviewViewModel viewModel = this.viewModel;
        String titleGet = null;
        boolean hasLiveGet = false;
        OnClickListenerImpl closeListener = null;
        OnClickListenerImpl pauseVideoListener = null;
        OnClickListenerImpl setLiveWallpaperListener = null;
        OnClickListenerImpl saveImageListener = null;
        OnClickListenerImpl shareImageListener = null;
        OnClickListenerImpl setWallpaperListener = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is title 0x1 + viewModel 0x4 + full 0x8; a hasLive-only change skips the title.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(0, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableBoolean hasLive = viewModel != null ? viewModel.hasLive : null;
                updateRegistration(1, hasLive);
                // With no view model or field, hasLive is treated as false and the tabs are
                // hidden.
                hasLiveGet = hasLive != null ? hasLive.get() : false;
            }
            // Each call below returns the cached listener now bound to this view model; with a
            // null view model all six stay null.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                closeListener = (mClose == null ? (mClose = new OnClickListenerImpl(0)) : mClose).setValue(viewModel);
                pauseVideoListener = (mPauseVideo == null ? (mPauseVideo = new OnClickListenerImpl(1)) : mPauseVideo).setValue(viewModel);
                setLiveWallpaperListener = (mSetLiveWallpaper == null ? (mSetLiveWallpaper = new OnClickListenerImpl(2)) : mSetLiveWallpaper).setValue(viewModel);
                saveImageListener = (mSaveImage == null ? (mSaveImage = new OnClickListenerImpl(3)) : mSaveImage).setValue(viewModel);
                shareImageListener = (mShareImage == null ? (mShareImage = new OnClickListenerImpl(4)) : mShareImage).setValue(viewModel);
                setWallpaperListener = (mSetWallpaper == null ? (mSetWallpaper = new OnClickListenerImpl(5)) : mSetWallpaper).setValue(viewModel);
            }
        }
        // Under 0xc, listeners are attached or cleared only when the view model changes or on a
        // full refresh, not on title or hasLive changes.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView1.setOnClickListener(closeListener);
            this.tabPhoto.setOnClickListener(pauseVideoListener);
            this.tabLive.setOnClickListener(setLiveWallpaperListener);
            this.mboundView5.setOnClickListener(saveImageListener);
            this.mboundView6.setOnClickListener(shareImageListener);
            this.mboundView7.setOnClickListener(setWallpaperListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, titleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Both tabs follow one rule: shown when hasLive is true, otherwise GONE, which also
            // removes them from the layout.
            this.tabPhoto.setVisibility(hasLiveGet ? View.VISIBLE : View.GONE);
            this.tabLive.setVisibility(hasLiveGet ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The id fixed at construction selects which view-model action a click runs: 0 close, 1
     * pauseVideo, 2 setLiveWallpaper, 3 saveImage, 4 shareImage.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private PhotoPreviewViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        public OnClickListenerImpl setValue(PhotoPreviewViewModel value) {
            this.value = value;
            // Returns null for a null view model so the view gets no listener; the calls above
            // only pass a non-null view model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            switch (id) {
                case 0: value.close(arg0); break;
                case 1: value.pauseVideo(arg0); break;
                case 2: value.setLiveWallpaper(arg0); break;
                case 3: value.saveImage(arg0); break;
                case 4: value.shareImage(arg0); break;
                // Any id other than 0 to 4 falls through to setWallpaper; 5 is the id used for it.
                default: value.setWallpaper(arg0);
            }
        }
    }
}
