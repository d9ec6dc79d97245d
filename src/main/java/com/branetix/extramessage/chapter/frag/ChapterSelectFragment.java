/*
 * Shows the chapter list: a vertical RecyclerView whose ChapterAdapter is filled from
 * GameStateUtil.getChapterStateList() when the views are set up. Callers can later push a new
 * chapter list through updateChapterStates, and a "showBuyPopup" flag is read from the fragment
 * arguments when the view is created.
 */
package com.branetix.extramessage.chapter.frag;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseFragment;
import com.branetix.extramessage.chapter.ChapterAdapter;
import com.branetix.extramessage.model.GameSelectInfo;
import com.branetix.extramessage.util.GameStateUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.MyUtil;

import java.util.List;

public class ChapterSelectFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private ChapterAdapter adapter;

    /**
     * Set from the "showBuyPopup" argument in createView; it stays false when there are no
     * arguments or the key is absent.
     */
    private boolean showBuyPopup;

    /**
     * Any message, whatever its what or obj, redraws the whole adapter, so it expects initViews to
     * have created the adapter before a message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        if (getArguments() != null) {
            showBuyPopup = getArguments().getBoolean("showBuyPopup", false);
        }
        return inflater.inflate(R.layout.frag_chapter_select, container, false);
    }

    @Override
    public void initViews() {
        // The RecyclerView has to be looked up first, because the layout manager and adapter are
        // set on it below.
        initRecyclerView();
        adapter = new ChapterAdapter(getContext(), GameStateUtil.getChapterStateList());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        Logger.ds("章节选择初始化...");
        MyUtil.refreshRankingIcon();
    }

    private void initRecyclerView() {
        recyclerView = findViewInRoot(R.id.select_recyclerview);
    }

    /**
     * Until initViews has built the adapter, calls are dropped rather than kept for later.
     */
    public void updateChapterStates(List<GameSelectInfo> chapterList) {
        if (adapter != null) {
            adapter.updateData(chapterList);
        }
    }
}
