/*
 * Binds each row's two cards, the main chapter and an optional extra one, through one bindChapter
 * routine, so both look and react alike. Whether a card is the current chapter is worked out at
 * bind time against GameManager's story id and carried into its click listener. selectChapter then
 * uses that value and the chapter state to close the page, show a toast, or post a chapter change
 * and close.
 */
package com.branetix.extramessage.chapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.busevents.ChangeChapterEvent;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.model.GameSelectInfo;
import com.branetix.extramessage.model.GameStateInfo;
import com.branetix.extramessage.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 章节列表：每行一章（GameStateUtil 的一行），第 1、2 章下面带番外。每章显示图标、名称和状态，
 * 正在进行的章节另一种底色。点正在进行的章节回到聊天；点进行中、完成、失败或已购买的章节切换过去
 * （ChangeChapterEvent，聊天页从该章第一条消息重新开始）；未解锁和未上线的章节只提示。
 */
public class ChapterAdapter extends BaseRecyclerAdapter<GameSelectInfo> {

    public ChapterAdapter(Context context, List<GameSelectInfo> list) {
        super(context, list);
    }

    @Override
    protected int getViewType(int position, GameSelectInfo item) {
        // Every row has the same type and layout; the extra card is shown or hidden inside it.
        return 0;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_chapter_select;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    /**
     * 章节状态（GameFields.StateNames）的文字；没有状态（0）和 21 都是还未上线
     */
    static int getStateName(int state) {
        // For example, state 17 gives the completed label, while 0, 21 or any unlisted value falls
        // to the coming-soon label.
        switch (state) {
            case 16:
                return R.string.chapter_state_playing;
            case 17:
                return R.string.chapter_state_completed;
            case 18:
                return R.string.chapter_state_failed;
            case 19:
                return R.string.chapter_state_locked;
            case 20:
                return R.string.chapter_state_unlocked;
            default:
                return R.string.chapter_state_coming;
        }
    }

    private void bindChapter(View card, final GameStateInfo info) {
        // Captured once per bind. If the playing story changes without a rebind, the label, the
        // selection and the click all keep the old answer.
        final boolean current = TextUtils.equals(info.getStoryid(), GameManager.INSTANCE.getStoryId());
        ImageLoader.getInstance().loadImage(DefineMapper.getChapterIconResId(info.getStoryid()),
                (ImageView) card.findViewById(R.id.iv_icon));
        ((TextView) card.findViewById(R.id.tv_chapter_name)).setText(ChapterNameFormatter.getChapterName(info.getStoryid()));
        ((TextView) card.findViewById(R.id.tv_chapter_state)).setText(current ? R.string.chapter_state_playing : getStateName(info.getState()));
        // Selected marks the current card. For that card the state label also reads playing,
        // whatever its stored state.
        card.setSelected(current);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChapter(info, current);
            }
        });
    }

    private void selectChapter(GameStateInfo info, boolean current) {
        int state = info.getState();
        // The current chapter is checked first, so tapping its card only closes the page, even if
        // its state is 19 or 0.
        if (current) {
            closeSelect();
        } else if (state == 19) {
            ToastUtil.showToastShort(R.string.chapter_locked_tips);
        } else if (state == 0 || state == 21) {
            ToastUtil.showToastShort(R.string.chapter_state_coming);
        } else {
            // States 16, 17, 18 and 20, and any unlisted value, reach this branch and switch
            // chapter.
            EventBus.getDefault().post(new ChangeChapterEvent(info.getStoryid(), true));
            closeSelect();
        }
    }

    /** 关闭章节选择页，回到聊天 */
    private void closeSelect() {
        // Only an Activity context can be finished; with any other context the page stays open.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    class ViewHolder extends BaseViewHolder<GameSelectInfo> {
        private View mainChapter;
        private View extraChapter;

        ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            mainChapter = findViewById(R.id.rl_chapter_main);
            extraChapter = findViewById(R.id.rl_chapter_extra);
        }

        @Override
        public void onBindData(GameSelectInfo data, int position) {
            bindChapter(mainChapter, data.getMainStateInfo());
            GameStateInfo extra = data.getExtraStateInfo();
            // Visibility is set on every bind, since a reused holder may still show an extra card
            // from an earlier row.
            extraChapter.setVisibility(extra == null ? View.GONE : View.VISIBLE);
            if (extra != null) {
                bindChapter(extraChapter, extra);
            }
        }
    }
}
