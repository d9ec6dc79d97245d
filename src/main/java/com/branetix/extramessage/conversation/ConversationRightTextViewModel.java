/*
 * Backs a right-side text message item that can show a looping choosing animation in place of
 * text. clear empties the text and marks the item so that onViewAttached starts the animation
 * beside the text view. setText puts text back, stops the animation and removes the drawable
 * straight away.
 */
package com.branetix.extramessage.conversation;

import android.databinding.ObservableField;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemConversationRightTextBinding;
import com.branetix.extramessage.cache.StoryDataManager;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ConversationRightTextViewModel extends BaseViewModel<ViewInterface<ItemConversationRightTextBinding>> {
    public ObservableField<Drawable> icon = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>("");
    public ObservableField<String> avatarUrl = new ObservableField<>();
    /**
     * True between clear and the next setText; onViewAttached reads it to choose between the
     * animation and plain text.
     */
    private boolean cleared = false;
    private AnimationDrawable animation;

    public ConversationRightTextViewModel() {
        avatarUrl.set(StoryDataManager.getInstance().getCoverHeadOrnament());
    }

    public ConversationRightTextViewModel(String text) {
        this.text.set(text);
        avatarUrl.set(StoryDataManager.getInstance().getCoverHeadOrnament());
    }

    public ConversationRightTextViewModel clear() {
        this.text.set("");
        cleared = true;
        return this;
    }

    /**
     * Replaces the field object itself instead of setting its value, so the item shares the
     * caller's observable.
     */
    public ConversationRightTextViewModel setIcon(ObservableField<Drawable> icon) {
        this.icon = icon;
        return this;
    }

    public ConversationRightTextViewModel setText(String text) {
        this.text.set(text);
        cleared = false;
        if (animation != null) {
            animation.stop();
        }
        // Reaches the bound view directly, so setText needs the view to be attached; clear and the
        // constructors do not.
        getView().getBinding().tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        return this;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_conversation_right_text;
    }

    @Override
    public void onViewAttached(View view) {
        if (cleared) {
            // Loaded anew on each attach while cleared, and kept in the field so that setText or a
            // later attach can stop it.
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_choosing);
            getView().getBinding().tvContent.setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null);
            animation.start();
        } else {
            if (animation != null) {
                animation.stop();
            }
            getView().getBinding().tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
