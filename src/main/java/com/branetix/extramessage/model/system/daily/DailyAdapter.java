/*
 * Binds a chapter's diary entries to RecyclerView rows that all use the item_daily layout. For
 * each DailyListData, onBindData picks an optional title, optional text and optional image id by
 * dailyType, then one shared show step hides every empty part. Header rows (type -1) take the
 * chapter name from GameManager's current story id, and type 0 rows look up their text by the
 * stored message id. Both of these therefore depend on GameManager's state at bind time, not only
 * on the row's data.
 */
package com.branetix.extramessage.model.system.daily;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.util.StringUtil;

import java.util.List;

/**
 * 一个章节的日记：类型-1的头部行显示章节名，其余每行一条记录（日记、词条、照片、动态），
 * 显示它所在的天和它的文字或图片。
 */
public class DailyAdapter extends BaseRecyclerAdapter<DailyListData> {

    public DailyAdapter(Context context, List<DailyListData> list) {
        super(context, list);
    }

    /**
     * Since only 0 is returned, getLayoutResId and getViewHolder always receive 0 and can ignore
     * viewType.
     */
    @Override
    protected int getViewType(int position, DailyListData data) {
        // 各类记录共用一种行，按类型在绑定时显示
        return 0;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_daily;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    class ViewHolder extends BaseViewHolder<DailyListData> {

        private TextView dayText;
        private TextView titleText;
        private TextView contentText;
        private ImageView pictureView;

        ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            dayText = findViewById(R.id.tv_day);
            titleText = findViewById(R.id.tv_title);
            contentText = findViewById(R.id.tv_content);
            pictureView = findViewById(R.id.iv_picture);
        }

        @Override
        public void onBindData(DailyListData data, int position) {
            // These start empty so each case sets only what its type shows; anything left null or
            // 0 is hidden further down, which also clears what a recycled row showed before.
            String title = null;
            String content = null;
            int imageId = 0;
            switch (data.getDailyType()) {
                case -1:
                    // The name comes from the story being played, not from the row's data.
                    title = ChapterNameFormatter.getChapterName(GameManager.INSTANCE.getStoryId());
                    break;
                case 0:
                    // 日记记下的是触发它的那条消息
                    BaseChatMessage message = GameManager.INSTANCE.getMessageById(data.getStoryID());
                    // If no message has that id, content stays null and the text view is hidden.
                    if (message != null) {
                        content = message.getContents(GameManager.INSTANCE.getContentsParam());
                    }
                    break;
                case 1:
                    title = data.getTitle();
                    content = data.getContent();
                    break;
                // Photo entries show only the picture, with no title or text.
                case 2:
                    imageId = data.getImageId();
                    break;
                // Every other type, including 3 (timeline post), shows both its text and its
                // image.
                default:
                    content = data.getContent();
                    imageId = data.getImageId();
                    break;
            }
            String day = data.getDay();
            // An empty day leaves the label blank; otherwise the day string is inserted into the
            // daily_day_no template.
            dayText.setText(StringUtil.isEmpty(day) ? ""
                    : StringUtil.getResourceStringAndFormat(R.string.daily_day_no, day));
            show(titleText, title);
            show(contentText, content);
            // An image id of 0 means no picture, so the view is set to GONE and takes no space.
            if (imageId != 0) {
                pictureView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(imageId, pictureView);
            } else {
                pictureView.setVisibility(View.GONE);
            }
        }

        /**
         * Visibility and text are set together so a reused row never keeps an earlier entry's
         * text; empty text is collapsed with GONE.
         */
        private void show(TextView textView, String text) {
            textView.setVisibility(StringUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
            textView.setText(text);
        }
    }
}
