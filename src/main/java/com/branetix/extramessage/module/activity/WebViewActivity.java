/*
 * Shows a web page whose address and title come from the launching intent's "url" and "remarks"
 * extras. onCreate binds the views, configures the WebView through initWebView and only then loads
 * the page. The WebViewClient keeps http and https links inside the view and hands other schemes
 * to outside apps. The page-finished callback and the progress callback both hide the loading
 * indicator. The back key walks the WebView history first; with no history left, a second press
 * within two seconds is needed to close the screen.
 */
package com.branetix.extramessage.module.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.widget.LoadingView;
import com.branetix.extramessage.widget.TitleBar;

public class WebViewActivity extends BaseActivity{

    private WebView webView;
    private LoadingView loadingView;
    private TitleBar titleBar3;

    /**
     * 连续按两下返回键退出当前网页
     */
    private long lastBackPressTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webview);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        titleBar3=(TitleBar) findViewById(R.id.title_bar_view);
        // Settings and clients are installed before loadUrl so that they already apply to the
        // first page and its loading indicator.
        initWebView(webView);
        Intent intent=getIntent();
        // The extra is read without a check, so the caller must put a "url" string into the
        // intent.
        String url=intent.getStringExtra("url");

        webView.loadUrl(url);
        String title=intent.getStringExtra("remarks");
        titleBar3.setTitleBarMode(Gravity.CENTER);
        titleBar3.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null){
            webView.onPause();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, which is why the method ends by returning true; every
        // other key keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();
        }else{
            // Example: with lastBackPressTime at 0, a press at 10000 ms shows the toast and stores
            // 10000. A second press at 11500 ms is 1500 ms later, so the page finishes. A press at
            // 12500 ms would be 2500 ms later, so it would show the toast again and restart the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000){
                ToastUtil.showToastShort("再按一次退出当前网页");
                lastBackPressTime = System.currentTimeMillis();
            }else{
                finish();
            }
        }
        return true;
    }

    public void initWebView(WebView webView){
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，从网络加载
        settings.setJavaScriptEnabled(true);//设置启用JavaScript
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);//使用“本地存储”的功能
        // File URLs may be opened, but the next two settings stop scripts in such pages from
        // reading other files or other origins.
        settings.setAllowFileAccess(true);//允许从文件系统调用资源
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadWithOverviewMode(true);

        webView.requestFocus();
        //设置webview的一些属性和监听事件
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("==w","======shouldOverrideUrlLoading: url: "+url);
                // Returning true below means the WebView never loads a URL on its own. http and
                // https are reloaded in this same view, while any other scheme becomes an
                // ACTION_VIEW intent for another app.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }else {
                    //跳转到其他app
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With the component and selector cleared and the BROWSABLE category added,
                    // the intent resolves only by action, category and data, so only browsable
                    // activities can receive it.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        // When no installed app handles the scheme, the failure is only logged and
                        // the current page stays.
                        Log.d("==w", "no app to open url: " + url);
                    }
                }
                return true;
            }
            //开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
            }
            //加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();

            }
            //加载错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("==w","onReceivedError: webview出错了...");
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the indicator the same way onPageFinished does, so whichever of the two
                // callbacks comes first ends the spinner.
                if (newProgress>=100){
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopLoading();
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // The title bar's back button closes the screen at once, without walking the web history
        // the way the back key does.
        finish();
    }
}
