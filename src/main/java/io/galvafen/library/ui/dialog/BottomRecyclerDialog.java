/*
 * Dialog whose content is a vertical list view model; getAdapter hands out that list's adapter,
 * and each start pins the window full-width at the bottom.
 */
package io.galvafen.library.ui.dialog;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.ViewGroup;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelDialog;

/**
 * A dialog at the bottom of the screen, full width, showing a vertical list of view models.
 */
public class BottomRecyclerDialog extends ViewModelDialog {

    public BottomRecyclerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public BaseViewModel createViewModel() {
        // The dialog's view model is a vertically oriented list view model.
        return RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerViewModel<BaseViewModel, ViewDataBinding> getViewModel() {
        // The cast holds as long as createViewModel above returns a RecyclerViewModel.
        return (RecyclerViewModel<BaseViewModel, ViewDataBinding>) super.getViewModel();
    }

    public ViewModelAdapter<ViewDataBinding> getAdapter() {
        // The adapter of the list view model, where callers put the dialog's items.
        return getViewModel().getAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, after super, so each time the dialog shows it spans the screen
        // width, with height following its content, at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
