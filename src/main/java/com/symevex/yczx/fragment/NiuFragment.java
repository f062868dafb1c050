/*
 * Hosts a five-page ViewPager kept in step with a RadioGroup of tabs. The first lazyLoad while
 * visible requests the category data. Its callback fills the argument bundles and posts message 1
 * to the handler, which builds the pages, attaches the adapter and then applies the tab requested
 * through MainActivity's flag. Later lazyLoad calls skip the request and only apply that flag. The
 * pager and radio listeners each drive the other, so a swipe or a tap ends with both on the same
 * index.
 */
package com.symevex.yczx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.NiuRenCategoryBean;
import com.symevex.yczx.fragment.niuren.CaoPanFragment;
import com.symevex.yczx.fragment.niuren.JiePanFragment;
import com.symevex.yczx.fragment.niuren.TopicFragment;
import com.symevex.yczx.fragment.niuren.TuiJianFragment;
import com.symevex.yczx.fragment.niuren.WenGuFragment;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuFragment extends LibraryLazyFragment{
    @ViewInject(R.id.niu_radio_group)
    RadioGroup radiogroup;
    @ViewInject(R.id.niu_viewpage)
    ViewPager viewpage;
    /**
     * List order is page order: indexes 0 to 4 must match the radio cases in onCheckedChanged and
     * the child order of the RadioGroup that onPageSelected reads.
     */
    List<LibraryLazyFragment> fragments = new ArrayList<>();
    FragMentAdapter<LibraryLazyFragment> mAdapter;
    protected boolean mHasLoadedOnce;
    protected boolean isPrepared;
    ArrayList<NiuRenCategoryBean.VideoData> videoDatas;

    /**
     * One argument bundle per category page. Each gets the first top category's id, and only
     * bundle1 also carries the video list.
     */
    Bundle bundle1 = new Bundle();
    Bundle bundle2 = new Bundle();
    Bundle bundle3 = new Bundle();
    Bundle bundle4 = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_news, container, false);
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

    /**
     * Applies a one-shot tab request left in MainActivity. Flag 1, 2 or 3 checks the matching tab,
     * moves to page 1, 2 or 3 and resets the flag to 0; for example, flag 2 opens the topic page
     * once. Any other value falls back to the first tab and page 0 and leaves the flag unchanged.
     */
    public void getFlag(){
        MainActivity activity = MainActivity.mainActivity;
        int flag = activity.getMflag();
        Log.i("cc","Flag:"+flag);
       if(flag == 1){
           RadioButton radioButton = (RadioButton) radiogroup.findViewById(R.id.niu_radio__button_jiepan);
           radioButton.setChecked(true);
           viewpage.setCurrentItem(1);
           activity.setMflag(0);
       }else if(flag == 2){
           RadioButton radioButton = (RadioButton) radiogroup.findViewById(R.id.niu_radio__button_topic);
           radioButton.setChecked(true);
           viewpage.setCurrentItem(2);
           activity.setMflag(0);
       }else if(flag == 3) {
           RadioButton radioButton = (RadioButton) radiogroup.findViewById(R.id.niu_radio__button_caopan);
           radioButton.setChecked(true);
           viewpage.setCurrentItem(3);
           activity.setMflag(0);
       }else {
           RadioButton radioButton = (RadioButton) radiogroup.findViewById(R.id.niu_radio__button_tuijian);
           radioButton.setChecked(true);
           viewpage.setCurrentItem(0);
       }
    }

    //创建一个Handler，数据返回后初始化页面
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                initFragments();
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // Covers both the not-ready case and every visit after the pages are built; in both, only
        // the flag is applied.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            getFlag();
            return;
        }
        // A fresh list is made for this request and later stored in bundle1 as a Serializable,
        // which is why it is an ArrayList.
        videoDatas = new ArrayList<>();
        NrwHttpNetWork.getCategory(getActivity(), new IOnCallBack<NiuRenCategoryBean>() {
            @Override
            public void callBack(NiuRenCategoryBean niuRenCategoryBean, MyBaseProgressCallbackImpl<NiuRenCategoryBean> alert) {
                // On a null bean nothing is posted, so the pages are not built and mHasLoadedOnce
                // stays false; the next lazyLoad while visible sends the request again.
                if (niuRenCategoryBean != null) {
                    videoDatas.addAll(niuRenCategoryBean.getData().getVideo());
                    // Assumes the top list has at least one entry; get(0) on an empty list throws.
                    bundle1.putString("categoryid", niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                    bundle2.putString("categoryid",niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                    bundle3.putString("categoryid",niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                    bundle4.putString("categoryid",niuRenCategoryBean.getData().getTop().get(0).getCategoryid());
                    bundle1.putSerializable("video",videoDatas);
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    public void initFragments() {
        TuiJianFragment fragment1 = new TuiJianFragment();
        fragment1.setArguments(bundle1);
        JiePanFragment fragment2 = new JiePanFragment();
        fragment2.setArguments(bundle2);
        TopicFragment fragment3 = new TopicFragment();
        fragment3.setArguments(bundle3);
        CaoPanFragment fragment4 = new CaoPanFragment();
        fragment4.setArguments(bundle4);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        // The fifth page is built without arguments, so it does not depend on the category data.
        fragments.add(new WenGuFragment());

        // The pager uses the activity's fragment manager, not this fragment's child manager.
        mAdapter = new FragMentAdapter<>(getActivity().getSupportFragmentManager(), fragments);
        viewpage.setAdapter(mAdapter);
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tab at the same index; the catch absorbs a missing
                // child or one that is not a RadioButton.
                try {
                    ((RadioButton) radiogroup.getChildAt(position)).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, so setCurrentItem has pages to move to. mHasLoadedOnce
        // then turns later lazyLoad calls into flag checks only.
        getFlag();
        mHasLoadedOnce = true;
    }

    @Event(type = RadioGroup.OnCheckedChangeListener.class,value = R.id.niu_radio_group)
    private void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.niu_radio__button_tuijian:
                viewpage.setCurrentItem(0);
                break;
            case R.id.niu_radio__button_jiepan:
                viewpage.setCurrentItem(1);
                break;
            case R.id.niu_radio__button_topic:
                viewpage.setCurrentItem(2);
                break;
            case R.id.niu_radio__button_caopan:
                viewpage.setCurrentItem(3);
                break;
            case R.id.niu_radio__button_wengu:
                viewpage.setCurrentItem(4);
                break;
        }
    }
}
