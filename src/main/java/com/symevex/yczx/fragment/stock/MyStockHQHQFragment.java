/*
 * Shows one quote list chosen by a type number. lazyLoad asks the server for that list, and the
 * show callback puts the returned name and rows on screen, then sends message 1 to the parent's
 * handler. Loading runs on every resume, but only after the view has been created and while the
 * fragment is visible.
 */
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 一个行情榜单（按类型号），名称取服务器返回的
 */
public class MyStockHQHQFragment extends LibraryLazyFragment {
    @ViewInject(R.id.stock_list_name)
    TextView stock_list_name;
    @ViewInject(R.id.stock_list_grid)
    GridView stock_list_grid;
    JiePanTopGridViewAdapter<StockHQBJEntity> adapter;
    /**
     * The parent page's handler; each answer that is shown sends it message 1.
     */
    Handler refreshCall;
    int type;

    public MyStockHQHQFragment(Handler refreshCall, int type) {
        this.refreshCall = refreshCall;
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_stock_list, container, false);
        x.view().inject(this, mMainView);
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
        // adapter stays null until onCreateView runs, so a call made before the view exists does
        // nothing.
        if (adapter == null || !isVisible) {
            return;
        }
        // show is set by a field initialiser, so it already exists when onResume first calls
        // lazyLoad.
        NrwHttpNetWork.getQuoteList(getActivity(), type, show);
    }

    /** Shows an answer's list name and quotes, then tells the parent. */
    IOnCallBack<StockListBean> show = new IOnCallBack<StockListBean>() {
        @Override
        public void callBack(StockListBean bean, MyBaseProgressCallbackImpl<StockListBean> alert) {
            // An answer without data changes nothing on screen and does not notify the parent, so
            // the parent's update time stays as it was.
            if (bean != null && bean.getData() != null) {
                stock_list_name.setText(bean.getData().getName());
                adapter.refersh(bean.getData().getRows());
                refreshCall.sendEmptyMessage(1);
            }
        }
    };
}
