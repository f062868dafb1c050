/*
 * Binds online live items to rows that show a title, online count, host name, summary and
 * thumbnail. getView reuses rows through a ViewHolder filled by xUtils injection. It also stores
 * three identifiers on view tags so code holding a row's views can read them back: nid on the
 * title, status on the name and ID on the summary.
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
import com.symevex.yczx.bean.HomeLiveBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 在线直播列表adapter
 */

public class HomeLiveAdapter<T extends HomeLiveBean.Data> extends MyBaseAdapter<T> {

    /**
     * Thumbnail options shared by all rows: FIT_XY scaling, memory cache, GIFs ignored, and
     * ic_live shown when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.ic_live)
            .build();

    /**
     * The inherited data field starts as an empty ArrayList.
     */
    public HomeLiveAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<T>();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeLiveBean.Data dataBean = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the parent does not apply the layout_ attributes on
            // item_live's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live,null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A null title shows "无" and leaves the nid tag as it was on the reused view.
            if (dataBean.getTitle() == null){
                holder.tvTitle.setText("无");
            }else{
                holder.tvTitle.setText(dataBean.getTitle());
                holder.tvTitle.setTag(dataBean.getNid());
            }
            holder.tvFans.setText(dataBean.getOnline_num());
            holder.tvName.setText(dataBean.getName());
            // The status and ID tags are set on every bind, even when those values are null.
            holder.tvName.setTag(dataBean.getStatus());
            holder.tvComment.setText(dataBean.getSummary());
            holder.tvComment.setTag(dataBean.getID());
            // The thumbnail URL loads into the recycled ImageView with the shared options.
            x.image().bind(holder.ivLive, dataBean.getThumb_href(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    public class ViewHolder{
        @ViewInject(R.id.tv_title)
        public TextView tvTitle;

        @ViewInject(R.id.tv_fans)
        public TextView tvFans;

        @ViewInject(R.id.tv_name)
        public TextView tvName;

        @ViewInject(R.id.iv_live)
        public ImageView ivLive;

        @ViewInject(R.id.tv_comment)
        public TextView tvComment;


    }
}
