/*
 * Builds the profile header row once, in the constructor. It fills a flow layout with four
 * clickable topic chips and shows either the avatar from ApiKeyProvider or a placeholder name,
 * signature and avatar when moments cannot be read. Binding does nothing, so the header keeps what
 * the constructor set. A chip click looks its label up in topicMap to find the topic to open.
 */
package com.branetix.extramessage.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.model.CiyoTopic;
import com.branetix.extramessage.newmodel.timeline.TLPhotoTextModel;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.autolayout.FlowLayout;

import java.util.LinkedHashMap;

public class MikoProfileHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * LinkedHashMap keeps insertion order, so chips appear in the order put below; onClick finds a
     * topic only by its exact label text, so keys and labels must match.
     */
    private LinkedHashMap<String, CiyoTopic> topicMap = new LinkedHashMap<>();
    private Context context;
    FlowLayout flowLayout;

    @Override
    public void onBindData(Object data, int position) {
        // The cast requires TLPhotoTextModel data even though bindModel ignores it.
        bindModel((TLPhotoTextModel) data, position);
    }

    public MikoProfileHolder(View itemView, int position) {
        super(itemView, position);
        context = itemView.getContext();
        ImageView avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
        flowLayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
        topicMap.put("异次元通讯", new CiyoTopic(50194L, "异次元通讯"));
        topicMap.put("jk制服", new CiyoTopic(25337L, "jk制服"));
        topicMap.put("腿控", new CiyoTopic(25218L, "腿控"));
        topicMap.put("自拍", new CiyoTopic(25150L, "自拍"));

        for (String key :
            topicMap.keySet()) {
            // One chip per label, each with this holder as its click listener.
            TextView textView = new TextView(context);
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_stroke_purple_button));
            int padding = UIHelper.dipToPx(5);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setText(key);
            textView.setOnClickListener(this);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = UIHelper.dipToPx(5);
            layoutParams.topMargin = UIHelper.dipToPx(5);
            layoutParams.bottomMargin = UIHelper.dipToPx(5);
            flowLayout.addView(textView, layoutParams);
        }

        TextView sexAgeText = (TextView) itemView.findViewById(R.id.tv_sex_age);
        // Checked only when the holder is built; later changes do not update an existing holder.
        if (!ApiKeyProvider.canReadMoment()) {
            ((TextView) itemView.findViewById(R.id.tv_user_name)).setText(R.string.miko_unknow);
            sexAgeText.setText("");
            ((TextView) itemView.findViewById(R.id.tv_signture)).setText(R.string.game_can_not_read_moment);
            ((ImageView) itemView.findViewById(R.id.iv_avatar)).setImageResource(R.drawable.unknow_miko_avatar);
        } else {
            ImageLoader.getInstance().load(ApiKeyProvider.mikoAvatar, avatarImage, true);
        }
    }

    public void bindModel(TLPhotoTextModel model, int position) {

    }

    @Override
    public void onClick(View v) {
        // Only the chips use this listener; an empty or unknown label opens nothing.
        if (v instanceof TextView) {
            if (!TextUtils.isEmpty(((TextView) v).getText())) {
                CiyoTopic ciyoTopic = topicMap.get(((TextView) v).getText().toString());
                if (ciyoTopic != null) {
                    try {
                        // Records a statistics event named open_topic_ plus the id, then opens
                        // that topic. Any exception is printed and swallowed, and a failure in the
                        // first call skips the second.
                        ToolUtil.visitorUmengEventStatistics(context, "open_topic_" + ciyoTopic.getTopicId());
                        ToolUtil.openCiyoWithTopicId(context, ciyoTopic.getTopicId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
