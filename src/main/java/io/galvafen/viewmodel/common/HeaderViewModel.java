/*
 * Builds a title bar from two optional item Builders. The constructor builds each
 * HeaderItemViewModel once. onViewAttached then binds them through ViewModelHelper into the left
 * and centre containers, with this bar as parent. An item left unset leaves its container empty.
 */
package io.galvafen.viewmodel.common;

import android.view.View;

import io.galvafen.library.R;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.viewmodel.databinding.ViewHeaderBarBinding;

/** A title bar: an item at the left edge and one in the centre. */
public class HeaderViewModel extends BaseViewModel<ViewInterface<ViewHeaderBarBinding>> {
    private final HeaderItemViewModel leftItem;
    private final HeaderItemViewModel centerItem;

    private HeaderViewModel(Builder builder) {
        // Built here once, so every attach binds the same item view model instances.
        leftItem = builder.leftItem == null ? null : builder.leftItem.build();
        centerItem = builder.centerItem == null ? null : builder.centerItem.build();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_header_bar;
    }

    @Override
    public void onViewAttached(View view) {
        if (leftItem != null) {
            ViewModelHelper.bind(getView().getBinding().leftContainer, this, leftItem);
        }
        if (centerItem != null) {
            ViewModelHelper.bind(getView().getBinding().centerContainer, this, centerItem);
        }
    }

    public static class Builder {
        private HeaderItemViewModel.Builder leftItem;
        private HeaderItemViewModel.Builder centerItem;

        /**
         * The Builder is stored rather than built, so changes made to it before this bar's build()
         * still take effect.
         */
        public Builder leftItem(HeaderItemViewModel.Builder item) {
            this.leftItem = item;
            return this;
        }

        public Builder centerItem(HeaderItemViewModel.Builder item) {
            this.centerItem = item;
            return this;
        }

        public HeaderViewModel build() {
            return new HeaderViewModel(this);
        }
    }
}
