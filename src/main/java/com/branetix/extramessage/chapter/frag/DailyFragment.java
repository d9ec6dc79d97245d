/*
 * Shows the daily list in a single-column staggered grid, copying entries from AppStateManager
 * into a list that the adapter keeps. A count label such as "5/99" appears only while the user
 * drags or flings the list. It also registers callbacks on PopupLogin, SettingMoreActivity and
 * AccountView that finish the hosting activity after a login or logout, and it releases
 * AppStateManager when the fragment is destroyed.
 */
package com.branetix.extramessage.chapter.frag;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseFragment;
import com.branetix.extramessage.manager.AppStateManager;
import com.branetix.extramessage.model.system.daily.DailyListSetData;
import com.branetix.extramessage.model.system.daily.DailySetAdapter;
import com.branetix.extramessage.module.view.AccountView;
import com.branetix.extramessage.setting.SettingMoreActivity;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.popup.PopupLogin;

import java.util.ArrayList;
import java.util.List;

public class DailyFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView tipText;
    /**
     * Kept across initViews calls so that the adapter, which was built with this list, sees
     * refreshed contents without being recreated.
     */
    private List<DailyListSetData> dataList;
    private StaggeredGridLayoutManager layoutManager;
    private DailySetAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_daily_select, container, false);
    }

    @Override
    public void initViews() {
        tipText = findViewInRoot(R.id.tv_tip);
        recyclerView = findViewInRoot(R.id.recyclerview);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // The same list instance is cleared and refilled in place, because the adapter holds a
        // reference to it; notifyDataSetChanged below then redraws it.
        dataList.clear();
        dataList.addAll(AppStateManager.getInstance().getDailyList());
        Logger.ds("日志初始化...");

        //初始化适配器
        if (adapter == null) {
            // A span count of 1 with vertical orientation makes a plain single-column list.
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            //设置适配器
            adapter = new DailySetAdapter(getContext(), dataList);
            recyclerView.addItemDecoration(new ItemSpacingDecoration(UIHelper.dipToPx(0)));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        initListeners();
    }

    private void initListeners() {
        int size = dataList.size();
        // An empty list still shows 1: 0 entries gives "1/99" and 5 entries gives "5/99". The
        // label is set only here and is not updated while scrolling.
        tipText.setText((size == 0 ? 1 : size) + "/99");
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0, 1 and 2 are RecyclerView's idle, dragging and settling states, so the label
                // hides when scrolling stops and shows while dragging or flinging.
                switch (newState) {
                    case 0: // idle
                        tipText.setVisibility(View.GONE);
                        break;
                    case 1: // dragging
                        tipText.setVisibility(View.VISIBLE);
                        break;
                    case 2: // settling
                        tipText.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // All three callbacks are registered through static setters on the other classes, and each
        // one ends in closeActivity.
        PopupLogin.setLoginListener(new PopupLogin.OnLoginListener() {
            @Override
            public void onLoginComplete() {
                Logger.ds("关闭Fragment所在的Activity");
                closeActivity();
            }
        });

        SettingMoreActivity.setLogoutListener(new SettingMoreActivity.LogoutListener() {
            @Override
            public void onLogout() {
                Logger.ds(">> 关闭Fragment所在的Activity");
                closeActivity();
            }
        });
        AccountView.setLogoutSuccessListener(new AccountView.LogoutSuccessListener() {
            @Override
            public void onLogoutSuccess() {
                Logger.ds(">> 关闭Fragment所在的Activity");
                closeActivity();
            }
        });
    }

    /**
     * getActivity() is null once the fragment is detached, so a login or logout callback that
     * arrives after that does nothing.
     */
    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Applies the same spacing to all four sides of every item.
     */
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
            outRect.top = spacing;
        }
    }

    @Override
    public void onDestroy() {
        // Releases AppStateManager before the fragment's own teardown runs.
        AppStateManager.release();
        super.onDestroy();
    }
}
