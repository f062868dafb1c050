/*
 * Shows a video list and a deep-analysis list below a top view that refreshes while this fragment
 * is visible. On the first visible creation, lazyLoad starts the top view's refresh and requests
 * the videos. Only after that response arrives does getExplainTopic fetch the deep-analysis list,
 * and each of its responses replaces the whole list. Vote messages from the deep-analysis adapter
 * reach doGood or doBad through handler, and a successful vote posts to mHander, which reloads the
 * list. onInvisible stops the refresh that lazyLoad started.
 */
package com.symevex.yczx.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.home.VideoWebViewActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.adapter.JinPaiJieMuListAdapter;
import com.symevex.yczx.adapter.ShenduJiePanListAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.CommonUpBean;
import com.symevex.yczx.bean.JinPaiListBean;
import com.symevex.yczx.bean.ShenDuListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：解盘点金
 */

public class JiePanFragment extends LibraryLazyFragment {
    @ViewInject(R.id.jiepan_jinpai_jiemu_list_view)
    ListView jiepan_jinpai_jiemu_list_view;
    @ViewInject(R.id.jiepan_shendu_jiepan_list_view)
    ListViewForScrollViewAddFoot jiepan_shendu_jiepan_list_view;
    @ViewInject(R.id.jiepan_top_fragment)
    JiePanTopFramgent topView;

    ArrayList<JinPaiListBean.ExplainVideo> jinPaiListBeen;
    ArrayList<ShenDuListBean.JiePanBean> shenDuListBeen;

    ShenduJiePanListAdapter<ShenDuListBean.JiePanBean> shenduJiePanListAdapter;
    JinPaiJieMuListAdapter<JinPaiListBean.ExplainVideo> jinPaiJieMuListAdapter;

