/*
 * Hosts a four-page pager of chapter, photo, dictionary and daily fragments, with a tab row kept
 * in step both ways: tapping a tab moves the pager, and a swipe calls selectTab without moving it
 * again. onCreate builds the views. For a logged-in user who has not synced, or who still needs a
 * ticket restore, it then schedules a server purchase restore 800 ms later. Each restored purchase
 * is written to the trade table and authorized, then announced with an avatar refresh event and a
 * dialog. EventBus events close the screen or refresh chapter states, and every resume after the
 * first also refreshes them.
 */
package com.branetix.extramessage.chapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.base.BaseFragmentActivity;
import com.branetix.extramessage.busevents.CallToCloseEvent;
import com.branetix.extramessage.busevents.CallToRefreshAvatarEvent;
import com.branetix.extramessage.busevents.CallToRefreshGameStateEvent;
import com.branetix.extramessage.chapter.frag.ChapterSelectFragment;
import com.branetix.extramessage.chapter.frag.DailyFragment;
import com.branetix.extramessage.chapter.frag.DictionaryFragment;
import com.branetix.extramessage.chapter.frag.PhotoGalleryFragment;
import com.branetix.extramessage.network.RestoreRequest;
import com.branetix.extramessage.db.ChapterAuthUtils;
import com.branetix.extramessage.db.DatabaseController;
import com.branetix.extramessage.db.table.TradeTable;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.helper.DialogHelper;
import com.branetix.extramessage.helper.ImageHelper;
import com.branetix.extramessage.helper.LoadingDialog;
import com.branetix.extramessage.helper.PermissionHelper;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.model.PurchaseInfo;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.GameStateUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.SwitchActivityTransitionUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.MaterialDesignDialogView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own page-change and click listener, so both swipes and every tap on the tab row lead
 * back into selectTab.
 */
