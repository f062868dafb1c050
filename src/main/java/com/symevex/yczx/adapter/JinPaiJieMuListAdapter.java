/*
 * Binds gold explanation videos to rows that show a title, summary, online count and thumbnail.
 * Rows are recycled through a ViewHolder whose fields xUtils injects by id. The video ID is kept
 * on the summary view's tag for code that reads it back.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.R;
import com.symevex.yczx.bean.JinPaiListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 金牌解盘列表adapter
 */

public class JinPaiJieMuListAdapter<T extends JinPaiListBean.ExplainVideo> extends MyBaseAdapter<T> {

    /**
     * Thumbnail options shared by all rows: FIT_XY scaling, memory cache, GIFs ignored, and
     * jinpai_default_icon shown when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.jinpai_default_icon)
            .build();

    /**
     * The inherited data field starts as an empty ArrayList.
     */
    public JinPaiJieMuListAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<T>();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JinPaiListBean.ExplainVideo item = data.get(position);
        ViewHolder holder = null;
        // A view is inflated only when none is recycled; the holder kept in the tag lets reused
        // rows skip the id lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jiepan_jinpai_jiemu_item,null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The summary goes into the view named jianpai_jiemu_item_name, and that view's tag
            // holds the video ID.
            holder.jianpai_jiemu_item_name.setText(item.getSummary());
            holder.jianpai_jiemu_item_name.setTag(item.getID());
            // The count is prefixed with one space, so an online count of 128 shows " 128".
            holder.jianpai_jiemu_item_count.setText(" "+item.getOnline_num());
            holder.jianpai_jiemu_item_title.setText(item.getTitle());
            // The thumbnail URL loads into the recycled ImageView with the shared options.
            x.image().bind(holder.jianpai_jiemu_item_img, item.getThumb_href(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    public class ViewHolder{
        @ViewInject(R.id.jianpai_jiemu_item_title)
        TextView jianpai_jiemu_item_title;

        @ViewInject(R.id.jianpai_jiemu_item_count)
        TextView jianpai_jiemu_item_count;

        @ViewInject(R.id.jianpai_jiemu_item_name)
        TextView jianpai_jiemu_item_name;

        @ViewInject(R.id.jianpai_jiemu_item_img)
        ImageView jianpai_jiemu_item_img;
    }
}
