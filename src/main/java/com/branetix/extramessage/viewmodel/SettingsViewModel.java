/*
 * Builds the settings page as a list of rows created once. Two switches write the sound-effect and
 * music flags into SoundManager; five entries open feedback, a recommend dialog, the game guide,
 * the start animation or a version check. A status bar and a titled toolbar form the header, and a
 * centered channel line forms the footer. The version check subscribes once to AppUpdateManager's
 * app-version stream and later taps only request a reload; each emitted version either prompts an
 * update or shows an already-latest toast.
 */
package com.branetix.extramessage.viewmodel;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.branetix.extramessage.R;
import com.branetix.extramessage.entity.response.AppVersionEntity;
import com.branetix.extramessage.base.Refreshable;
import com.branetix.extramessage.model.manager.AppUpdateManager;
import com.branetix.extramessage.model.manager.SoundManager;
import com.branetix.extramessage.utils.ToastUtils;
import com.branetix.extramessage.view.activity.VideoLogoActivity;
import com.branetix.extramessage.view.activity.WebDetailActivity;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.MessageDialog;
import com.branetix.extramessage.account.EntryViewModel;
import com.branetix.extramessage.viewmodel.share.StatusViewModel;
import com.branetix.extramessage.viewmodel.share.SwitchViewModel;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.functions.Action1;
import io.galvafen.library.rx.RxHelper;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.viewmodel.common.RecyclerPageViewModel;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SettingsViewModel extends RecyclerPageViewModel<ViewInterface<io.galvafen.viewmodel.databinding.RecyclerPageBinding>> implements Refreshable {
    /**
     * Stays null until the first version check and is never reset to null, so checkOrFetchUpdate
     * uses its null state to tell whether the stream is already subscribed.
     */
    private Disposable updateSubscription;

    @Override
    public void initHeader(ViewGroup viewGroup) {
        ToolbarViewModel toolbarViewModel = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(getStrings(R.string.tab_setting)).build();
        ViewModelHelper.bind(viewGroup, this, new StatusViewModel());
        ViewModelHelper.bind(viewGroup, this, toolbarViewModel);
    }

    @Override
    public void initFooter(ViewGroup viewGroup) {
        ViewModelHelper.bind(viewGroup, this,
                new io.galvafen.viewmodel.common.TextViewModel.Builder()
                        .width(-1)
                        .gravity(Gravity.CENTER)
                        .content(ResHelper.getString(R.string.channel, "taptap"))
                        .backgroundColor(R.color.a16102e)
                        .paddingBottom(R.dimen.dp_15)
                        .textSize(R.dimen.font_12)
                        .textColor(R.color.a9b9b9b)
                        .build());
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.a16102e);
    }

    @Override
    public void onDestroy() {
        // Ends the version subscription before the base class runs its own teardown.
        RxHelper.safeDispose(updateSubscription);
        super.onDestroy();
    }

    @Override
    public void onShown() {
        // Rows are built only while the adapter is empty, so showing the tab again keeps the
        // existing rows and their switch states instead of adding a second set.
        if (getAdapter().size() == 0) {
            loadItems();
            showContentView();
        }
    }

    private void loadItems() {
        List<BaseViewModel> children = new ArrayList<>();
        // Each switch starts from SoundManager's current value and writes changes back through its
        // listener.
        children.add(new SwitchViewModel(ResHelper.getString(R.string.sound_effects), soundEffectListener(),
                SoundManager.getInstance().isButtonMusicEnabled()));
        children.add(new SwitchViewModel(ResHelper.getString(R.string.music), musicListener(),
                SoundManager.getInstance().isBackgroundMusicEnabled()));
        children.add(new EntryViewModel(ResHelper.getString(R.string.user_feedback), openFeedback(), 5));
        children.add(new EntryViewModel(ResHelper.getString(R.string.recommend_friend), showRecommend(), 5));
        children.add(new EntryViewModel(ResHelper.getString(R.string.game_guide), openGuide(), 5));
        children.add(new EntryViewModel(ResHelper.getString(R.string.start_animation), openStartAnimation(), 5));
        // The version row's value text comes from the R.string.version resource with a fixed
        // version string as its argument.
        children.add(new EntryViewModel(ResHelper.getString(R.string.version_update), checkUpdate(), 5)
                .setValue(ResHelper.getString(R.string.version, "6.0.9")));
        getAdapter().addAll(children);
        getAdapter().notifyDataSetChanged();
    }

    private Action1<Boolean> soundEffectListener() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                SoundManager.getInstance().setButtonMusicEnabled(enabled);
            }
        };
    }

    private Action1<Boolean> musicListener() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                SoundManager.getInstance().setBackgroundMusicEnabled(enabled);
            }
        };
    }

    private Action0 openFeedback() {
        return new Action0() {
            @Override
            public void call() {
                FeedbackAPI.openFeedbackActivity();
            }
        };
    }

    private Action0 showRecommend() {
        return new Action0() {
            @Override
            public void call() {
                new AlertBuilderDialog(getContext()).show();
            }
        };
    }

    private Action0 openGuide() {
        return new Action0() {
            @Override
            public void call() {
                // The guide address is the extramessage.server system property, or a built-in
                // default, with "guide" appended directly, so the base must end in a slash.
                WebDetailActivity.start(getContext(), "guide", System.getProperty("extramessage.server", "https://api.game-server.example/api/") + "guide");
            }
        };
    }

    private Action0 openStartAnimation() {
        return new Action0() {
            @Override
            public void call() {
                VideoLogoActivity.start(getContext());
            }
        };
    }

    private Action0 checkUpdate() {
        return new Action0() {
            @Override
            public void call() {
                checkOrFetchUpdate();
            }
        };
    }

    // the first call subscribes to version updates, later calls ask for a reload
    private void checkOrFetchUpdate() {
        // Since updateSubscription is never set back to null, every tap after the first goes to
        // loadAppVersion.
        if (updateSubscription == null) {
            fetchVersion();
        } else {
            AppUpdateManager.getInstance().loadAppVersion();
        }
    }

    private void fetchVersion() {
        // Disposing first keeps a single subscriber if fetchVersion is ever entered with a live
        // subscription.
        RxHelper.safeDispose(updateSubscription);
        updateSubscription = AppUpdateManager.getInstance().getAppVersion()
                .subscribe(new Consumer<AppVersionEntity>() {
                    @Override
                    public void accept(AppVersionEntity entity) {
                        // Each emitted version above 88 prompts an update and any other shows the
                        // toast, e.g. 89 opens the dialog while 88 shows the already-latest toast;
                        // this applies to every emission, not only the first.
                        if (entity.getVersion() > 88) {
                            showUpdateDialog(entity);
                        } else {
                            ToastUtils.showSuccessToastIfAttached(getStrings(R.string.already_latest), SettingsViewModel.this);
                        }
                    }
                });

    }

    private void showUpdateDialog(final AppVersionEntity entity) {
        MessageDialog.showConfirm(getContext(), getStrings(R.string.new_version_title),
                getStrings(R.string.new_version_content), new Action0() {
                    @Override
                    public void call() {
                        // Confirm starts the download through AppUpdateManager with this page's
                        // context.
                        AppUpdateManager.getInstance().startDownload(getContext());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // When getForceUpdate() is "1", cancel just reopens the same dialog, so
                        // the only way past it is the download; any other value lets cancel close
                        // it.
                        if (entity.getForceUpdate().equals("1")) {
                            showUpdateDialog(entity);
                        }
                    }
                }).show();
    }
}
