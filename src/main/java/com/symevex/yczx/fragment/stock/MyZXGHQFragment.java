/*
 * Shows the watch list saved in the zxg preference. It reuses the parent's grid and show callback,
 * but requests quotes for the saved codes instead of a numbered list.
 */
package com.symevex.yczx.fragment.stock;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.yczx.R;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 自选股行情：显示偏好zxg里的股票，每次显示或回到页面时刷新
 */
public class MyZXGHQFragment extends MyStockHQHQFragment {
    @ViewInject(R.id.stock_list_tip)
    TextView stock_list_tip;

    public MyZXGHQFragment(Handler refreshCall) {
        // Type 0 is never sent, because lazyLoad below is overridden and no longer uses it.
        super(refreshCall, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        stock_list_name.setText("自选股");
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (adapter == null || !isVisible) {
            return;
        }
        String codes = SharePreferenceUtils.getString(getActivity(), "zxg", "");
        stock_list_tip.setVisibility(codes.isEmpty() ? View.VISIBLE : View.GONE);
        // An empty watch list shows the tip, clears the grid and skips the request, so the
        // parent's update time is not refreshed in that case.
        if (codes.isEmpty()) {
            adapter.refersh(new ArrayList<StockHQBJEntity>());
            return;
        }
        // The comma-separated codes are sent to the server unchanged, as one string.
        NrwHttpNetWork.getQuotes(getActivity(), codes, show);
    }
}
