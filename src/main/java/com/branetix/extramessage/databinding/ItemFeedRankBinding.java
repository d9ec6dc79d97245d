/*
 * Binds a feed ranking row from six observables of FeedRankItemViewModel: a crown image resource,
 * the rank text, an avatar loaded through PhotoLoader, the nickname, a membership flag that shows
 * or hides a text view, and a comment. Slot n of updateRegistration matches dirty bit 1<<n for n
 * from 0 to 5. 0x40L marks a new view model and 0x80L a full invalidate. executeBindings clears
 * the flags, rereads and re-registers only the fields whose mask is hit, then updates the matching
 * views.
 */
package com.branetix.extramessage.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branetix.extramessage.BR;
import com.branetix.extramessage.viewmodel.feed.FeedRankItemViewModel;
import io.galvafen.library.core.image.PhotoLoader;

/** Binding for res/layout/item_feed_rank.xml, hand-written in the generated style. */
public class ItemFeedRankBinding extends FeedRankItemBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final ImageView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    // dirty flags: 0x1L viewModel.crownIcon, 0x2L viewModel.rankText, 0x4L viewModel.avatarUrl, 0x8L viewModel.nickname, 0x10L viewModel.membershipAvailable, 0x20L viewModel.comment, 0x40L viewModel, 0x80L all
    private long mDirtyFlags = -1L;

    public ItemFeedRankBinding(DataBindingComponent bindingComponent, View root) {
        // Seven bound views: the root LinearLayout plus six children at indices 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemFeedRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, one per view-model field.
        super(bindingComponent, root, 6);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (ImageView) bindings[3];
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
            // 0x80L alone is enough, because every field mask below includes it.
            mDirtyFlags = 0x80L;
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
            setViewModel((FeedRankItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(FeedRankItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 5 are valid. A comment change in slot 5 sets 1L << 5 = 0x20L, which only the
        // 0xe0L mask picks up.
        if (fieldId != BR._all || localFieldId >= 6) {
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
        FeedRankItemViewModel viewModel = this.viewModel;
        int crownIconGet = 0;
        String rankTextGet = null;
        String avatarUrlGet = null;
        String nicknameGet = null;
        boolean membershipAvailableGet = false;
        String commentGet = null;
        // 0xffL covers all eight bits, so the field blocks are skipped only when nothing is
        // pending.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each mask is the field's own bit plus 0xc0L; for example 0xc1L = 0x1L | 0x40L |
            // 0x80L. A nickname change (0x8L) refreshes only mboundView4, while a new view model
            // refreshes all six views.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableInt crownIcon = viewModel != null ? viewModel.crownIcon : null;
                updateRegistration(0, crownIcon);
                // A missing view model or field leaves resource id 0, which is then passed to
                // setImageResource.
                crownIconGet = crownIcon != null ? crownIcon.get() : 0;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> rankText = viewModel != null ? viewModel.rankText : null;
                updateRegistration(1, rankText);
                rankTextGet = rankText != null ? rankText.get() : null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> avatarUrl = viewModel != null ? viewModel.avatarUrl : null;
                updateRegistration(2, avatarUrl);
                avatarUrlGet = avatarUrl != null ? avatarUrl.get() : null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> nickname = viewModel != null ? viewModel.nickname : null;
                updateRegistration(3, nickname);
                nicknameGet = nickname != null ? nickname.get() : null;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableBoolean membershipAvailable = viewModel != null ? viewModel.membershipAvailable : null;
                updateRegistration(4, membershipAvailable);
                // A missing flag reads as false, which hides mboundView5 with GONE.
                membershipAvailableGet = membershipAvailable != null ? membershipAvailable.get() : false;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableField<String> comment = viewModel != null ? viewModel.comment : null;
                updateRegistration(5, comment);
                commentGet = comment != null ? comment.get() : null;
            }
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.mboundView1.setImageResource(crownIconGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, rankTextGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // When the view model or field is missing, a null URL goes straight to PhotoLoader.
            PhotoLoader.displayImage(this.mboundView3.getContext(), this.mboundView3, avatarUrlGet, null);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, nicknameGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.mboundView5.setVisibility(membershipAvailableGet ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, commentGet);
        }
    }
}
