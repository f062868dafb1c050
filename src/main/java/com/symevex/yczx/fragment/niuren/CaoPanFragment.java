/*
 * Shows a paged list of trading-guidance items under a tappable banner image. On the first visible
 * creation, lazyLoad builds an empty list and adapter and requests page 1. Each non-null response
 * appends its rows, refreshes the adapter, then requests the banner ad, whose image and redirect
 * URL the banner click uses. A footer "more" button advances pageIndex and repeats the request, so
 * pages pile up in caoPanList. Tapping a row opens the detail screen with the id stored in the tag
 * of the row's title.
 */
package com.symevex.yczx.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.home.WebViewActivity;
import com.symevex.yczx.activity.niuren.CaoPanDetailActivity;
import com.symevex.yczx.adapter.CaoPanListAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.CaoPanAdBean;
import com.symevex.yczx.bean.CaoPanListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：操盘点拨
 */

public class CaoPanFragment extends LibraryLazyFragment {
    @ViewInject(R.id.caopan_top_img)
    ImageView caopan_top_img;
    @ViewInject(R.id.caopan_list_view)
    ListViewForScrollViewAddFoot caopan_list_view;
    ArrayList<CaoPanListBean.CaoPanData> caoPanList;
    CaoPanListAdapter<CaoPanListBean.CaoPanData> caoPanListAdapter;

    /**
     * isPrepared becomes true once the view is inflated and injected. mHasLoadedOnce lets lazyLoad
     * run its body only once.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;
    String categoryid;
    String redirectUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the inherited mMainView, so later calls reuse it instead
        // of inflating and loading again.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_caopan,container,false);
            isPrepared = true;
            x.view().inject(this,mMainView);
            lazyLoad();
        }

        // A reused view may still be attached to its previous container, and Android will not add
        // a view that already has a parent, so it is detached first.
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
        caopan_list_view.setFocusable(false);
        caoPanList = new ArrayList<>();
        caoPanListAdapter = new CaoPanListAdapter<>(getActivity());
        caopan_list_view.setAdapter(caoPanListAdapter);
        getOperationList(pageIndex);

        categoryid = getArguments().getString("categoryid");
        mHasLoadedOnce = true;
    }
    /**
     * Both the placeholder and the loaded image stretch to fill the banner, GIFs are not animated,
     * and a failed load shows caopan_top_icon.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.caopan_top_icon)
            .build();


    @Event(value = {R.id.caopan_top_img},type = View.OnClickListener.class)
    private void Click(View v){
        switch(v.getId()){
            case R.id.caopan_top_img:
                Intent intent = new Intent(getActivity(),WebViewActivity.class);
                // redirectUrl is set only by the ad callback, so a tap before the ad arrives
                // passes null as the extra.
                intent.putExtra("webviewurl",redirectUrl);
                startActivity(intent);
                break;
        }
    }
    //item点击事件
    @Event(value = {R.id.caopan_list_view},type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch(adapterView.getId()){
            case R.id.caopan_list_view:
                Intent intent1 = null;
                try {
                    intent1 = new Intent(getActivity(),CaoPanDetailActivity.class);
                    // The item id is read from the tag on the row's title TextView; if the tag is
                    // missing, toString throws and the exception is only logged.
                    intent1.putExtra("id",((TextView)view.findViewById(R.id.caopan_item_title)).getTag().toString());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * The page size stays at 10. pageIndex starts at 1 and changes only in the footer click.
     */
    int pageSize = 10;
    int pageIndex = 1;
    /**操盘点拨列表*/
    public void getOperationList(int pageIndex){
        // The parameter shadows the field; the footer click increments the field and passes it in,
        // so the second click asks for page 3 with 10 rows.
        NrwHttpNetWork.getOperationList(getActivity(),pageSize + "",pageIndex + "", new IOnCallBack<CaoPanListBean>() {
            @Override
            public void callBack(CaoPanListBean caoPanListBean, MyBaseProgressCallbackImpl<CaoPanListBean> alert) {
                if (caoPanListBean != null){
                    caopan_list_view.hidderHeader();//隐藏header
                    //显示改变footer
                    caopan_list_view.showMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CaoPanFragment.this.pageIndex ++;
                            getOperationList(CaoPanFragment.this.pageIndex);
                        }
                    },"点击查看更多");
                    // An empty page only shows a toast; the list keeps its rows, and pageIndex has
                    // already moved past that page.
                    if(caoPanListBean.getData().getRows().size()== 0){
                        Toast.makeText(getActivity(), "暂无更多数据.......", Toast.LENGTH_SHORT).show();
                    }else {
                        caoPanList.addAll(caoPanListBean.getData().getRows());
                        caoPanListAdapter.refersh(caoPanList);
                        //操盘点拨 广告
                        NrwHttpNetWork.getOperationAd(getActivity(), new IOnCallBack<CaoPanAdBean>() {
                            @Override
                            public void callBack(CaoPanAdBean caoPanAdBean, MyBaseProgressCallbackImpl<CaoPanAdBean> alert) {
                                if (caoPanAdBean!=null){
                                    x.image().bind(caopan_top_img,caoPanAdBean.getData().getThumb_href(),imageOptions);
                                    redirectUrl = caoPanAdBean.getData().getRedirectUrl();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
