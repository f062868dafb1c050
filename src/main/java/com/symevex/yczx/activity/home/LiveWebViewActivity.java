/*
 * Shows a live or video H5 page in a WebView, building its URL from the intent extras and a stored
 * token. The string "nid,token,key" is encrypted and appended as the sn query parameter. A custom
 * WebViewClient catches app: URLs to start a share, go back, open login or toggle full screen, and
 * loads every other URL in the same view. Pull-to-refresh reloads the current URL, and the refresh
 * spinner shows until load progress reaches 100. When a page finishes, injected JavaScript hands
 * its HTML back through the local_obj bridge, where it is parsed.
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

@ContentView(R.layout.activity_webview)
public class LiveWebViewActivity extends BaseActivity implements View.OnKeyListener {
	private String HttpUrl;
	/**
	 * Request values used to build HttpUrl; sn holds the plain joined string before encryption.
	 */
	private String liveid, nid, token, sn, state;
	private String key = "YOUR_SN_KEY";
	private String livePath = "/niuren-h5/src/niuren/live/";
	private String videoPath = "/niuren-h5/src/niuren/video/";
	@ViewInject(R.id.wv_content)
	private WebView wvContent;
	@ViewInject(R.id.swipe_refresh)
	private SwipeRefreshLayout swiperefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		init();
	}

	private void init() {
		swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				wvContent.loadUrl(wvContent.getUrl());
			}
		});
		swiperefresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		Intent intent = getIntent();
		// The URL is built only when a "nid" extra is present.
		if (intent != null && intent.hasExtra("nid")) {
			nid = intent.getStringExtra("nid");
			state = intent.getStringExtra("state");
			liveid = intent.getStringExtra("liveid");
			token = SharePreferenceUtils.getString(getApplication(), "token", "");
			// Example: nid "12" and token "abc" give "12,abc," followed by key, which is then
			// encrypted.
			sn = nid + "," + token + "," + key;
			try {
				String encryptedSn = AESCrptography.encryt(sn);
				// A missing state becomes "3", which takes the else branch and builds the same
				// live URL as "1".
				if (state == null) {
					state = "3";
				}
				// Example: state "1" and nid "7" give LIVEURL +
				// "/niuren-h5/src/niuren/live/7.html?sn=" + the encrypted value; state "2" uses
				// the video path with liveid instead.
				if (state.equals("1")) {
					HttpUrl = NrwHttpNetWork.getLIVEURL() + livePath +nid+".html?sn="+ encryptedSn;
				} else if (state.equals("2")) {
					HttpUrl = NrwHttpNetWork.getLIVEURL() + videoPath + liveid + ".html?sn=" + encryptedSn;
				}else{
					 HttpUrl = NrwHttpNetWork.getLIVEURL() + livePath+nid+ ".html?sn=" + encryptedSn;
				}
				Log.i("cc","httpUrl built, state:"+state);
			} catch (Exception e) {
				System.out.println("exception:" + e.toString());
		}
		}
		initWebview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wvContent.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wvContent.onPause();
	}

	@SuppressLint("JavascriptInterface")
	private void initWebview() {
		WebSettings wSet = wvContent.getSettings();
		// JavaScript is needed both for the page itself and for the two bridges added below.
		wSet.setJavaScriptEnabled(true);
		wSet.setJavaScriptCanOpenWindowsAutomatically(true);
		wSet.setPluginState(WebSettings.PluginState.ON);
		wSet.setAllowFileAccess(true);
		wSet.setLoadWithOverviewMode(true);
		wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);
		wSet.setBuiltInZoomControls(true);// 是否支持缩放
		wSet.setSupportZoom(true);
		wSet.setUseWideViewPort(true);
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wSet.setDefaultTextEncodingName("UTF-8");
		// "client" exposes history_url to the page, and "local_obj" exposes showSource, which
		// onPageFinished calls.
		wvContent.addJavascriptInterface(new JsOperation(this), "client");
		wvContent.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		wvContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				// The spinner is turned on for any progress below 100 and turned off at exactly
				// 100.
				if (newProgress == 100) {
					swiperefresh.setRefreshing(false);
				} else {
					if (!swiperefresh.isRefreshing()) {
						swiperefresh.setRefreshing(true);
					}
				}
				super.onProgressChanged(webView, newProgress);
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

	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The weixin-group check must be excluded here because "app:share/weixin-group" also
			// contains "app:share/weixin"; without the exclusion, group links would start a friend
			// share.
			if (url.contains("app:share/weixin") && !url.contains("app:share/weixin-group")) {// 分享微信好友
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.WEIXIN);
			} else if (url.contains("app:share/weibo")) {// 分享微博
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.SINA);
			} else if (url.contains("app:share/weixin-group")) {// 分享微信朋友圈
				Log.e("cc", "shouldOverrideUrlLoading: " + url);
				share(SHARE_MEDIA.WEIXIN_CIRCLE);
			} else if (url.contains("app:back")) {// 返回
				if (wvContent.canGoBack()) {
					wvContent.goBack();
				} else {
					finish();
				}
			} else if (url.contains("app:login")) {// 跳登陆页面
				Intent intent = new Intent(LiveWebViewActivity.this, LoginActivity.class);
				startActivity(intent);
			} else if (url.startsWith("app:full-screen")) {
				// The substring skips "app:full-screen" plus one separator character, so
				// "app:full-screen/1" yields 1 and enters full screen, while any other number
				// leaves it.
				int status = Integer.parseInt(url.substring("app:full-screen".length()+1));
				hideSystemBar(status);
			} else {
				view.loadUrl(url);
			}
			// Returning true for every URL means this client handles all navigation itself,
			// loading non-app URLs with view.loadUrl.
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
			// Runs a script that sends the page's html innerHTML, wrapped in head tags, to
			// local_obj.showSource.
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}

	}

	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			Log.d("HTML", html);
			getNewContent(html);
		}
	}

	/**
	 * Parses the HTML with jsoup, sets width "100%" and height "auto" on every img element, and
	 * returns the serialised document.
	 */
	private String getNewContent(String htmltext) {
		Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width", "100%").attr("height", "auto");
		}
		return doc.toString();
	}


	/**
	 * Bridge methods are called from JavaScript off the UI thread, so history_url posts its
	 * back-or-finish logic through mHandler instead of touching the WebView directly.
	 */
	class JsOperation {
		Activity mActivity;

		public JsOperation(Activity c) {
			mActivity = c;
		}

		@JavascriptInterface
		public void history_url() {
			mHandler.post(new Runnable() {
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


	private void share (SHARE_MEDIA platform){
		// Shares only the part before "?", so ".../7.html?sn=X" becomes ".../7.html" and the sn
		// value is left out.
		UMWeb web = new UMWeb(HttpUrl.split("\\?")[0]);
		web.setTitle("牛人网");//标题
		web.setThumb(new UMImage(this, R.mipmap.ic_logo));  //缩略图
		web.setDescription("跟着牛人炒好股");//描述
		new ShareAction(this).setPlatform(platform)
				.withText("hello")
				.withMedia(web)
				.setCallback( umShareListener)
				.share();
	}
	/**
	 * Each callback shows a toast chosen by platform, with named text for WeChat friends, WeChat
	 * moments and Weibo, and the platform's enum name for any other.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				Toast.makeText(LiveWebViewActivity.this,"朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
			}else if(platform == SHARE_MEDIA.WEIXIN){
				Toast.makeText(LiveWebViewActivity.this,"微信 分享成功啦", Toast.LENGTH_SHORT).show();
			}else if(platform == SHARE_MEDIA.SINA){
				Toast.makeText(LiveWebViewActivity.this,"微博 分享成功啦", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(LiveWebViewActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				Toast.makeText(LiveWebViewActivity.this,"朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
			}else if(platform == SHARE_MEDIA.WEIXIN){
				Toast.makeText(LiveWebViewActivity.this,"微信 分享失败啦", Toast.LENGTH_SHORT).show();
			}else if(platform == SHARE_MEDIA.SINA){
				Toast.makeText(LiveWebViewActivity.this,"微博 分享失败啦", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(LiveWebViewActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				Toast.makeText(LiveWebViewActivity.this,"朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
			}else if(platform == SHARE_MEDIA.WEIXIN){
				Toast.makeText(LiveWebViewActivity.this,"微信 分享取消了", Toast.LENGTH_SHORT).show();
			}else if(platform == SHARE_MEDIA.SINA){
				Toast.makeText(LiveWebViewActivity.this,"微博 分享取消了", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(LiveWebViewActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and the share API released before the base class tears down.
		wvContent.destroy();
		UMShareAPI.get(this).release();
		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back steps through the WebView history while it can; returning false otherwise lets the
		// activity handle back normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_BACK &&
				wvContent.canGoBack()) {    //表示按返回键 时的操作
			wvContent.goBack();   //后退
			return true;    //已处理
		}
		return false;
	}

	protected void hideSystemBar(int status) {
		// Only status 1 turns on full screen; any other value clears it.
		if (1 == status) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the share API so it can deliver its share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
