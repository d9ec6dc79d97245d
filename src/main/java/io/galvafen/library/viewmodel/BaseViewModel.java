package io.galvafen.library.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * A view model: names its layout (getItemLayoutId), is bound into it as the "viewModel" variable
 * by a host (ViewModelActivity, ViewModelDialog, ViewModelHelper, the adapters), and is told
 * onViewAttached once its view is there. Hosts pass resume, pause and destroy down to it and to
 * the children bound into it with ViewModelHelper.
 */
public abstract class BaseViewModel<V extends ViewInterface> {
    public static final int EVENT_ATTACH = 0;
    public static final int EVENT_DESTROY = 3;

    private final BehaviorSubject<Integer> lifecycle = BehaviorSubject.create();
    private final List<BaseViewModel> children = new ArrayList<>();
    private V view;
    private View rootView;
    private boolean destroyed;
    private boolean resumed;

    public abstract int getItemLayoutId();

    public abstract void onViewAttached(View view);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Hook for library view models that set up their own views before onViewAttached. */
    protected void onAttach() {
    }

    /** Called by the host once the layout is inflated and bound to this view model. */
    public final void attachView(V view, View rootView) {
        this.view = view;
        this.rootView = rootView;
        destroyed = false;
        onAttach();
        lifecycle.onNext(EVENT_ATTACH);
        onViewAttached(rootView);
    }

    /** A child bound into this view model's view; it gets this one's resume, pause and destroy. */
    public void addChild(BaseViewModel child) {
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    public final void performResume() {
        if (!isAttach()) {
            return;
        }
        resumed = true;
        onResume();
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.performResume();
        }
    }

    public final void performPause() {
        if (!isAttach()) {
            return;
        }
        resumed = false;
        onPause();
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.performPause();
        }
    }

    public final void performDestroy() {
        if (destroyed || view == null) {
            return;
        }
        onDestroy();
        destroyed = true;
        resumed = false;
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.performDestroy();
        }
        children.clear();
        lifecycle.onNext(EVENT_DESTROY);
    }

    /** EVENT_* as they happen; the latest is replayed to a new subscriber. */
    public Observable<Integer> lifecycle() {
        return lifecycle;
    }

    /** True between the host's resume and pause. */
    public boolean isResumed() {
        return resumed;
    }

    /** True between attach and destroy. */
    public boolean isAttach() {
        return view != null && !destroyed;
    }

    public V getView() {
        return view;
    }

    public View getRootView() {
        return rootView;
    }

    /** The view's context; the application before the view model is attached. */
    public Context getContext() {
        return view != null ? view.getContext() : AppManager.getApplication();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getStrings(int resId) {
        return getContext().getString(resId);
    }

    public int getColors(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public Drawable getDrawables(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
