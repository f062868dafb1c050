/*
 * Binds hot live items to rows that show a title, online count, summary and thumbnail, reusing
 * recycled rows through a ViewHolder filled by xUtils injection. Each bind is wrapped so that a
 * failing getter or view only prints a stack trace, and the row is still returned.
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
import com.symevex.yczx.bean.HomePageBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 直播热度列表adapter
 */

public class HomeHotliveAdapter<T extends HomePageBean.Hot> extends MyBaseAdapter<T> {
    /**
     * Thumbnail options shared by all rows: FIT_XY scaling, memory cache and GIFs ignored, with
     * ic_live when loading fails. Unlike the follow adapters, there is no circular crop.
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
    public HomeHotliveAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<T>();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomePageBean.Hot dataBean = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled view is offered; the holder is stored in the tag so
            // later binds skip the id lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_live,null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A null title shows "无" and skips the tag; otherwise the title view's tag holds the
            // item ID.
            if (dataBean.getTitle() == null){
                holder.tvTitle.setText("无");
            }else{
                holder.tvTitle.setText(dataBean.getTitle());
                holder.tvTitle.setTag(dataBean.getID());
            }
            holder.tvNum.setText(dataBean.getOnline_num());
            holder.tvSummary.setText(dataBean.getSummary());
            // xUtils loads the thumbnail URL into the recycled ImageView using the shared options
            // and falls back to ic_live on failure.
            x.image().bind(holder.ivNews, dataBean.getThumb_href(),imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * Kept in the row's tag; its fields are found by id through x.view().inject when the row is
     * first inflated.
     */
    public class ViewHolder{
        @ViewInject(R.id.tv_title)
        public TextView tvTitle;

        @ViewInject(R.id.tv_content)
        public TextView tvContent;

        @ViewInject(R.id.tv_num)
        public TextView tvNum;

        @ViewInject(R.id.iv_news)
        public ImageView ivNews;

        @ViewInject(R.id.tv_summary)
        public TextView tvSummary;
    }
}
