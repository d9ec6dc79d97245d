package io.galvafen.viewmodel;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import io.galvafen.library.BR;
import io.galvafen.library.R;
import io.galvafen.viewmodel.databinding.ActivitySwipeRecyclerBinding;
import io.galvafen.viewmodel.databinding.RecyclerPageBinding;
import io.galvafen.viewmodel.databinding.ViewBannerBinding;
import io.galvafen.viewmodel.databinding.ViewHeaderBarBinding;
import io.galvafen.viewmodel.databinding.ViewHeaderItemBinding;
import io.galvafen.viewmodel.databinding.ViewImageBinding;
import io.galvafen.viewmodel.databinding.ViewTabTitleBinding;
import io.galvafen.viewmodel.databinding.ViewTextBinding;

import java.util.HashMap;
import java.util.Map;

/** The mapper of the ready-made view models' layouts (merged through the app mapper's dependencies). */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final Map<String, Integer> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("layout/recycler_page_0", R.layout.recycler_page);
        LAYOUTS.put("layout/activity_swipe_recycler_0", R.layout.activity_swipe_recycler);
        LAYOUTS.put("layout/view_text_0", R.layout.view_text);
        LAYOUTS.put("layout/view_image_0", R.layout.view_image);
        LAYOUTS.put("layout/view_header_bar_0", R.layout.view_header_bar);
        LAYOUTS.put("layout/view_header_item_0", R.layout.view_header_item);
        LAYOUTS.put("layout/view_banner_0", R.layout.view_banner);
        LAYOUTS.put("layout/view_tab_title_0", R.layout.view_tab_title);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (!LAYOUTS.containsValue(layoutId)) {
            return null;
        }
        Object tag = view.getTag();
        if (!Integer.valueOf(layoutId).equals(LAYOUTS.get(tag))) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.recycler_page) {
            return new RecyclerPageBinding(component, view);
        } else if (layoutId == R.layout.activity_swipe_recycler) {
            return new ActivitySwipeRecyclerBinding(component, view);
        } else if (layoutId == R.layout.view_text) {
            return new ViewTextBinding(component, view);
        } else if (layoutId == R.layout.view_image) {
            return new ViewImageBinding(component, view);
        } else if (layoutId == R.layout.view_header_bar) {
            return new ViewHeaderBarBinding(component, view);
        } else if (layoutId == R.layout.view_header_item) {
            return new ViewHeaderItemBinding(component, view);
        } else if (layoutId == R.layout.view_banner) {
            return new ViewBannerBinding(component, view);
        }
        return new ViewTabTitleBinding(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUTS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }
}
