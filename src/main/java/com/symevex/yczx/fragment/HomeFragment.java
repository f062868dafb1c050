/*
 * Builds the home tab. When the fragment first becomes visible, it fetches the home page data and
 * fills the banner, the Niuren, deep, follow and hot lists, then loads a four-item page of the
 * live grid. The home page callback only stores its result and posts message 1 to the handler; the
 * handler copies the data into the lists and then starts the live request. A successful live load
 * fetches the server IP, which fetches a token and starts MsgPublishPushService. It also marks the
 * data as loaded, so later lazyLoad calls return early. Vote messages 2 and 3 and reload message 5
 * also go through the handler, and a successful vote reloads the whole page.
 */
package com.symevex.yczx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.view.LibraryNoScrollGridView;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.activity.home.LiveWebViewActivity;
import com.symevex.yczx.activity.home.NiurenWebViewActivity;
import com.symevex.yczx.activity.home.VideoWebViewActivity;
import com.symevex.yczx.activity.home.WebViewActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.adapter.DeepJiepanAdapter;
import com.symevex.yczx.adapter.FollowAdapter;
import com.symevex.yczx.adapter.HomeHotliveAdapter;
import com.symevex.yczx.adapter.HomeLiveAdapter;
import com.symevex.yczx.adapter.NiurenTuijianAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.CommonUpBean;
import com.symevex.yczx.bean.HomeLiveBean;
import com.symevex.yczx.bean.HomePageBean;
import com.symevex.yczx.bean.ServeripBean;
import com.symevex.yczx.bean.TokenBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.service.MsgPublishPushService;
import com.symevex.yczx.stringutils.CommonUtil;
import com.symevex.yczx.view.GlideImageLoader;
import com.symevex.yczx.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnBannerListener so that taps on the banner arrive in OnBannerClick; setmBanner
 * registers this fragment as the listener.
 */
public class HomeFragment extends LibraryLazyFragment implements OnBannerListener{

    @ViewInject(R.id.banner)
    Banner mBanner;

    // 牛人推荐
    @ViewInject(R.id.rv_niuren)
    RecyclerView rvNiuren;
    /**
     * The backing lists stay null until lazyLoad passes its guard. After that, getHomePage clears
     * them and the handler refills them on each load.
     */
    ArrayList<HomePageBean.NrRecommend> nrTuijianArrayList;
    NiurenTuijianAdapter nrTuijianAdapter;

    // 深度解盘
    @ViewInject(R.id.lv_deep)
    ListView lvDeep;
    DeepJiepanAdapter<HomePageBean.Topic> deepJiepanAdapter;
    ArrayList<HomePageBean.Topic> deepJiepanArrayList;


    // 人气关注、热门直播、黄埔直播
    @ViewInject(R.id.lv_popular)
    ListView lvPopular;
    ArrayList<HomePageBean.Follow> followArrayList;
    FollowAdapter<HomePageBean.Follow> followAdapter;

    @ViewInject(R.id.lv_hotlive)
    ListView lvHotlive;
    /**
     * After each load this holds exactly two entries: the hot video, then the gold video.
     */
    ArrayList<HomePageBean.Hot> homeHotliveArrayList;
    HomeHotliveAdapter<HomePageBean.Hot> homeHotliveAdapter;

    // 在线直播
    @ViewInject(R.id.gv_online)
    LibraryNoScrollGridView gvOnline;
    /**
     * Holds one page of live items. Each getLive answer clears it and refills it, so it never
     * mixes two pages.
     */
    ArrayList<HomeLiveBean.Data> homeLiveArrayList;
    HomeLiveAdapter<HomeLiveBean.Data> homeLiveAdapter;

    /**
     * These four button titles come from icons 0 to 3 of the home page data: deep, online, operate
     * and receive, in that order.
     */
    @ViewInject(R.id.btn_deep)
    Button btn_deep;
    @ViewInject(R.id.btn_online)
    Button btn_online;
    @ViewInject(R.id.btn_operate)
    Button btn_operate;
    @ViewInject(R.id.btn_receive)
    Button btn_receive;

