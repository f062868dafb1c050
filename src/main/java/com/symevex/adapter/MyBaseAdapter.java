package com.symevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the rows; subclasses build the row views.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data = new ArrayList<T>();
    protected LayoutInflater mInflater;

    /**
     * Replaces the rows with a copy of the given list; a null list keeps them. Either way the
     * list is redrawn.
     */
    public void refersh(List<T> data, Object... others) {
        if (this.data != null && data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
