/*
 * Shows a dialog with a wheel picker of numbered day labels and reports the chosen position to the
 * caller. The constructor stores the day count and the confirm callback. When the view attaches,
 * the title layout is bound to a GradualTitleViewModel and the wheel is filled; the two click
 * handlers later read the wheel and close the dialog. The callback runs only on confirm, never on
 * cancel.
 */
package com.branetix.extramessage.conversation;

import android.view.View;

import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.DialogDatePickerBinding;
import com.branetix.extramessage.viewmodel.share.GradualTitleViewModel;

import io.galvafen.library.functions.Action1;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.DialogInterface;
import io.galvafen.utils.common.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class GoBackDialogViewModel extends BaseViewModel<DialogInterface<DialogDatePickerBinding>> {

    /**
     * Labels shown by the wheel, one per day, built in setupWheel.
     */
    private List<String> dayLabels = new ArrayList<>();
    private int dayCount;
    private WheelAdapter<String> wheelAdapter;
    private Action1<Integer> onConfirm;

    public GoBackDialogViewModel(int dayCount, Action1<Integer> onConfirm) {
        this.dayCount = dayCount;
        this.onConfirm = onConfirm;
    }

    private void bindBackButton() {
        GradualTitleViewModel titleViewModel = new GradualTitleViewModel(ResHelper.getString(R.string.game_back_to_day));
        ViewModelHelper.bind(getView().getBinding().titleLayout, this, titleViewModel);
    }

    /**
     * Builds one label per day by formatting the string resource with the one-based day number. A
     * day count of 3 gives labels for 1, 2 and 3 at wheel positions 0, 1 and 2. The wheel starts
     * on the first label and does not wrap around.
     */
    private void setupWheel() {
        for (int i = 0; i < dayCount; i++) {
            dayLabels.add(String.format(getStrings(R.string.game_go_back_title), i + 1));
        }
        wheelAdapter = new ArrayWheelAdapter<>(dayLabels);

        WheelView wheelView = getView().getBinding().wheelView;
        wheelView.setTextColorCenter(ResHelper.getColor(R.color.white));
        wheelView.setTextColorOut(ResHelper.getColor(R.color.a9b9b9b));
        wheelView.setAdapter(wheelAdapter);
        wheelView.setCurrentItem(0);
        wheelView.setIsOptions(true);
        wheelView.setCyclic(false);
    }

    public void onCancelClick(View view) {
        getView().getDialog().dismiss();
    }

    public void onConfirmClick(View view) {
        // The wheel position is zero-based, so picking the label for day 2 passes 1 to the
        // callback. The callback runs before the dialog is dismissed.
        onConfirm.call(getView().getBinding().wheelView.getCurrentItem());
        getView().getDialog().dismiss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public void onViewAttached(View view) {
        // Both steps read the attached view's binding, so they run here rather than in the
        // constructor.
        bindBackButton();
        setupWheel();
    }

}