public class GameSelectActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The page-0 fragment; the adapter may swap it for the instance the pager actually shows, and
     * it is the target of every chapter state refresh.
     */
    private ChapterSelectFragment chapterFragment;
    private PhotoGalleryFragment photoFragment;
    private DictionaryFragment dictionaryFragment;
    private DailyFragment dailyFragment;

    private ImageView ivBackground;
    private ImageView closeButton;
    private ImageView moreButton;
    private TextView restoreButton;
    private TextView chapterTab;
    private TextView photoTab;
    private TextView dictionaryTab;
    private TextView dailyTab;

    private ViewPager pager;
    private ChapterPagerAdapter pagerAdapter;


    private boolean isFirstLaunch;//首次加载

    /**
     * Stays false unless the launching intent sets showBuyPopup.
     */
    private boolean showBuyPopup = false;

    /**
     * Created in onCreate and shown or dismissed by the restore request callbacks, so it must
     * exist before any restore starts.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select);

        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Must come before initViews, which copies this value into the chapter fragment's
        // bundle.
        showBuyPopup = getIntent().getBooleanExtra("showBuyPopup", false);

        initViews();

        // Fills the background view that initViews has just bound with the image chosen by
        // GameManager.
        ImageHelper.loadBackground(ivBackground, GameManager.INSTANCE.getBackgroundImage());
        // Tells the coming first onResume to skip its chapter refresh.
        isFirstLaunch = true;

        //同步存档
        loadingDialog = LoadingDialog.create(this, StringUtil.getResourceString(R.string.dialog_syncing_save), Gravity.CENTER, 0);

        // Becomes true only after a successful server restore; it defaults to false, so a new
        // install syncs.
        boolean hasSync = PreferenceHelper.getBoolean("has_sync", false);

        // Defaults to true, so the first logged-in launch restores even when has_sync is already
        // set.
        boolean needRestore = PreferenceHelper.getBoolean("needRestoreByTicket", true);

        if (GameManager.INSTANCE.getUserInfo().hasLogin()) {
            // For example, hasSync true with needRestore false skips the restore; any other pair,
            // such as false and false, schedules it.
            if (!hasSync || needRestore) {
                // Posting on the decor view runs the restore 800 ms later on the UI thread instead
                // of inside onCreate.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the request is sent, so a failed restore is not retried
                        // through this flag; only the unset has_sync triggers it again on a later
                        // launch.
                        PreferenceHelper.putBoolean("needRestoreByTicket", false);
                        // Passing true sends the restore straight to the server path in
                        // initTitleBar.
                        restorePurchases(true);
                    }
                }, 800);
            }
        }

        // Codes 1 to 3 open the photo, dictionary or daily tab. Code 0 and unknown codes keep tab
        // 0, which initViews already selected.
        switch (getIntent().getIntExtra("code", 0)) {
            case 0:
                break;
            case 1:
                selectTab(1, true);
                break;
            case 2:
                selectTab(2, true);
                break;
            case 3:
                selectTab(3, true);
                break;
            default:
                break;
        }

        AppStateManager.setState(false);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermission(GameSelectActivity.this, 8, new PermissionHelper.PermissionResultListener() {
                    @Override
                    public void onResult(int requestCode) {
                    }
                });
            }
        });


    }

    @Subscribe
    public void onEventMainThread(CallToCloseEvent finishEvent) {
        // Closes only when the event names this class; an event built without a class has an empty
        // name and closes nothing.
        if (finishEvent != null && TextUtils.equals(finishEvent.getClassName(), getClass().getSimpleName())) {
            finish();
        }
    }


    /**
     * Any code that posts CallToRefreshGameStateEvent makes the chapter page reload its states
     * from GameStateUtil.
     */
    @Subscribe
    public void onEventMainThread(CallToRefreshGameStateEvent cr) {
        // Null before initViews has built it.
        if (chapterFragment != null)
            chapterFragment.updateChapterStates(GameStateUtil.getChapterStateList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus drops its reference to the destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With showDialog true, or with an empty trade table, this hands off to the server restore in
     * initTitleBar and returns. Otherwise it rechecks the auth of each stored trade and reports
     * whether any chapter state changed.
     */
    private void restorePurchases(boolean showDialog) {
        List<TradeTable> ts = DatabaseController.getInstance().queryTradeInfoList();
        if (showDialog || ToolUtil.isListEmpty(ts)) {
            initTitleBar();
            return;
        }

        boolean isUpdate = false;
        // A single changed trade is enough, because isUpdate never goes back to false inside the
        // loop.
        for (TradeTable tb : ts) {
            boolean u = ChapterAuthUtils.checkAuthAndRefreshState(tb.getProductId(), tb.getAuth());
            if (u) {
                isUpdate = true;//如果有解锁角色，刷新默认头像
            }
        }
        // A change posts an avatar refresh and shows a dialog whose positive button refreshes the
        // chapters; no change only shows a toast.
        if (isUpdate) {
            EventBus.getDefault().post(new CallToRefreshAvatarEvent());
            showMessageDialog(StringUtil.getResourceString(R.string.dialog_restore_success));
        } else {
            ToastUtil.showToastShort(StringUtil.getResourceString(R.string.dialog_restore_failed));
        }
    }

    /**
     * Sends a RestoreRequest to the server and turns each returned purchase into a stored,
     * authorized trade, with the callbacks showing and dismissing loadingDialog around the
     * request.
     */
    private void initTitleBar() {
        RestoreRequest req = new RestoreRequest();
        req.setCallback(new HttpCallback() {
            @Override
            public void onStart(HttpResponse response) {
                // The dialog appears only if the response asks for it, but onFailure and onSuccess
                // dismiss it in every case.
                if (response.isShowLoading()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                loadingDialog.dismiss();
                // Shows the server's error text; has_sync stays false, so the next onCreate for a
                // logged-in user tries again.
                ToastUtil.showToastShort(response.getErrorMessage());
            }

            @Override
            public void onSuccess(HttpResponse response) {
                loadingDialog.dismiss();
                // Set before the data is read, so a success with no purchases still counts as
                // synced and stops automatic restores on later launches.
                PreferenceHelper.putBoolean("has_sync", true);
                List<PurchaseInfo> rs = (List<PurchaseInfo>) response.getData();
                boolean isUpdate = false;
                // An empty result leaves isUpdate false and ends with the failure toast.
                if (!ToolUtil.isListEmpty(rs)) {
                    for (PurchaseInfo purchaseInfo : rs) {
                        Logger.getInstance().info("restorebuy", purchaseInfo.toString());
                        // Each purchase becomes a TradeTable row with a fresh auth value from
                        // ChapterAuthUtils, its promotion code, its purchase time, the fixed
                        // channel 恢复内购 and the avatar level mapped from its product ID.
                        TradeTable tb = new TradeTable();
                        tb.setProductId(purchaseInfo.getProduct_id());
                        tb.setAuth(ChapterAuthUtils.auth());
                        tb.setGiftCode(purchaseInfo.getPromotion_code_id());
                        tb.setCreatetime(purchaseInfo.getPurchase_time());
                        tb.setTradeChannel("恢复内购");
                        tb.setAvatarLevel(DefineMapper.getAvatarLevel(purchaseInfo.getProduct_id()));

                        // Saves the row and then unlocks the product's game; every returned
                        // purchase counts as an update, even one that was already owned.
                        DatabaseController.getInstance().addOrUpdateTradeInfo(tb);
                        ChapterAuthUtils.authGame(purchaseInfo.getProduct_id());
                        isUpdate = true;
                    }
                }
                // Any returned purchase shows the success dialog, while an empty list only toasts
                // the failure message.
                if (isUpdate) {
                    //如果有解锁角色，刷新默认头像
                    EventBus.getDefault().post(new CallToRefreshAvatarEvent());
                    showMessageDialog(StringUtil.getResourceString(R.string.dialog_restore_success));
                } else {
                    ToastUtil.showToastShort(StringUtil.getResourceString(R.string.dialog_restore_failed));
                }
            }
        });
        req.request(true);
    }


    /**
     * Shows an untitled message dialog whose positive button reloads the chapter states, so that
     * restored unlocks appear at once.
     */
    private void showMessageDialog(String msg) {
        DialogHelper.createDialog(this, "", msg, 1, new MaterialDesignDialogView.DialogClickListener() {
            @Override
            public boolean onPositiveClick() {
                if (chapterFragment != null)
                    chapterFragment.updateChapterStates(GameStateUtil.getChapterStateList());
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                return true;
            }
        }).show();
    }

    /**
     * Binds the views and sets up the fragments and pager. Every later use
     * of these fields depends on it running first.
     */
    private void initViews() {
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        closeButton = (ImageView) findViewById(R.id.close);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        restoreButton = (TextView) findViewById(R.id.restore_bought);

        // Created here, but instantiateItem may replace this reference with a fragment that the
        // FragmentManager restored.
        chapterFragment = new ChapterSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBuyPopup", showBuyPopup);
        chapterFragment.setArguments(bundle);

        photoFragment = new PhotoGalleryFragment();
        dictionaryFragment = new DictionaryFragment();
        dailyFragment = new DailyFragment();

        pager = (ViewPager) findViewById(R.id.selected_viewpager);
        // Makes a swipe call onPageSelected, which recolors the tabs.
        pager.setOnPageChangeListener(this);
        // getItem hands out the four fragments built above, so they have to exist before the pager
        // asks for pages.
        pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        chapterTab = (TextView) findViewById(R.id.select_chapter);
        photoTab = (TextView) findViewById(R.id.select_photo);
        dictionaryTab = (TextView) findViewById(R.id.select_dictionary);
        dailyTab = (TextView) findViewById(R.id.select_daily);

        // Enlarges the tap areas past the icons' bounds: 20 on each side for close and restore, 30
        // for the more button.
        UIHelper.expandViewTouchDelegate(closeButton, 20, 20, 20, 20);
        UIHelper.expandViewTouchDelegate(moreButton, 30, 30, 30, 30);
        UIHelper.expandViewTouchDelegate(restoreButton, 20, 20, 20, 20);

        // A single listener serves all seven views, and onClick tells them apart by view ID.
        UIHelper.setViewsClickListener(this, closeButton, moreButton, restoreButton, chapterTab, photoTab, dictionaryTab, dailyTab);

        //默认选择第一个
        selectTab(0, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes straight after onCreate and is skipped. Later ones, such as
        // returning from another screen, reload the chapter states.
        if (!isFirstLaunch && chapterFragment != null) {
            chapterFragment.updateChapterStates(GameStateUtil.getChapterStateList());
        }
        isFirstLaunch = false;
    }

    /**
     * Colors tab tabIndex light white, sets the other three to dark blue and hides the restore
     * button, and with changePager also moves the pager. For example, selectTab(2, true) shows
     * page 2 and whitens only the dictionary tab. An index outside 0 to 3 changes nothing.
     */
    public void selectTab(int tabIndex, boolean changePager) {
        switch (tabIndex) {
            case 0:
                // Swipes pass false because the pager already shows that page.
                if (changePager) {
                    pager.setCurrentItem(0);
                }
                restoreButton.setVisibility(View.GONE);
                chapterTab.setTextColor(UIHelper.getResourceColor(R.color.ui_light_white));
                photoTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                dictionaryTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                dailyTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));

                break;
            case 1:

                if (changePager) {
                    pager.setCurrentItem(1);
                }

                restoreButton.setVisibility(View.GONE);
                chapterTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                photoTab.setTextColor(UIHelper.getResourceColor(R.color.ui_light_white));
                dictionaryTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                dailyTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                break;
            case 2:

                if (changePager) {
                    pager.setCurrentItem(2);
                }

                restoreButton.setVisibility(View.GONE);
                chapterTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                photoTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                dictionaryTab.setTextColor(UIHelper.getResourceColor(R.color.ui_light_white));
                dailyTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                break;
            case 3:


                if (changePager) {
                    pager.setCurrentItem(3);
                }

                restoreButton.setVisibility(View.GONE);
                chapterTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                photoTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                dictionaryTab.setTextColor(UIHelper.getResourceColor(R.color.ui_dark_blue));
                dailyTab.setTextColor(UIHelper.getResourceColor(R.color.ui_light_white));
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Tab taps pass true so the pager follows the tab, and the restore button always takes the
        // server restore path.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.iv_more:
                ActivityLauncher.startToSettingMoreActivity(this);
                break;
            case R.id.restore_bought:
                restorePurchases(true);
                break;
            case R.id.select_chapter:
                selectTab(0, true);
                break;
            case R.id.select_photo:
                selectTab(1, true);
                break;
            case R.id.select_dictionary:
                selectTab(2, true);
                break;
            case R.id.select_daily:
                selectTab(3, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish, from the close button or from CallToCloseEvent, applies the vertical exit
        // transition after super.finish.
        super.finish();
        SwitchActivityTransitionUtil.transitionVerticalOnFinish(this);
    }

    //---------------------------ViewPager.OnPageChangeListener START------------------------------
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0 to 3 map one to one onto the tabs; passing false keeps selectTab from moving
        // the pager again from inside this callback.
        if (position == 0) {
            selectTab(0, false);
        } else if (position == 1) {
            selectTab(1, false);
        } else if (position == 2) {
            selectTab(2, false);
        } else if (position == 3) {
            selectTab(3, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    //---------------------------ViewPager.OnPageChangeListener END------------------------------


    private class ChapterPagerAdapter extends FragmentStatePagerAdapter {

        public ChapterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for positions 0 to 3 and null for any other position,
            // which a count of 4 keeps from being asked for.
            Fragment fragment = null;

            if (position == 0) {
                fragment = chapterFragment;
            } else if (position == 1) {
                fragment = photoFragment;
            } else if (position == 2) {
                fragment = dictionaryFragment;
            } else if (position == 3) {
                fragment = dailyFragment;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can return a fragment restored from saved state without calling
            // getItem. Storing the returned instance lets later chapter refreshes reach the
            // fragment that is actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                chapterFragment = (ChapterSelectFragment) fragment;
            } else if (position == 1) {
                photoFragment = (PhotoGalleryFragment) fragment;
            } else if (position == 2) {
                dictionaryFragment = (DictionaryFragment) fragment;
            } else if (position == 3) {
                dailyFragment = (DailyFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Has to match the four tabs and the four cases in getItem and instantiateItem.
            return 4;
        }
    }

}
