/*
 * Same header-then-rows layout as MikoMomentAdapter, but over SubtitleLine items. Position 0
 * becomes the header, and every later position becomes a MomentLineHolder on the shared moment
 * layout. The holder hides the picture view of that layout, because these rows carry only text and
 * an avatar.
 */
package com.branetix.extramessage.profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerHolder;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.define.AppState;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.model.SubtitleLine;

import java.util.List;

/**
 * 资料页列表（旧版剧本）：首行是资料头部（UserProfileHolder），其后每行一条动态台词。
 */
public class SubtitleAdapter extends BaseRecyclerAdapter<SubtitleLine> {

    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_MOMENT = 1;

    public SubtitleAdapter(Context context, List<SubtitleLine> data) {
        super(context, data);
    }

    @Override
    protected int getViewType(int position, SubtitleLine item) {
        // Only the position decides the type; the item is not examined.
        return position == 0 ? TYPE_PROFILE : TYPE_MOMENT;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return viewType == TYPE_PROFILE ? R.layout.item_profile_header : R.layout.item_moment;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int viewType) {
        return viewType == TYPE_PROFILE ? new UserProfileHolder(itemView, viewType)
                : new MomentLineHolder(itemView, viewType);
    }

    /**
     * 一条动态台词：头像和台词文字，没有图片
     */
    static class MomentLineHolder extends BaseRecyclerHolder<SubtitleLine> {

        private TextView contentText;
        private ImageView avatarView;

        /**
         * item_moment also has a picture view. Hiding it once in the constructor is enough,
         * because bind never shows it again.
         */
        MomentLineHolder(View itemView, int viewType) {
            super(itemView, viewType);
            contentText = findViewById(R.id.tv_content);
            avatarView = findViewById(R.id.iv_avatar);
            findViewById(R.id.iv_picture).setVisibility(View.GONE);
        }

        @Override
        public void bind(SubtitleLine data, int position) {
            contentText.setText(data.getText());
            // Every row shows the same avatar, the one held in AppState.avatarUrl, not one tied to
            // the line.
            ImageLoader.getInstance().displayImage(AppState.avatarUrl, avatarView);
        }
    }
}
