/*
 * Shows four observable strings from a NounDialogViewModel in four text views, and sends clicks on
 * two more text views to the model's save and preview handlers. Each ObservableField is registered
 * in its own local slot, 0 to 3, so a change to one field sets only its dirty bit and refreshes
 * only its text view. Replacing the model (0x10) or calling invalidateAll (0x20) refreshes every
 * text, re-registers every field and rebuilds both listeners. executeBindings reads the model once
 * into a local; a null model or null field gets null text and no listeners.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.R;
import com.branetix.extramessage.viewmodel.dictionary.NounDialogViewModel;

/** Binding for res/layout/dialog_noun.xml, hand-written in the generated style. */
public class DialogNounBinding2 extends DialogNounBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // content_view has an id but no binding tag, so it lands at bindings[7] and is passed to
        // the base class as contentView.
        sViewsWithIds.put(R.id.content_view, 7);
    }

    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private OnClickListenerImpl mOnSaveClick;
    private OnClickListenerImpl mOnPreviewClick;
    // dirty flags: 0x1L viewModel.title, 0x2L viewModel.chapterName, 0x4L viewModel.content, 0x8L viewModel.remark, 0x10L viewModel, 0x20L all
    private long mDirtyFlags = -1L;

    public DialogNounBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogNounBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local field slots, one per ObservableField: title 0, chapterName 1, content 2, remark
        // 3. The same numbers are the bit positions of their dirty flags.
        super(bindingComponent, root, 4, (LinearLayout) bindings[7]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView6.setTag(null);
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
            setViewModel((NounDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(NounDialogViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 makes every field block below run, since each of their masks includes 0x10.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value notifications (BR._all, which ObservableField sends on set) for slots 0
        // to 3 mark work. Anything else is ignored and reported as not handled.
        if (fieldId != BR._all || localFieldId >= 4) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1<<n. For example, a change to chapterName (slot 1) sets 0x2, so the
            // next pass updates only mboundView2.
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
        NounDialogViewModel viewModel = this.viewModel;
        String titleGet = null;
        String chapterNameGet = null;
        String contentGet = null;
        String remarkGet = null;
        OnClickListenerImpl onSaveClickListener = null;
        OnClickListenerImpl onPreviewClickListener = null;
        // 0x3f is the union of every bit, so any pending change enters this block.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is the title bit 0x1 plus viewModel 0x10 plus all 0x20. The other field masks
            // follow the same pattern with 0x2, 0x4 and 0x8.
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                // Re-registering moves slot 0's listener to the current title field. With a null
                // model it passes null, leaving the slot without an observable.
                updateRegistration(0, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> chapterName = viewModel != null ? viewModel.chapterName : null;
                updateRegistration(1, chapterName);
                chapterNameGet = chapterName != null ? chapterName.get() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> content = viewModel != null ? viewModel.content : null;
                updateRegistration(2, content);
                contentGet = content != null ? content.get() : null;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<String> remark = viewModel != null ? viewModel.remark : null;
                updateRegistration(3, remark);
                remarkGet = remark != null ? remark.get() : null;
            }
            // The listeners depend only on the model, so field changes (bits 0x1 to 0x8) leave
            // them as they are.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                onSaveClickListener = (mOnSaveClick == null ? (mOnSaveClick = new OnClickListenerImpl(0)) : mOnSaveClick).setValue(viewModel);
                onPreviewClickListener = (mOnPreviewClick == null ? (mOnPreviewClick = new OnClickListenerImpl(1)) : mOnPreviewClick).setValue(viewModel);
            }
        }
        // Text is set only for fields whose bits are set, so a change to another field does not
        // touch this view.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, titleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, chapterNameGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, contentGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, remarkGet);
        }
        // When the model is null both listeners are null here, which clears the click handlers.
        if ((dirtyFlags & 0x30L) != 0) {
            this.mboundView5.setOnClickListener(onSaveClickListener);
            this.mboundView6.setOnClickListener(onPreviewClickListener);
        }
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private final int id;
        private NounDialogViewModel value;

        OnClickListenerImpl(int id) {
            this.id = id;
        }

        /**
         * Points the reused listener at a model. Returns null for a null model so no listener gets
         * attached.
         */
        public OnClickListenerImpl setValue(NounDialogViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // id 0 is save; the only other id created is 1, preview. Both receive the clicked
            // view.
            switch (id) {
                case 0: value.onSaveClick(arg0); break;
                default: value.onPreviewClick(arg0);
            }
        }
    }
}
