/*
 * Shows an account-linking popup whose single button either closes it or asks the listener to
 * attempt the link, depending on a status field. Callers drive the state. e() sets TIPS and the
 * default tips text, and showLinkSuccessTips switches to a spinner. showLinkSuccess or
 * showLinkFailed stop the spinner and set the result text and button label. Only SUCCESS makes the
 * button call j(); every other status calls onConfirm.
 */
package com.branetix.extramessage.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.widget.LoadingView;

import razerdp.basepopup.BasePopupWindow;

public class PopupLinkAccount extends BasePopupWindow implements View.OnClickListener
{
    private LinkAccountListener listener;
    private LinkAccountViewHolder views;

    /**
     * Holds one of the four constants below; it is 0 until e() assigns TIPS.
     */
    private int status;
    private static final int TIPS = 19;
    private static final int FAILED = 17;
    private static final int SUCCESS = 16;
    private static final int SUCCESS_TIPS = 18;

    public PopupLinkAccount(Activity context)
    {
        super(context);
        views = new LinkAccountViewHolder(g());
        c(false);
        a(this, views.okButton);
    }

    private static class LinkAccountViewHolder {
        public View root;

        public TextView titleText;
        public TextView tipsText;

        public LoadingView loadingView;
        public Button okButton;

        public LinearLayout container;

        /**
         * Resolves every child once from the root passed in, which the constructor takes from g().
         */
        public LinkAccountViewHolder(View v) {
            root = v;
            titleText = (TextView) root.findViewById(R.id.tv_link_title);
            tipsText = (TextView) root.findViewById(R.id.tv_link_tips);
            loadingView = (LoadingView) root.findViewById(R.id.loading);
            okButton = (Button) root.findViewById(R.id.btn_ok);
            container = (LinearLayout) root.findViewById(R.id.popup_container);
        }
    }

    @Override protected Animation a()
    {
        return r();
    }

    @Override public View b()
    {
        return null;
    }

    @Override public View c()
    {
        return b(R.layout.popup_link_account);
    }

    @Override public View d()
    {
        return c(R.id.popup_container);
    }

    @Override public void e()
    {
        status = TIPS;
        setLoadingState(true);
        super.e();
    }

    public void showLinkSuccessTips() {
        status = SUCCESS_TIPS;
        // The status becomes SUCCESS_TIPS, which is not SUCCESS, so pressing the button now still
        // calls onConfirm.
        views.loadingView.startLoading();
        views.loadingView.setVisibility(View.VISIBLE);
        views.tipsText.setVisibility(View.GONE);
    }

    public void showLinkSuccess() {
        status = SUCCESS;
        setLoadingState(false);
        views.tipsText.setText(R.string.action_link_account_success);
        views.okButton.setText(R.string.action_ok);
    }

    public void showLinkFailed() {
        status = FAILED;
        setLoadingState(false);
        views.tipsText.setText(R.string.action_link_account_failed);
        views.okButton.setText(R.string.action_link_account_again);
    }

    /**
     * Shared reset for the non-loading states: it stops and hides the spinner, restores the title
     * and shows the tips line. Only the call from e() (isCreate true) sets the default tips text,
     * because the success and failure paths set their own text right after.
     */
    private void setLoadingState(boolean isCreate) {
        views.loadingView.stopLoading();
        views.loadingView.setVisibility(View.GONE);
        views.titleText.setText(R.string.action_link_account_title);
        views.tipsText.setVisibility(View.VISIBLE);
        if (isCreate) {
            views.tipsText.setText(R.string.action_link_account_tips);
        }
    }

    @Override public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (status == SUCCESS) {
                    j();
                } else {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
                break;
        }
    }

    public void setListener(LinkAccountListener listener)
    {
        this.listener = listener;
    }

    public interface LinkAccountListener {
        void onConfirm();
    }

}
