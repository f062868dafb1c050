/*
 * Builds a three-column grid of index quotes in code. Once startRefresh is called, it fetches the
 * quotes and then schedules the next fetch 5000 ms later on a handler created with the view. The
 * runnable posts itself again whether or not the answer arrives, so the cycle runs until
 * stopRefresh removes it.
 */
package com.symevex.yczx.fragment.niuren;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.symevex.view.LibraryNoScrollGridView;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.yczx.adapter.JiePanTopGridViewAdapter;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.StockListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;

/**
 * Top of the JiePan page: a grid of index quotes, reloaded every 5 s while started.
 */
public class JiePanTopFramgent extends LinearLayout {
    JiePanTopGridViewAdapter<StockHQBJEntity> adapter;
    Handler handler = new Handler();
    Runnable load = new Runnable() {
        @Override
        public void run() {
            NrwHttpNetWork.getIndexQuotes(getContext(), new IOnCallBack<StockListBean>() {
                @Override
                public void callBack(StockListBean bean, MyBaseProgressCallbackImpl<StockListBean> alert) {
                    if (bean != null) {
                        adapter.refersh(bean.getData().getRows());
                    }
                }
            });
            // Scheduled right after the request is sent, not when the answer comes back, so
            // fetches start 5 s apart even when one is slow or fails.
            handler.postDelayed(this, 5000);
        }
    };

    public JiePanTopFramgent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LibraryNoScrollGridView grid = new LibraryNoScrollGridView(context, null);
        grid.setNumColumns(3);
        adapter = new JiePanTopGridViewAdapter<>(context);
        grid.setAdapter(adapter);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void startRefresh() {
        // Removes any pending run first, so calling startRefresh twice does not start two loops at
        // once.
        handler.removeCallbacks(load);
        handler.post(load);
    }

    public void stopRefresh() {
        handler.removeCallbacks(load);
    }
}
