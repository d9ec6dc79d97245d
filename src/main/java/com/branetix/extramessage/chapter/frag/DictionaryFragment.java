/*
 * Shows dictionary entries grouped under chapter headings in a two-column staggered grid.
 * loadDictionary works on BackgroundExecutor: it picks the groups, drops groups with a repeated
 * key, sorts the groups by their key read as a number, and flattens them into a header row
 * followed by that group's entries. The flat list reaches the handler as message 0, which either
 * creates the adapter or updates it. Each group is a HashMap whose first key is the chapter key
 * and whose first value is its entries. Status 0, 1 and 2 mark locked, unlocked and header rows.
 */
package com.branetix.extramessage.chapter.frag;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseFragment;
import com.branetix.extramessage.base.baserecycleradapter.BaseRecyclerAdapter;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.manager.BackgroundExecutor;
import com.branetix.extramessage.manager.DictionaryManager;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DictionaryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Filled on the background thread, and also read by EntryViewHolder's click handler, which
     * looks up the tapped item by its layout position.
     */
    private List<DictionaryData> dictionaryList;
    private DictionaryAdapter adapter;

    /**
     * sortAndDispatch sends message 0 here so that the RecyclerView is touched on this handler's
     * thread and not on the background executor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    final List<DictionaryData> renderList = (List<DictionaryData>) msg.obj;
                    // A new two-column layout manager is set each time a list is delivered, so the
                    // grid layout starts fresh on every delivery.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    Logger.ds("实际长度: " + renderList.size());

                    // getContext() is null if the fragment was detached while loading; the
                    // delivered list is then not shown.
                    if (getContext() != null) {
                        Logger.ds("设置列表绑定...");
                        // The first delivery creates the adapter and adds the spacing decoration
                        // once. Later deliveries only hand over the new list, so decorations do
                        // not pile up.
                        if (adapter != null) {
                            adapter.updateData(renderList);
                        } else {
                            adapter = new DictionaryAdapter(getContext(), renderList);
                            recyclerView.addItemDecoration(new DictionaryItemSpacing(UIHelper.dipToPx(10)));
                            recyclerView.setAdapter(adapter);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_dictionary_select, container, false);
    }

    @Override
    public void initViews() {
        Logger.ds("词典加载...");
        recyclerView = findViewInRoot(R.id.rv_dictionary);

        loadDictionary();
    }

    private void loadDictionary() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each load builds a new list object, so a list handed to the adapter by an
                // earlier load is not modified here.
                dictionaryList = new ArrayList<>();
                dictionaryList.clear();
                List<HashMap<String, List<DictionaryData>>> all = DictionaryManager.getInstance().getAllDictionary();
                List<String> openedChapter = DictionaryManager.getInstance().getOpenedChapters();

                // Logged-in users get all groups filtered to the opened chapters; other users get
                // only the groups returned by getOpenedDictionary.
                if (GameManager.INSTANCE.getUser().hasLogin()) {
                    Logger.ds("已经登录...");
                    List<HashMap<String, List<DictionaryData>>> allByOpen = DictionaryManager.filterByOpenedChapters(all, openedChapter);
                    // Repeated keys are removed before sorting and flattening, so each chapter
                    // heading appears once.
                    removeDuplicateSets(allByOpen);
                    buildDictionaryList(allByOpen, dictionaryList);
                } else {
                    Logger.ds("没有登录...");
                    List<HashMap<String, List<DictionaryData>>> openedDic = DictionaryManager.getInstance().getOpenedDictionary();

                    removeDuplicateSets(openedDic);
                    buildDictionaryList(openedDic, dictionaryList);
                }
            }
        });
    }

    /**
     * 构建列表
     */
    public void buildDictionaryList(List<HashMap<String, List<DictionaryData>>> dicList, List<DictionaryData> resultList) {
        // Delegates entirely to sortAndDispatch, which also posts the finished list to the
        // handler.
        sortAndDispatch(dicList, resultList);
    }

    /**
     * 排序并分配构建列表
     */
    public void sortAndDispatch(List<HashMap<String, List<DictionaryData>>> listWithOutLocked, List<DictionaryData> resultList) {

        for (int i = 0; i < listWithOutLocked.size(); i++) {
            for (Map.Entry<String, List<DictionaryData>> entry : listWithOutLocked.get(i).entrySet()) {
                String key = entry.getKey();
            }
        }
        // The HashSet drops maps that are equal by content (same key and equal entry list).
        // Copying it into a list gives something sortable, and because set order is arbitrary the
        // sort below sets the final order.
        HashSet hashSet = new HashSet(listWithOutLocked);
        List<HashMap<String, List<DictionaryData>>> sortedList = new ArrayList(hashSet);

        Collections.sort(sortedList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareGroups((HashMap<String, List<DictionaryData>>) o1, (HashMap<String, List<DictionaryData>>) o2);
            }

            // Compares the first keys parsed with Double.valueOf, so "10" and "2" give 10.0 - 2.0
            // > 0 and "2" sorts first, not after "10" as text would. A key that is not a number
            // throws NumberFormatException on the background thread.
            public int compareGroups(final HashMap<String, List<DictionaryData>> map1, final HashMap<String, List<DictionaryData>> map2) {
                final String key1 = map1.keySet().iterator().next();
                final String key2 = map2.keySet().iterator().next();
                Double x = Double.valueOf(key1);
                Double y = Double.valueOf(key2);
                return (x - y > 0) ? 1 : ((x - y < 0) ? -1 : 0);
            }
        });

        // Each group becomes one header row built with status 2 and the group key, followed by all
        // its entries; group "1" with entries A and B yields [header 1, A, B].
        for (int i = 0; i < sortedList.size(); i++) {
            HashMap<String, List<DictionaryData>> temp = sortedList.get(i);
            final String key = temp.keySet().iterator().next();
            final List<DictionaryData> child = temp.values().iterator().next();
            resultList.add(new DictionaryData(2, key)); //标题
            resultList.addAll(child);//词典类目
        }

        // resultList is the same object as dictionaryList, so the click handler indexes into the
        // list that the handler delivers.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = resultList;
        handler.sendMessage(msg);
    }

    private class DictionaryAdapter extends BaseRecyclerAdapter {

        @Override
        protected int getViewType(int position, Object item) {
            return getTypeByStatus(position, (DictionaryData) item);
        }

        public DictionaryAdapter(Context context, List<DictionaryData> data) {
            super(context, data);
        }

        /**
         * Status maps directly to view type: 0 locked, 1 unlocked entry, 2 header. Any other
         * status falls back to 0 and is drawn as locked.
         */
        protected int getTypeByStatus(int position, DictionaryData item) {
            int type = 0;
            switch (item.getStatus()) {
                case 0: //锁定
                    type = 0;
                    break;
                case 1: //解锁
                    type = 1;
                    break;
                case 2: //标题
                    type = 2;
                    break;
                default:
                    break;
            }
            return type;
        }


        @Override
        protected int getLayoutResId(int viewType) {
            int layoutId = 0;
            switch (viewType) {
                case 0: //锁定
                    layoutId = R.layout.item_dictionary_lock;
                    break;
                case 1: //词条
                    layoutId = R.layout.item_dictionary_entry;
                    break;
                case 2: //标题
                    layoutId = R.layout.item_dictionary_title;
                    break;
            }
            return layoutId;
        }

        @Override
        protected BaseViewHolder getViewHolder(View view, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new LockViewHolder(view, viewType);
                    break;
                case 1:
                    holder = new EntryViewHolder(view, viewType);
                    break;
                case 2:
                    // Header rows get full-span params so that a chapter title stretches across
                    // both grid columns instead of sitting in one.
                    StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setFullSpan(true); //设置标题头单独占满一行
                    holder = new TitleViewHolder(view, viewType);
                    holder.itemView.setLayoutParams(layoutParams);
                    break;
                default:
                    holder = new LockViewHolder(view, viewType);
                    break;
            }
            return holder;
        }

        class EntryViewHolder extends BaseViewHolder {

            private RelativeLayout lockContainer;
            private TextView titleText;
            private ImageView lockIcon;
            private ImageView arrowIcon;

            public EntryViewHolder(View view, int viewType) {
                super(view, viewType);
                lockContainer = findViewById(R.id.rl_container_unlock);
                try {
                    // Width is the screen width divided by 1.8, minus 20 dp: a 1080 px screen
                    // gives round(600) = 600 px minus 20 dp in pixels. If this fails, the trace is
                    // printed and the cell keeps the width from its layout.
                    double widthBase = 1.8; //确定显示控件的宽
                    int dictionaryWidth = (int) Math.round(UIHelper.getScreenWidthPix(getContext()) / widthBase) - ToolUtil.dp2px(20f);
                    ViewGroup.LayoutParams lockLayout = lockContainer.getLayoutParams();
                    lockLayout.width = dictionaryWidth;
                    lockContainer.setLayoutParams(lockLayout);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                titleText = findViewById(R.id.tv_dic);
                lockIcon = findViewById(R.id.iv_icon);
                arrowIcon = findViewById(R.id.iv_arrow);
                // Only rows with status 1 open the data card, passing the title and content. The
                // tapped item is looked up in dictionaryList by getLayoutPosition, so that list
                // must match the adapter's rows.
                lockContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = getLayoutPosition();
                        Logger.ds("position: " + position);
                        final DictionaryData item = dictionaryList.get(position);
                        switch (item.getStatus()) {
                            case 1://解锁
                                String title = item.getTitle();
                                String content = item.getContent();
                                ActivityLauncher.startToDataCardActivity(DictionaryAdapter.this.context, 1, title, content);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void onBindData(Object data, int viewType) {
                final DictionaryData dic = (DictionaryData) data;
                bindEntry(dic, viewType);
            }

            public void bindEntry(DictionaryData dic, int type) {
                // Entry rows show their title, while header rows show the chapter name instead.
                titleText.setText(dic.getTitle());
            }
        }

        class TitleViewHolder extends BaseViewHolder {

            private TextView titleText;

            public TitleViewHolder(View view, int viewType) {
                super(view, viewType);
                titleText = findViewById(R.id.tv_dic_title);
            }

            @Override
            public void onBindData(Object data, int viewType) {
                final DictionaryData dic = (DictionaryData) data;
                bindTitle(dic, viewType);
            }

            public void bindTitle(DictionaryData dic, int type) {
                titleText.setText(dic.getChapterName());
            }
        }

        class LockViewHolder extends BaseViewHolder {

            public LockViewHolder(View view, int viewType) {
                super(view, viewType);

                // Locked cells use the same width rule as entry cells, so both kinds line up in
                // the columns.
                RelativeLayout lockContainer = findViewById(R.id.rl_container_lock);
                try {
                    double widthBase = 1.8; //确定显示控件的宽
                    int dictionaryWidth = (int) Math.round(UIHelper.getScreenWidthPix(getContext()) / widthBase) - ToolUtil.dp2px(20f);
                    ViewGroup.LayoutParams lockLayout = lockContainer.getLayoutParams();
                    lockLayout.width = dictionaryWidth;
                    lockContainer.setLayoutParams(lockLayout);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBindData(Object data, int viewType) {
                final DictionaryData dic = (DictionaryData) data;
                bindLockData(dic, viewType);
            }

            /**
             * Locked cells show only their static layout; no item data is bound to them.
             */
            public void bindLockData(DictionaryData dic, int type) {
            }
        }

    }

    /**
     * 词条间隔
     */
    private static class DictionaryItemSpacing extends RecyclerView.ItemDecoration {

        private int spacing;

        public DictionaryItemSpacing(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    @Override
    public void onDestroy() {
        // Releases DictionaryManager before the fragment's own teardown runs.
        DictionaryManager.release();
        super.onDestroy();
    }

    /**
     * 去除重复的集合
     */
    private void removeDuplicateSets(List<HashMap<String, List<DictionaryData>>> map) {
        // Keeps the first group for each first key and drops later groups with the same key,
        // preserving order, so keys [1, 2, 1] become [1, 2]. The result replaces the caller's list
        // contents in place, so the list passed in must be mutable.
        List<HashMap<String, List<DictionaryData>>> tempMap = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) {
            HashMap<String, List<DictionaryData>> temp = map.get(i);
            if (i == 0) {
                tempMap.add(temp);
            } else {
                boolean isDuplicate = false;
                if (tempMap.size() > 0) {
                    for (int j = 0; j < tempMap.size(); j++) {
                        String currentKey = tempMap.get(j).keySet().iterator().next();
                        if (currentKey.equals(temp.keySet().iterator().next())) {
                            Logger.ds("重复的集合: " + currentKey);
                            isDuplicate = true;
                            break;
                        }
                    }
                    if (!isDuplicate) {
                        tempMap.add(temp);
                    }
                } else {
                    tempMap.add(temp);
                }
            }
        }
        map.clear();
        map.addAll(tempMap);
    }
}
