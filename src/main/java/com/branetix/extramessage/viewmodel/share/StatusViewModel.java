/*
 * A plain status view model with no state or handlers; it only tells the list to inflate
 * view_status.
 */
package com.branetix.extramessage.viewmodel.share;

import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.StatusBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class StatusViewModel extends BaseViewModel<ViewInterface<StatusBinding>> {

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_status;
    }
}
