/*
 * Backs a labelled on/off switch. The constructor sets the text and the initial checked state, and
 * the listener from getCheckedChangeListener forwards each toggle to the onCheckedChange callback.
 */
package com.branetix.extramessage.viewmodel.share;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.CompoundButton;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.SwitchBinding;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class SwitchViewModel extends BaseViewModel<ViewInterface<SwitchBinding>> {
    public ObservableField<String>  text = new ObservableField<>();
    public ObservableBoolean        checked = new ObservableBoolean();
    public Action1<Boolean>         onCheckedChange;


    public SwitchViewModel(String text, Action1<Boolean> onCheckedChange, boolean checked) {
        this.text.set(text);
        this.onCheckedChange = onCheckedChange;
        this.checked.set(checked);
    }

    /**
     * Returns a fresh listener on every call. The listener reads onCheckedChange at toggle time,
     * so reassigning the public field later still takes effect.
     */
    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state goes only to the callback; checked is not written here, so it
                // keeps the constructor value unless the binding or a caller updates it.
                onCheckedChange.call(isChecked);
            }
        };
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_swtich_entry;
    }
}
