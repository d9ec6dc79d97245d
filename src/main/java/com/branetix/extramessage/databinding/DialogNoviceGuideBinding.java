/*
 * Abstract binding for the novice guide dialog that exposes its guide ImageView and holds the
 * NoviceGuideViewModel. The subclass supplies guideImage from the inflated layout and implements
 * setViewModel.
 */
package com.branetix.extramessage.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import com.branetix.extramessage.startup.NoviceGuideViewModel;

/** Base binding of res/layout/dialog_novice_guide.xml (implemented by DialogNoviceGuideBinding2). */
public abstract class DialogNoviceGuideBinding extends ViewDataBinding {
    public final ImageView guideImage;
    @Bindable
    protected NoviceGuideViewModel viewModel;

    /**
     * guideImage comes from the subclass's lookup by id and is stored before the subclass calls
     * invalidateAll.
     */
    protected DialogNoviceGuideBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView guideImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideImage = guideImage;
    }

    public abstract void setViewModel(NoviceGuideViewModel viewModel);
}
