/*
 * Fills a dialog with a vertical list of the gift codes given to the constructor. On attach it
 * binds a title whose left action dismisses the dialog, then creates and binds the recycler, and
 * then wraps each code in a GiftCodeViewModel and adds them to the adapter. initRecycler must run
 * before populateCodes, because populateCodes reads recyclerViewModel.
 */
package com.branetix.extramessage.account;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.GiftCodeDialogBinding;
import com.branetix.extramessage.entity.response.CodeEntity;
import com.branetix.extramessage.view.widget.MarginItemDecoration;
import com.branetix.extramessage.viewmodel.share.GradualTitleViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.DialogInterface;
import io.galvafen.utils.common.ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有礼物码
 */
public class GiftCodeDialogViewModel extends BaseViewModel<DialogInterface<GiftCodeDialogBinding>> {

    /**
     * Stored as passed and read only on attach. It must not be null for the loop, and an empty
     * list gives an empty recycler.
     */
    private List<CodeEntity> codes;
    /**
     * Null until initRecycler runs.
     */
    private RecyclerViewModel<BaseViewModel, ViewDataBinding> recyclerViewModel;

    public GiftCodeDialogViewModel(List<CodeEntity> codes) {
        this.codes = codes;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {
        initTitle();
        initRecycler();
        populateCodes();
    }

    private void initTitle() {
        // The left action closes the whole dialog through the view's dialog.
        GradualTitleViewModel titleViewModel = new GradualTitleViewModel(getStrings(R.string.gift_code)).setLeftAction(new Action0() {
            @Override
            public void call() {
                getView().getDialog().dismiss();
            }
        });
        ViewModelHelper.bind(getView().getBinding().titleContainer, this, titleViewModel);
    }

    private void initRecycler() {
        // Each item gets a bottom margin of dp_13, which spaces the rows apart.
        recyclerViewModel = RecyclerViewModel.linerLayout(getContext(), RecyclerView.VERTICAL).itemDecoration(new MarginItemDecoration()
                .setBottom(ResHelper.getDimensionPixelOffsets(R.dimen.dp_13)));
        ViewModelHelper.bind(getView().getBinding().recyclerContainer, this, recyclerViewModel);
        // Set after binding, and only the top padding is nonzero (dp_18). The left, right and
        // bottom padding are all set to zero.
        recyclerViewModel.getRecyclerView().setPadding(0,ResHelper.getDimensionPixelOffsets(R.dimen.dp_18),0,0);
    }

    private void populateCodes() {
        List<BaseViewModel> viewModels = new ArrayList<>();
        for (CodeEntity code : codes) {
            viewModels.add(new GiftCodeViewModel(code));
        }
        // Rows are added in the order of the list. The notify call then redraws the whole adapter
        // at once.
        recyclerViewModel.getAdapter().addAll(viewModels);
        recyclerViewModel.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_gift_code;
    }
}
