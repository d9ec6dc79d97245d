/*
 * Configures and loads a web page, choosing its toolbar and gift button from a string type given
 * at construction. The constructor maps the type to one of four FROM_ constants and resolves the
 * url, then applyToken substitutes the session token while keeping the unmodified url. On attach
 * the toolbar is built, the page is loaded with JavaScript enabled, and the gift button stays only
 * for gift pages. The type also decides the toolbar title and whether a share icon is offered.
 */
package com.branetix.extramessage.viewmodel;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.databinding.WebBinding;
import com.branetix.extramessage.entity.response.BannerItemEntity;
import com.branetix.extramessage.model.manager.UserManager;
import com.branetix.extramessage.utils.CustomWebViewClient;
import com.branetix.extramessage.utils.FeedLauncher;
import com.branetix.extramessage.view.dialog.AlertBuilderDialog;
import com.branetix.extramessage.view.dialog.SimpleTextDialog;
import com.branetix.extramessage.viewmodel.share.ToolbarViewModel;

import io.galvafen.library.functions.Action0;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.gson.Gsons;

public class WebViewModel extends BaseViewModel<ActivityInterface<WebBinding>> {
    /**
     * Internal page kinds; only their identity matters in the switches below.
     */
    private static final int FROM_GAME_GIFT = 1;
    private static final int FROM_URL = 4;
    private static final int FROM_OTHER = 2;
    private static final int FROM_GUIDE = 3;

    private int type = FROM_OTHER;

    private String url;

    private String originalUrl;

    private BannerItemEntity item;

    /**
     * For "gift", url carries the banner as JSON, as sent by the story list; the banner's own url
     * becomes the page, and a null parse falls back to FROM_OTHER with no url. Any type other than
     * "gift", "url" or "guide" is FROM_OTHER with url used as given.
     */
    public WebViewModel(String type, String url) {
        switch (type) {
            case "gift":
                if (url != null) {
                    item = Gsons.fromJson(url, BannerItemEntity.class);
                }
                if (item != null) {
                    this.type = FROM_GAME_GIFT;
                    this.url = item.getUrl();
                } else {
                    this.type = FROM_OTHER;
                }
                break;
            case "url":
                this.type = FROM_URL;
                this.url = url;
                break;
            case "guide":
                this.type = FROM_GUIDE;
                this.url = url;
                break;
            default:
                this.type = FROM_OTHER;
                this.url = url;
                break;
        }
        applyToken();
    }

    private void applyToken() {
        // Saved before substitution, so the share dialog shows the url with its {token}
        // placeholder, not the real token.
        originalUrl = url;
        // Every occurrence is replaced: e.g. "a?t={token}" becomes "a?t=" followed by the current
        // server token.
        if (Strings.isNotEmpty(url) && url.contains("{token}")) {
            url = url.replace("{token}",
                    UserManager.getInstance().getServerTokenObservable().get());
        }
    }

    private void loadWebPage(String url) {
        WebView web = getView().getBinding().webView;
        web.setLongClickable(true);
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing an image shows a dialog with the hit-test extra, the image's URL,
                // and consumes the press; other targets fall through to default handling.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();

                if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    new SimpleTextDialog(getContext(), result.getExtra()).show();
                    return true;
                }
                return false;
            }
        });
        web.setPadding(0, 0, 0, 0);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);
        // Appends a fixed marker to the platform user agent, keeping the original string.
        web.getSettings().setUserAgentString(web.getSettings().getUserAgentString() + " yiciyuan ");

        web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setScrollbarFadingEnabled(true);
        web.setWebViewClient(new CustomWebViewClient());
        web.setWebChromeClient(new WebChromeClient());
        // Mixed-content mode exists from API 21; older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web.loadUrl(url);
    }


    private void setupShareButton() {
        ToolbarViewModel.ToolbarBuilder builder = new ToolbarViewModel.ToolbarBuilder()
                .setTitle(getShareTitle())
                .bindActivity(getView().getActivity());
        // Only plain url pages get the share icon, which shows the url before token substitution.
        if (type == FROM_URL) {
            builder.setRightIcon(R.drawable.ic_white_share)
                    .setRightAction(new Action0() {
                        @Override
                        public void call() {
                            new AlertBuilderDialog(getContext())
                                    .setMessage(originalUrl)
                                    .show();
                        }
                    });
        }
        ViewModelHelper.bind(getView().getBinding().toolbarContainer, this, builder.build());
    }

    private String getShareTitle() {
        switch (type) {
            case FROM_GAME_GIFT:
                // Gift pages are titled with the gift name and guides with a fixed string; the
                // rest have no title.
                return item != null ? item.getGift().getName() : "";
            case FROM_OTHER:
                return "";
            case FROM_URL:
                return "";
            case FROM_GUIDE:
                return getStrings(R.string.game_guide);
        }
        return "";
    }

    public void onGiftClick(View view) {
        // Passes the parsed banner's gift id as a string; item is set only on gift pages.
        FeedLauncher.launchFeed(getContext(), String.valueOf(item.getGift().getId()), "gift", this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onViewAttached(View view) {
        setupShareButton();

        loadWebPage(url);
        // The gift button stays visible only for gift pages.
        if (type != FROM_GAME_GIFT) {
            getView().getBinding().giftButton.setVisibility(View.GONE);
        }
    }


}
