/*
 * Binds each recommended video to a grid cell. Cell views are reused through a ViewHolder kept in
 * the view tag and injected by xUtils on first inflation. Thumbnails load through x.image(),
 * cached and stretched with GIFs ignored, and show default_icon on failure.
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
import com.symevex.yczx.bean.LivingListBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Recommended video grid: thumbnail, title (tag = expert nid), online count.
 */
public class TuiJianVideoAdapter<T extends LivingListBean.DataBean.RowsBean> extends MyBaseAdapter<T> {
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.default_icon)
            .build();

    public TuiJianVideoAdapter(Context context) {
        this.context = context;
        data = new ArrayList<T>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LivingListBean.DataBean.RowsBean item = data.get(position);
        // On a recycled view the holder comes from the tag, so injection runs only once per
        // inflated cell.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tj_video, null);
            convertView.setTag(holder);
            x.view().inject(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The nid is put on the title view as its tag, so a click handler can read the expert from
        // that view; the adapter sets no listeners itself.
        holder.item_tj_video_title.setText(item.getTitle());
        holder.item_tj_video_title.setTag(item.getNid());
        // Every text field is set on each bind, so a recycled cell shows none of the previous
        // video's text.
        holder.item_tj_video_count.setText(item.getOnline_num());
        x.image().bind(holder.item_tj_video_img, item.getThumb_href(), imageOptions);
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.item_tj_video_img)
        ImageView item_tj_video_img;
        @ViewInject(R.id.item_tj_video_title)
        TextView item_tj_video_title;
        @ViewInject(R.id.item_tj_video_count)
        TextView item_tj_video_count;
    }
}