    /**
     * isPrepared becomes true once the view is inflated and injected. mHasLoadedOnce keeps
     * lazyLoad to a single run.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;
    String categoryid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the inherited mMainView, so later calls skip inflation
        // and loading.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_jiepan,container,false);
            x.view().inject(this,mMainView);
            isPrepared = true;
            lazyLoad();
        }

        // A cached view can still belong to its old container, and Android will not add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if(parent != null){
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // Goes ahead only when the view exists, the inherited isVisible flag is set and nothing
        // has loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Logs the "Home_02" analytics event once, on the first load.
        MobclickAgent.onEvent(getActivity(),"Home_02");
        topView.startRefresh();
        jinPaiListBeen = new ArrayList<>();
        shenDuListBeen = new ArrayList<>();
        jiepan_jinpai_jiemu_list_view.setFocusable(false);
        jiepan_shendu_jiepan_list_view.setFocusable(false);
        jinPaiJieMuListAdapter = new JinPaiJieMuListAdapter<>(getActivity());
        // Only the deep-analysis adapter gets handler, which is how its rows send vote and reload
        // messages back to this fragment.
        shenduJiePanListAdapter = new ShenduJiePanListAdapter<>(getActivity(),handler);
        jiepan_jinpai_jiemu_list_view.setAdapter(jinPaiJieMuListAdapter);
        jiepan_shendu_jiepan_list_view.setAdapter(shenduJiePanListAdapter);
        if (shenDuListBeen != null){//信息不为空时 加载请求接口
            NrwHttpNetWork.getExplainVideo(getActivity(), new IOnCallBack<JinPaiListBean>() {//请求金牌解盘视频 数据
                @Override
                public void callBack(JinPaiListBean jinPaiListBean, MyBaseProgressCallbackImpl<JinPaiListBean> alert) {
                    if (jinPaiListBean != null){
                        jinPaiListBeen.addAll(jinPaiListBean.getData().getVideo());
                        jinPaiJieMuListAdapter.refersh(jinPaiListBeen);
                        // The deep-analysis request is chained inside the video callback, so a
                        // null video response leaves the second list unloaded.
                        getExplainTopic(pageIndex);//获取深度解盘数据
                    }
                }
            });
        }
        categoryid = getArguments().getString("categoryid");
        mHasLoadedOnce = true;
    }
    //item点击事件
    @Event(value = {R.id.jiepan_jinpai_jiemu_list_view},type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch(adapterView.getId()){
            case R.id.jiepan_jinpai_jiemu_list_view:
                Intent intent1 = null;
                try {
                    intent1 = new Intent(getActivity(),VideoWebViewActivity.class);
                    // The video id is taken from the tag on the row's name TextView; a missing tag
                    // makes toString throw, and the exception is only logged.
                    intent1.putExtra("nid",((TextView)view.findViewById(R.id.jianpai_jiemu_item_name)).getTag().toString());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * pageIndex never changes in this class; paging works by making pageSize larger instead.
     */
    int pageIndex = 1;
    int pageSize = 10;
    public void getExplainTopic(int pageIndex){//获取深度解盘数据
        NrwHttpNetWork.getExplainTopic(getActivity(),pageSize + "",pageIndex + "", new IOnCallBack<ShenDuListBean>() {
            @Override
            public void callBack(ShenDuListBean shenDuListBean, MyBaseProgressCallbackImpl<ShenDuListBean> alert) {
                if (shenDuListBean != null){
                    // Clearing before adding makes each response replace the list. After two
                    // footer clicks pageSize is 30, so page 1 returns up to 30 rows, and these
                    // become the whole list.
                    shenDuListBeen.clear();
                    jiepan_shendu_jiepan_list_view.hidderHeader();//隐藏header
                    //显示改变footer
                    jiepan_shendu_jiepan_list_view.showMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // More rows are asked for from page 1 again, which the vote handlers
                            // reload as well.
                            pageSize += 10;
                            getExplainTopic(JiePanFragment.this.pageIndex);
                        }
                    },"点击查看更多");
                    // An empty response shows a toast and skips the adapter refresh, even though
                    // the backing list was just cleared.
                    if(shenDuListBean.getData().getShendujp().size() == 0){
                        Toast.makeText(getActivity(), "暂无更多数据.......", Toast.LENGTH_SHORT).show();
                    }else {
                        shenDuListBeen.addAll(shenDuListBean.getData().getShendujp());
                        shenduJiePanListAdapter.refersh(shenDuListBeen);
                        shenduJiePanListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * Holds the id of the latest vote message; doGood and doBad also receive it as their
     * parameter.
     */
    String id;
    /**
     * Messages from the list adapter: what 3 up-votes and what 2 down-votes the id in msg.obj, and
     * what 5 reloads the current page. Every message needs the stored login flag. Without it, any
     * message opens the login screen instead.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SharePreferenceUtils.getBoolean(getActivity(),"login",false)){
                if(msg.what == 3){//点赞
                    id = msg.obj.toString();
                    JiePanFragment.this.doGood(id);
                }
                if (msg.what == 2){
                    id = msg.obj.toString();
                    JiePanFragment.this.doBad(id);
                }
                if (msg.what == 5){
                    getExplainTopic(pageIndex);
                }
            }else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }

        }
    };
    /**
     * Kept apart from handler, so the reload after a vote skips the login check. Here what 3 means
     * reload, not up-vote.
     */
    Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 3){
                getExplainTopic(pageIndex);
            }
        }
    };

    public void doBad(String id){//踩
        // Every vote sends "1" and categoryid, which lazyLoad reads from the fragment arguments.
        NrwHttpNetWork.commonDown(getActivity(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                if (commonUpBean != null){//判断获取信息是否为空
                    try {
                        // Code 100 counts as success and triggers a reload through mHander; any
                        // other code shows the refusal toast.
                        if (commonUpBean.getCode() == 100){
                            mHander.sendEmptyMessage(3);
                        }else {
                            Toast.makeText(getContext(), "您已经赞过，暂时不能踩了", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public void doGood(String id){//点赞
        NrwHttpNetWork.commonUp(getActivity(), "1", categoryid, id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                try {
                    // A null response makes getCode throw inside the try, where the exception is
                    // only logged, so neither the reload nor the toast follows.
                    if (commonUpBean.getCode() == 100){
                        mHander.sendEmptyMessage(3);
                    }else {
                        Toast.makeText(getContext(), "您已经踩过，暂时不能赞了", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // topView is null until injection in onCreateView, so the check covers becoming invisible
        // before the view exists. This stops the refresh that lazyLoad starts.
        if (topView!= null){
            topView.stopRefresh();
        }
    }
}
