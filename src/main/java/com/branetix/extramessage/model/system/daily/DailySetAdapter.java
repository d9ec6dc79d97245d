/*
 * Feeds a RecyclerView with daily-set rows, each showing an icon, a chapter label and name, a
 * colored status badge and a time. Tapping a row logs the set's entries and opens the homepage
 * with the row position. All binding reads from a DailyListSetData. The badge's day label comes
 * from initDay, which scans the set's entries and strips "Day" or "D" prefixes through getTheDay.
 * The row list is held both by the base adapter and by dls, which onClick indexes by layout
 * position.
 */
package com.branetix.extramessage.model.system.daily;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.define.DefineMapper;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.manager.ChapterNameFormatter;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;

import java.util.List;

public class DailySetAdapter extends BaseRecyclerAdapter<DailyListSetData> {
    /**
     * Holds the same list reference the constructor hands to the base adapter, so a click position
     * indexes the row that was bound.
     */
    private List<DailyListSetData> dls;

    public DailySetAdapter(Context context, List<DailyListSetData> list) {
        super(context, list);
        dls = list;
    }

    @Override
    protected int getViewType(int position, DailyListSetData data) {
        // Every row shares one view type, so getLayoutResId can ignore the position and always
        // return the single row layout.
        return 0;
    }

    @Override
    protected int getLayoutResId(int position) {
        return R.layout.item_daily_set;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, viewType);
    }

    class ViewHolder extends BaseViewHolder<DailyListSetData> implements View.OnClickListener {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_chapter_num)
        TextView tvChapterNum;
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.tv_daily_status)
        TextView tvDailyStatus;
        @BindView(R.id.tv_chapter_time)
        TextView tvChapterTime;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.rl_main)
        RelativeLayout rlMain;
        @BindView(R.id.rl_daily_set)
        RelativeLayout rlDailySet;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            // Binding must run before the listener is set, because rlDailySet stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            rlDailySet.setOnClickListener(this);
        }

        @Override
        public void onBindData(DailyListSetData data, int position) {
            String iconStr = data.getDlsIcon();
            //使用默认图标
            int icon_resId = DefineMapper.getIconResId("DEFAULT");
            // A non-null icon string must parse as an int resource id, or parseInt throws
            // NumberFormatException. The chapter cases below can still replace the parsed id, and
            // chapterNo must be non-null for them.
            if (iconStr != null) {
                icon_resId = Integer.parseInt(iconStr);
            }
            String chapterNo = data.getDlsChapterNo();
            String chapterName = ChapterNameFormatter.getChapterName(chapterNo);
            // For a sub-chapter such as "2.3", only the part before the first dot, "2", is kept
            // and shown with the extra-chapter format. Main parts 1 and 2 take the "1.1" or "2.1"
            // chapter icon.
            if (chapterNo.contains(".")) {
                String mainChapterNo = chapterNo.substring(0, chapterNo.indexOf("."));
                tvChapterNum.setText(StringUtil.getResourceStringAndFormat(R.string.daily_chapter_extra,
                        new Object[]{mainChapterNo}));
                switch (mainChapterNo) {
                    case "1":
                        icon_resId = DefineMapper.getChapterIconResId("1.1");
                        break;
                    case "2":
                        icon_resId = DefineMapper.getChapterIconResId("2.1");
                        break;
                }
            } else {
                tvChapterNum.setText(StringUtil.getResourceStringAndFormat(R.string.daily_chapter,
                        new Object[]{chapterNo}));
                // Plain chapters 1 to 4 get their own chapter icon. Any other number, say "5",
                // keeps the parsed or default icon, so the chapter mapping wins over the data icon
                // only for the listed chapters.
                switch (chapterNo) {
                    case "1":
                        icon_resId = DefineMapper.getChapterIconResId("1");
                        break;
                    case "2":
                        icon_resId = DefineMapper.getChapterIconResId("2");
                        break;
                    case "3":
                        icon_resId = DefineMapper.getChapterIconResId("3");
                        break;
                    case "4":
                        icon_resId = DefineMapper.getChapterIconResId("4");
                        break;
                }
            }

            ImageLoader.getInstance().loadImage(icon_resId, ivIcon);

            tvChapterName.setText(chapterName);

            String statusStr = "";
            DailyListSetData.Status status = data.getStatus();
            statusStr = status.getName();

            // Indices 1 and 2 show the status name on a colored background. Any other index keeps
            // the name but sets no background, so a reused row keeps whatever background it had.
            switch (status.getIndex()) {
                case 0:
                    // Index 0 swaps the name for a day label from initDay, which falls back to
                    // "1". For example, entries with days "Day3" and "D5" give "5".
                    statusStr = StringUtil.getResourceStringAndFormat(R.string.daily_day_no,
                            new Object[]{initDay(data, "1")});
                    tvDailyStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_button));
                    break;
                case 1:
                    tvDailyStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_win));
                    break;
                case 2:
                    tvDailyStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_lose));
                    break;
            }
            tvDailyStatus.setText(statusStr);

            tvChapterTime.setText(data.getDlsTime());
        }

        @Override
        public void onClick(View view) {
            // The row's current layout position is used directly as an index into dls.
            int position = getLayoutPosition();
            DailyListSetData dailyListSetData = dls.get(position);
            String chapterTitle = dailyListSetData.getDlsChapterTitle();
            List<DailyListData> list = dailyListSetData.getDlsDatas();
            Logger.ds("这个日记有: " + list.size() + "个数据！");
            StringBuilder type = new StringBuilder();
            for (int m = 0; m < list.size(); m++) {
                DailyListData dld = list.get(m);
                // Null entries are logged with their index and skipped. The daily types of the
                // other entries are collected, tab-separated, for the log line below.
                if (dld == null) {
                    Logger.ds("dld为空: " + m + " index.");
                } else {
                    type.append(dld.getDailyType() + "\t");
                }
            }
            Logger.ds(
                    "\t" + chapterTitle + "\n\n" +
                    "我应该How to accelerate 《" + position + "日志》 - =！！\n" +
                            type.toString());

            // The row position, not any id from the data, is what gets passed on when opening the
            // homepage.
            ActivityLauncher.startToHomepageActivity(context, position);
        }
    }

    /**
     * Picks the day label from entries 1 and 2. Entry 0 is used only when the list has exactly one
     * entry. defDay is returned for an empty list, a null entry 1, or, with two or more entries,
     * a null day on entry 1.
     */
    public String initDay(DailyListSetData data, String defDay){
        // With three or more entries, a null day on entry 1 returns defDay whatever entry 2 holds.
        List<DailyListData> list = data.getDlsDatas();
        String day = defDay;
        String tempYour = null;
        String temp = null;
        int size = list.size();
        if(size > 1){
            DailyListData dailyListDataYour = list.get(1);
            if(dailyListDataYour != null) {
                tempYour = dailyListDataYour.getDay();
                if(size > 2) {
                    DailyListData dailyListData = list.get(2);
                    temp = dailyListData.getDay();
                    if (tempYour == null) {
                        return day;
                    }
                    // Equal raw days, or no day on entry 2, use entry 1's stripped day. The
                    // equality test is case-sensitive, so "Day3" and "day3" go on to the numeric
                    // comparison, where both give "3".
                    if (tempYour.equals(temp) || temp == null) {
                        day = getTheDay(tempYour);
                    } else {
                        //日1 / D1
                        tempYour = getTheDay(tempYour);
                        // Both stripped days must parse as integers, or NumberFormatException is
                        // thrown. The larger one wins: "D2" against "Day7" gives "7", and a tie
                        // keeps entry 1's value.
                        temp = getTheDay(temp);
                        //数字比较
                        if (Integer.parseInt(tempYour) > Integer.parseInt(temp)) {
                            day = tempYour;
                        } else if (Integer.parseInt(tempYour) < Integer.parseInt(temp)) {
                            day = temp;
                        } else {
                            day = tempYour;
                        }
                    }
                } else if (tempYour != null) {
                    day = getTheDay(tempYour);
                }
            }

        }else if(size > 0){
            DailyListData dailyListData = list.get(0);
            tempYour = dailyListData.getDay();
            if (tempYour != null) {
                day = getTheDay(tempYour);
            }
        }
        return day;
    }

    /**
     * Strips a day prefix, matching it case-insensitively: "Day12" gives "12", "d7" gives "7", and
     * a string with neither, such as "9", comes back unchanged. "DAY" is tested before "D" because
     * every "DAY" also contains a "D"; in the other order, "Day3" would yield "ay3".
     */
    private String getTheDay(String tempYour){
        String day;
        String tempYourUp = tempYour.toUpperCase();
        if(tempYourUp.contains("DAY")){
            //日1
            day = tempYour.substring(tempYourUp.indexOf("DAY") + 3);
        }else if(tempYourUp.contains("D")){
            //D1
            day = tempYour.substring(tempYourUp.indexOf("D") + 1);
        } else {
            day = tempYour;
        }
        return day;
    }
}
