/*
 * Fills open-class rows with title, summary, online count, time and a thumbnail, and reuses row
 * views through a ViewHolder kept in each view's tag. Items come from the inherited data list,
 * which the constructor starts empty.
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
import com.symevex.yczx.bean.NiuRenGkkBean;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenGkkAdapter <T extends NiuRenGkkBean.DataBean.RowsBean> extends MyBaseAdapter<T>{
    /**
     * Thumbnails are stretched to fill the view and kept in the memory cache, GIFs are not
     * animated, and a failed load shows default_icon.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.default_icon)
            .build();
    public NiuRenGkkAdapter(Context context) {
        this.context = context;
        data = new ArrayList<T>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NiuRenGkkBean.DataBean.RowsBean item = data.get(position);
        ViewHolder holder=null;
        if (convertView==null) {
            holder = new ViewHolder();
            // Only a row's first use inflates and injects; later calls read the holder back from
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_niuren_gkk, null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // Any exception while filling is printed and leaves the rest of the row unset, so one bad
        // item does not break the whole list.
        try {
            holder.item_nr_gkk_title.setText(item.getTitle());//标题
            holder.item_nr_gkk_content.setText(item.getSummary());
            // A tab comes before the count, so 35 shows as a tab then "35"; the time on the next
            // line gets the same prefix.
            holder.item_nr_gkk_online.setText("\t"+item.getOnline_num());//人数
            holder.item_nr_gkk_time.setText("\t"+item.getTime());
            x.image().bind(holder.item_nr_gkk_img,item.getThumb_href(),imageOptions);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder{

        @ViewInject(R.id.item_nr_gkk_title)
        TextView item_nr_gkk_title;

        @ViewInject(R.id.item_nr_gkk_content)
        TextView item_nr_gkk_content;

        @ViewInject(R.id.item_nr_gkk_online)
        TextView item_nr_gkk_online;

        @ViewInject(R.id.item_nr_gkk_time)
        TextView item_nr_gkk_time;

        @ViewInject(R.id.item_nr_gkk_img)
        ImageView item_nr_gkk_img;

    }

}
