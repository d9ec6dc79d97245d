/*
 * Base share dialog that fills its container with a grid holding one item per ShareType value.
 * Each item's click is routed to onShareSelected, which does nothing here and is overridden by
 * subclasses to perform the share.
 */
package com.branetix.extramessage.share;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.branetix.channel.ShareOption;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogNewShareBinding;
import com.branetix.library.enums.ShareType;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogViewModel extends BaseViewModel<DialogInterface<DialogNewShareBinding>> {

    private RecyclerViewModel<BaseViewModel, ViewDataBinding> recycler;

    private void populateShareItems() {
        // A new recycler is created and bound on every call, and populateShareItems runs on each
        // attach.
        ViewModelHelper.bind(getView().getBinding().container, this, this.recycler = createRecycler());
        List<BaseViewModel> models = new ArrayList<>();
        for (final ShareType shareType : ShareType.values()) {
            models.add(new ShareItemViewModel(shareType, new Action1<ShareOption>() {
                @Override public void call(ShareOption shareOption) {
                    // Passes the captured enum value, which is the same option the item hands
                    // back.
                    onShareSelected(shareType);
                }
            }));
        }
        this.recycler.getAdapter().addAll(models);

        // Tells the adapter the whole list changed after the batch add.
        this.recycler.getAdapter().notifyDataSetChanged();
    }

    private RecyclerViewModel<BaseViewModel, ViewDataBinding> createRecycler() {
        return RecyclerViewModel.gridLayout(getContext(), 3, 1);
    }


    /**
     * Closes the dialog through the attached view, so it needs that view to be present.
     */
    public void dismissDialog() {
        getView().getDialog().dismiss();
    }

    public void onShareSelected(ShareOption option) {

    }

    public int getItemLayoutId() {
        return R.layout.dialog_new_share;
    }

    public void onViewAttached(View view) {
        populateShareItems();
    }
}
