/*
 * Base fragment that builds its root view once through the subclass's createView and returns that
 * same view on every later onCreateView, calling initViews each time. hostActivity is filled from
 * getActivity in onAttach, onCreate or onCreateView, whichever comes first with a value.
 * setUserVisibleHint forwards to the onUserVisibilityChanged hook. findViewInRoot searches inside
 * the retained root.
 */
package com.branetix.extramessage.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @brief 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
	/* ====================  attributes    ===================== */
	private Context hostActivity;	//所在activity
	private View rootView;			//根view

	/* ====================  methods       ===================== */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
	}

	/**
	 * @brief 创建对应的View实例 (Subclass need override)
	 * @param inflater
	 * @param container
	 * @return 返回的view
	 */
	public abstract View createView(LayoutInflater inflater, ViewGroup container);

	/**
	 * @brief 初始化各种View
	 */
	public abstract void initViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(hostActivity == null) {
			hostActivity = getActivity();
		}

		// The cached root is reused when the view is recreated, for example on return from the
		// back stack. initViews then runs again on the same views, so it must be safe to repeat.
		if(rootView == null) {
			rootView = createView(inflater, container);
		}
		initViews();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(hostActivity == null) {
			hostActivity = getActivity();
		}
	}

	/**
	 * 用户可见性转变
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can fire before onCreateView, for example from a ViewPager adapter, so overrides
		// must not assume rootView exists.
		onUserVisibilityChanged(isVisibleToUser);
	}

	/**
	 * 用户可见性
	 * @param isVisibleToUser
	 */
	protected void onUserVisibilityChanged(boolean isVisibleToUser) {

	}

	/**
	 * @brief 通过id查找rootview中的view元素
	 * @param viewId view id
	 * @return 被查找的view
	 */
	public <T extends View> T findViewInRoot(int viewId) {
		// Returns null before the first onCreateView. The cast is unchecked, so asking for the
		// wrong view type throws ClassCastException at the caller's assignment.
		return rootView != null ? (T) rootView.findViewById(viewId) : null;
	}

}
