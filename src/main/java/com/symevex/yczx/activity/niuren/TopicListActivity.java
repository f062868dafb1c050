/*
 * Lists the topics of the topic id passed in the intent and lets a logged-in user vote them up or
 * down. onCreate reads the "topicId", "categoryid" and "name" extras, wires the adapter to handler
 * and calls getTopicList. The adapter's messages reach handler, which sends votes through doGood
 * or doBad and reloads on code 4. Each successful vote reloads the list, and each non-null list
 * response replaces all rows. Without the "login" preference, every message opens the login screen
 * instead.
 */
package com.symevex.yczx.activity.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.adapter.TopicTypeAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.CommonUpBean;
import com.symevex.yczx.bean.TopicTypeBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_topic_list)
public class TopicListActivity extends BaseActivity {
    @ViewInject(R.id.list_view)
    ListViewForScrollViewAddFoot topic_list_view;
    @ViewInject(R.id.category_txt)
    TextView category_txt;
    /**
     * topicId selects the list in every list request, while categoryid is sent with every vote.
     */
    String topicId;
    String categoryid;
    ArrayList<TopicTypeBean.Rows> rowsArrayList;
    TopicTypeAdapter<TopicTypeBean.Rows> rowsTopicTypeAdapter;

    /**
     * Only pageSize ever grows. pageIndex stays 1, so each request reads the first page with a
     * larger size.
     */
    int pageSize = 10;
    int pageIndex =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        topicId = getIntent().getStringExtra("topicId");
        categoryid = getIntent().getStringExtra("categoryid");
        category_txt.setText(getIntent().getStringExtra("name"));
        rowsArrayList = new ArrayList<>();
        rowsTopicTypeAdapter = new TopicTypeAdapter<>(TopicListActivity.this, handler);
        topic_list_view.setAdapter(rowsTopicTypeAdapter);
        getTopicList();
    }


    @Event(value = {R.id.top_back}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(TopicListActivity.this);
                break;
        }
    }
    /**
     * Holds the id from the last vote message, which is then handed to doGood or doBad.
     */
    String id;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The login check comes first, so even a reload request (code 4) sends a logged-out
            // user to the login screen instead of refreshing.
            if (SharePreferenceUtils.getBoolean(getApplicationContext(), "login", false)) {
                if (msg.what == 1) {
                    // msg.obj must be non-null for codes 1 and 2, since toString is called on it.
                    id = msg.obj.toString();
                    doGood(id);
                }
                if (msg.what == 2) {
                    id = msg.obj.toString();
                    doBad(id);
                }
                if (msg.what == 4) {
                    getTopicList();
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    };

    public void doBad(String id) {
        // Both vote calls pass "1" as the first argument, together with categoryid and the row id.
        // Only a non-null response triggers the reload, so a failed vote leaves the list as it is.
        NrwHttpNetWork.commonDown(getApplicationContext(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                if (commonUpBean != null) {
                    getTopicList();
                }
            }

        });

    }

    public void doGood(String id) {
        NrwHttpNetWork.commonUp(getApplicationContext(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                if (commonUpBean != null) {
                    getTopicList();
                }
            }

        });
    }

    public  void getTopicList(){
        NrwHttpNetWork.getTopicList(getApplicationContext(), topicId, pageSize+"", pageIndex+"", new IOnCallBack<TopicTypeBean>() {
            @Override
            public void callBack(TopicTypeBean topicTypeBean, MyBaseProgressCallbackImpl<TopicTypeBean> alert) {
                if(topicTypeBean!=null){
                    rowsArrayList.clear();
                    topic_list_view.hidderHeader();
                    // The more-button listener is set again on each response. Each tap adds 5 to
                    // pageSize and reloads, so the request sizes run 10, 15, 20 and the list is
                    // rebuilt from the first row each time.
                    topic_list_view.showMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageSize+=5;
                            getTopicList();
                        }
                    },"点击查看更多");
                    // On an empty result only the toast is shown. The local list has already been
                    // cleared, but the adapter gets no refresh call in this branch.
                    if (topicTypeBean.getData().getRows().size() == 0) {
                        Toast.makeText(getApplicationContext(), "暂无更多数据.......", Toast.LENGTH_SHORT).show();

                    } else {
                        rowsArrayList.addAll(topicTypeBean.getData().getRows());
                        rowsTopicTypeAdapter.refersh(rowsArrayList);
                    }
                }
            }
        });
    }

}
