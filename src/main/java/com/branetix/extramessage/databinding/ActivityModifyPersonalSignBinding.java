/*
 * Binds the signature screen's layout to a PersonalSignViewModel: the EditText shows and edits
 * viewModel.signature, a TextView shows viewModel.wordCount, and the view model supplies its own
 * after-text-changed watcher. It extends ViewDataBinding directly and keeps the header view and
 * viewModel itself. Bits in mDirtyFlags record what changed; setters and field notifications set
 * bits, and executeBindings consumes them to refresh only the affected views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.account.PersonalSignViewModel;

public class ActivityModifyPersonalSignBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // header has an id but no expression, so it takes slot 3 of the four-slot bindings array.
        sViewsWithIds.put(R.id.header, 3);
    }

    @NonNull
    public final FrameLayout header;
    @Bindable
    protected PersonalSignViewModel viewModel;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Writes each typed text back into viewModel.signature when both exist; the resulting field
     * change marks bit 0x1, which re-runs the signature text binding.
     */
    private InverseBindingListener mboundView1AndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView1);
            PersonalSignViewModel viewModel = ActivityModifyPersonalSignBinding.this.viewModel;
            if (viewModel != null && viewModel.signature != null) {
                viewModel.signature.set(callbackArg_0);
            }
        }
    };
    // flag 0 (0x1L): viewModel.signature, 1 (0x2L): viewModel.wordCount, 2 (0x4L): viewModel, 3 (0x8L): null
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityModifyPersonalSignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityModifyPersonalSignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of watched observable fields: signature at local id 0, wordCount at local
        // id 1.
        super(bindingComponent, root, 2);
        this.header = (FrameLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (EditText) bindings[1];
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
            // 0x8 alone is the full-refresh bit; it is included in every mask in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((PersonalSignViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable PersonalSignViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Valid local ids are 0 and 1; any other id, or a notification naming a specific property,
        // is rejected.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId >= 2) {
            return false;
        }
        synchronized (this) {
            // Example: a wordCount change arrives as localFieldId 1, so bit 0x2 is set and only
            // the wordCount branches (mask 0xe) run on the next pass.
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
        PersonalSignViewModel viewModel = this.viewModel;
        String viewModelSignatureGet = null;
        String viewModelWordCountGet = null;
        TextViewBindingAdapter.AfterTextChanged viewModelCreateTextWatcher = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is signature bit 0x1, viewModel bit 0x4 and full bit 0x8; a wordCount-only
            // change (0x2) skips this branch.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> viewModelSignature = viewModel != null ? viewModel.signature : null;
                updateRegistration(0, viewModelSignature);
                if (viewModelSignature != null) {
                    viewModelSignatureGet = viewModelSignature.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> viewModelWordCount = viewModel != null ? viewModel.wordCount : null;
                updateRegistration(1, viewModelWordCount);
                if (viewModelWordCount != null) {
                    viewModelWordCountGet = viewModelWordCount.get();
                }
            }
            // A new watcher is requested from the view model only when the view model itself
            // changes or on a full refresh, not on each text edit.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                viewModelCreateTextWatcher = viewModel.createTextWatcher();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelSignatureGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelWordCountGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Installs one combined watcher: the inverse listener keeps signature in step with the
            // text, and the view model's watcher receives the after-text-changed callback. With a
            // null view model, only the inverse listener is attached.
            TextViewBindingAdapter.setTextWatcher(this.mboundView1, null, null, viewModelCreateTextWatcher, mboundView1AndroidTextAttrChanged);
        }
    }
}
