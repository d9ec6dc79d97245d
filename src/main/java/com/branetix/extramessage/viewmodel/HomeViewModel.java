/*
 * Runs the home screen: five tab view models in a pager, plus a left drawer that pushes the
 * content aside as it opens. selectTab closes the drawer and switches pages without animation. It
 * then calls onShown on the new tab and onPause on the old one, and sends the new index on the
 * home_tab bus tag. Back on any tab but the first returns to tab 0; on tab 0 it defers to the
 * double-press exit.
 */
package com.branetix.extramessage.viewmodel;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.galvafen.tab.view.ControlScrollViewPager;
import com.branetix.extramessage.R;
import com.branetix.extramessage.base.Refreshable;
import com.branetix.extramessage.databinding.HomeActivityBinding;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.ActivityUtils;

import io.galvafen.library.AppManager;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.ui.adapter.ViewModelPagerAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;

public class HomeViewModel extends BaseViewModel<ActivityInterface<HomeActivityBinding>> {
    private ViewModelPagerAdapter pagerAdapter;

    {
        // Created in an instance initializer, so the adapter exists before onViewAttached fills
        // it.
        pagerAdapter = new ViewModelPagerAdapter(this);
    }

    private void initDrawer() {
        DrawerLayout drawerLayout = getView().getBinding().drawerLayout;
        // A scrim color of 0 is fully transparent, so the content is not dimmed while the drawer
        // is open.
        drawerLayout.setScrimColor(0);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                View mContent = getView().getBinding().content;
                // Shifts the content right by the visible part of the drawer. For example, a 300
                // px drawer at offset 0.5 puts the content at x = 150.
                mContent.setX(drawerView.getWidth() * slideOffset);
            }
        });
    }

    private void initPager() {
        ControlScrollViewPager pager = getView().getBinding().viewPager;
        pager.setViewPagerSmoothScroll(false);
        ArrayList<BaseViewModel> items = new ArrayList<>();
        // List order sets the tab indices, from 0 for the story list to 4 for settings. selectTab
        // casts the target tab to Refreshable, so any tab selected that way must implement it.
        items.add(new StoryListViewModel());
        items.add(new PhotoTabViewModel());
        items.add(new DictionaryViewModel());
        items.add(new PersonalCenterViewModel());
        items.add(new SettingsViewModel());
        pagerAdapter.setItems(items);
        pager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps all five pages alive across switches.
        pager.setOffscreenPageLimit(items.size());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onViewAttached(View view) {
        ActivityUtils.initActivity(getView().getActivity());
        initPager();
        initDrawer();
        UserManager.getInstance().updateUserProfile();
    }

    public void onBackPressed() {
        int position = getView().getBinding().viewPager.getCurrentItem();
        if (position == 0) {
            AppManager.exitByDoublePressed(getContext());
        } else {
            selectTab(0);
        }
    }

    public void selectTab(int position) {
        getView().getBinding().drawerLayout.closeDrawer(Gravity.LEFT);
        ViewPager pager = getView().getBinding().viewPager;
        // Selecting the current tab only closes the drawer, so no onShown, onPause or bus event
        // fires.
        if (pager.getCurrentItem() != position) {
            // The old index is read before setCurrentItem changes it; it decides which tab gets
            // onPause.
            int lastPosition = pager.getCurrentItem();
            pager.setCurrentItem(position, false);
            Refreshable refreshable = (Refreshable) pagerAdapter.getItems().get(position);
            refreshable.onShown();
            BaseViewModel lastPager = pagerAdapter.getItems().get(lastPosition);
            lastPager.onPause();
            RxBus.getDefault().send(position, "home_tab");
        }
    }

    public void toggleDrawer(View view) {
        final DrawerLayout drawer = getView().getBinding().drawerLayout;
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }
}
