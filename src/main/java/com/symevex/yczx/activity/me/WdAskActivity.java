/*
 * Hands its injected WebView and empty-data tip to MeFragment.showAsk, which decides what to show.
 * The top back button closes the screen through the shared activity stack.
 */
package com.symevex.yczx.activity.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.fragment.MeFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** 我的问答: the stock-interaction page of the stored user id, under the Me tab's rule for it. */
@ContentView(R.layout.activity_wdask)
public class WdAskActivity extends BaseActivity {
    @ViewInject(R.id.wv_content)
    WebView wv_content;
    @ViewInject(R.id.no_data_tips)
    TextView no_data_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Must run after inject, because both views are null until the annotations are applied.
        MeFragment.showAsk(this, wv_content, no_data_tips);
    }

    @Event(value = R.id.top_back, type = View.OnClickListener.class)
    private void click(View v) {
        BaseActivityUtils.getInstance().popActivity(this);
    }
}
