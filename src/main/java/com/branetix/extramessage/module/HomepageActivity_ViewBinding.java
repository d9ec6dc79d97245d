/*
 * Binds the homepage's five activity-level views (title bar, background, fill layout, account row
 * and daily list) by id from the given root, and nulls them again on unbind.
 */
package com.branetix.extramessage.module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.widget.TitleBar;

public class HomepageActivity_ViewBinding implements Unbinder {
  private HomepageActivity target;

  public HomepageActivity_ViewBinding(HomepageActivity target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", TitleBar.class);
    target.llFill = Utils.findRequiredViewAsType(source, R.id.ll_fill, "field 'llFill'", LinearLayout.class);
    target.rl_account = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rl_account'", RelativeLayout.class);
    // The list view comes from id rcv_daily but is stored in the recyclerView field, which is the
    // name the error text gives.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_daily, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomepageActivity target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.titleBar = null;
    target.llFill = null;
    target.rl_account = null;
    target.recyclerView = null;
  }
}
