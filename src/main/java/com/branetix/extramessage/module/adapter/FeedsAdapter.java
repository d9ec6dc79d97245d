/*
 * Binds ranking rows of FeedItem into a single item layout. Each position is given its own view
 * type, so a holder only ever shows the row at one position. The holder fills in the avatar, name,
 * comment, rank badge and amount. The first three positions show medal images, and later rows show
 * their 1-based rank as text.
 */
package com.branetix.extramessage.module.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.module.model.FeedItem;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.widget.RoundedImageView;

import java.util.List;

public class FeedsAdapter extends BaseRecyclerAdapter{

    private List<FeedItem> items;

    public FeedsAdapter(Context context, List items) {
        super(context, items);
        this.items = items;
    }

    @Override
    protected int getViewType(int position, Object data) {
        return resolveViewType(position, (FeedItem) data);
    }

    /**
     * Returning the position makes every row a separate view type, so a recycled holder only comes
     * back for the same position. Because of this, bind can switch views to GONE or VISIBLE
     * without resetting them for other rows. Subclasses can override this to group rows.
     */
    protected int resolveViewType(int position, FeedItem item) {
        return position;
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.item_rank_feed;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, final int viewType) {
        return new ViewHolder(view, viewType);
    }

    private class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        private RoundedImageView rankImage;
        private RoundedImageView iconImage;
        private TextView nameText, descriptionText, rankingText, sexText, ageText, moneyText, pointText;
        private RelativeLayout moneyLayout;
        private String avatarUrl;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            rankImage = (RoundedImageView) findViewById(R.id.riv_rank);
            iconImage = (RoundedImageView) findViewById(R.id.riv_icon);
            nameText = (TextView) findViewById(R.id.tv_name);
            sexText = (TextView) findViewById(R.id.tv_sex);
            ageText = (TextView) findViewById(R.id.tv_age);
            descriptionText = (TextView) findViewById(R.id.tv_description);
            rankingText = (TextView) findViewById(R.id.tv_ranking);
            moneyText = (TextView) findViewById(R.id.tv_money);
            pointText = (TextView) findViewById(R.id.tv_point);
            moneyLayout = (RelativeLayout) findViewById(R.id.rl_money);

            iconImage.setOnClickListener(this);
        }

        public void bind(FeedItem item, int position) {
            avatarUrl = item.getAvatarUrl();
            // An empty URL and the text "null" both fall back to the bundled default icon; any
            // other value is loaded as a URL.
            if (StringUtil.isEmpty(avatarUrl)){
                ImageLoader.getInstance().loadResource(R.drawable.icon_user_default, iconImage);
            }else if (avatarUrl.equals("null")){
                // 服务端用字符串"null"表示没有头像
                ImageLoader.getInstance().loadResource(R.drawable.icon_user_default, iconImage);
            }else {
                ImageLoader.getInstance().loadUrl(avatarUrl, iconImage);
            }
            nameText.setText(item.getNickname());
            String sexString = item.getGender();
            // "1" maps to 男, "2" maps to 女, and anything else maps to "?". equals is called on the
            // value, so getGender must not return null. The view is hidden right after being set.
            String sexType = (sexString.equals("1")) ? "男" : (sexString.equals("2")) ? "女" : "?";
            sexText.setText(sexType);
            sexText.setVisibility(View.GONE);
            String ageString = item.getAge();
            // Both branches leave the age and point views GONE; a non-empty age is only written
            // into the hidden text view.
            if (StringUtil.isEmpty(ageString)){
                ageText.setVisibility(View.GONE);
                pointText.setVisibility(View.GONE);
            } else {
                ageText.setText(ageString);
                ageText.setVisibility(View.GONE);
                pointText.setVisibility(View.GONE);
            }
            String comment = item.getComment();
            // An empty comment is replaced with a fixed placeholder message.
            String message = (StringUtil.isEmpty(comment)) ? "默默支持Miko~" : comment;
            descriptionText.setText(message);
            // Positions 0 to 2 load medal images. From position 3 on, the medal is hidden and the
            // rank text shows position + 1, so position 3 shows "4".
            switch (position) {
                case 0:
                    ImageLoader.getInstance().loadResource(R.drawable.icon_medal1, rankImage);
                    break;
                case 1:
                    ImageLoader.getInstance().loadResource(R.drawable.icon_medal2, rankImage);
                    break;
                case 2:
                    ImageLoader.getInstance().loadResource(R.drawable.icon_medal3, rankImage);
                    break;
                default:
                    rankImage.setVisibility(View.GONE);
                    rankingText.setVisibility(View.VISIBLE);
                    rankingText.setText("" + (position +1 ));
                    break;
            }
            String fee = item.getTotalFee();
            // The amount row is only made visible for a non-empty fee, shown as "¥ 12" for fee
            // "12". No branch hides it again, which relies on each position having its own holder.
            if (StringUtil.noEmpty(fee)){
                moneyLayout.setVisibility(View.VISIBLE);
                moneyText.setText("¥ " + fee);
            }
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onBindData(Object data, int position) {
            // Items in the adapter's list must be FeedItem instances, or this cast fails.
            FeedItem item = (FeedItem)data;
            bind(item, position);
        }
    }
}
