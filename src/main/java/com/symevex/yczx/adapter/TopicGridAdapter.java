package com.symevex.yczx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.bean.TopicBean;

public class TopicGridAdapter<T extends TopicBean.Tags> extends MyBaseAdapter<T> {
    public TopicGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
