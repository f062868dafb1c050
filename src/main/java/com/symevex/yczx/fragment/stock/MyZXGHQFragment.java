package com.symevex.yczx.fragment.stock;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.yczx.R;
import com.symevex.yczx.adapter.JiePanTopGridViewAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.StockListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 自选股行情：显示偏好zxg里的股票，每次显示或回到页面时刷新
 */
public class MyZXGHQFragment extends LibraryLazyFragment {
    @ViewInject(R.id.stock_list_name)
    TextView stock_list_name;
    @ViewInject(R.id.stock_list_tip)
    TextView stock_list_tip;
    @ViewInject(R.id.stock_list_grid)
    GridView stock_list_grid;
    JiePanTopGridViewAdapter<StockHQBJEntity> adapter;
    Handler refreshCall;

    public MyZXGHQFragment(Handler refreshCall) {
        this.refreshCall = refreshCall;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_stock_list, container, false);
        x.view().inject(this, mMainView);
        stock_list_name.setText("自选股");
        adapter = new JiePanTopGridViewAdapter<>(getActivity());
        stock_list_grid.setAdapter(adapter);
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (adapter == null || !isVisible) {
            return;
        }
        String codes = SharePreferenceUtils.getString(getActivity(), "zxg", "");
        stock_list_tip.setVisibility(codes.isEmpty() ? View.VISIBLE : View.GONE);
        if (codes.isEmpty()) {
            adapter.refersh(new ArrayList<StockHQBJEntity>());
            return;
        }
        NrwHttpNetWork.getQuotes(getActivity(), codes, new IOnCallBack<StockListBean>() {
            @Override
            public void callBack(StockListBean bean, MyBaseProgressCallbackImpl<StockListBean> alert) {
                if (bean != null && bean.getData() != null) {
                    adapter.refersh(bean.getData().getRows());
                    refreshCall.sendEmptyMessage(1);
                }
            }
        });
    }
}
