/*
 * Shows a recommendation screen with a grid of recommended people, a list of live entries, a
 * category-filtered video grid and two ad images. lazyLoad builds the lists and adapters, then
 * getRecommend fetches people, live entries and ad data; its callback posts message 3, and the
 * handler then builds one radio button per category from the "video" argument. Checking a button
 * posts message 2 with its category id, which runs getRecommendVideo; that callback refills
 * rowsBeanArrayList and posts message 1 to refresh the video grid. Item and click handlers, bound
 * by xUtils @Event, open web or rank activities using ids kept in view tags or list items.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.home.LiveWebViewActivity;
import com.symevex.yczx.activity.home.NiurenWebViewActivity;
import com.symevex.yczx.activity.home.WebViewActivity;
import com.symevex.yczx.activity.niuren.NiuRenRankActivity;
import com.symevex.yczx.adapter.LivingListAdapter;
import com.symevex.yczx.adapter.NrRecommendAdapter;
import com.symevex.yczx.adapter.TuiJianVideoAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.LivingListBean;
import com.symevex.yczx.bean.NiuRenCategoryBean;
import com.symevex.yczx.bean.NrRecommendBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注释：牛人推荐视频
 */

public class TuiJianFragment extends LibraryLazyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and injected only once and then reused. Injection has to come
        // before lazyLoad, because lazyLoad uses the injected views. isPrepared is set first so
        // that the lazyLoad guard passes.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_recommend, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @ViewInject(R.id.nr_tuijian_grid_view)
    GridView nr_tuijian_grid_view;

    @ViewInject(R.id.tuijian_video_grid_view)
    GridView tuijian_video_grid_view;

    @ViewInject(R.id.living_list_view)
    ListView living_list_view;

    @ViewInject(R.id.no_data_tips)
    RelativeLayout no_data_tips;

    /**
     * Each list is paired with the adapter after it; the adapters receive the list contents
     * through refersh or are refreshed by the handler.
     */
    ArrayList<NrRecommendBean.NrRecommend> nrRecommendArrayList;
    NrRecommendAdapter<NrRecommendBean.NrRecommend> nrRecommendAdapter;

    ArrayList<NrRecommendBean.Live> livingList;
    LivingListAdapter<NrRecommendBean.Live> livingListAdapter;

    ArrayList<LivingListBean.DataBean.RowsBean> rowsBeanArrayList;
    TuiJianVideoAdapter<LivingListBean.DataBean.RowsBean> rowsBeanTuiJianVideoAdapter;


    /**
     * Categories for the radio group; each entry becomes one button whose tag is its category id.
     */
    ArrayList<NiuRenCategoryBean.VideoData> videoDatas;
    @ViewInject(R.id.tuijian_viedo_radio_group)
    RadioGroup tuijian_viedo_radio_group;
    @ViewInject(R.id.tuijian_top_img)
    ImageView tuijian_top_img;
    @ViewInject(R.id.tuijian_bottom_img)
    ImageView tuijian_bottom_img;
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY).setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true).setIgnoreGif(true).setFailureDrawableId(R.mipmap.recommend_top_icon).build();
    /**
     * Ad redirect targets filled in by getRecommend. They stay null until a response arrives, and
     * Click ignores taps on the ad images while they are null.
     */
    String topRedictUrl, bottomRedictUrl;


    /**
     * Becomes true once the view has been inflated and injected; lazyLoad does nothing before
     * that.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        // Loads only after the views exist and the fragment is visible (isVisible comes from the
        // base class).
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        if (livingList != null) {
            livingList.clear();
        }
        videoDatas = new ArrayList<NiuRenCategoryBean.VideoData>();
        livingList = new ArrayList<>();
        // The live and people adapters receive the handler, so messages can reach handleMessage
        // from them as well as from this class.
        livingListAdapter = new LivingListAdapter<NrRecommendBean.Live>(getActivity(), handler);
        living_list_view.setAdapter(livingListAdapter);


        rowsBeanArrayList = new ArrayList<>();
        rowsBeanTuiJianVideoAdapter = new TuiJianVideoAdapter<>(getActivity());
        tuijian_video_grid_view.setAdapter(rowsBeanTuiJianVideoAdapter);

        nrRecommendArrayList = new ArrayList<>();
        nrRecommendAdapter = new NrRecommendAdapter<NrRecommendBean.NrRecommend>(getActivity(), handler);
        nr_tuijian_grid_view.setAdapter(nrRecommendAdapter);


        // Requires arguments carrying an ArrayList under "video"; if it is null, message 3 skips
        // building radio buttons and no video request is made.
        videoDatas = (ArrayList<NiuRenCategoryBean.VideoData>) getArguments().getSerializable("video");
        getRecommend();
        categoryid = getArguments().getString("categoryid");


    }

    //推荐视频分页
    int pageSize = 10;
    /**
     * pageIndex is never changed here, so every request asks for page 1 with 10 rows.
     */
    int pageIndex = 1;

    String categoryid;

    /**
     * Requests one page of videos for the category. On a non-null response it replaces the list
     * contents, shows the no-data tips when there are zero rows, and posts 1 so the grid adapter
     * is refreshed on the handler. A null response leaves the grid as it was.
     */
    public void getRecommendVideo(String categoryid) {
        NrwHttpNetWork.getRecommendVideo(getActivity(), categoryid,
                pageSize + "", pageIndex + "", new IOnCallBack<LivingListBean>() {
                    @Override
                    public void callBack(LivingListBean livingListBean, MyBaseProgressCallbackImpl<LivingListBean> alert) {
                        if (livingListBean != null) {
                            if (rowsBeanArrayList != null) {
                                rowsBeanArrayList.clear();
                            }
                            if (livingListBean.getData().getRows().size() == 0) {
                                no_data_tips.setVisibility(View.VISIBLE);
                            } else {
                                rowsBeanArrayList.addAll(livingListBean.getData().getRows());
                                no_data_tips.setVisibility(View.GONE);
                            }
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }


    /**
     * Fetches the people, live and ad data together. On a non-null response it clears both lists,
     * refills them, pushes them to their adapters, stores both redirect URLs and binds both ad
     * images.
     */
    public void getRecommend() {
        NrwHttpNetWork.getRecommend(getActivity(), new IOnCallBack<NrRecommendBean>() {
            @Override
            public void callBack(NrRecommendBean nrRecommendBean, MyBaseProgressCallbackImpl<NrRecommendBean> alert) {
                if (nrRecommendBean != null) {
                    if (nrRecommendArrayList != null) {
                        nrRecommendArrayList.clear();
                    }
                    if (livingList != null) {
                        livingList.clear();
                    }
                    // Posting 3 rebuilds the radio group, which checks the first category and
                    // requests its videos. As a result, every successful getRecommend also reloads
                    // the video grid for the first category.
                    handler.sendEmptyMessage(3);
                    nrRecommendArrayList.addAll(nrRecommendBean.getData().getNrRecommend());
                    nrRecommendAdapter.refersh(nrRecommendArrayList);

                    livingList.addAll(nrRecommendBean.getData().getLive());

                    livingListAdapter.refersh(livingList);


                    bottomRedictUrl = nrRecommendBean.getData().getAd().getBottom().getRedirectUrl();
                    topRedictUrl = nrRecommendBean.getData().getAd().getTop().getRedirectUrl();


                    x.image().bind(tuijian_bottom_img, nrRecommendBean.getData().getAd().getBottom().getThumb_href());
                    x.image().bind(tuijian_top_img, nrRecommendBean.getData().getAd().getTop().getThumb_href());
                }
            }
        });
    }

    /**
     * Rebuilds the category radio group from videoDatas. Button ids are the positions 0..n-1, so
     * the listener's findViewById(checkedId) finds the button, and its tag supplies the category
     * id sent with message 2. For example, 3 categories give ids 0, 1 and 2.
     */
    public void addRadioButton() {

        tuijian_viedo_radio_group.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));


        if (tuijian_viedo_radio_group != null) {
            tuijian_viedo_radio_group.removeAllViews();
        }

        for (int i = 0; i < videoDatas.size(); i++) {
            //动态加载radioButton，按顺序
            RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.add_radiobutton, tuijian_viedo_radio_group, false);
            rdbtn.setId(i);

            rdbtn.setTag(videoDatas.get(i).getCategoryid());

            rdbtn.setText(videoDatas.get(i).getCategory());
            tuijian_viedo_radio_group.addView(rdbtn);

            // The same listener is set again on each pass; it turns any check into a message 2
            // carrying the checked button's category id.
            tuijian_viedo_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    handler.sendMessage(handler.obtainMessage(2, radioButton.getTag().toString()));
                }
            });

            // The first category starts checked and its videos are requested, so the grid is
            // filled without a tap.
            if (i == 0) {
                rdbtn.setChecked(true);
                handler.sendMessage(handler.obtainMessage(2, videoDatas.get(0).getCategoryid()));
            }
        }
    }

    /**
     * Created on the thread that builds the fragment. Message 1 refreshes the video grid from
     * rowsBeanArrayList, 2 loads videos for the category id in obj, 3 rebuilds the radio buttons,
     * and 4 and 5 both re-run getRecommend.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //视频推荐
                rowsBeanTuiJianVideoAdapter.notifyDataSetChanged();
                rowsBeanTuiJianVideoAdapter.refersh(rowsBeanArrayList);
            } else if (msg.what == 2) {
                getRecommendVideo(msg.obj.toString());
            } else if (msg.what == 3) {
                //牛人推荐，主播推荐
                //添加单选按钮
                if (videoDatas != null) {
                    addRadioButton();
                }

            } else if (msg.what == 4) {
                getRecommend();
            } else if (msg.what == 5) {
                getRecommend();
            }
        }
    };


    /**
     * Routes by the id of the clicked AdapterView. The people and video grids read the nid from
     * the tag of a TextView in the tapped item. The live list looks up position i in livingList
     * for nid, live id and status. Any exception, such as a missing tag, is printed and the tap
     * opens nothing.
     */
    @Event(value = {R.id.nr_tuijian_grid_view,
            R.id.living_list_view, R.id.tuijian_video_grid_view}, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.nr_tuijian_grid_view:
                try {
                    Intent intent = new Intent(getActivity(), NiurenWebViewActivity.class);
                    intent.putExtra("nid",
                            ((TextView) view.findViewById(R.id.nr_item_name)).getTag().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.living_list_view:
                try {
                    Intent intent = new Intent(getActivity(), LiveWebViewActivity.class);
                    NrRecommendBean.Live _bean = livingList.get(i);
                    String nid = _bean.getNid();
                    String liveid = _bean.getID();
                    String state = _bean.getStatus();
                    intent.putExtra("nid", nid);
                    intent.putExtra("state", state);
                    intent.putExtra("liveid", liveid);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tuijian_video_grid_view:

                try {
                    Intent intent = new Intent(getActivity(), LiveWebViewActivity.class);
                    intent.putExtra("nid",
                            ((TextView) view.findViewById(R.id.item_tj_video_title)).getTag().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * The three rank buttons open NiuRenRankActivity with type 2, 1 and 3 respectively. The ad
     * images open WebViewActivity with their redirect URL, but only once getRecommend has stored
     * it.
     */
    @Event(value = {R.id.niu_radio__button_dianzan, R.id.niu_radio__button_renqi,
            R.id.niu_radio__button_topic, R.id.tuijian_top_img, R.id.tuijian_bottom_img}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.niu_radio__button_dianzan:
                Intent intent1 = new Intent(getActivity(), NiuRenRankActivity.class);
                intent1.putExtra("type", 2);
                startActivity(intent1);
                break;
            case R.id.niu_radio__button_renqi:
                Intent intent = new Intent(getActivity(), NiuRenRankActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.niu_radio__button_topic:
                Intent intent2 = new Intent(getActivity(), NiuRenRankActivity.class);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;
            case R.id.tuijian_top_img:
                if (topRedictUrl == null) {
                    break;
                }
                Intent top = new Intent(getActivity(), WebViewActivity.class);
                top.putExtra("webviewurl", topRedictUrl);
                startActivity(top);
                break;
            case R.id.tuijian_bottom_img:
                if (bottomRedictUrl == null) {
                    break;
                }
                Intent bottom = new Intent(getActivity(), WebViewActivity.class);
                bottom.putExtra("webviewurl", bottomRedictUrl);
                startActivity(bottom);
                break;
        }

    }
}
