/*
 * Binds the eight views of a daily-set row holder by looking each one up by id under the row view
 * and casting it to the field's type, then clears them all again on unbind. The constructor fills
 * the holder, and unbind may run only once for each binding.
 */
package com.branetix.extramessage.model.system.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branetix.extramessage.R;

public class DailySetAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being filled. The first unbind sets it to null, which is how a second call is
   * detected.
   */
  private DailySetAdapter.ViewHolder target;

  public DailySetAdapter$ViewHolder_ViewBinding(DailySetAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name goes into that error text.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvChapterNum = Utils.findRequiredViewAsType(source, R.id.tv_chapter_num, "field 'tvChapterNum'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvDailyStatus = Utils.findRequiredViewAsType(source, R.id.tv_daily_status, "field 'tvDailyStatus'", TextView.class);
    target.tvChapterTime = Utils.findRequiredViewAsType(source, R.id.tv_chapter_time, "field 'tvChapterTime'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rlDailySet = Utils.findRequiredViewAsType(source, R.id.rl_daily_set, "field 'rlDailySet'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DailySetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvChapterNum = null;
    target.tvChapterName = null;
    target.tvDailyStatus = null;
    target.tvChapterTime = null;
    target.ivArrow = null;
    target.rlMain = null;
    target.rlDailySet = null;
  }
}
