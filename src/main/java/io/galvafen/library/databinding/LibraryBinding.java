package io.galvafen.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import io.galvafen.library.BR;

/**
 * Base of the library's bindings. Their layouts hold no expressions: the view models set their
 * views up themselves, so a binding only keeps the views and the viewModel variable.
 */
public abstract class LibraryBinding extends ViewDataBinding {
    protected LibraryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return variableId == BR.viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
