/*
 * Bottom recycler dialog that lists a title row, a monthly subscription row and one price row per
 * package, shown over a blurred snapshot of the current activity. Callers must set the
 * subscription and packages through the chained setters before the dialog is attached, because
 * onAttachedToWindow builds both the list and the background at that point. Tapping the title
 * dismisses the dialog. Tapping a package launches its feed and dismisses. Tapping the
 * subscription row opens the subscription introduction screen and dismisses.
 */
package com.branetix.extramessage.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;
import com.branetix.extramessage.AppContext;
import com.branetix.extramessage.R;
import com.branetix.extramessage.entity.MonthlySubscriptionInfoEntity;
import com.branetix.extramessage.entity.response.StoryDetailPackageInfoEntity;
import com.branetix.extramessage.utils.BlurHelper;
import com.branetix.extramessage.utils.FeedLauncher;
import com.branetix.extramessage.viewmodel.share.DividerViewModel;
import com.branetix.extramessage.viewmodel.feed.MonthlySubscriptionViewModel;
import com.branetix.extramessage.viewmodel.feed.ProductPriceViewModel;
import com.branetix.extramessage.viewmodel.feed.PurchaseTitleViewModel;
import com.branetix.extramessage.view.activity.story.SubscriptionIntroductionActivity;

import io.galvafen.library.AppManager;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.ViewModelActivity;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionPackageDialog extends BottomRecyclerDialog {
    /**
     * Starts as an empty list, so without a setPackages call only the title and subscription rows
     * appear.
     */
    private List<StoryDetailPackageInfoEntity> packages = new ArrayList<>();
    /**
     * Stays null unless setSubscription is called, and is handed to MonthlySubscriptionViewModel
     * as is.
     */
    private MonthlySubscriptionInfoEntity subscription;
    String title;

    public SubscriptionPackageDialog(@NonNull Context context, String title) {
        super(context, R.style.SheetDialog);
        this.title = title;
    }

    /**
     * Each package adds a price row followed by a divider: dp_5 wide between packages and dp_15
     * after the last one. With three packages the rows are title, subscription, price, dp_5,
     * price, dp_5, price, dp_15.
     */
    private void populateList() {
        List viewModels = new ArrayList<>();
        PurchaseTitleViewModel titleViewModel = new PurchaseTitleViewModel(title);
        titleViewModel.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewModels.add(titleViewModel);
        // The listener fields are initialised during construction, so they already hold values
        // when onAttachedToWindow reaches this method.
        viewModels.add(new MonthlySubscriptionViewModel(subscription).setCallback(subscriptionClickListener));
        for (int i = 0; i < packages.size(); i++) {
            viewModels.add(new ProductPriceViewModel(packages.get(i)).setListener(packageClickListener));
            viewModels.add(i < packages.size() - 1 ? new DividerViewModel().setWidth(R.dimen.dp_5) : new DividerViewModel().setWidth(R.dimen.dp_15));
        }
        getAdapter().addAll(viewModels);
        // notifyDataSetChanged after addAll makes the RecyclerView rebind every row.
        getAdapter().notifyDataSetChanged();
    }

    // Draws the current activity, blurs it and uses it as the dialog background
    private void captureBackground() {
        // The current activity is cast to ViewModelActivity. If it is null, or the dialog has no
        // window, the background is left unchanged.
        ViewModelActivity activity = (ViewModelActivity) AppManager.currentActivity();
        if (activity != null && getWindow() != null) {
            View view = activity.getViewModel().getRootView();
            // The snapshot matches the root view's size in ARGB_4444, which uses 2 bytes per
            // pixel. The view is drawn into it through a Canvas before blurring.
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            view.draw(new Canvas(bitmap));
            Bitmap blurBitmap = BlurHelper.blur(getContext(), bitmap);
            getWindow().setBackgroundDrawable(new BitmapDrawable(AppContext.getInstance().getResources(), blurBitmap));
            bitmap.recycle();
        }
    }


    public SubscriptionPackageDialog setSubscription(MonthlySubscriptionInfoEntity subscription) {
        this.subscription = subscription;
        return this;
    }

    public SubscriptionPackageDialog setPackages(List<StoryDetailPackageInfoEntity> packages) {
        this.packages = packages;
        return this;
    }

    public Action1<StoryDetailPackageInfoEntity> packageClickListener = new Action1<StoryDetailPackageInfoEntity>() {
        @Override
        public void call(final StoryDetailPackageInfoEntity packageInfoEntity) {
            // The package id is converted to a String and passed to FeedLauncher with the package
            // type and this dialog's view model. The dialog is then dismissed.
            FeedLauncher.launchFeed(AppManager.currentActivity(), String.valueOf(packageInfoEntity.getId()), packageInfoEntity.getType(), getViewModel());
            dismiss();

        }
    };
    public Action1<MonthlySubscriptionInfoEntity> subscriptionClickListener = new Action1<MonthlySubscriptionInfoEntity>() {
        @Override
        public void call(final MonthlySubscriptionInfoEntity subscriptionInfoEntity) {
            SubscriptionIntroductionActivity.launch(getContext());
            dismiss();

        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Glide's memory cache is cleared before the snapshot and blurred bitmaps are allocated
        // further down.
        Glide.get(getContext()).clearMemory();
        // Runs after super.onAttachedToWindow: first the recycler view's background is set, then
        // the list is filled, and finally the current activity is captured for the window
        // background.
        getViewModel().getRecyclerView().setBackgroundResource(R.color.a120d25);
        populateList();
        captureBackground();
    }
}
