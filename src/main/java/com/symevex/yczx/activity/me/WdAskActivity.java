package com.symevex.yczx.activity.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 我的问答: the stock-interaction page of the stored user id. */
@ContentView(R.layout.activity_wdask)
public class WdAskActivity extends BaseActivity {
    @ViewInject(R.id.wv_content)
    WebView wv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.loadUrl("http://h5.app.example/ruiying/stock-interaction.html?uid=" + SharePreferenceUtils.getString(this, "userid", ""));
    }

    @Event(value = R.id.top_back, type = View.OnClickListener.class)
    private void click(View v) {
        BaseActivityUtils.getInstance().popActivity(this);
    }
}
