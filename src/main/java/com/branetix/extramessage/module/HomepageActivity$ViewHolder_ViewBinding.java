/*
 * Fills the homepage profile-header holder with eight views found by id under the given root,
 * casting each one, and releases them on unbind. The avatar is looked up as a RoundedImageView
 * rather than a plain ImageView.
 */
package com.branetix.extramessage.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branetix.extramessage.R;
import com.branetix.extramessage.widget.RoundedImageView;

public class HomepageActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, so a repeated call reaches the exception in unbind.
   */
  private HomepageActivity.ViewHolder target;

  public HomepageActivity$ViewHolder_ViewBinding(HomepageActivity.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup: if the layout lacks this id, or the view there is not a RoundedImageView,
    // construction fails with the field name in the message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvSexAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tvSexAge'", TextView.class);
    target.tvUserComment = Utils.findRequiredViewAsType(source, R.id.tv_user_comment, "field 'tvUserComment'", TextView.class);
    target.rlUserMain = Utils.findRequiredViewAsType(source, R.id.rl_user_main, "field 'rlUserMain'", RelativeLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomepageActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvSexAge = null;
    target.tvUserComment = null;
    target.rlUserMain = null;
    target.tvLogin = null;
    target.ivEdit = null;
    target.rl_edit = null;
  }
}
