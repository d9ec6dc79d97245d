/*
 * Connects DialogActivityHelper's fields to the views of its layout and sends clicks on both
 * buttons to onViewClicked. The constructor looks up each view by id in the source view and fails
 * at once if a view is missing or has the wrong type. unbind reverses this only once: it nulls the
 * fields and detaches both listeners, and a second call throws.
 */
package com.branetix.extramessage.helper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branetix.extramessage.R;

public class DialogActivityHelper_ViewBinding implements Unbinder {
  private DialogActivityHelper target;

  /**
   * Kept so unbind can remove the listener set on it. updateView is kept for the same reason.
   */
  private View cancelView;

  private View updateView;

  public DialogActivityHelper_ViewBinding(final DialogActivityHelper target, View source) {
    this.target = target;

    View view;
    target.tvTitleVersion = Utils.findRequiredViewAsType(source, R.id.tv_title_version, "field 'tvTitleVersion'", TextView.class);
    target.tvContentUpdate = Utils.findRequiredViewAsType(source, R.id.tv_content_update, "field 'tvContentUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores rapid repeat clicks, so a fast double tap reaches
    // onViewClicked, and its finish(), once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlSelection = Utils.findRequiredViewAsType(source, R.id.rl_selection, "field 'rlSelection'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DialogActivityHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind call fails the check above.
    this.target = null;

    target.tvTitleVersion = null;
    target.tvContentUpdate = null;
    target.tvCancel = null;
    target.tvUpdate = null;
    target.rlSelection = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
