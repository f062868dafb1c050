package com.symevex.yczx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.bean.TopicTypeBean;

public class TopicTypeAdapter<T extends TopicTypeBean.Rows> extends MyBaseAdapter<T> {
    public TopicTypeAdapter(Context context, android.os.Handler handler) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
