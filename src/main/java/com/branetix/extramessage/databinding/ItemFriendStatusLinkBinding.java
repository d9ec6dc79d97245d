/*
 * Binds a FriendStatusLinkViewModel to a seven-view row: root visibility, three PhotoLoader images
 * (title, userName, linkImage), three texts (subtitle, time, linkDesc), and a click handler. The
 * click handler sends taps on the link image and the link text to the model's openLink. Seven
 * observable slots own bits 0x1 to 0x40, the model reference owns 0x80 and a full refresh owns
 * 0x100. Setters and onFieldChange only set bits and request a rebind. executeBindings takes a
 * snapshot of the bits, re-reads the matching observables and updates their views, and rebuilds
 * the click listener only when the model or full-refresh bit is set.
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
import com.branetix.extramessage.viewmodel.feed.FriendStatusLinkViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/item_friend_status_link.xml, hand-written in the generated style. */
public class ItemFriendStatusLinkBinding extends ViewDataBinding {
    /**
     * No included layouts and no id-only views, so mapBindings returns just the seven tagged
     * views.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @Bindable
    protected FriendStatusLinkViewModel viewModel;
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final ImageView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final ImageView mboundView5;
    private final TextView mboundView6;
    /**
     * Created on the first pass that has a non-null model and reused afterwards; later passes only
     * swap the model held inside it.
     */
    private OnClickListenerImpl mOpenLink;
    // dirty flags: 0x1L viewModel.visible, 0x2L viewModel.title, 0x4L viewModel.userName, 0x8L viewModel.subtitle, 0x10L viewModel.time, 0x20L viewModel.linkImage, 0x40L viewModel.linkDesc, 0x80L viewModel, 0x100L all
    private long mDirtyFlags = -1L;

    public ItemFriendStatusLinkBinding(DataBindingComponent bindingComponent, View root) {
        // Seven entries, indexes 0 to 6, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemFriendStatusLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven observable slots, ids 0 to 6, one for each ObservableBoolean or ObservableField
        // read in executeBindings.
        super(bindingComponent, root, 7);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        this.mboundView5.setTag(null);
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Triggers the first pass with only the 0x100 bit, which overwrites the initial -1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask below, so the next pass rebuilds every view and the
            // click listener.
            mDirtyFlags = 0x100L;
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
            setViewModel((FriendStatusLinkViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(FriendStatusLinkViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Raising 0x80 makes the next pass re-read all seven observables of the new model and
            // move each registration to them.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only BR._all changes from slots 0 to 6 count, and a true result makes the base class
        // schedule a rebind.
        if (fieldId != BR._all || localFieldId >= 7) {
            return false;
        }
        synchronized (this) {
            // The slot id is the bit index: a linkImage change in slot 5 sets 1L << 5 = 0x20,
            // which the 0x1a0 mask picks up.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock, so a change arriving during the
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FriendStatusLinkViewModel viewModel = this.viewModel;
        boolean visibleGet = false;
        String titleGet = null;
        String userNameGet = null;
        String subtitleGet = null;
        String timeGet = null;
        String linkImageGet = null;
        String linkDescGet = null;
        OnClickListenerImpl openLinkListener = null;
        // 0x1ff covers all nine bits, so any pending flag enters the read phase.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Each mask combines the field bit with 0x180, the model and full-refresh bits. For
            // example, a time change alone gives 0x10, which passes only 0x190.
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableBoolean visible = viewModel != null ? viewModel.visible : null;
                // Moves slot 0's listener to the current model's field, or removes it when there
                // is no field.
                updateRegistration(0, visible);
                visibleGet = visible != null ? visible.get() : false;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableField<String> title = viewModel != null ? viewModel.title : null;
                updateRegistration(1, title);
                titleGet = title != null ? title.get() : null;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<String> userName = viewModel != null ? viewModel.userName : null;
                updateRegistration(2, userName);
                userNameGet = userName != null ? userName.get() : null;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableField<String> subtitle = viewModel != null ? viewModel.subtitle : null;
                updateRegistration(3, subtitle);
                subtitleGet = subtitle != null ? subtitle.get() : null;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<String> time = viewModel != null ? viewModel.time : null;
                updateRegistration(4, time);
                timeGet = time != null ? time.get() : null;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                ObservableField<String> linkImage = viewModel != null ? viewModel.linkImage : null;
                updateRegistration(5, linkImage);
                linkImageGet = linkImage != null ? linkImage.get() : null;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                ObservableField<String> linkDesc = viewModel != null ? viewModel.linkDesc : null;
                updateRegistration(6, linkDesc);
                linkDescGet = linkDesc != null ? linkDesc.get() : null;
            }
            // With a null model, openLinkListener stays null, so the click handlers set below are
            // cleared rather than left pointing at an old model.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
                // One shared instance is reused, so views already holding it follow the new model
                // once setValue runs.
                openLinkListener = (mOpenLink == null ? (mOpenLink = new OnClickListenerImpl()) : mOpenLink).setValue(viewModel);
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.mboundView0.setVisibility(visibleGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            PhotoLoader.displayImage(this.mboundView1.getContext(), this.mboundView1, titleGet, null);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            PhotoLoader.displayImage(this.mboundView2.getContext(), this.mboundView2, userNameGet, null);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, subtitleGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, timeGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            PhotoLoader.displayImage(this.mboundView5.getContext(), this.mboundView5, linkImageGet, null);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // The same listener goes on the link image and the link text, so a tap on either opens
            // the link.
            this.mboundView5.setOnClickListener(openLinkListener);
            this.mboundView6.setOnClickListener(openLinkListener);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, linkDescGet);
        }
    }

    /**
     * Holds the model a click is sent to. Because setValue returns null for a null model, no
     * listener without a model is handed out.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private FriendStatusLinkViewModel value;

        public OnClickListenerImpl setValue(FriendStatusLinkViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Within this binding, setValue is only called with a non-null model, so value is set
            // whenever a view holds this listener.
            value.openLink(arg0);
        }
    }
}
