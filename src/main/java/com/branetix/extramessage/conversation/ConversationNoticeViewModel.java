/*
 * Backs a conversation list item that shows a notice or a question with up to three action
 * buttons. Callers build it through chained setters that fill observable fields read by the bound
 * layout and store click actions plus optional icon resources. The icon resources are applied only
 * in onViewAttached, so they must be set before the item's view attaches. The click handlers then
 * run the stored actions, and the offline handler shows a dialog naming either a default role or
 * the role given with the question.
 */
package com.branetix.extramessage.conversation;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.ItemConversationNoticeBinding;
import com.branetix.extramessage.cache.StoryDataManager;
import com.branetix.extramessage.view.dialog.MessageDialog;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ResHelper;
import io.galvafen.utils.util.Systems;

/**
 * 通知框、问题选择框
 */
public class ConversationNoticeViewModel extends BaseViewModel<ViewInterface<ItemConversationNoticeBinding>> {

    public ObservableField<String> title = new ObservableField<>("");
    /**
     * Starts with a success message and a grey colour; showFail switches both title and colour,
     * while showSuccess changes only the title.
     */
    public ObservableField<String> message = new ObservableField<>(ResHelper.getString(R.string.game_success_2));
    public ObservableInt color = new ObservableInt(ResHelper.getColor(R.color.a7a7a7a));
    public ObservableBoolean firstActionVisible = new ObservableBoolean(false);
    public ObservableBoolean secondActionVisible = new ObservableBoolean(false);
    public ObservableField<Drawable> icon = new ObservableField<>();
    public ObservableField<String> firstActionText = new ObservableField<>("");
    public ObservableField<String> secondActionText = new ObservableField<>("");
    public ObservableField<String> thirdActionText = new ObservableField<>("");
    /**
     * -1 means no icon; any other value is a drawable resource drawn left of the matching action
     * text when the view attaches.
     */
    private int firstIconRes = -1;
    private int secondIconRes = -1;
    private int thirdIconRes = -1;
    private Action0 firstAction;
    private Action0 secondAction;
    private Action0 thirdAction;
    /**
     * Set only by setQuestion and read by onRoleOfflineClick when the story archive is not new.
     */
    String roleName;

    public ConversationNoticeViewModel showFail() {
        this.title.set(ResHelper.getString(R.string.game_fail));
        this.color.set(ResHelper.getColor(R.color.e12e2e));
        return this;
    }

    public ConversationNoticeViewModel setTitle(String text) {
        this.title.set(text);
        return this;
    }

    /**
     * A drawableRes of -1 keeps whatever icon was already stored instead of clearing it.
     */
    public ConversationNoticeViewModel setFirstAction(String text, int drawableRes, Action0 action) {
        firstActionVisible.set(true);
        firstActionText.set(text);
        this.firstAction = action;
        if (drawableRes != -1) {
            this.firstIconRes = drawableRes;
        }
        return this;
    }

    public ConversationNoticeViewModel setQuestion(String question, String roleName) {
        this.title.set(question);
        // Asking a question also swaps in the question icon, which none of the other setters
        // touch.
        this.icon.set(ResHelper.getDrawable(R.drawable.ic_question));
        this.roleName = roleName;
        return this;
    }

    public void onFirstActionClick(View view) {
        firstAction.call();
    }

    public ConversationNoticeViewModel showSuccess() {
        this.title.set(ResHelper.getString(R.string.game_success));
        return this;
    }

    public ConversationNoticeViewModel setMessage(String message) {
        this.title.set(message);
        return this;
    }


    /**
     * Showing the second action hides the first one, so the item offers either the first button or
     * the second group, depending on which setter ran last.
     */
    public ConversationNoticeViewModel setSecondAction(String text, int drawableRes, Action0 action) {
        firstActionVisible.set(false);
        secondActionVisible.set(true);
        secondActionText.set(text);
        this.secondAction = action;
        if (drawableRes != -1) {
            this.secondIconRes = drawableRes;
        }
        return this;
    }

    public void onSecondActionClick(View view) {
        if (secondAction != null) {
            secondAction.call();
        }
    }

    public ConversationNoticeViewModel setThirdAction(String text, int drawableRes, Action0 action) {
        firstActionVisible.set(false);
        secondActionVisible.set(true);
        thirdActionText.set(text);
        this.thirdAction = action;
        if (drawableRes != -1) {
            this.thirdIconRes = drawableRes;
        }
        return this;
    }

    public void onThirdActionClick(View view) {
        if (thirdAction != null) {
            thirdAction.call();
        }
    }

    public void onRoleOfflineClick(View view) {
        // A new archive uses the default role name; otherwise the name passed to setQuestion is
        // formatted into the hint.
        String name = StoryDataManager.getInstance().isArchiveNew() ? ResHelper.getString(R.string.default_role_name) : roleName;
        MessageDialog.showNotice(getContext(), String.format(getStrings(R.string.role_offline_hint), name)).show();
    }

    @Override public int getItemLayoutId() {
        return R.layout.item_conversation_notice;
    }

    @Override public void onViewAttached(View view) {
        // The first icon gets 4 dp of padding and the second and third get 8 dp, each converted to
        // pixels for this context.
        if (firstIconRes != -1) {
            getView().getBinding().tvFirstAction.setCompoundDrawablesWithIntrinsicBounds(firstIconRes, 0, 0, 0);
            getView().getBinding().tvFirstAction.setCompoundDrawablePadding(Systems.dpToPx(getContext(), 4f));
        }
        if (secondIconRes != -1) {
            getView().getBinding().tvSecondAction.setCompoundDrawablesWithIntrinsicBounds(secondIconRes, 0, 0, 0);
            getView().getBinding().tvSecondAction.setCompoundDrawablePadding(Systems.dpToPx(getContext(), 8f));
        }
        if (thirdIconRes != -1) {
            getView().getBinding().tvThirdAction.setCompoundDrawablesWithIntrinsicBounds(thirdIconRes, 0, 0, 0);
            getView().getBinding().tvThirdAction.setCompoundDrawablePadding(Systems.dpToPx(getContext(), 8f));
        }
    }
}
