/*
 * Payment result screen for one order. An empty message marks success and makes the order
 * evaluable, while a non-empty message is shown as failure text. On attach the button text becomes
 * repurchase for a failure, close for a successful month_card order, and feed_evaluate otherwise.
 * A click acts according to the same cases and then always finishes this activity.
 */
package com.branetix.extramessage.viewmodel.feed;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.PayStatusBinding;
import com.branetix.extramessage.entity.OrderEntity;
import com.branetix.extramessage.view.activity.story.FeedEvaluateActivity;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

public class PayStatusViewModel extends BaseViewModel<ActivityInterface<PayStatusBinding>> {

    /**
     * True exactly when the message given to the constructor is empty.
     */
    public ObservableBoolean evaluable = new ObservableBoolean();
    public ObservableField<String> message = new ObservableField<>("");
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> buttonText = new ObservableField<>("");
    private OrderEntity order;

    public PayStatusViewModel(OrderEntity order, String message) {
        this.order = order;
        // Reads the order detail's title, so the order and its detail must both be present.
        title.set(order.getDetail().getTitle());
        this.message.set(message);
        // For example, a message "" gives evaluable true, while a message "timeout" gives false
        // and shows "timeout".
        evaluable.set(Strings.isEmpty(message));
    }

    public void onButtonClick(View view) {
        if (evaluable.get()){
            // Calls equals on the order type, so getOrderType must not return null for an
            // evaluable order.
            if(!order.getOrderType().equals("month_card")){
                FeedEvaluateActivity.launch(getContext(), order);
            }else{
                // A month_card success also closes the subscription introduction screen, not just
                // this one.
                AppManager.finishActivity(SubscriptionIntroductionActivity.class);
            }
        }
        // Runs in every case. For a failed payment the repurchase button just closes this screen.
        getView().getActivity().finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttached(View view) {
        // The button text is chosen on attach, when getStrings is used, not in the constructor.
        if (!evaluable.get()){
            buttonText.set(getStrings(R.string.repurchase));
        }else{
            buttonText.set(order.getOrderType().equals("month_card")
                    ? getStrings(R.string.close)
                    : getStrings(R.string.feed_evaluate));
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_pay_status;
    }
}
