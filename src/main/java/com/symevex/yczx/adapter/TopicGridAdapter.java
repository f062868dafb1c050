/*
 * Fills each grid cell from one tag. The root of the item layout must be a TextView, because the
 * recycled view itself is cast and written to. The tag id is stored on the view, so code that
 * handles a click can read from the view which tag was chosen.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.R;
import com.symevex.yczx.bean.TopicBean;

import java.util.ArrayList;

/**
 * Topic tag grid: each cell shows the tag name and carries its id as tag.
 */
public class TopicGridAdapter<T extends TopicBean.Tags> extends MyBaseAdapter<T> {
    public TopicGridAdapter(Context context) {
        this.context = context;
        data = new ArrayList<T>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_tag, null);
        }
        TextView name = (TextView) convertView;
        name.setText(data.get(position).getName());
        name.setTag(data.get(position).getID());
        return convertView;
    }
}
