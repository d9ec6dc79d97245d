/*
 * Binds a FriendStatusViewModel to a five-view row: the root LinearLayout's visibility, two images
 * loaded by PhotoLoader from the title and status strings, and two texts from subtitle and time.
 * Each of the model's five observables owns one bit in mDirtyFlags, the model reference owns 0x20
 * and a full refresh owns 0x40. setViewModel and onFieldChange only set bits and ask for a rebind.
 * executeBindings later takes those bits and updates only the views whose own bit, the model bit
 * or the full-refresh bit is set.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.FriendStatusViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/item_friend_status.xml, hand-written in the generated style. */
public class ItemFriendStatusBinding extends ViewDataBinding {
    /**
     * Both are null because the layout has no included layouts and no views found by id alone, so
     * mapBindings collects only the five tagged views.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Set only through setViewModel, which also raises the 0x20 flag; writing the field directly
     * would not schedule a rebind.
     */
    @Bindable
    protected FriendStatusViewModel viewModel;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // dirty flags: 0x1L viewModel.visible, 0x2L viewModel.title, 0x4L viewModel.status, 0x8L viewModel.subtitle, 0x10L viewModel.time, 0x20L viewModel, 0x40L all
    private long mDirtyFlags = -1L;

    public ItemFriendStatusBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for five entries, indexes 0 to 4, which the private constructor
        // casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemFriendStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 given to the base class is the number of observable slots used with
        // updateRegistration, ids 0 to 4.
        super(bindingComponent, root, 5);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Starts the first binding pass and replaces the initial -1 in mDirtyFlags with only the
        // full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings (0x61, 0x62, 0x64, 0x68, 0x70), so the
            // next pass re-reads and rewrites all five views.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or field change until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false and leaves this binding unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((FriendStatusViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(FriendStatusViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The bit is set under the same lock executeBindings uses to read and clear flags, so
            // a change made during a pass is kept for the next one.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all) on slots 0 to 4 count. Other property ids
        // return false and cause no rebind, while true makes the base class schedule one.
        if (fieldId != BR._all || localFieldId >= 5) {
            return false;
        }
        synchronized (this) {
            // The slot id is also the bit index: a subtitle change in slot 3 sets 1L << 3 = 0x8.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock, so flags set while views are being
            // updated survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FriendStatusViewModel viewModel = this.viewModel;
        boolean visibleGet = false;
        String titleGet = null;
        String statusGet = null;
        String subtitleGet = null;
        String timeGet = null;
        if ((dirtyFlags & 0x7fL) != 0) {
            // Each mask is the field's own bit plus 0x20 and 0x40. For example, a title change
            // alone (0x2) passes only 0x62, so the other four observables are neither re-read nor
            // re-registered.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableBoolean visible = viewModel != null ? viewModel.visible : null;
                // updateRegistration moves slot 0's listener to the current model's observable, or
                // drops it when there is none, so changes on a replaced model are no longer heard.
                updateRegistration(0, visible);
                // With no model or no observable, the row falls back to hidden and the strings
                // below fall back to null.
                visibleGet = visible != null ? visible.get() : false;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(1, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> status = viewModel != null ? viewModel.status : null;
                updateRegistration(2, status);
                statusGet = status != null ? status.get() : null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> subtitle = viewModel != null ? viewModel.subtitle : null;
                updateRegistration(3, subtitle);
                subtitleGet = subtitle != null ? subtitle.get() : null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<String> time = viewModel != null ? viewModel.time : null;
                updateRegistration(4, time);
                timeGet = time != null ? time.get() : null;
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // GONE, not INVISIBLE, so a hidden row takes no layout space.
            this.mboundView0.setVisibility(visibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The title string is passed to PhotoLoader as the image source for mboundView1, and
            // the status string plays the same role for mboundView2 below.
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, titleGet, null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, statusGet, null);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, subtitleGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, timeGet);
        }
    }
}