    /**
     * Network callbacks post here, and all list filling and vote handling runs from here. Message
     * 1 means home data is ready, 2 is a down vote, 3 is an up vote and 5 is a reload. Messages 2
     * and 3 carry an id in obj.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1) {
                if (mHomePageBean!=null) {
                    // The icon list needs at least four entries. With fewer, the next get calls
                    // throw and none of the lists below are filled.
                    btn_deep.setText(mHomePageBean.getData().getIcons().get(0).getTitle());
                    btn_online.setText(mHomePageBean.getData().getIcons().get(1).getTitle());
                    btn_operate.setText(mHomePageBean.getData().getIcons().get(2).getTitle());
                    btn_receive.setText(mHomePageBean.getData().getIcons().get(3).getTitle());
                    // addAll is safe on repeated loads because getHomePage clears every list
                    // before posting message 1.
                    nrTuijianArrayList.addAll(mHomePageBean.getData().getNrRecommend());
                    nrTuijianAdapter.refersh(nrTuijianArrayList);
                    deepJiepanArrayList.addAll(mHomePageBean.getData().getTopic());
                    deepJiepanAdapter.refersh(deepJiepanArrayList);
                    followArrayList.addAll(mHomePageBean.getData().getFollow());
                    followAdapter.refersh(followArrayList);
                    homeHotliveArrayList.add(mHomePageBean.getData().getVideo().getHot());
                    homeHotliveArrayList.add(mHomePageBean.getData().getVideo().getGold());
                    homeHotliveAdapter.refersh(homeHotliveArrayList);
                    // The banner list is filled before getLive, because getLive calls setmBanner,
                    // and setmBanner reads bannerList for its images.
                    bannerList.addAll(mHomePageBean.getData().getBanner());
                    getLive();

                    nrzxUrl=mHomePageBean.getData().getIcons().get(1).getRedirectUrl();
                    // lqncUrl is what the receive button opens. Left null, that click only shows a
                    // toast.
                    lqncUrl=mHomePageBean.getData().getIcons().get(3).getRedirectUrl();
                }else{
                    CommonUtil.showToast("网络连接不上");
                }

            }else if(msg.what==2){
                // The id is kept in the field. Without the "login" preference, the vote is not
                // sent and the login screen opens instead.
                id=msg.obj.toString();
                if (SharePreferenceUtils.getBoolean(getActivity(),"login",false)){
                    doBad(id);
                }else{
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
            }else if(msg.what==3){
                id=msg.obj.toString();
                if (SharePreferenceUtils.getBoolean(getActivity(),"login",false)){
                    doGood(id);
                }else{
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
            }else if(msg.what==5){
                // Message 5 refetches the whole home page, so counts changed by a vote are shown
                // again.
                getHomePage();
            }

        }
    };

    String id;
    ServeripBean mServeripBean;

    /**
     * 标志位，标志已经初始化完成
     */
    protected boolean isPrepared;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    protected boolean mHasLoadedOnce;

