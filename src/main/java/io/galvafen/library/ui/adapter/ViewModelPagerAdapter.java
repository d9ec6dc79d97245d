/*
 * Pager adapter over a list of view models: each view model is the page key, and its root view is
 * the page's view. A page is bound into the pager once, then its kept view is added back and
 * removed as the pager shows and drops it.
 */
package io.galvafen.library.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter whose pages are view models. A page is bound into the pager (as a child of
 * the parent view model) the first time it is shown and keeps its view afterwards.
 */
public class ViewModelPagerAdapter extends PagerAdapter {
    private final BaseViewModel parent;
    private List<BaseViewModel> items = new ArrayList<>();

    public ViewModelPagerAdapter(BaseViewModel parent) {
        this.parent = parent;
    }

    public ViewModelPagerAdapter(BaseViewModel parent, List<BaseViewModel> items) {
        this(parent);
        // The given list itself is kept, not a copy, so the caller's later changes to it show up
        // here.
        this.items = items;
    }

    public List<BaseViewModel> getItems() {
        return items;
    }

    public void setItems(List<BaseViewModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A page still in the list reports its current index; one no longer in it returns
        // POSITION_NONE, so after setItems the pager drops it.
        int index = items.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewModel item = items.get(position);
        // A null root view means this item was never bound, so it is bound into the container
        // under parent; afterwards its kept root view is re-added instead.
        if (item.getRootView() == null) {
            ViewModelHelper.bind(container, parent, item);
        } else {
            container.addView(item.getRootView());
        }
        // The view model itself is the page key, which isViewFromObject matches against its root
        // view.
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the container; the view model keeps it, so instantiateItem can
        // re-add it later.
        container.removeView(((BaseViewModel) object).getRootView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BaseViewModel) object).getRootView() == view;
    }
}
