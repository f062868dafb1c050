/*
 * Requests one article by the id extra as soon as the screen is created, then fills four text
 * views from the answer. Nothing changes until the callback arrives. If the request fails or the
 * code is not 100, the views keep their layout text.
 */
package com.symevex.yczx.activity.niuren;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.CaoPanDetailBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** One trading article (extra id): title, time, hits and HTML content. */
@ContentView(R.layout.activity_caopan_detail)
public class CaoPanDetailActivity extends BaseActivity {
    @ViewInject(R.id.caopan_detail_title)
    TextView caopan_detail_title;
    @ViewInject(R.id.caopan_detail_time)
    TextView caopan_detail_time;
    @ViewInject(R.id.caopan_detail_hit)
    TextView caopan_detail_hit;
    @ViewInject(R.id.caopan_detail_content)
    TextView caopan_detail_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        NrwHttpNetWork.getOperationDetail(this, getIntent().getStringExtra("id"), new IOnCallBack<CaoPanDetailBean>() {
            @Override
            public void callBack(CaoPanDetailBean caoPanDetailBean, MyBaseProgressCallbackImpl<CaoPanDetailBean> alert) {
                // A null bean stands for any network, cancel or JSON parse failure, because
                // MyBaseProgressCallbackImpl hands null in each of those cases.
                if (caoPanDetailBean != null && caoPanDetailBean.getCode() == 100) {
                    caopan_detail_title.setText(caoPanDetailBean.getData().getTitle());
                    caopan_detail_time.setText(caoPanDetailBean.getData().getTime());
                    caopan_detail_hit.setText("阅读 " + caoPanDetailBean.getData().getHit());
                    // The content arrives as HTML and is turned into styled text. The other three
                    // fields are set as plain strings, with the hit count after a fixed label.
                    caopan_detail_content.setText(Html.fromHtml(caoPanDetailBean.getData().getContent()));
                }
            }
        });
    }

    @Event(value = R.id.top_back, type = View.OnClickListener.class)
    private void click(View v) {
        BaseActivityUtils.getInstance().popActivity(this);
    }
}
