/*
 * Drives the chat list by mapping each BaseChatMessage's type tag number to both a layout and one
 * of the inner view-holder classes. Those holders show user text, delayed incoming text with
 * dictionary highlighting, photos, timeline rows, time tips, status tips and story endings. The
 * adapter keeps state that every holder reads at bind time: the highlight word, whether the real
 * avatar is shown, the typing listener and the click observers. Messages added through addData or
 * addMessage get the needs-animation flag, which the text and story-end holders clear on first
 * bind so that later rebinds show content at once. The static listeners and isFirstTime are shared
 * by all adapter instances, and each listener is null-checked before use.
 */
package com.branetix.extramessage.chat;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.manager.BackupRestorer;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.DictionaryManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.gamemessage.GameMessageImpl;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoPhotoMessage;
import com.branetix.extramessage.newmodel.chatmessage.mikomessage.MikoTextMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemStatusTipsMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemTimeTipsMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemTimelineMessage;
import com.branetix.extramessage.newmodel.chatmessage.usermessage.UserTextMessage;
import com.branetix.extramessage.observer.ClickObservable;
import com.branetix.extramessage.observer.ClickObserver;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.DateUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MyUtil;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.AnimaImageView;
import com.branetix.extramessage.widget.RoundedImageView;
import com.branetix.extramessage.widget.TypeTextView;

import java.io.File;
import java.util.List;

public class ChatAdapter extends BaseRecyclerAdapter {

    /**
     * Notified on taps of the avatars and the timeline row, just before the user info screen
     * opens.
     */
    private ClickObservable observers;// 消息和头像点击事件的观察者者

    /**
     * Written by the notice listener that each LeftViewHolder registers, and read only when a text
     * row binds, so a new word affects rows bound afterwards.
     */
    private String highlightWord; // 要高亮显示的词条

    /**
     * Chooses between the real avatar resource and the unknown one, and between the name and the
     * unknown-name string in timeline rows.
     */
    private boolean showMikoAvatar; // 是否显示米可头像

    public TypeTextView.OnTypeViewListener typeListener;// 文字打印动作的监听者

    public static RefreshListener refreshListener;

    /**
     * Static and shared by all adapters; the first highlight that runs while tipListener is set
     * clears it, so the tip fires at most once until something sets it back to true.
     */
    public static boolean isFirstTime;

    public static TipListener tipListener;

    public interface RefreshListener {
        void onRefresh();
    }

    public interface TipListener {
        void onTip(int i);
    }

    public ChatAdapter(Context context, List list) {
        super(context, list);
        observers = new ClickObservable();
        showMikoAvatar = ApiKeyProvider.isMikoAvatarShown();
    }

    @Override
    public void addData(Object object) {
        addMessage((BaseChatMessage) object);
    }

    @Override
    protected int getViewType(int position, Object object) {
        BaseChatMessage message = (BaseChatMessage) object;
        return getMessageViewType(position, message);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Routed through markRecycled so the holder's recycled flag is set after the base
        // handling; a pending text reveal checks that flag before writing text.
        markRecycled((BaseViewHolder<BaseChatMessage>) holder);
    }

