/*
 * Shows recommended videos for one category in a grid. lazyLoad runs once the view has been
 * injected and the fragment is visible; it creates the list and adapter, then requests page 1 of
 * 10 rows for the category id passed in the arguments under the key TAG. The response callback
 * refills the list, toggles the no-data text, refreshes the adapter and then resizes the grid to
 * four item rows.
 */
package com.symevex.yczx.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;
import com.symevex.yczx.adapter.TuiJianVideoAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.LivingListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TuiJianVideoFragment extends LibraryLazyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in the sibling fragment, the view is inflated and injected once; isPrepared is set
        // before lazyLoad so that its guard passes.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_tuijian_video, container, false);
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
     * Also serves as the argument key that holds the category id.
     */
    public static final String TAG = "TuiJianVideoFragment";
    @ViewInject(R.id.tuijian_video_grid_view)
    GridView tuijian_video_grid_view;
    @ViewInject(R.id.no_data_tips)
    TextView no_data_tips;

    ArrayList<LivingListBean.DataBean.RowsBean> rowsBeanArrayList;
    TuiJianVideoAdapter<LivingListBean.DataBean.RowsBean> rowsBeanTuiJianVideoAdapter;


    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        rowsBeanArrayList = new ArrayList<>();
        rowsBeanTuiJianVideoAdapter = new TuiJianVideoAdapter<>(getActivity());
        tuijian_video_grid_view.setAdapter(rowsBeanTuiJianVideoAdapter);

        // getArguments() must be non-null here, or this line throws.
        getRecommendVideo(getArguments().getString(TAG));
    }

    //推荐视频分页
    int pageSize = 10;
    int pageIndex = 1;

    /**
     * 动态设置gridview的高，共4行
     *
     * @param myGridView
     */
    private void setGridViewHeightByChildren(GridView myGridView) {

        ListAdapter listAdapter = myGridView.getAdapter();

        if (listAdapter != null && listAdapter.getCount() > 0) {
            // Fixed at four rows whatever the item count, so two items still get four rows of
            // height.
            int count = 4;
            // Sized from item 0; with no items the height is left as it is.
            View listItem = listAdapter.getView(0, null, myGridView);
            listItem.measure(0, 0);
            int totalHeight = listItem.getMeasuredHeight() * count;
            ViewGroup.LayoutParams params = myGridView.getLayoutParams();
            params.height = totalHeight;
            // The cast requires the grid's layout params to be MarginLayoutParams; the margins are
            // 10 px on each side.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
            lp.setMargins(10, 10, 10, 10);
            myGridView.setLayoutParams(params);
        }

    }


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
                                no_data_tips.setVisibility(View.GONE);
                                rowsBeanArrayList.addAll(livingListBean.getData().getRows());
                            }
                            // The adapter is refreshed before the resize, so getCount inside
                            // setGridViewHeightByChildren sees the new rows.
                            rowsBeanTuiJianVideoAdapter.refersh(rowsBeanArrayList);
                            setGridViewHeightByChildren(tuijian_video_grid_view);
                        }
                    }
                });
    }


}
