/*
 * A settings popup with two sound toggles and two text buttons: one opens the team screen, and the
 * other shows a ChatHintPopup for the current game. The background-music toggle starts from
 * MusicManager's state; when changed, it saves the choice and plays or pauses the music right
 * away. The button-sound toggle only reads and writes its preference. The hint popup is built once
 * during setup, and when it asks to close, it posts a CallToCloseEvent aimed at
 * GameSelectActivity.
 */
package com.branetix.extramessage.module.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.interfaces.BooleanChangeListener;
import com.branetix.extramessage.busevents.CallToCloseEvent;
import com.branetix.extramessage.chapter.GameSelectActivity;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.define.PreferenceHelper;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.MusicManager;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.ToggleImageView;
import com.branetix.extramessage.widget.popup.ChatHintPopup;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class SettingView extends BasePopupWindow implements View.OnClickListener {
    ImageView closeButton;
    ToggleImageView musicToggle;
    ToggleImageView backgroundMusicToggle;
    TextView productionTeamView;
    TextView gotoSomedayView;

    private ChatHintPopup settingsPopup;

    public SettingView(Activity activity) {
        super(activity);

        d(true);


        closeButton = (ImageView) c(R.id.iv_close);
        musicToggle = (ToggleImageView) c(R.id.siv_button_music);
        backgroundMusicToggle = (ToggleImageView) c(R.id.siv_background_music);
        productionTeamView = (TextView) c(R.id.tv_production_team);
        gotoSomedayView = (TextView) c(R.id.tv_gotosomeday);

        initViews();
    }


    private void initViews() {
        resizeViews();

        UIHelper.expandViewTouchDelegate(closeButton, 30, 30, 30, 30);

        // The two toggles start from different sources: background music from MusicManager's
        // current state, and button sound from the stored preference, which is true when it has
        // never been set.
        boolean backgroundMusic = MusicManager.INSTANCE.isMusicEnabled();
        boolean buttonMusic = PreferenceHelper.getBoolean("button_music_on_off", true);

        backgroundMusicToggle.setSelected(backgroundMusic);
        musicToggle.setSelected(buttonMusic);
        backgroundMusicToggle.setSelectListener(new BooleanChangeListener() {
            @Override
            public void onChanged(boolean select) {
                // Each change saves the preference first, then plays or pauses the music to match.
                PreferenceHelper.putBoolean("background_music_on_off", select);
                if (select) {
                    MusicManager.INSTANCE.play();
                } else {
                    MusicManager.INSTANCE.pause();
                }
            }
        });
        musicToggle.setSelectListener(new BooleanChangeListener() {
            @Override
            public void onChanged(boolean select) {
                // Only stored here; nothing in this popup reacts to the button-sound setting.
                PreferenceHelper.putBoolean("button_music_on_off", select);
            }
        });

        UIHelper.setViewsClickListener(this, closeButton, productionTeamView, gotoSomedayView);

        // initViews runs once, from the constructor, so this check leaves exactly one hint popup
        // per SettingView.
        if(settingsPopup == null) {
            settingsPopup = new ChatHintPopup(m());
            settingsPopup.setGameSelectCallback(new ChatHintPopup.GameSelectCallback() {
                @Override
                public void onCloseRequest() {
                    // The close request goes out as an event carrying the target activity class,
                    // so this popup holds no reference to GameSelectActivity.
                    EventBus.getDefault().post(new CallToCloseEvent(GameSelectActivity.class));
                }
            });
        }
    }


    @Override
    protected Animation a() {
        return s();
    }

    @Override
    public View b() {
        return g();
    }

    @Override
    public View c() {
        return b(R.layout.popup_settings);
    }

    @Override
    public View d() {
        return c(R.id.popup_container);
    }

    private void resizeViews() {
        // Derived from the width. The toggles are square at 10% of the design
        // width, with 20% of that as padding. With 1080: 108 px toggles, 21 px padding (21.6
        // truncated), 594 px text buttons.
        float toggleSize = ApiKeyProvider.designWidth * 0.1f;
        float buttonWidth = ApiKeyProvider.designWidth * 0.55f;

        int padding = (int) (toggleSize * 0.2f);
        musicToggle.setPadding(padding, padding, padding, padding);
        backgroundMusicToggle.setPadding(padding, padding, padding, padding);
        UIHelper.setViewSize(musicToggle, (int) toggleSize,  (int) toggleSize);
        UIHelper.setViewSize(backgroundMusicToggle, (int) toggleSize, (int) toggleSize);
        UIHelper.setViewSize(productionTeamView, (int) buttonWidth, -100);
        UIHelper.setViewSize(gotoSomedayView, (int) buttonWidth, -100);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                j();
                break;
            case R.id.tv_production_team:
                ActivityLauncher.startToTeamActivity(m());
                j();
                break;
            case R.id.tv_gotosomeday:
                // Shows the hint for whichever game GameManager holds at the moment of the click,
                // then calls j().
                settingsPopup.showChatHint(GameManager.INSTANCE.getCurrentGame());
                j();
                break;
            default:
                break;
        }
    }
}