    protected int getMessageViewType(int position, BaseChatMessage message) {
        // This number is the view type used by both getLayoutResId and getViewHolder, so a new
        // message type needs a case in each.
        return message.getType().TAG_NUMBER;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_chat_left;
            case 1:
                return R.layout.item_chat_left_pic;
            case 2:
                return R.layout.item_chat_right;
            case 5:
                return R.layout.item_system_offline_time;
            case 6:
                return R.layout.item_chat_system_state;
            case 4:
                return R.layout.item_chat_dynamic;
            case 10:
                // The game-end layout is picked from the current style each time it is asked:
                // style "1" selects the old layout, and any other value selects the new one.
                if (TextUtils.equals(GameManager.INSTANCE.getGameEndStyle(), "1")) {
                    return R.layout.item_game_end;
                } else {
                    return R.layout.item_game_end_new;
                }
            case 9:
                return R.layout.item_story_ending;
        }
        // Types not listed get 0, and getViewHolder gives the same types a bare Space view.
        return 0;
    }

    public void markRecycled(BaseViewHolder<BaseChatMessage> holder) {
        super.onViewRecycled((RecyclerView.ViewHolder) holder);
        // Set after super so that a reveal runnable already posted by LeftViewHolder sees the
        // holder as recycled and skips setting its text.
        holder.setRecycled(true);
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        BaseViewHolder viewHolder;
        // The case values must match those in getLayoutResId, because each holder looks up view
        // ids that exist only in its own layout.
        switch (viewType) {
            case 0:
                viewHolder = new LeftViewHolder(itemView, viewType);
                break;
            case 1:
                viewHolder = new LeftPicViewHolder(itemView, viewType);
                break;
            case 2:
                viewHolder = new RightViewHolder(itemView, viewType);
                break;
            case 5:
                viewHolder = new TimeTipsViewHolder(itemView, viewType);
                break;
            case 6:
                viewHolder = new StatusTipsViewHolder(itemView, viewType);
                break;
            case 4:
                viewHolder = new DynamicViewHolder(itemView, viewType);
                break;
            case 10:
                viewHolder = new GameEndViewHolder(itemView, viewType);
                break;
            case 9:
                viewHolder = new StoryEndViewHolder(itemView, viewType);
                break;
            default:
                // Fallback for unknown types: an empty Space with a holder whose bind does
                // nothing, so an unmapped message takes up no visible room.
                viewHolder = new SpaceViewHolder(new Space(context), viewType);
                break;
        }
        return viewHolder;
    }

    public void setShowMikoAvatar(boolean showMikoAvatar) {
        this.showMikoAvatar = showMikoAvatar;
        // Only turning the avatar on redraws every row; turning it off leaves already bound rows
        // as they are until they rebind.
        if (showMikoAvatar) {
            notifyDataSetChanged();
        }
    }

    public void addMessage(BaseChatMessage message) {
        super.addData(message);
        // Every newly added message is marked to animate unless animation is globally disabled;
        // the text and story-end holders consume this flag.
        if (!ApiKeyProvider.disableAnima) message.setNeedAnima(true);
    }

    public void setTypeListener(TypeTextView.OnTypeViewListener listener) {
        this.typeListener = listener;
    }

    public void addObserver(ClickObserver observer) {
        try {
            // Any exception from registration is printed and swallowed, so the caller is not told
            // that the observer was not added.
            observers.registerObserver(observer);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * 用户信息的ViewHolder
     */
    private class RightViewHolder extends BaseViewHolder implements View.OnClickListener {
        TextView messageText;

        ImageView loadingView;

        RoundedImageView userIcon;

        RightViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.messageText = (TextView) findViewById(R.id.message);
            this.loadingView = (ImageView) findViewById(R.id.loading);
            this.userIcon = (RoundedImageView) findViewById(R.id.iv_user_icon);

            UIHelper.startAnimaListOverAndroid5(loadingView);
            userIcon.setOnClickListener(this);
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            bindUserMessage((UserTextMessage) messageObject, position);
        }

        public void bindUserMessage(UserTextMessage message, int position) {
            // Clears recycled text and the animation flag, so user messages are never animated.
            messageText.setText("");
            message.setNeedAnima(false);

            String messageContet = null;
            String messageId = message.getId();

            // The avatar is shown only when the user is logged in and the avatar file exists on
            // disk; otherwise the icon is hidden.
            if (!GameManager.INSTANCE.getUser().hasLogin()) {
                userIcon.setVisibility(View.GONE);
            } else {
                userIcon.setVisibility(View.VISIBLE);

                // 将用户头像文件设置入窗口
                File userAvatarFile = new File(GameManager.INSTANCE.getUser().getUserAvatarPath());
                if (userAvatarFile.exists()) {
                    ImageLoader.getInstance().loadFile(userAvatarFile.getAbsolutePath(), userIcon, true);
                } else {
                    userIcon.setVisibility(View.GONE);
                }
            }

            // A message with no id yet shows the loading indicator in place of its text; a later
            // bind with an id swaps them.
            if (TextUtils.isEmpty(messageId)) {
                loadingView.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);

                messageContet = message.getContents(GameManager.INSTANCE.getLanguage());
                messageText.setText(messageContet);
            }


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_user_icon:
                    // Opens the homepage with -1 as its argument.
                    ActivityLauncher.startToHomepageActivity(getContext(), -1);
                    break;
            }
        }
    }

    /**
     * 米可文字信息的ViewHolder
     */
    private class LeftViewHolder extends BaseViewHolder implements View.OnClickListener {
        TextView messageText;
        ImageView loadingView;
        AnimaImageView avatarView;
        /**
         * The reveal posted for the message now shown, kept so that a later bind can cancel it
         * with removeCallbacks.
         */
        Runnable pendingReveal;

        LeftViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.avatarView = (AnimaImageView) findViewById(R.id.avatar);
            this.messageText = (TextView) findViewById(R.id.message);
            this.loadingView = (ImageView) findViewById(R.id.loading);

            avatarView.setOnClickListener(this);
            UIHelper.startAnimaListOverAndroid5(loadingView);

            // Each holder registers a listener that stores the noticed word in the adapter's
            // highlightWord, where later binds find it.
            DictionaryManager.setNoticeListener(new DictionaryManager.NoticeListener() {
                @Override
                public void onNotice(String noticeWord) {
                    highlightWord = noticeWord;
                }
            });
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            bindTextMessage((MikoTextMessage) messageObject, position);
        }

        public void bindTextMessage(final MikoTextMessage message, int position) {
            // 获得消息内容
            String messageContet = message.getContents(GameManager.INSTANCE.getLanguage());
            final SpannableString spannable = new SpannableString(messageContet);

            // 将词典加入缓存
            String dictionaryContent = message.getDictionary();
            String dictionaryId = message.getId();
            // The dictionary text is cached under the message id, and only when both the text and
            // the id are present.
            if (dictionaryContent != null && dictionaryId != null)
                DictionaryManager.getInstance().putDictionary(dictionaryId, dictionaryContent);

            // Empties the reused view so that text from the previous message is not visible while
            // the loading indicator shows.
            messageText.setText("");

            // 显示头像
            ImageLoader.getInstance().loadRes(showMikoAvatar ? ApiKeyProvider.mikoAvatarRes : R.drawable.unknow_miko_avatar, avatarView);

            // 显示词条高亮
            if (StringUtil.noEmpty(highlightWord)
                    && messageContet.contains(highlightWord)
                    && StringUtil.noEmpty(dictionaryContent)) {

                // Reached only when the highlight word is non-empty, occurs in this message, and
                // the message carries dictionary text.
                Logger.d(">> 高亮显示词条...");
                highlightKeyword(messageContet, highlightWord, spannable);
            }

            // 控制动画
            if (message.isNeedAnima()) {
                loadingView.setVisibility(View.VISIBLE);
                // A non-null tag means a delayed reveal is already pending for this view, so a
                // rebind of the same message must not post a second one.
                if (messageText.getTag() != null && messageText.getTag() != message) {
                    // The view is still waiting on a reveal for a different message: cancel that
                    // reveal so it can't write the old message's text into this row.
                    messageText.removeCallbacks(pendingReveal);
                    messageText.setTag(null);
                }
                // Example: binding message A leaves the tag null, so a reveal for A is posted and
                // the tag becomes A; rebinding A skips the post, and binding B first cancels A's
                // reveal and then posts B's.
                if (messageText.getTag() == null) {
                    pendingReveal = new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                            messageText.setVisibility(View.VISIBLE);
                            // If the holder was recycled before the delay ends, the text is
                            // skipped, but the flag and tag are still cleared, so the next bind
                            // shows the message without animation.
                            if (isRecycled() != true)
                                messageText.setText(spannable);
                            messageText.setTag(null);
                            message.setNeedAnima(false);
                        }
                    };
                    // The delay is the message's input time in milliseconds; until then only the
                    // loading indicator and the empty text show.
                    messageText.postDelayed(pendingReveal, message.getInputTime());
                }

                // Each animated bind marks the holder as live again. The tag holds the message
                // until the pending reveal clears it.
                setRecycled(false);
                // Must come after the post, since the check above relies on a null tag meaning
                // that nothing is pending.
                messageText.setTag(message);

            } else {
                loadingView.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(spannable);
                // A row shown without animation must not be overwritten later by a reveal posted
                // earlier for this view.
                messageText.removeCallbacks(pendingReveal);
                messageText.setTag(null);
            }


        }

        public void highlightKeyword(String messageContent, String highlightWord, SpannableString spannable) {
            // Only the first occurrence is styled, e.g. word "ab" in "xxabab" gives start 2 and
            // end 4.
            int start = messageContent.indexOf(highlightWord);
            int end = messageContent.indexOf(highlightWord) + highlightWord.length();

            ForegroundColorSpan heightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.ui_highlight_blue));
            UnderlineSpan underlineSpan = new UnderlineSpan();
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.05F);
            DicClickSpan clickSpan = new DicClickSpan(highlightWord);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);


            // Both values are clamped at zero so that setSpan never receives a negative index when
            // the word is absent.
            if (start < 0) start = 0;
            if (end < 0) end = 0;
            // INCLUSIVE_EXCLUSIVE makes text inserted at the start of the range take on the style,
            // while text inserted at its end does not.
            spannable.setSpan(heightSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(clickSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to the DicClickSpan.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            messageText.setHighlightColor(context.getResources().getColor(R.color.ui_highlight_show));

            if (tipListener != null) {
                // The tip fires only while isFirstTime is true, and isFirstTime is cleared only
                // when a tip listener exists, so a highlight shown with no listener leaves the tip
                // pending.
                if (isFirstTime) tipListener.onTip(1);
                Logger.ds("是否要显示通知 isFirstTime: " + isFirstTime);
                isFirstTime = false;
            }
        }

        @Override
        public void onClick(View v) {
            // Observers hear the avatar tap first; the user info screen then opens from the tapped
            // view's context.
            observers.notifyClick();
            ActivityLauncher.startToUserInfoActivity(v.getContext());
        }
    }

    /**
     * 米可图片信息的ViewHolder
     */
    private class LeftPicViewHolder extends BaseViewHolder implements View.OnClickListener {
        ImageView photoView;

        ImageView loadingView;

        AnimaImageView avatarView;

        LeftPicViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.avatarView = (AnimaImageView) findViewById(R.id.avatar);
            this.photoView = (ImageView) findViewById(R.id.message);
            this.loadingView = (ImageView) findViewById(R.id.loading);

            avatarView.setOnClickListener(this);
            photoView.setOnClickListener(this);
            UIHelper.startAnimaListOverAndroid5(loadingView);
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            bindPhotoMessage((MikoPhotoMessage) messageObject, position);
        }

        public void bindPhotoMessage(final MikoPhotoMessage message, int position) {//左边图片
            // 显示头像
            ImageLoader.getInstance().loadRes(showMikoAvatar ? ApiKeyProvider.mikoAvatarRes : R.drawable.unknow_miko_avatar, avatarView);

            // Integer arithmetic with the multiply done first: a screen 1080 wide gives 12*1080/25
            // = 518 for the width, and 518*4/3 = 690 for the height.
            int defaultPicWidth = 12 * ApiKeyProvider.screenWidth / 25;
            int defaultPicHeight = defaultPicWidth * 4 / 3;

            loadingView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);

            String photoId = message.getPhotoid();
            // The stored photo id is first mapped through getRealPhotoId, and the "_t" suffix then
            // picks the thumbnail drawable that fills the fixed size.
            String realPhotoId = GameManager.INSTANCE.getRealPhotoId(photoId);

            int thumbnailPhotoId = BackupRestorer.getDrawableId(realPhotoId, "_t");

            ImageLoader.getInstance().loadResSized(thumbnailPhotoId, photoView, defaultPicWidth, defaultPicHeight);

            Logger.ds("-- 添加图鉴: " + message.getPhotoid());
            // Runs on every bind, including rebinds after scrolling, so the same photo id is added
            // to the gallery and refreshed again each time.
            GameManager.INSTANCE.addGalleryPhoto(message.getPhotoid());
            MyUtil.refreshGallery();

            // Replaces the listener set in the constructor, so after the first bind a photo tap
            // opens the image card instead of notifying observers.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startToImageCardActivity(EXmsgApp.getAppContext(), 0, message.getPhotoid());
                }
            });
        }

        @Override
        public void onClick(View v) {
            observers.notifyClick();
            ActivityLauncher.startToUserInfoActivity(v.getContext());
        }
    }

    private class DicClickSpan extends ClickableSpan {
        private final int kind = 2;
        private String word;

        public DicClickSpan(String word) {
            this.word = word;
        }

        @Override
        public void onClick(View v) {
            Logger.ds("点击了词条: " + word);
            // The dictionary lookup by the tapped word runs on the background executor, and the
            // data card opens only when an entry is found.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    DictionaryData dictionaryData = DictionaryManager.getInstance().getDictionary(word);
                    if (dictionaryData != null) {
                        Logger.ds("内容：" + dictionaryData.getContent());
                        ActivityLauncher.startToDataCardActivity(context, 1, word, dictionaryData.getContent());
                    } else {
                        Logger.d("找不到相应的\"" + word + "\"词典...");
                    }

                }
            });
        }
    }

    /**
     * 时间提示的ViewHolder
     */
    private class TimeTipsViewHolder extends BaseViewHolder {
        TextView timeText;

        TimeTipsViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.timeText = (TextView) findViewById(R.id.time);
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            bindTime((SystemTimeTipsMessage) messageObject, position);
        }

        public void bindTime(SystemTimeTipsMessage message, int position) {
            // The stored timestamp is turned into a descriptive time text by DateUtil.
            String timeContent = DateUtil.getDescriptionTimeFromTimestamp(message.getTime());
            timeText.setText(timeContent);
        }
    }

    /**
     * 图鉴信息的ViewHolder
     */
    private class DynamicViewHolder extends BaseViewHolder {
        LinearLayout dynamicLayout;
        TextView dynamicText;
        Button dynamicButton;

        DynamicViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
            this.dynamicText = (TextView) findViewById(R.id.tx_dynamic);
            this.dynamicButton = (Button) findViewById(R.id.btn_dynamic);

            dynamicLayout.setOnClickListener(clickListener);
            dynamicButton.setOnClickListener(clickListener);

            // Fires once per holder creation, not on each bind, so reused timeline holders do not
            // trigger it again.
            if (refreshListener != null) {
                Logger.d("去更新");
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            bindDynamic((SystemTimelineMessage) messageObject, position);
        }

        public void bindDynamic(SystemTimelineMessage message, int position) {

            // The name inside the tip follows showMikoAvatar, falling back to the unknown-name
            // string while the avatar is hidden.
            dynamicText.setText(context.getString(R.string.game_dynamic_tips, context.getString(showMikoAvatar ? R.string.miko_name : R.string.miko_unknow)));

            Logger.ds(">> 添加图鉴: " + message.getPhotoid());
            // As with photos, every bind of a timeline row adds its photo to the gallery again and
            // refreshes it.
            GameManager.INSTANCE.addGalleryPhoto(message.getPhotoid());
            MyUtil.refreshGallery();

        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                observers.notifyClick();
                ActivityLauncher.startToUserInfoActivity(v.getContext());
            }
        };
    }

    /**
     * 状态提示信息的ViewHolder
     */
    private class StatusTipsViewHolder extends BaseViewHolder {
        TextView stateText;

        StatusTipsViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.stateText = (TextView) findViewById(R.id.state);
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            bindStatus((SystemStatusTipsMessage) messageObject, position);
        }

        public void bindStatus(SystemStatusTipsMessage message, int position) {
            // The colour is decided from the Chinese text whatever the display language, so the
            // keyword check works in every language.
            String tip = message.getContents(IMessage.Language.ZH_CN);
            if (!TextUtils.isEmpty(tip)) {
                // Text with either keyword uses the online colour; any other text uses the offline
                // colour.
                if (tip.contains("上线") || tip.contains("TCP")) {
                    stateText.setTextColor(UIHelper.getResourceColor(R.color.online_text_color));
                } else {
                    stateText.setTextColor(UIHelper.getResourceColor(R.color.offline_text_color));
                }
                // An empty Chinese tip skips this block, so a reused view keeps its previous text
                // and colour.
                stateText.setText(message.getContents(GameManager.INSTANCE.getLanguage()));
            }
        }
    }

    private class SpaceViewHolder extends BaseViewHolder {
        SpaceViewHolder(View spaceView, int viewType) {
            super(spaceView, viewType);
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            // Binds nothing; the holder only reserves an empty Space for message types without a
            // layout.
            bindMessage((BaseChatMessage) messageObject, position);
        }

        public void bindMessage(BaseChatMessage message, int position) {

        }
    }

    /**
     * 结束信息的ViewHolder
     */
    private class StoryEndViewHolder extends BaseViewHolder {
        TypeTextView storyText;

        StoryEndViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            this.storyText = (TypeTextView) findViewById(R.id.tx_story_end);
            // The adapter's typeListener is read each time a callback runs, so a listener set
            // after this holder was made still hears typing start and end.
            storyText.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
                @Override
                public void onTypeStart() {
                    if (typeListener != null) typeListener.onTypeStart();
                }

                @Override
                public void onTypeOver() {
                    if (typeListener != null) typeListener.onTypeOver();
                }
            });
        }

        @Override
        public void onBindData(Object messageObject, int position) {
            bindStoryText((GameMessageImpl) messageObject, position);
        }

        public void bindStoryText(final GameMessageImpl message, int position) {
            if (message.isNeedAnima()) {
                // Typing starts after the message's next-message delay rather than right away.
                storyText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        storyText.startType(message.getContents(GameManager.INSTANCE.getLanguage()));
                    }
                }, message.getNextMessageDelayTime());

                // Cleared when the typing is posted rather than when it runs, so any rebind before
                // or after it starts takes the plain setText branch.
                message.setNeedAnima(false);
            } else {
                storyText.setText(message.getContents(GameManager.INSTANCE.getLanguage()));
            }
        }
    }

    /**
     * Static: the listener replaces any earlier one for every adapter instance and is used when
     * each timeline holder is created.
     */
    public static void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Static: the listener replaces any earlier one for every adapter instance and is called from
     * highlightKeyword.
     */
    public static void setTipListener(TipListener listener) {
        tipListener = listener;
    }
}
