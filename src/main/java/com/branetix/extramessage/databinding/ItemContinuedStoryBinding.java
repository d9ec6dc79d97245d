/*
 * Binds one continued-story list row to a ContinuedStoryViewModel. Four observable fields of the
 * model drive a cover image, a tag image, a lock label's visibility and a title text, and two
 * views send clicks back to the model. Setters and change callbacks only set bits in mDirtyFlags
 * under the object lock and then ask for a rebind. executeBindings later takes and clears those
 * bits and updates only the views whose bits are set. Each observable field owns registration slot
 * 0 to 3, matching its dirty bit, so a change in one field refreshes only its own view, while the
 * click listeners are attached on a full rebind from invalidateAll.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.ContinuedStoryViewModel;

import io.galvafen.library.core.image.PhotoLoader;

public class ItemContinuedStoryBinding extends ContinuedStoryBinding {
    /**
     * Null include and id tables tell mapBindings that the layout has no included layouts and no
     * views that are looked up by id alone.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    /**
     * Both listeners call _internalCallbackOnClick with their own source id, so one handler serves
     * both the cover and the feed label.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // dirty flags: 0x1L viewModel.tagDrawable, 0x2L viewModel.locked, 0x4L viewModel.title, 0x8L viewModel.thumbnailUrl,
    // 0x10L viewModel, 0x20L null
    private long mDirtyFlags = -1L;

    public ItemContinuedStoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout and returns its 6 bound views indexed by binding tag, and
        // the private constructor casts them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemContinuedStoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable-field registration slots; bindings[1] and bindings[5] go
        // to the superclass, which holds them as ivCover and tvFeed.
        super(bindingComponent, root, 4, (ImageView) bindings[1], (TextView) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags used to find bound views are cleared once the views are mapped, so each view
        // ends up with no binding tag.
        this.mboundView0.setTag(null);
        this.ivCover.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvFeed.setTag(null);
        setRootTag(root);
        mCallback1 = new OnClick(1);
        mCallback2 = new OnClick(2);
        // Schedules the first bind; without it the row would stay empty until a variable or field
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 0x20 matches every mask in executeBindings, so all
            // views, including the click listeners, are redone anyway.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means executeBindings has not run since the last change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // viewModel is the only variable; any other id returns false so the caller knows it was
        // not consumed.
        if (BR.viewModel == variableId) {
            setViewModel((ContinuedStoryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ContinuedStoryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 is in the masks of all four fields (0x31, 0x32, 0x34, 0x38) but not in the
            // listener mask 0x20, so a new model re-reads every field without re-attaching
            // listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object change notices for slots 0 to 3 count, and slot n sets bit 1<<n; e.g.
        // a title change in slot 2 sets 0x4, so only the 0x34 blocks run and only mboundView4 is
        // updated.
        if (localFieldId < 4 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during the
            // bind marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContinuedStoryViewModel viewModel = this.viewModel;
        Drawable viewModelTagDrawableGet = null;
        boolean viewModelLockedGet = false;
        String viewModelTitleGet = null;
        String viewModelThumbnailUrlGet = null;
        // 0x31 is the tag-drawable bit plus the model and full-invalidate bits.
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableField<Drawable> viewModelTagDrawable = viewModel != null ? viewModel.tagDrawable : null;
            // updateRegistration moves the slot 0 observer to the current field, or drops it for
            // null, so later changes to that field reach onFieldChange.
            updateRegistration(0, viewModelTagDrawable);
            if (viewModelTagDrawable != null) {
                viewModelTagDrawableGet = viewModelTagDrawable.get();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableBoolean viewModelLocked = viewModel != null ? viewModel.locked : null;
            updateRegistration(1, viewModelLocked);
            if (viewModelLocked != null) {
                viewModelLockedGet = viewModelLocked.get();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableField<String> viewModelTitle = viewModel != null ? viewModel.title : null;
            updateRegistration(2, viewModelTitle);
            if (viewModelTitle != null) {
                viewModelTitleGet = viewModelTitle.get();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableField<String> viewModelThumbnailUrl = viewModel != null ? viewModel.thumbnailUrl : null;
            updateRegistration(3, viewModelThumbnailUrl);
            if (viewModelThumbnailUrl != null) {
                viewModelThumbnailUrlGet = viewModelThumbnailUrl.get();
            }
            // With no model, the cover keeps whatever image it already had, while the tag, lock
            // and title views still reset to null, hidden and null.
            if (viewModel != null) {
                PhotoLoader.displayImage(this.ivCover.getContext(), this.ivCover, viewModelThumbnailUrlGet, null);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, viewModelTagDrawableGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // A missing model or field reads false, which hides the lock label with GONE.
            this.mboundView3.setVisibility(viewModelLockedGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelTitleGet);
        }
        // Only invalidateAll sets 0x20, so the listeners survive model swaps; they read
        // this.viewModel only when a click happens.
        if ((dirtyFlags & 0x20L) != 0) {
            this.ivCover.setOnClickListener(mCallback1);
            this.tvFeed.setOnClickListener(mCallback2);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ContinuedStoryViewModel viewModel = this.viewModel;
        // Clicks that arrive before a model is set, or after it is cleared, are dropped.
        if (viewModel == null) {
            return;
        }
        // Both sources call the same onClick, and the view passed along is the only thing that
        // differs between them.
        switch (sourceId) {
            case 1:
                viewModel.onClick(callbackArg_0);
                break;
            case 2:
                viewModel.onClick(callbackArg_0);
                break;
        }
    }

    private final class OnClick implements View.OnClickListener {
        private final int sourceId;

        OnClick(int sourceId) {
            this.sourceId = sourceId;
        }

        @Override
        public void onClick(View callbackArg_0) {
            _internalCallbackOnClick(sourceId, callbackArg_0);
        }
    }
}
