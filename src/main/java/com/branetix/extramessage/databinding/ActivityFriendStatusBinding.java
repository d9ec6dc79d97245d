/*
 * Binds a friend status screen to an NpcActivityViewModel. Its four ObservableField<String> values
 * intro, avatar, roleName and sign feed two images and two text views, and a fifth image forwards
 * clicks to onBackClick. Each field is registered under local id 0 to 3, so a change to one sets
 * only its own dirty bit through onFieldChange. A new view model sets 0x10 and a full invalidation
 * sets 0x20. executeBindings takes and clears the bits under the lock, re-reads and re-registers
 * only the affected fields, and then updates only the matching views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.NpcActivityViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/activity_friend_status.xml, hand-written in the generated style. */
public class ActivityFriendStatusBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These ids map to slots 6 to 10 of the array filled by mapBindings. Slots 0 to 5 are the
        // tagged views, which gives 11 slots.
        sViewsWithIds.put(R.id.app_bar, 6);
        sViewsWithIds.put(R.id.tag_list, 7);
        sViewsWithIds.put(R.id.activity_list, 8);
        sViewsWithIds.put(R.id.title_bar, 9);
        sViewsWithIds.put(R.id.toolbar_container, 10);
    }

    public final AppBarLayout appBar;
    public final FrameLayout tagList;
    public final FrameLayout activityList;
    public final FrameLayout titleBar;
    public final FrameLayout toolbarContainer;
    /**
     * Read by executeBindings on every pass; the setter below stores it and schedules a rebind.
     */
    @Bindable
    protected NpcActivityViewModel viewModel;
    private final CoordinatorLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final ImageView mboundView5;
    /**
     * Created on first use and reused afterwards; setValue swaps in the current view model.
     */
    private OnClickListenerImpl mOnBackClick;
    // dirty flags: 0x1L viewModel.intro, 0x2L viewModel.avatar, 0x4L viewModel.roleName, 0x8L viewModel.sign, 0x10L viewModel, 0x20L all
    private long mDirtyFlags = -1L;

    public ActivityFriendStatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityFriendStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 4 observable local fields, matching the ids 0 to 3 passed to
        // updateRegistration.
        super(bindingComponent, root, 4);
        this.appBar = (AppBarLayout) bindings[6];
        this.tagList = (FrameLayout) bindings[7];
        this.activityList = (FrameLayout) bindings[8];
        this.titleBar = (FrameLayout) bindings[9];
        this.toolbarContainer = (FrameLayout) bindings[10];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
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
            setViewModel((NpcActivityViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(NpcActivityViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (BR._all) of the four registered fields count. For local id n
        // the bit 1<<n is set: a change to sign, id 3, sets 0x8, so the next pass redoes only the
        // sign text.
        if (fieldId != BR._all || localFieldId >= 4) {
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
        NpcActivityViewModel viewModel = this.viewModel;
        String introGet = null;
        String avatarGet = null;
        String roleNameGet = null;
        String signGet = null;
        OnClickListenerImpl onBackClickListener = null;
        // 0x3f is every bit. Each inner mask is one field bit plus 0x10 and 0x20, so a new view
        // model or a full invalidation re-reads all four fields.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> intro = viewModel != null ? viewModel.intro : null;
                // Re-registering moves the change listener to the current field, or drops it when
                // the view model or field is null, so updates from a replaced view model no longer
                // mark this binding dirty.
                updateRegistration(0, intro);
                introGet = intro != null ? intro.get() : null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> avatar = viewModel != null ? viewModel.avatar : null;
                updateRegistration(1, avatar);
                avatarGet = avatar != null ? avatar.get() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> roleName = viewModel != null ? viewModel.roleName : null;
                updateRegistration(2, roleName);
                roleNameGet = roleName != null ? roleName.get() : null;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<String> sign = viewModel != null ? viewModel.sign : null;
                updateRegistration(3, sign);
                signGet = sign != null ? sign.get() : null;
            }
            // The back listener depends only on the view model, so only bits 0x10 or 0x20
            // reinstall it. With a null view model it stays null and the click is cleared.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                onBackClickListener = (mOnBackClick == null ? (mOnBackClick = new OnClickListenerImpl()) : mOnBackClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The intro string is passed to PhotoLoader as the image source for the first image
            // view. It is passed even when it is null because the view model or field is missing.
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, introGet, null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, avatarGet, null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, roleNameGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, signGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView5.setOnClickListener(onBackClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private NpcActivityViewModel value;

        public OnClickListenerImpl setValue(NpcActivityViewModel value) {
            this.value = value;
            // A null view model yields no listener, so the view is left without one rather than
            // with one that would dereference null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onBackClick(arg0);
        }
    }
}
