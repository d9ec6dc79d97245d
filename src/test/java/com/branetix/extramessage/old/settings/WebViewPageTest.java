/*
 * Drives the old in-app web page under Robolectric as ActivityLauncher opens it, and checks its
 * title, first URL and JavaScript setting, how the back key walks the page history before closing,
 * and how the page's WebViewClient routes links. open() starts the page from the host and keeps
 * the activity and its WebView in fields that the later steps of each test use. back() sends one
 * back-key press and then lets queued work run.
 */
package com.branetix.extramessage.old.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.branetix.extramessage.OldGeneration;
import com.branetix.extramessage.R;
import com.branetix.extramessage.module.activity.WebViewActivity;
import com.branetix.extramessage.util.ActivityLauncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The old in-app web page, as ActivityLauncher opens it (the guide of the more settings). */
public class WebViewPageTest extends OldGeneration {

    /**
     * Set by open(), so every test calls open() before using either field.
     */
    private WebViewActivity page;
    private WebView web;

    private void open(String url) {
        Activity from = host();
        ActivityLauncher.startToWebViewActivity(from, url, "异次元指南");
        page = next(from, WebViewActivity.class);
        web = page.findViewById(R.id.webview);
    }

    private void back() {
        // Calls onKeyDown directly with only a down event, which is enough for the page to react
        // to the back key.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Lets work posted by the key press, such as the toast, run before the assertions.
        idle();
    }

    @Test
    public void pageGoesBackThroughItsHistoryThenLeavesOnADoubleBack() {
        open("http://studio.example/qa");
        ShadowWebView shadow = shadowOf(web);
        assertTrue(texts(page).contains("异次元指南"));
        assertEquals("http://studio.example/qa", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // the engine keeps the pages it shows (Robolectric's WebView shows none)
        shadow.pushEntryToHistory("http://studio.example/qa");
        // Asking the client about a same-site link loads it in the WebView, so the last loaded URL
        // becomes /qa/2, and the next line pushes that URL as a second history entry.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://studio.example/qa/2");
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        // With two history entries the page goes back once instead of closing.
        back();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // Once history can no longer go back, the first press only shows the toast.
        back();
        assertEquals("再按一次退出当前网页", toast());
        assertFalse(page.isFinishing());
        // A second press in a row closes the page.
        back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webLinksStayOtherLinksGoToAnotherApp() {
        open("http://studio.example/qa");
        ShadowWebView shadow = shadowOf(web);
        // A web link is handled in place and loaded in the WebView, so no other activity starts.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://studio.example/faq"));
        assertEquals("https://studio.example/faq", shadow.getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());

        // A non-web scheme is also reported as handled, but it leaves as an implicit, browsable
        // VIEW intent with no component, and the WebView keeps its last URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        Intent out = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://dl/chat", out.getDataString());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(out.getComponent());
        assertEquals("https://studio.example/faq", shadow.getLastLoadedUrl());
    }

    @Test
    public void aLinkThatNoInstalledAppOpensLeavesThePageOpen() {
        open("http://studio.example/qa");
        // Makes startActivity fail when no installed activity matches, so the page must survive
        // that failure, stay open and load nothing.
        shadowOf(app).checkActivities(true);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertFalse(page.isFinishing());
        assertEquals("http://studio.example/qa", shadow.getLastLoadedUrl());
    }
}
