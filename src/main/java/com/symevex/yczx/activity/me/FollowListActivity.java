/*
 * Shows the signed-in user's follow list in a scrolling list view and opens a web page for a
 * tapped entry. onCreate injects the views, then getData builds the adapter and calls getList.
 * getList requests one page using the user id stored under "userid" and replaces the shown rows
 * with the response. A handler, which is also passed to the adapter, re-runs getList when it
 * receives message 4. A row tap passes that row's ID to NiurenWebViewActivity.
 */
package com.symevex.yczx.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.activity.home.NiurenWebViewActivity;
import com.symevex.yczx.adapter.FollowListAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.FollowListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_followlist)
public class FollowListActivity extends BaseActivity {

    @ViewInject(R.id.lv_follow)
    ListViewForScrollViewAddFoot lv_follow;

    FollowListAdapter<FollowListBean.DataBean.RowsBean> followListAdapter;

    /**
     * Nothing in this class changes these, so every request asks for page 1 with 10 rows.
     */
    int pageSize = 10,pageIndex = 1;

    ArrayList<FollowListBean.DataBean.RowsBean> dataBeanArrayList;

    /**
     * Only what == 4 is acted on. It re-fetches the list, and because getList clears before
     * adding, the rows are replaced rather than appended.
     */
    Handler m_Hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 4){
                getList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before getData, which calls setAdapter on the injected lv_follow.
        x.view().inject(this);
        tintManager.setTintColor(Color.parseColor("#032032"));
        getData();
    }

    @Event(value = R.id.top_back , type = View.OnClickListener.class)
    private void Click (View v){
        switch (v.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
        }
    }

    @Event(value = R.id.lv_follow, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_follow:
                try {
                    Intent intent =new Intent(FollowListActivity.this,NiurenWebViewActivity.class);
                    // The tapped item is cast to a row bean and its ID is sent under the "nid"
                    // extra. A failed cast or lookup is caught and only logged, so nothing opens.
                    intent.putExtra("nid",((FollowListBean.DataBean.RowsBean) parent.getItemAtPosition(position)).getID());
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }


    public void getData(){
        dataBeanArrayList = new ArrayList<>();
        followListAdapter  = new FollowListAdapter<>(FollowListActivity.this,m_Hander);
        lv_follow.setAdapter(followListAdapter);
        getList();
    }

    public void getList(){
        // If no user id is stored, the fallback empty string is still sent as the uid.
        String uid= SharePreferenceUtils.getString(getApplicationContext(), "userid", "");
        NrwHttpNetWork.getFollowList(FollowListActivity.this,uid,""+pageSize,""+pageIndex,new IOnCallBack<FollowListBean>() {
            @Override
            public void callBack(FollowListBean followListBean, MyBaseProgressCallbackImpl<FollowListBean> alert) {
                // A null result leaves the current rows untouched. Otherwise the list is cleared
                // first, so each response replaces the previous page.
                if(followListBean != null){
                    dataBeanArrayList.clear();
                    lv_follow.hidderHeader();
                    dataBeanArrayList.addAll(followListBean.getData().getRows());
                    followListAdapter.refersh(dataBeanArrayList);
                }
            }
        });
    }

}
