/*
 * Shows a feedback popup with a contact field and skip and commit buttons. The constructor looks
 * up its views once in the inflated layout and passes this listener with the two button views to
 * a(...). Both buttons then lead to the same j() call.
 */
package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.widget.LoadingView;

import razerdp.basepopup.BasePopupWindow;

public class PopupFeedback extends BasePopupWindow implements View.OnClickListener
{
    private EditText contactInput;
    private TextView skipView;
    private TextView commitView;
    private LinearLayout contentLayout;
    private LinearLayout commitLayout;
    private LoadingView loadingView;

    /**
     * Needs an Activity. The lookups below depend on the layout containing ed_contact, tv_skip,
     * tv_commit, ll_content, ll_commit and loading; a missing id leaves that field null.
     */
    public PopupFeedback(Activity context)
    {
        super(context);
        contactInput = (EditText) c(R.id.ed_contact);
        skipView = (TextView) c(R.id.tv_skip);
        commitView = (TextView) c(R.id.tv_commit);
        contentLayout = (LinearLayout) c(R.id.ll_content);
        commitLayout = (LinearLayout) c(R.id.ll_commit);
        loadingView = (LoadingView) c(R.id.loading);
        a(this, skipView, commitView);
    }

    @Override protected Animation a()
    {
        return r();
    }

    @Override public View b()
    {
        return g();
    }

    @Override public View c()
    {
        return b(R.layout.popup_feedback);
    }

    @Override public View d()
    {
        return c(R.id.popup_container);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.tv_skip:
                j();
                break;

            case R.id.tv_commit:
                j();
                break;
        }
    }
}
