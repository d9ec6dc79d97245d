/*
 * Shows a feed leaderboard as two ViewPager pages, recent feeds and total ranking, both built for
 * the story id in the "storyid" extra. Tab taps move the pager, and page changes recolor the tabs,
 * so selectTab is the single place where tab colors are set. The two fragments report list
 * scrolling through static listeners that onCreate registers and onDestroy clears. While a list is
 * moving, the tab bar is drawn at half opacity.
 */
package com.branetix.extramessage.module.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseFragmentActivity;
import com.branetix.extramessage.module.fragment.FeedRankingFragment;
import com.branetix.extramessage.module.fragment.FeedRecentlyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 投喂榜：最近与总榜两页，榜单按启动时传入的故事id（"storyid"）向服务器请求。
 * 列表滚动时标签栏变淡，停下后恢复。
 */
public class RankFeedActivity extends BaseFragmentActivity implements View.OnClickListener,
        FeedRankingFragment.OnRankingTabListener, FeedRecentlyFragment.OnRecentTabListener {

    private View tabs;
    private TextView recentTab;
    private TextView totalTab;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_feed);
        setTitle(R.string.feed_rank);

        String storyId = getIntent().getStringExtra("storyid");
        // Index 0 is the recent page and 1 is the total page; selectTab and onClick rely on this
        // order.
        final List<Fragment> pages = new ArrayList<>();
        pages.add(new FeedRecentlyFragment(storyId));
        pages.add(new FeedRankingFragment(storyId));

        tabs = findViewById(R.id.ll_tabs);
        recentTab = (TextView) findViewById(R.id.tv_recent);
        totalTab = (TextView) findViewById(R.id.tv_total);
        recentTab.setOnClickListener(this);
        totalTab.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
        // position, so after recreation restored fragments may be used instead of these new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        FeedRankingFragment.setListener(this);
        FeedRecentlyFragment.setListener(this);
        // The first tab is colored here because ViewPager does not call onPageSelected for the
        // initial page.
        selectTab(0);
    }

    private void selectTab(int position) {
        // The selected tab is white (0xffffffff) and the other is grey (0xff9b9b9b); for position
        // 1, recent turns grey and total turns white.
        recentTab.setTextColor(position == 0 ? 0xffffffff : 0xff9b9b9b);
        totalTab.setTextColor(position == 1 ? 0xffffffff : 0xff9b9b9b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recent:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_total:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 列表正在拖动或滑动
     */
    @Override
    public void onPageSelected() {
        tabs.setAlpha(0.5f);
    }

    /**
     * 列表停下
     */
    @Override
    public void onPageReset() {
        tabs.setAlpha(1f);
    }

    @Override
    protected void onDestroy() {
        // 监听是静态的，退出时放开本页面（新开的榜单页已换上自己的除外）
        if (FeedRankingFragment.listener == this) FeedRankingFragment.setListener(null);
        if (FeedRecentlyFragment.listener == this) FeedRecentlyFragment.setListener(null);
        super.onDestroy();
    }
}
