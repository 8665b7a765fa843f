package com.projects.privatechat;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// ссылки открываются в самом браузере, а не в другом приложении
public class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Functions.putLog("shouldOverrideUrlLoading: " + url, 1);
        view.loadUrl(url);
        return true;
    }
}
