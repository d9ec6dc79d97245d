/*
 * Backs a left-side text message that first shows a typing animation for a delay and then reveals
 * its content. The constructor stores the content, the delay in milliseconds and the creation
 * time. Each onViewAttached subtracts the time passed since then, plays the animation and starts a
 * main-thread timer composed with the view model's lifecycle; showText then stops the animation
 * and sets the text. An optional dictionary entry makes the first match of its title in the
 * content underlined, coloured and clickable, opening that entry in a dialog.
 */
package com.branetix.extramessage.conversation;

import android.annotation.SuppressLint;
import android.databinding.ObservableField;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemConversationLeftTextBinding;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.entity.response.DictionaryItemEntity;
import com.branetix.extramessage.view.activity.story.FriendStatusActivity;
import com.branetix.extramessage.view.dialog.DictionaryItemDialog;
import com.branetix.extramessage.consumer.RxConsumerFactory;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

/**
 * 异次元文字
 */
public class ConversationTextViewModel extends BaseViewModel<AdapterInterface<ItemConversationLeftTextBinding>> {
    public ObservableField<String> avatarUrl = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>("");
    public RxProperty<Drawable> avatarDrawable;
    private boolean typing = true;
    /**
     * Milliseconds still to wait before the text shows; 0 means it shows at once, and isDelaying
     * reports whether it is non-zero.
     */
    private long remainingDelay;
    private String content;
    private int statusId;
    private DictionaryItemEntity dictionaryItem;
    /**
     * Reset to the current time on each attach, so the next attach subtracts only the time since
     * then.
     */
    private long startTime;
    private AnimationDrawable animation;

    public ConversationTextViewModel(String content, RxProperty<Drawable> drawable, int statusId, long remainingDelay) {
        this.typing = true;
        this.content = content;
        this.avatarDrawable = drawable;
        this.statusId = statusId;
        avatarUrl.set(StoryDataManager.getInstance().getCoverHeadOrnament());
        this.remainingDelay = remainingDelay;
        this.startTime = System.currentTimeMillis();
    }

    private SpannableString highlightTitle(String content, String title) {
        SpannableString spannableString = new SpannableString(content);
        int index = content.indexOf(title);
        if (index == -1) {
            return spannableString;
        }
        //添加下划线
        spannableString.setSpan(new UnderlineSpan(), index, index + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override public void onClick(View view) {
                // Reads the field when clicked, so it shows whatever entry is set at that moment.
                new DictionaryItemDialog(getContext(), dictionaryItem).show();
            }
        }, index, index + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加点击颜色
        spannableString.setSpan(new ForegroundColorSpan(getColors(R.color.color_FF0F87)), index, index + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showText() {
        typing = false;
        if (animation != null) {
            animation.stop();
        }
        getView().getBinding().tvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        text.set(content);
        if (dictionaryItem != null) {
            // The spans go straight onto the view, since the observable field holds a plain String
            // and cannot carry them.
            getView().getBinding().tvContent.setText(highlightTitle(text.get().toString(), dictionaryItem.getTitle()));
            // Without LinkMovementMethod the text view would not pass touches to the
            // ClickableSpan.
            getView().getBinding().tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public ConversationTextViewModel setDictionaryItem(DictionaryItemEntity dictionaryItem) {
        this.dictionaryItem = dictionaryItem;
        return this;
    }

    public void onStatusClick(View view) {
        FriendStatusActivity.launch(getContext(), statusId);
    }

    public boolean isDelaying() {
        return remainingDelay != 0;
    }

    public void skipDelay() {
        // Only changes the stored value: a timer already started by onViewAttached still waits its
        // full time, and the change takes effect on the next attach.
        this.remainingDelay = 0;
    }

    @Override public int getItemLayoutId() {
        return R.layout.item_conversation_left_text;
    }

    @SuppressLint("CheckResult")
    @Override public void onViewAttached(View view) {
        // Example: delay 1500 ms attached 400 ms after construction waits 1100 ms; attached after
        // 2000 ms gives 0 and shows the text at once.
        long now = System.currentTimeMillis();
        remainingDelay = Math.max(0, remainingDelay - (now - startTime));
        startTime = now;
        if (remainingDelay > 0) {
            animation = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_choosing);
            getView().getBinding().tvContent.setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null);
            animation.start();
            // The timer is composed with the view model's lifecycle binding, and errors go to a
            // logging consumer tagged with the class and method.
            Observable.timer(remainingDelay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override public void accept(Long aLong) {
                            showText();
                            // Cleared after showing, so isDelaying turns false and a later attach
                            // shows the text without waiting.
                            remainingDelay = 0;
                        }
                    })
                    .compose(RxVMLifecycle.bindViewModel(this))
                    .subscribe(Functions.emptyConsumer(), RxConsumerFactory.logErrorConsumer("ConversationLeftTextViewModel", "onViewAttached"));
        } else {
            showText();
        }

    }
}
