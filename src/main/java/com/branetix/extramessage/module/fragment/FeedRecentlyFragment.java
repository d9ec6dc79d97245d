/*
 * Shows the recent list of FeedItem rows for the rankType stored in the fragment's arguments,
 * using the same layout as the ranking fragment. initViews reads the type, starts a RecentRequest
 * and attaches a scroll listener that reports to this class's own static listener. The success
 * callback parses the JSON array and posts the items as message 0. The handler builds the adapter
 * and RecyclerView setup on the first message and only refreshes the adapter after that.
 */
package com.branetix.extramessage.module.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseFragment;
import com.branetix.extramessage.http.HttpRequest;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.module.adapter.FeedsAdapter;
import com.branetix.extramessage.module.decoration.SpacingItemDecoration;
import com.branetix.extramessage.module.model.FeedItem;
import com.branetix.extramessage.network.RecentRequest;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRecentlyFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private List<FeedItem> feedItems;
    private String rankType;

    public FeedRecentlyFragment() {
    }

    /**
     * rankType goes into the arguments, which a fragment that the framework recreates through the
     * no-arg constructor gets back.
     */
    public FeedRecentlyFragment(String type) {
        Bundle args = new Bundle();
        args.putString("rankType", type);
        setArguments(args);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.frag_feed_rank, viewGroup, false);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.recyclerview);
        // The arguments are only present when the one-argument constructor or the caller set them;
        // otherwise getArguments() is null and this line throws.
        rankType = getArguments().getString("rankType");
        feedItems = new ArrayList<>();
        Logger.ds("投喂最近...");
        loadRecent();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll states are forwarded only while a listener is set. Idle reports
                // onPageReset, and dragging or settling reports onPageSelected.
                if (listener != null){
                    switch (newState){
                        case RecyclerView.SCROLL_STATE_IDLE:
                            listener.onPageReset();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            listener.onPageSelected();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            listener.onPageSelected();
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadRecent() {
        RecentRequest request = new RecentRequest(rankType);
        request.setCallback(new HttpRequest.HttpCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                Logger.ds("投喂最近-失败: " + response.getResult());
            }

            @Override
            public void onSuccess(HttpResponse response) {
                String result = response.getResult();
                List<FeedItem> list = new ArrayList<>();
                try {
                    // Any missing key or non-array body throws JSONException. The catch then skips
                    // the post, so the list stays without an adapter.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if (object != null){
                            FeedItem item = new FeedItem();
                            item.setAvatarUrl(object.getString("avatarUrl"));
                            item.setNickname(object.getString("nickname"));
                            item.setAge(object.getString("age"));
                            item.setGender(object.getString("gender"));
                            item.setComment(object.getString("comment"));
                            item.setTotalFee(object.getString("total_fee"));
                            list.add(item);
                        }
                    }
                    Logger.ds("总榜-共有" + list.size() + "组数据!");
                    // The handler receives the parsed list on its looper thread, which is the
                    // thread that created this fragment, and that is where the views are updated.
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = list;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.execute();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    List<FeedItem> list = new ArrayList<FeedItem>();
                    // Only the first result creates the adapter and attaches the layout manager
                    // and decoration. Later results just call notifyDataSetChanged and do not use
                    // the new list.
                    if (adapter == null){
                        if (ToolUtil.isListEmpty((List<FeedItem>)msg.obj)){
                            list = new ArrayList<>();
                            Logger.ds("最近榜单为空...");
                        }else {
                            list = (List<FeedItem>) msg.obj;
                        }
                        adapter = new FeedsAdapter(getContext(), list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        // Adds an item decoration with 0 dp of spacing.
                        recyclerView.addItemDecoration(new SpacingItemDecoration(UIHelper.dipToPx(0.0F)));
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:break;
            }
        }
    };
    /**
     * Separate from the ranking fragment's listener, but likewise static and shared by all
     * instances; setListener overwrites it.
     */
    public static OnRecentTabListener listener;

    private FeedsAdapter adapter;

    public static void setListener(OnRecentTabListener l){
        listener = l;
    }

    public interface OnRecentTabListener{
        void onPageSelected();
        void onPageReset();
    }
}
