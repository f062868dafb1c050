/*
 * Injects the layout, turns on JavaScript and loads the URL from the Intent extra. A
 * pull-to-refresh gesture reloads the current page. The spinner is cleared from the client's
 * onPageFinished.
 */
package com.symevex.yczx.activity.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** Shows the page of the extra webviewurl; links open inside, back goes back in the page history first. */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.wv_content)
    private WebView wvContent;
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swiperefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wvContent.reload();
            }
        });
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the spinner once a page is done; this also runs for the first load and for
                // each link followed.
                swiperefresh.setRefreshing(false);
            }
        });
        wvContent.loadUrl(getIntent().getStringExtra("webviewurl"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the key here, so the activity's own back handling runs only once
        // canGoBack is false.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvContent.canGoBack()) {
            wvContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
