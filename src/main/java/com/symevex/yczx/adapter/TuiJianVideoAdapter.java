package com.symevex.yczx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.bean.LivingListBean;

public class TuiJianVideoAdapter<T extends LivingListBean.DataBean.RowsBean> extends MyBaseAdapter<T> {
    public TuiJianVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
