/*
 * Binds the producer dialog. One text view shows the view model's observable title, a second text
 * view calls onCloseClick, and a WebView found by id is handed to the ProducerDialogBinding base
 * class. The title field is watched in local slot 0, so a title change sets bit 0x1 and refreshes
 * only the text. A new model (0x2) or invalidateAll (0x4) refreshes the text, re-registers the
 * field and rebuilds the close listener.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.feed.ProducerDialogViewModel;

/** Binding for res/layout/dialog_producer.xml, hand-written in the generated style. */
public class DialogProducerBinding extends ProducerDialogBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // web_view has an id but no binding tag, so mapBindings puts it at bindings[3] for the
        // base class.
        sViewsWithIds.put(R.id.web_view, 3);
    }

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private OnClickListenerImpl mOnCloseClick;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel, 0x4L all
    private long mDirtyFlags = -1L;

    public DialogProducerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DialogProducerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by updateRegistration(0, title) to watch the title.
        super(bindingComponent, root, 1, (WebView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
            setViewModel((ProducerDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ProducerDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 reaches both the title block and the listener block because their masks, 0x7 and
            // 0x6, include it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all notifications for slot 0 count. Slot 0 maps to bit 1<<0 = 0x1, the title
        // bit.
        if (fieldId != BR._all || localFieldId >= 1) {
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
        ProducerDialogViewModel viewModel = this.viewModel;
        String titleGet = null;
        OnClickListenerImpl onCloseClickListener = null;
        // 0x7 is every bit, so the title is re-read on every pass that has work.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x7L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                // Re-registering points slot 0 at the current model's title, or at nothing when
                // the model is null, so an old model's title no longer triggers rebinds.
                updateRegistration(0, title);
                titleGet = title != null ? title.get() : null;
            }
            // The close listener depends only on the model, so a title-only change (0x1) skips it.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                onCloseClickListener = (mOnCloseClick == null ? (mOnCloseClick = new OnClickListenerImpl()) : mOnCloseClick).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model or null title binds null text to the view.
            TextViewBindingAdapter.setText(this.mboundView1, titleGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Null here removes the click handler when there is no model.
            this.mboundView2.setOnClickListener(onCloseClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ProducerDialogViewModel value;

        public OnClickListenerImpl setValue(ProducerDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            value.onCloseClick(arg0);
        }
    }
}