    /**
     * The root view is inflated once and cached in mMainView. Later calls reuse it, keeping the
     * injected views and filled adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_home, container, false);
            // isPrepared must be true before lazyLoad, or its guard would return without loading
            // anything.
            isPrepared = true;
            // Views are injected before lazyLoad because lazyLoad sets adapters on them.
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        // 缓存的mMainView若已有父布局，需先从父布局中移除
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            // A cached view still attached to an old parent cannot be added to a new container, so
            // it is detached first.
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    private void getBanner(){
    }

    List<HomePageBean.Banner> bannerList;
    @Override
    protected void lazyLoad() {
        // Loading runs only when the view exists, the fragment is visible (isVisible comes from
        // LibraryLazyFragment) and no live page has loaded yet. Until getLive succeeds, another
        // call rebuilds every list and adapter.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // 牛人推荐
        nrTuijianArrayList=new ArrayList<>();
        nrTuijianAdapter=new NiurenTuijianAdapter(getActivity());
        // 深度解盘
        deepJiepanArrayList=new ArrayList<>();
        // The deep and follow adapters receive the handler, whose messages 2 and 3 trigger votes
        // for the id in obj.
        deepJiepanAdapter=new DeepJiepanAdapter<>(getActivity(), handler);
        lvDeep.setEnabled(false);
        // 人气关注
        followArrayList=new ArrayList<>();
        followAdapter=new FollowAdapter<>(getActivity(), handler);

        // 热门直播
        homeHotliveArrayList=new ArrayList<>();
        homeHotliveAdapter = new HomeHotliveAdapter<>(getActivity());

        // The Niuren row scrolls horizontally.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNiuren.setLayoutManager(layoutManager);

        rvNiuren.setAdapter(nrTuijianAdapter);

        lvDeep.setAdapter(deepJiepanAdapter);
        lvPopular.setAdapter(followAdapter);
        lvHotlive.setAdapter(homeHotliveAdapter);

        // 轮播图
        bannerList=new ArrayList<>();

        // 在线直播
        homeLiveArrayList=new ArrayList<>();
        homeLiveAdapter=new HomeLiveAdapter<>(getActivity());
        gvOnline.setAdapter(homeLiveAdapter);

        // The fetch starts only after every list and adapter exists, because the handler writes
        // into all of them.
        getHomePage();

        // The RecyclerView click opens NiurenWebViewActivity with the tag of the item's tv_name as
        // "nid". A missing tag throws, which is caught and only printed.
        nrTuijianAdapter.setOnItemClickListener(new NiurenTuijianAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String nid) {
                try {
                    Intent intent1 = new Intent(getActivity(), NiurenWebViewActivity.class);
                    intent1.putExtra("nid", ((TextView)view.findViewById(R.id.tv_name)).getTag().toString());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends a down vote for the given id through commonDown. A null answer is ignored.
     */
    public void doBad(final String id){
        NrwHttpNetWork.commonDown(getActivity(), "1", "0", id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                if (commonUpBean!=null){
                    try
                    {
                        // Code 100 counts as success and reloads the page through message 5. Any
                        // other code shows a toast.
                        if (commonUpBean.getCode()==100){
                            handler.sendEmptyMessage(5);
                        }else{
                            Toast.makeText(getContext(), "您已经赞过，暂时不能踩了", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends an up vote through commonUp and handles codes the same way as doBad. A null answer
     * throws inside the try and is only printed.
     */
    public void doGood(final String id){
        NrwHttpNetWork.commonUp(getActivity(), "1", "0", id, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean commonUpBean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                try
                {
                    if (commonUpBean.getCode()==100){
                        handler.sendEmptyMessage(5);
                    }else{
                        Toast.makeText(getContext(), "您已经踩过，暂时不能赞了", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
}

    HomePageBean mHomePageBean;
    /**
     * Fetches the home data. A null answer leaves the screen as it is, and the handler is not
     * told.
     */
    private void getHomePage(){
        NrwHttpNetWork.getHomePage(getActivity(),new IOnCallBack<HomePageBean>() {
            @Override
            public void callBack(HomePageBean homePageBean, MyBaseProgressCallbackImpl<HomePageBean> alert) {
                if (homePageBean!=null){
                    // The lists exist only after lazyLoad, so they are cleared only when present.
                    // Clearing before message 1 keeps the handler's addAll from duplicating
                    // entries.
                    if (nrTuijianArrayList!=null){
                        nrTuijianArrayList.clear();
                        deepJiepanArrayList.clear();
                        followArrayList.clear();
                        homeHotliveArrayList.clear();
                        bannerList.clear();
                    }
                    mHomePageBean=homePageBean;
                    handler.sendEmptyMessage(1);
                }

            }
        });
    }

    /**
     * Sets the live URL from the returned IP and stores it as "serverip", then fetches a token. A
     * null answer stops the chain.
     */
    private void getServerIp(){
        // The answers may come after the screen is left, so they use the application's context.
        final Context app = getActivity().getApplicationContext();
        NrwHttpNetWork.getServerip(app,new IOnCallBack<ServeripBean>() {
            @Override
            public void callBack(ServeripBean serveripBean, MyBaseProgressCallbackImpl<ServeripBean> alert) {
                if (serveripBean!=null){
                    String _ip=serveripBean.getData().getIp();
                    NrwHttpNetWork.setLIVEURL(_ip);
                    SharePreferenceUtils.putString(app,"serverip",_ip);
                    getNewToken(app);
                }

            }
        });

    }

    /**
     * Stores a non-null token as "newtoken" and only then starts MsgPublishPushService, so the
     * service starts only after a token was saved.
     */
    private void getNewToken(final Context app){

        NrwHttpNetWork.getToken(app, new IOnCallBack<TokenBean>() {
            @Override
            public void callBack(TokenBean tokenBean, MyBaseProgressCallbackImpl<TokenBean> alert) {
                if (tokenBean!=null&&tokenBean.getData()!=null){
                    SharePreferenceUtils.putString(app, "newtoken", tokenBean.getData());
                    app.startService(new Intent(app, MsgPublishPushService.class));}
            }
        });

    }

    /**
     * Image URLs keep the order of bannerList, so a banner position also indexes bannerList in
     * OnBannerClick.
     */
    private List<String> getImage() {
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            imageList.add(bannerList.get(i).getThumb_href());
            Log.i("cc","image"+i+":"+bannerList.get(i).getThumb_href());
        }
        return imageList;
    }

    /**
     * The loader, images and listener are set before start so the banner shows the current
     * bannerList.
     */
    private void setmBanner(){
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(getImage());
        mBanner.setOnBannerListener(this);
        mBanner.start();
    }

    /**
     * The page is sent as strings: with pageSize 4 and pageIndex 2 the request carries "4" and
     * "2". Each successful answer also repeats the server IP and token chain.
     */
    private void getLive() {
        NrwHttpNetWork.getHomeLive(getActivity(), pageSize+"", pageIndex+"", new IOnCallBack<HomeLiveBean>() {
            @Override
            public void callBack(HomeLiveBean homeLiveBean, MyBaseProgressCallbackImpl<HomeLiveBean> alert) {
                if (homeLiveArrayList!=null){
                    homeLiveArrayList.clear();
                }
                if (homeLiveBean!=null){
                    homeLiveArrayList.addAll(homeLiveBean.getData());
                    homeLiveAdapter.refersh(homeLiveArrayList);
                    setGridViewHeightByChildren(gvOnline);
                    getServerIp();
                    // Set only here, after a live page arrives. From then on, lazyLoad returns at
                    // its guard.
                    mHasLoadedOnce = true;
                }

            }
        });
        // setmBanner runs right after the request is issued, not in its callback, using the
        // bannerList the handler just filled.
        setmBanner();
    }

    /**
     * pageSize sets the items per live page. pageIndex starts at 1 and tv_change moves it forward.
     */
    int pageSize=4;
    int pageIndex=1;

    /**
     * Item clicks read ids from tags on each row's TextViews. An exception, such as a missing tag,
     * is caught and printed, and nothing opens.
     */
    @Event(value = {R.id.rv_niuren, R.id.lv_deep, R.id.lv_popular, R.id.lv_hotlive, R.id.gv_online}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.rv_niuren:
                try {
                    Intent intent1 = new Intent(getActivity(), NiurenWebViewActivity.class);
                    intent1.putExtra("nid", ((TextView)view.findViewById(R.id.tv_name)).getTag().toString());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.lv_hotlive:
                try {
                    Intent intent2 = new Intent(getActivity(), VideoWebViewActivity.class);
                    // Hot rows pass the tag of tv_title as "nid" to VideoWebViewActivity.
                    intent2.putExtra("nid" , ((TextView)view.findViewById(R.id.tv_title)).getTag().toString());
                    startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.gv_online:
                try {
                    // Live cells pass three tags: tv_title as "nid", tv_name as "state" and
                    // tv_comment as "liveid".
                    Intent intent1 = new Intent(getActivity(), LiveWebViewActivity.class);
                    intent1.putExtra("nid", ((TextView)view.findViewById(R.id.tv_title)).getTag().toString());
                    intent1.putExtra("state", ((TextView)view.findViewById(R.id.tv_name)).getTag().toString());
                    intent1.putExtra("liveid", ((TextView)view.findViewById(R.id.tv_comment)).getTag().toString());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.lv_popular:
                try {
                    Intent intent1 = new Intent(getActivity(), NiurenWebViewActivity.class);
                    intent1.putExtra("nid", ((TextView)view.findViewById(R.id.tv_name)).getTag().toString());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    String nrzxUrl,lqncUrl;
    @Event(value = {R.id.btn_deep, R.id.btn_operate,R.id.btn_online, R.id.btn_receive,
            R.id.ll_celue, R.id.tv_more, R.id.tv_change}, type = View.OnClickListener.class)
    private void Click(View v) {
        // The pager is read from the static MainActivity instance. Each pager branch below sets a
        // flag and then shows page 1, and does nothing when the pager is null.
        ViewPager _viewPager=MainActivity.mainActivity.viewpage;
        switch (v.getId()) {
            case R.id.btn_deep:
                MobclickAgent.onEvent(getActivity(), "Home_02");
                if (_viewPager!=null){
                    // Flags per click: deep and more set 1, operate sets 3, online sets 0 and
                    // ll_celue sets 2.
                    MainActivity.mainActivity.setMflag(1);
                    _viewPager.setCurrentItem(1);
                }
                break;
            case R.id.btn_operate:
                MobclickAgent.onEvent(getActivity(), "Home_04");
                if (_viewPager!=null){
                    MainActivity.mainActivity.setMflag(3);
                    _viewPager.setCurrentItem(1);
                }
                break;
            case R.id.btn_online:
                MobclickAgent.onEvent(getActivity(), "Home_03");
                if (_viewPager!=null){
                    MainActivity.mainActivity.setMflag(0);
                    _viewPager.setCurrentItem(1);
                }
                break;
            case R.id.btn_receive:
                MobclickAgent.onEvent(getActivity(), "Home_05");
                // A null or empty URL, such as before any home data has loaded, shows a toast and
                // returns without opening anything.
                if (lqncUrl==null || lqncUrl.equals("")){
                    Toast.makeText(getContext(), "开发中", Toast.LENGTH_SHORT).show();
                    return;
                }
                String _url=lqncUrl;
                Log.i("cc", "_url:" + _url);
                Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                intent1.putExtra("webviewurl", _url);
                startActivity(intent1);
                break;
            case R.id.tv_more:
                if (_viewPager!=null){
                    MainActivity.mainActivity.setMflag(1);
                    _viewPager.setCurrentItem(1);
                }
                break;
            case R.id.ll_celue:

                if (_viewPager!=null){
                    MainActivity.mainActivity.setMflag(2);
                    _viewPager.setCurrentItem(1);
                }
                break;
            case R.id.tv_change:
                pageIndex++;
                // Only 6 reaches this branch: 6 % 5 = 1. So the pages cycle 1, 2, 3, 4, 5, 1, …
                if(pageIndex>5){
                    pageIndex=pageIndex%5;
                }
                // getLive clears the grid list first, so the new page replaces the old items.
                getLive();
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {

        // The position indexes bannerList directly. This matches getImage, which builds the images
        // in the same order.
        String _url=bannerList.get(position).getRedirectUrl();
        Log.i("cc", "_url" + position + ":" +_url);
        Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
        intent1.putExtra("webviewurl", _url);
        startActivity(intent1);

    }

    /**
     * Sets the grid to four times the height of item 0, so it can sit inside a scrolling parent.
     * For example, a 120px item gives 480px. With no items the height is left as it is.
     */
    private void setGridViewHeightByChildren(final GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null && listAdapter.getCount() > 0) {
            int lineNum=4;
            View listItem = listAdapter.getView(0, null, gridView);
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so the item reports its
            // natural height.
            listItem.measure(0, 0);
            int totalHeight =listItem.getMeasuredHeight()*lineNum;
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // The cast assumes the grid's parent uses MarginLayoutParams. Margins of 20 px at the
            // sides and 10 px at the top and bottom are set along with the height.
            params.height = totalHeight ;
            ((ViewGroup.MarginLayoutParams) params).setMargins(20, 10, 20, 10);
            // The params are set back on the grid so that the new height and margins take effect
            // in layout.
            gridView.setLayoutParams(params);
        }
    }

}
