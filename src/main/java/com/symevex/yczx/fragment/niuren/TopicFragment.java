/*
 * Runs the topic tab: a summary request fills the tag grid, a horizontal row of people and an ad
 * banner, then a paged topic list is loaded. lazyLoad builds the lists and adapters and calls
 * getTopic. Its callback fills the summary and posts message 3 to m_Hander, which loads the list
 * as hot ("0") or all ("1") according to isHot. The handler field reacts to message codes 1
 * (like), 2 (dislike), 4 (reload the summary) and 6 (share), but only when the stored "login" flag
 * is true; otherwise any message opens LoginActivity. A successful like or dislike posts message 3
 * again, so the list reloads with the current filter.
 */
package com.symevex.yczx.fragment.niuren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.view.morelistview.ListViewForScrollViewAddFoot;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.home.NiurenWebViewActivity;
import com.symevex.yczx.activity.home.WebViewActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.activity.niuren.TopicListActivity;
import com.symevex.yczx.adapter.TopicGridAdapter;
import com.symevex.yczx.adapter.TopicNrAdapter;
import com.symevex.yczx.adapter.TopicTypeAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.CommonUpBean;
import com.symevex.yczx.bean.TopicBean;
import com.symevex.yczx.bean.TopicTypeBean;
import com.symevex.yczx.fragment.ShareFragment;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.CallBackValue;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *话题
 */
public class TopicFragment extends LibraryLazyFragment {
    @ViewInject(R.id.container)
    ViewGroup container;
    @ViewInject(R.id.niuren_topic_top)
    ImageView niuren_topic_top;
    /**
     * Set once the layout is inflated; lazyLoad checks it together with isVisible and
     * mHasLoadedOnce.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same single-inflation pattern as other tabs: the view is built and injected once, cached
        // in mMainView, and detached from any old parent before being returned.
        if (null == mMainView) {
            mMainView = inflater.inflate(R.layout.fragment_topic, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }

        return mMainView;
    }

    @ViewInject(R.id.topic_radio_group)
    RadioGroup topic_radio_group;
    ArrayList<TopicBean.Topic> topicArrayList;
    @ViewInject(R.id.topic_nr_grid_view)
    RecyclerView topic_nr_grid_view;
    ArrayList<TopicTypeBean.Rows> rowsArrayList;
    TopicTypeAdapter<TopicTypeBean.Rows> rowsTopicTypeAdapter;
    TopicNrAdapter topicNrAdapter;
    @ViewInject(R.id.topic_grid_view)
    GridView topic_grid_view;
    @ViewInject(R.id.list_view)
    ListViewForScrollViewAddFoot topic_type_list_view;
    /**
     * pageIndex is never changed, so each "more" click reloads page 1 with a larger size: 10, then
     * 15, then 20, and so on.
     */
    int pageSize = 10;
    int pageIndex = 1;
    @ViewInject(R.id.more_tags)
    ImageView more_tags;
    TopicGridAdapter<TopicBean.Tags> tagsTopicGridAdapter;
    /**
     * At most the first 8 tags, shown while the grid is collapsed.
     */
    ArrayList<TopicBean.Tags> tagsArrayList;
    /**
     * Every tag from the last summary response, shown when the grid is expanded.
     */
    ArrayList<TopicBean.Tags> allTagsArrayList;

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // The lists and adapters must exist before getTopic, because its callback clears and fills
        // them.
        allTagsArrayList = new ArrayList<>();
        tagsArrayList = new ArrayList<>();
        tagsTopicGridAdapter = new TopicGridAdapter<>(getActivity());
        topic_grid_view.setAdapter(tagsTopicGridAdapter);

        topicArrayList = new ArrayList<>();
        rowsArrayList = new ArrayList<>();


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        topic_nr_grid_view.setLayoutManager(layoutManager);
        // The people row adapter receives m_Hander, while the topic list adapter below receives
        // handler.
        topicNrAdapter = new TopicNrAdapter(getActivity(), m_Hander);
        topic_nr_grid_view.setAdapter(topicNrAdapter);

        rowsTopicTypeAdapter = new TopicTypeAdapter<>(getActivity(), handler);
        topic_type_list_view.setAdapter(rowsTopicTypeAdapter);


        // categoryid is read before any request and is later sent with like and dislike calls and
        // passed to TopicListActivity.
        categoryid = getArguments().getString("categoryid");
        getTopic();

