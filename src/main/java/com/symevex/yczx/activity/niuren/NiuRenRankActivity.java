/*
 * Shows one ranking list of people chosen by the integer "type" extra of the starting intent.
 * onCreate injects the views and calls getData, which builds the list and adapter, sets the header
 * texts for type 1, 2 or 3, and then calls getList to fetch the rows for that type. Each non-null
 * response replaces the whole list. The adapter is handed m_Hander, and a message with what 4 on
 * it repeats the fetch. Tapping a row opens a web view for the id stored as the tag of that row's
 * name view.
 */
package com.symevex.yczx.activity.niuren;

import android.content.Intent;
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
import com.symevex.yczx.adapter.NrRankAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.NrRankBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_niu_ren_rank)
public class NiuRenRankActivity extends BaseActivity {
    @ViewInject(R.id.nr_rank_list_view)
    ListViewForScrollViewAddFoot nr_rank_list_view;
    @ViewInject(R.id.nr_rank_txt)
    TextView nr_rank_txt;
    @ViewInject(R.id.nr_rank_type)
    TextView nr_rank_type;
    ArrayList<NrRankBean.DataBean> dataBeanArrayList;
    NrRankAdapter<NrRankBean.DataBean> dataBeanNrRankAdapter;

    /**
     * Read from the "type" extra in getData. It is 0 when the extra is absent, which keeps the
     * layout's own header texts and is still sent to the server as "0".
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        getData();
    }

    Handler m_Hander = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only code 4 is handled: it reloads the list with the current type, and any other code is
        // dropped.
        if(msg.what==4) {
            getList();
        }
        }
    };

    @Event(value = {R.id.top_back},type = View.OnClickListener.class)
    private void Click(View v){
        switch (v.getId()){
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(NiuRenRankActivity.this);
                break;
        }
    }

    @Event(value = {R.id.nr_rank_list_view},type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id){
        switch (parent.getId()){
            case R.id.nr_rank_list_view:
                // If the name view carries no tag, toString throws. The catch prints it and no
                // screen opens, and the same happens for any other failure while building the
                // intent.
                try{
                    Intent intent = new Intent(NiuRenRankActivity.this, NiurenWebViewActivity.class);
                    intent.putExtra("nid", ((TextView) view.findViewById(R.id.nr_item_name)).getTag().toString());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }

    public void getData(){
        // The list and adapter must exist before getList runs, because its callback writes into
        // both. The views must already be injected, since the adapter is set on the injected list
        // view.
        dataBeanArrayList =new ArrayList<>();
        dataBeanNrRankAdapter = new NrRankAdapter<>(NiuRenRankActivity.this,m_Hander);
        nr_rank_list_view.setAdapter(dataBeanNrRankAdapter);
        type =getIntent().getIntExtra("type",0);
        if(type==1){
            nr_rank_txt.setText("人气榜");
            nr_rank_type.setText("按照牛人粉丝数排名");
        }else if(type==2){
            nr_rank_txt.setText("点赞榜");
            nr_rank_type.setText("按照牛人近一个月收获最多赞排名");
        }else if(type==3){
            nr_rank_txt.setText("话题榜");
            nr_rank_type.setText("按照牛人近一个月话题量排名");


        }
        getList();

    }

    public void getList(){
        // type is sent as its decimal string, so 2 becomes "2". A null response leaves the shown
        // rows untouched; otherwise the old rows are cleared, the header is hidden and the new
        // data goes to the adapter.
        NrwHttpNetWork.getExampleList(NiuRenRankActivity.this, type+"", new IOnCallBack<NrRankBean>() {
            @Override
            public void callBack(NrRankBean nrRankBean, MyBaseProgressCallbackImpl<NrRankBean> alert) {
                if(nrRankBean!=null){
                    dataBeanArrayList.clear();
                    nr_rank_list_view.hidderHeader();
                    dataBeanArrayList.addAll(nrRankBean.getData());
                    dataBeanNrRankAdapter.refersh(dataBeanArrayList);
                }
            }
        });
    }
}
