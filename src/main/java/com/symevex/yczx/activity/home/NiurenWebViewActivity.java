/*
 * Shows an expert's detail page in a WebView and connects that page to native actions. init reads
 * the nid extra and encrypts a "nid,token,key" string into an sn query parameter to build HttpUrl.
 * initWebview then configures the WebView, registers the client and local_obj JavaScript objects,
 * and loads HttpUrl. MyWebViewClient intercepts navigations: app: links trigger sharing, back,
 * login or full-screen, and any other URL loads in the same WebView. share sends the page address
 * without its query through the Umeng share SDK, and umShareListener reports the outcome as
 * toasts, while pull-to-refresh reloads the current page.
 */
package com.symevex.yczx.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.stringutils.AESCrptography;
import com.symevex.yczx.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 牛人详情
 */
@ContentView(R.layout.activity_webview)
public class NiurenWebViewActivity extends BaseActivity implements View.OnKeyListener {
    /**
     * Bound by x.view().inject in onCreate and null until then, so every use of it comes after
     * that call.
     */
    @ViewInject(R.id.wv_content)
    private WebView wvContent;
    /**
     * Full page address with the encrypted sn query; it stays null when the intent has no nid
     * extra or encryption throws, and share strips the query before using it.
     */
    private String HttpUrl;
    private String nid;
    private String token;
    private String sn;
    /**
     * Third comma-separated part of sn, after the nid and the stored token.
     */
    private String key = "YOUR_SN_KEY";
    /**
     * Path placed between the live base URL and the nid, e.g. base + this + "12" + ".html".
     */
    private String URL = "/niuren-h5/src/niuren/";

    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swiperefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before init, which dereferences swiperefresh and wvContent.
        x.view().inject(this);
        init();
    }

    private void init() {
        // Records an analytics event under this ID each time the screen is created.
        MobclickAgent.onEvent(this, "Home_06");


        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // Reloads whatever page the WebView shows now, which can differ from HttpUrl after
                // in-page navigation; onProgressChanged stops the spinner when the load reaches
                // 100.
                wvContent.loadUrl(wvContent.getUrl());

            }
        });

        swiperefresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);


        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("nid")) {
            nid = intent.getStringExtra("nid");
            token = SharePreferenceUtils.getString(getApplication(), "token", "");
            // E.g. nid "12" and stored token "t" give "12,t," followed by key; with no stored
            // token the middle part is empty, giving "12,," followed by key.
            sn = nid + "," + token + "," + key;
            try {
                String encryptedSn = AESCrptography.encryt(sn);
                // The cipher text is appended as returned, e.g. base +
                // "/niuren-h5/src/niuren/12.html?sn=" + cipher text.
                HttpUrl = NrwHttpNetWork.getLIVEURL() + URL + nid + ".html?sn=" + encryptedSn;
                Log.i("cc", "httpUrl:" + HttpUrl);
            } catch (Exception e) {
                System.out.println("exception:" + e.toString());
            }
        }
        // Runs even when no nid was given, in which case the WebView is asked to load a null
        // HttpUrl.
        initWebview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the WebView suspend and resume its page processing together with the activity.
        wvContent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvContent.onPause();
    }

    /**
     * Status 1 sets the window full-screen flag and any other value clears it; app:full-screen
     * links drive this.
     */
    protected void hideSystemBar(int status) {
        if (1 == status) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @SuppressLint("JavascriptInterface")
    private void initWebview() {
        WebSettings wSet = wvContent.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setPluginState(WebSettings.PluginState.ON); // Flash支持
        wSet.setAllowFileAccess(true); // 允许访问文件
        wSet.setLoadWithOverviewMode(true);
        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setBuiltInZoomControls(true);//启用缩放
        wSet.setSupportZoom(true);
        wSet.setUseWideViewPort(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setDefaultTextEncodingName("UTF-8");

        // Page script reaches JsOperation as window.client and InJavaScriptLocalObj as
        // window.local_obj.
        wvContent.addJavascriptInterface(new JsOperation(this), "client");
        wvContent.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        wvContent.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner shows while a load is under 100 percent and stops at 100; the
                // isRefreshing check avoids setting it again on each progress step.
                if (newProgress == 100) {
                    swiperefresh.setRefreshing(false);
                } else if (!swiperefresh.isRefreshing()) {
                    swiperefresh.setRefreshing(true);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        wvContent.setWebViewClient(new MyWebViewClient());

        try {
            wvContent.loadUrl(HttpUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wvContent.setOnKeyListener(this);

    }

    /**
     * Parses the markup with Jsoup, sets width 100% and height auto on every img element, and
     * returns the reserialized document; markup without images comes back only as reformatted by
     * Jsoup.
     */
    private String getNewContent(String htmltext) {

        Document doc = Jsoup.parse(htmltext);

        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {

            element.attr("width", "100%").attr("height", "auto");

        }

        return doc.toString();

    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Page script calls this on the WebView's JavaScript bridge thread rather than the UI
            // thread, and it touches no views.
            Log.d("HTML", html);
            getNewContent(html);
        }
    }

    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Order matters: "app:share/weixin-group" also contains "app:share/weixin", so this
            // first test excludes it and the third branch maps it to WEIXIN_CIRCLE.
            if (url.contains("app:share/weixin")
                    && !url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN);
            } else if (url.contains("app:share/weibo")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.SINA);
            } else if (url.contains("app:share/weixin-group")) {
                Log.e("cc", "shouldOverrideUrlLoading: " + url);
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (url.contains("app:back")) {
                if (wvContent.canGoBack()) {
                    wvContent.goBack();
                } else {
                    finish();
                }
            } else if (url.contains("app:login")) {
                Intent intent = new Intent(NiurenWebViewActivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (url.startsWith("app:full-screen")) {
                // The text after the prefix and one separator character is the status, e.g.
                // "app:full-screen/1" gives 1; a non-numeric remainder makes parseInt throw
                // NumberFormatException.
                int status = Integer.parseInt(url.substring("app:full-screen".length() + 1));
                hideSystemBar(status);
            } else {
                // Other URLs load in this WebView rather than in an external app; the return of
                // true below reports every URL as handled here.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // After each page finishes, injects script that passes the page's html innerHTML,
            // wrapped in head tags, to local_obj.showSource.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
        }

    }


    /**
     * Turns the share SDK callbacks into toasts, naming WeChat moments, WeChat or Weibo by enum
     * name and falling back to the platform's string form for any other platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(NiurenWebViewActivity.this, "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(NiurenWebViewActivity.this, "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(NiurenWebViewActivity.this, "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NiurenWebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(NiurenWebViewActivity.this, "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(NiurenWebViewActivity.this, "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(NiurenWebViewActivity.this, "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NiurenWebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(NiurenWebViewActivity.this, "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(NiurenWebViewActivity.this, "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(NiurenWebViewActivity.this, "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NiurenWebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void share(SHARE_MEDIA share_type) {
        // Splitting on "?" drops the sn parameter, e.g. ".../12.html?sn=X" is shared as
        // ".../12.html"; HttpUrl must be non-null when this runs.
        UMWeb web = new UMWeb(HttpUrl.split("\\?")[0]);
        web.setTitle("牛人网");//标题
        web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
        web.setDescription("跟着牛人炒好股");//描述
        new ShareAction(this).withMedia(web).setPlatform(share_type).setCallback(umShareListener).share();
    }

    /**
     * Shares the fixed text "hello" to the given platform and reports the result through
     * umShareListener.
     */
    private void shareText(SHARE_MEDIA share_type) {
        new ShareAction(this)
                .setPlatform(share_type)
                .withText("hello")
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Shares a fixed web link to WeChat, with thumb_img as the thumbnail source.
     */
    private void shareWeb(String thumb_img) {
        UMImage thumb = new UMImage(this, thumb_img);
        UMWeb web = new UMWeb("https://i.umeng.com/user/products");
        web.setThumb(thumb);  //缩略图
        web.setDescription("牛人网");
        web.setTitle("牛人网");//标题
        new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy and releases the share SDK's hold on this
        // activity.
        wvContent.destroy();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes a back key press only while the WebView has history; otherwise it returns
        // false, so the activity handles back as usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && wvContent.canGoBack()) {
            wvContent.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK, which uses them to finish share flows that
        // return to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exposed to page script as window.client; history_url lets the page ask for native back
     * navigation.
     */
    class JsOperation {
        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }


        @JavascriptInterface
        public void history_url() {
            // JavaScript interface calls arrive on the bridge thread, so the WebView work is
            // posted through mHandler instead of running inline there.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (wvContent.canGoBack()) {
                        wvContent.goBack();
                    } else {
                        finish();
                    }
                }
            });

        }
    }

}
