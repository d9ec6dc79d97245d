/*
 * Binds the novice guide's text view to the view model's onCloseClick and exposes the guide image
 * found by id. setViewModel stores the model, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then points one reusable listener at the model and attaches it, or clears the
 * listener when the model is null.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.startup.NoviceGuideViewModel;

/** Binding for res/layout/dialog_novice_guide.xml, hand-written in the generated style. */
public class DialogNoviceGuideBinding2 extends DialogNoviceGuideBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // guide_image is found by id rather than by binding tag and lands at bindings[2], which
        // the base class receives as guideImage.
        sViewsWithIds.put(R.id.guide_image, 2);
    }

    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    private OnClickListenerImpl mOnCloseClick;
    // dirty flags: 0x1L viewModel, 0x2L all
    private long mDirtyFlags = -1L;

    public DialogNoviceGuideBinding2(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the FrameLayout root at 0, the clickable text at 1 and the guide image at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogNoviceGuideBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local field slots: nothing observable on the model is watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[2]);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            setViewModel((NoviceGuideViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(NoviceGuideViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the new model before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NoviceGuideViewModel viewModel = this.viewModel;
        OnClickListenerImpl onCloseClickListener = null;
        // 0x3 means either a new model (0x1) or invalidateAll (0x2); both rebuild the listener.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                // The listener object is created on the first bind that has a model and then
                // reused; setValue only changes which model it calls.
                onCloseClickListener = (mOnCloseClick == null ? (mOnCloseClick = new OnClickListenerImpl()) : mOnCloseClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener here removes any earlier click handler from the text view.
            this.mboundView1.setOnClickListener(onCloseClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private NoviceGuideViewModel value;

        /**
         * Returns null for a null model, so the text view gets no listener rather than one with no
         * model to call.
         */
        public OnClickListenerImpl setValue(NoviceGuideViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onCloseClick(arg0);
        }
    }
}
