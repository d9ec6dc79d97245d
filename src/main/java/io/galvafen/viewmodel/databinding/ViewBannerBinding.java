/*
 * Maps the banner layout's ViewPager and dot row to typed fields. mapBindings collects them into
 * slots 1 and 2, with the root in slot 0. The root's tag is cleared before setRootTag is called on
 * it.
 */
package io.galvafen.viewmodel.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.galvafen.library.R;
import io.galvafen.library.databinding.LibraryBinding;

/** Binding of layout/view_banner (BannerViewModel). */
public class ViewBannerBinding extends LibraryBinding {
    /**
     * Maps each view id to its slot in the mapBindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.indicator_container, 2);
    }

    public final ViewPager viewPager;
    public final LinearLayout indicatorContainer;

    public ViewBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // 3 is the slot count: the root, the pager and the dot row.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        viewPager = (ViewPager) bindings[1];
        indicatorContainer = (LinearLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
