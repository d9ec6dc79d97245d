/*
 * Binds the web screen layout. It passes the toolbar container, the web view and a TextView to
 * WebBinding, and wires the gift button's click to WebViewModel.onGiftClick. setViewModel and
 * invalidateAll set dirty bits and request a rebind, and executeBindings then installs or clears
 * the gift listener. With a null view model the listener is cleared, so taps on the gift button do
 * nothing.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.WebViewModel;

/** Binding for res/layout/activity_web.xml, hand-written in the generated style. */
public class ActivityWebBinding extends WebBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 come from ids; slots 0 and 1 are tagged views.
        sViewsWithIds.put(R.id.toolbar_container, 2);
        sViewsWithIds.put(R.id.web_view, 3);
    }

    private final LinearLayout mboundView0;
    /**
     * A cached listener whose target setValue swaps on each rebind.
     */
    private OnClickListenerImpl mOnGiftClick;
    // dirty flags: 0x1L viewModel, 0x2L all
    private long mDirtyFlags = -1L;

    public ActivityWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses zero local observable slots, because the view model is used only for its click
        // method and no field change is observed.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (WebView) bindings[3], (TextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // giftButton comes from WebBinding, and its binding tag is cleared the same way as the
        // root's.
        this.giftButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit; both it and 0x1 fall inside the 0x3 mask below.
            mDirtyFlags = 0x2L;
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
            setViewModel((WebViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(WebViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Marking bit 0x1 makes the next pass reattach the listener to the new view model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots exist, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WebViewModel viewModel = this.viewModel;
        OnClickListenerImpl onGiftClickListener = null;
        // Either bit (0x3) rebuilds the listener; it stays null when the view model is null.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                onGiftClickListener = (mOnGiftClick == null ? (mOnGiftClick = new OnClickListenerImpl()) : mOnGiftClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener here leaves the gift button with no click handling.
            this.giftButton.setOnClickListener(onGiftClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private WebViewModel value;

        public OnClickListenerImpl setValue(WebViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the button gets no listener instead of one
            // that would call through null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Runs only after setValue has installed this listener with a non-null value.
            value.onGiftClick(arg0);
        }
    }
}