        // Tapping a person in the horizontal row opens NiurenWebViewActivity with that person's
        // nid.
        topicNrAdapter.setOnItemClickListener(new TopicNrAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String nid) {
                try {
                    Intent intent1 = new Intent(getActivity(), NiurenWebViewActivity.class);
                    intent1.putExtra("nid",nid);
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mHasLoadedOnce = true;
    }

    String categoryid;

    /**
     * Fetches the summary; it is called from lazyLoad and again whenever m_Hander receives message
     * 4.
     */
    public void getTopic() {

        NrwHttpNetWork.getTopic(getActivity(), new IOnCallBack<TopicBean>() {

            @Override
            public void callBack(TopicBean topicBean, MyBaseProgressCallbackImpl<TopicBean> alert) {
                // A null response leaves all lists and the banner as they were.
                if (topicBean != null) {
                    topicArrayList.clear();
                    allTagsArrayList.clear();
                    tagsArrayList.clear();

                    // Queues the topic list reload for the current hot/all choice alongside the
                    // summary refresh.
                    m_Hander.sendEmptyMessage(3);
                    allTagsArrayList.addAll(topicBean.getData().getTags());

                    // With 12 tags, the loop keeps the first 8 and shows the expand button. With 8
                    // or fewer, all tags are kept and the button's visibility is left unchanged.
                    if (topicBean.getData().getTags().size() > 8) {

                        for (TopicBean.Tags tags : topicBean.getData().getTags()) {
                            if (tagsArrayList.size() < 8) {
                                tagsArrayList.add(tags);
                            }
                        }
                        more_tags.setVisibility(View.VISIBLE);
                    } else {
                        tagsArrayList.addAll(topicBean.getData().getTags());
                    }
                    topicArrayList.addAll(topicBean.getData().getTopic());

                    tagsTopicGridAdapter.refersh(tagsArrayList);
                    topicNrAdapter.refersh(topicArrayList);

                    // Saved so a banner click can open this URL; the banner image loads
                    // asynchronously.
                    redirectUrl = topicBean.getData().getAd().getRedirectUrl();
                    x.image().bind(niuren_topic_top, topicBean.getData().getAd().getThumb_href());


                }
            }

        });

    }

    String id;
    /**
     * Message handler for likes, dislikes, reloads and sharing; every message is refused unless
     * the "login" preference is true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (SharePreferenceUtils.getBoolean(getActivity(), "login", false)) {

                if (msg.what == 1) {
                    // msg.obj carries the comment id, which is kept in the id field and sent with
                    // the request.
                    id = msg.obj.toString();
                    doGood(id);
                }
                if (msg.what == 2) {
                    id = msg.obj.toString();
                    doBad(id);
                }
                // Forwards to m_Hander, which reruns getTopic.
                if (msg.what == 4) {
                    m_Hander.sendEmptyMessage(4);
                }
                if (msg.what == 6) {
                    // Message 6 carries the text that share later posts.
                    shareContent = (String) msg.obj;

                    ShareFragment shareFragment = ShareFragment.newInstance();

                    // The callback is set through a static setter, and share ways 1–4 map to
                    // WeChat Moments, WeChat, QQ and Weibo; any other value does nothing.
                    ShareFragment.setCallBackValue(new CallBackValue() {
                        @Override
                        public void sendShare(int shareWay) {
                            switch (shareWay) {
                                case 1:
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                                    break;
                                case 2:
                                    share(SHARE_MEDIA.WEIXIN);
                                    break;
                                case 3:
                                    share(SHARE_MEDIA.QQ);
                                    break;
                                case 4:
                                    share(SHARE_MEDIA.SINA);
                                    break;
                            }
                        }
                    });
                    shareFragment.show(getChildFragmentManager(), "shareDialog");
                }
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }


        }
    };
    /**
     * Handles reload messages: 3 reloads the topic list with type "0" when isHot is true and "1"
     * otherwise, and 4 reruns getTopic.
     */
    Handler m_Hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 3) {
                if (isHot) {
                    getTopicList("0");

                } else {
                    getTopicList("1");

                }
            }
            if (msg.what == 4) {
                getTopic();//刷新话题
            }
        }
    };

    /**
     * Sends a dislike for commentid with type "1" and the current category. Response code 100
     * reloads the list; any other code shows the "already liked" toast. Any exception in the
     * callback is caught and printed.
     */
    public void doBad(String commentid) {
        NrwHttpNetWork.commonDown(getActivity(), "1", categoryid, commentid, new IOnCallBack<CommonUpBean>() {
            @Override
            public void callBack(CommonUpBean bean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                try {
                    if (bean.getCode() == 100) {
                        m_Hander.sendEmptyMessage(3);
                    } else {
                        Toast.makeText(getContext(), "您已经赞过，暂时不能踩了", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Sends a like and mirrors doBad: code 100 reloads the list, and any other code shows the
     * "already disliked" toast.
     */
    public void doGood(String commentid) {
        NrwHttpNetWork.commonUp(getActivity(), "1", categoryid, commentid, new IOnCallBack<CommonUpBean>() {

            @Override
            public void callBack(CommonUpBean bean, MyBaseProgressCallbackImpl<CommonUpBean> alert) {
                try {
                    if (bean.getCode() == 100) {
                        m_Hander.sendEmptyMessage(3);
                    } else {
                        Toast.makeText(getContext(), "您已经踩过，暂时不能赞了", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * True while the tag grid shows allTagsArrayList rather than the first 8 tags.
     */
    boolean isMore = false;
    String redirectUrl;

    @Event(value = {R.id.niuren_topic_top, R.id.more_tags},
            type = View.OnClickListener.class)
    private void Click(View v) {
        // The expand button swaps the grid between the full and the short tag list, with a down
        // icon when expanded and an up icon when collapsed. The banner opens WebViewActivity with
        // redirectUrl.
        switch (v.getId()) {
            case R.id.more_tags:
                if (!isMore) {
                    isMore = true;
                    tagsTopicGridAdapter.refersh(allTagsArrayList);
                    more_tags.setVisibility(View.VISIBLE);
                    more_tags.setImageResource(R.mipmap.btn_deploy_down);
                } else {
                    isMore = false;
                    tagsTopicGridAdapter.refersh(tagsArrayList);
                    more_tags.setVisibility(View.VISIBLE);
                    more_tags.setImageResource(R.mipmap.btn_deploy_up);
                }


                break;
            case R.id.niuren_topic_top:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webviewurl", redirectUrl);
                startActivity(intent);
                break;


        }
    }

    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.caopan_top_icon)
            .build();

    @Event(value = {R.id.topic_grid_view, R.id.topic_nr_grid_view},
            type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.topic_grid_view:
                try {
                    Intent intent1 = new Intent(getActivity(), TopicListActivity.class);
                    // The tag grid's name view holds the topic id in its tag and the display name
                    // in its text; if either lookup fails, the exception is caught and printed.
                    intent1.putExtra("topicId", ((TextView) view.findViewById(R.id.topic_item_name)).getTag().toString());
                    intent1.putExtra("name", ((TextView) view.findViewById(R.id.topic_item_name)).getText().toString());
                    intent1.putExtra("categoryid", categoryid);
                    startActivity(intent1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.topic_nr_grid_view:
                try {
                    Intent intent1 = new Intent(getActivity(), NiurenWebViewActivity.class);
                    intent1.putExtra("nid", ((TextView) view.findViewById(R.id.topic_nr_name)).getTag().toString());
                    startActivity(intent1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*
   * 最热话标
   * */
    boolean isHot = true;

    /**
     * getTopicList receives the type directly, so when isHot is set does not affect this request;
     * isHot only decides later reloads triggered by message 3.
     */
    @Event(value = R.id.topic_radio_group,
            type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.topic_radio_group_hot_topic:

                getTopicList("0");
                isHot = true;
                break;
            case R.id.topic_radio_group_all_topic:

                isHot = false;
                getTopicList("1");

                break;
        }
    }

    /**
     * Each response clears rowsArrayList and replaces it, so the list never accumulates pages;
     * loading more works by growing pageSize instead.
     */
    public void getTopicList(String type) {
        NrwHttpNetWork.getTopicType(getActivity(), type, pageSize + "", pageIndex + "", new IOnCallBack<TopicTypeBean>() {

            @Override
            public void callBack(TopicTypeBean topicTypeBean, MyBaseProgressCallbackImpl<TopicTypeBean> alert) {
                if (topicTypeBean != null) {
                    rowsArrayList.clear();
                    topic_type_list_view.hidderHeader();
                    // The footer listener is registered again on every response. Each click adds 5
                    // to pageSize and refetches with the same type it captured.
                    topic_type_list_view.showMore(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageSize = pageSize + 5;
                            getTopicList(type);
                        }
                    }, "点击查看更多");


                    // An empty response shows a toast and the cleared list.
                    if (topicTypeBean.getData().getRows().size() == 0) {
                        Toast.makeText(getActivity(), "暂无更多数据.......", Toast.LENGTH_SHORT).show();
                        rowsTopicTypeAdapter.refersh(rowsArrayList);
                    } else {
                        rowsArrayList.addAll(topicTypeBean.getData().getRows());
                        rowsTopicTypeAdapter.refersh(rowsArrayList);
                    }
                }
            }

        });
    }

    String shareContent;

    /**
     * Maps the WEIXIN_CIRCLE, WEIXIN and SINA platform names to Chinese labels in the toast, and
     * other platforms show the enum value itself.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(getActivity(), "朋友圈 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(getActivity(), "微信 分享成功啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(getActivity(), "微博 分享成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(getActivity(), "朋友圈 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(getActivity(), "微信 分享失败啦", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(getActivity(), "微博 分享失败啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
            // The error message is logged only when a throwable is supplied.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_CIRCLE")) {
                Toast.makeText(getActivity(), "朋友圈 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("WEIXIN")) {
                Toast.makeText(getActivity(), "微信 分享取消了", Toast.LENGTH_SHORT).show();
            } else if (platform.name().equals("SINA")) {
                Toast.makeText(getActivity(), "微博 分享取消了", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Posts shareContent, stored from message 6, to the chosen platform and reports the outcome
     * through umShareListener.
     */
    private void share(SHARE_MEDIA platform) {

        new ShareAction(getActivity()).withText(shareContent)
                .setPlatform(platform)
                .setCallback(umShareListener).share();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to UMShareAPI so the share SDK can complete flows it launched
        // in other apps.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

}
