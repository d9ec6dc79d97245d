/*
 * Connects the layout of SettingMoreActivity to its fields and click handler for ButterKnife: the
 * constructor looks up each required view, assigns the three bound fields directly on the
 * activity, and gives each of the nine tappable rows a debouncing listener that forwards to
 * onViewClicked. The rows are kept only so unbind can detach their listeners and drop the
 * references along with the activity fields. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.branetix.extramessage.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branetix.extramessage.R;

public class SettingMoreActivity_ViewBinding implements Unbinder {
    private SettingMoreActivity target;

    /**
     * Kept so unbind can remove its listener.
     */
    private View viewLoginOut;
    private View viewTicket;
    private View viewFeedback;
    private View viewDiscuss;
    private View viewShareToFriend;
    private View viewAppVersion;
    private View viewTips;
    private View viewAnimation;
    private View viewRestoreBuy;

    public SettingMoreActivity_ViewBinding(final SettingMoreActivity target, View source) {
        this.target = target;

        View view;
        // This row is both a bound field and a click target, hence the combined description used
        // in the error if it is missing.
        view = Utils.findRequiredView(source, R.id.layout_login_out, "field 'layoutLoginOut' and method 'onViewClicked'");
        target.layoutLoginOut = Utils.castView(view, R.id.layout_login_out, "field 'layoutLoginOut'", LinearLayout.class);
        viewLoginOut = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run the same
        // action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The two text views are fields only and get no listener.
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
        // The remaining rows are click targets only; each passes the view to onViewClicked, which
        // picks the action by id.
        view = Utils.findRequiredView(source, R.id.layout_ticket, "method 'onViewClicked'");
        viewTicket = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_feedback, "method 'onViewClicked'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_discuss, "method 'onViewClicked'");
        viewDiscuss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_share_to_friend, "method 'onViewClicked'");
        viewShareToFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_app_version, "method 'onViewClicked'");
        viewAppVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_tips, "method 'onViewClicked'");
        viewTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_animation, "method 'onViewClicked'");
        viewAnimation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_restore_buy, "method 'onViewClicked'");
        viewRestoreBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingMoreActivity target = this.target;
        // Target is cleared right after this check, so a second unbind hits it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutLoginOut = null;
        target.tvAppVersion = null;
        target.tv_channel = null;

        // Listeners are removed before the references are dropped, so the rows no longer call into
        // the activity.
        viewLoginOut.setOnClickListener(null);
        viewLoginOut = null;
        viewTicket.setOnClickListener(null);
        viewTicket = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewDiscuss.setOnClickListener(null);
        viewDiscuss = null;
        viewShareToFriend.setOnClickListener(null);
        viewShareToFriend = null;
        viewAppVersion.setOnClickListener(null);
        viewAppVersion = null;
        viewTips.setOnClickListener(null);
        viewTips = null;
        viewAnimation.setOnClickListener(null);
        viewAnimation = null;
        viewRestoreBuy.setOnClickListener(null);
        viewRestoreBuy = null;
    }
}
