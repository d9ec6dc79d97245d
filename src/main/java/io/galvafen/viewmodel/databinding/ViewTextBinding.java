package io.galvafen.viewmodel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import io.galvafen.library.databinding.LibraryBinding;

/** Binding of layout/view_text (TextViewModel). */
public class ViewTextBinding extends LibraryBinding {
    public final TextView text;

    public ViewTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        text = (TextView) bindings[0];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
