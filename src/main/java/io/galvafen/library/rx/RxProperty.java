package io.galvafen.library.rx;

import android.databinding.ObservableField;

/** A value that bindings observe (layouts bind it like an ObservableField). */
public class RxProperty<T> extends ObservableField<T> {

    public RxProperty() {
    }
}
