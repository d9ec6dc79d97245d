/*
 * Shows a list of recommended apps, each built from the item_recommend layout with an icon, title,
 * description and a download link. initTitleBar sets up the title, then adds each entry to
 * contentLayout through addRecommendItem, which stores the entry's URL on its download view. The
 * activity itself is the click listener for every download view, and onClick opens the stored URL
 * in a browser.
 */
package com.branetix.extramessage.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToolUtil;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleBackground(0);
        setTitleMode(Gravity.CENTER);
        setTitleText(StringUtil.getResourceString(R.string.recommend_activity_title));

        // addRecommendItem relies on this lookup, so it must run before any entry is added.
        this.contentLayout = (LinearLayout) findViewById(R.id.recommend_content);

        addRecommendItem(R.drawable.ic_ciyo,
                StringUtil.getResourceString(R.string.recommend_title_ciyo),
                StringUtil.getResourceString(R.string.recommend_content_ciyo),
                "http://www.recommended-app.example/products#app");


    }

    /**
     * Inflates with attachToRoot false so the layout's parameters come from contentLayout, then
     * adds the view by hand. If contentLayout is null, the entry is skipped without error.
     */
    private void addRecommendItem(int iconResId, String title, String content, String downloadUrl) {
        if (this.contentLayout != null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.item_recommend, contentLayout, false);
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
            TextView titleView = (TextView) view.findViewById(R.id.recommend_title);
            TextView contentView = (TextView) view.findViewById(R.id.recommend_content);
            TextView downloadView = (TextView) view.findViewById(R.id.recommend_download);

            iconView.setImageResource(iconResId);
            titleView.setText(title);
            contentView.setText(content);
            // The URL travels as the view's tag, so one shared onClick can serve any number of
            // entries without a field per entry.
            downloadView.setTag(downloadUrl);
            downloadView.setOnClickListener(this);

            contentLayout.addView(view);
        }
    }


    /**
     * Only download views use this listener; their tag is read back as the String URL that
     * addRecommendItem stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_download:
                String uri = (String) v.getTag();
                ToolUtil.openUrlInBrowser(v.getContext(), uri);
                break;
        }
    }
}
