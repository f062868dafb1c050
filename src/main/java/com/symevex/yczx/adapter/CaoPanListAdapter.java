/*
 * Binds CaoPanListBean.CaoPanData items into list rows, one inflated caopan_list_item per row.
 * Recycled views are reused through a ViewHolder kept in the view's tag. Each row shows the title,
 * the content rendered as HTML, the time and the hit count.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.R;
import com.symevex.yczx.bean.CaoPanListBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CaoPanListAdapter<T extends CaoPanListBean.CaoPanData> extends MyBaseAdapter<T> {
    public CaoPanListAdapter(Context context) {
        this.context = context;
        // data starts as an empty list, so the adapter has no rows until items are placed into it.
        data =new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CaoPanListBean.CaoPanData item = data.get(position);
        ViewHolder viewHolder;
        if(convertView ==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.caopan_list_item,null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder,convertView);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            viewHolder.caopan_item_title.setText(item.getTitle());


            // The title view's tag carries the item ID, so other code holding the row view can
            // read which item it shows.
            viewHolder.caopan_item_title.setTag(item.getID());
            if (item.getContent() == null) {
                viewHolder.caopan_item_content.setText("暂无内容");
            } else {
                // A fixed caption phrase and every U+3000 ideographic space are removed before the
                // text is parsed as HTML.
                viewHolder.caopan_item_content.setText(Html.fromHtml(item.getContent().replace("移除点击此处添加图片说明文字", "").replace("\u3000", "")));

            }

            viewHolder.caopan_item_date.setText(item.getTime());
            viewHolder.caopan_item_read_count.setText(item.getHit());

        } catch (Exception e) {
            // A failure while binding is only printed. The row keeps the fields set before the
            // failure, plus any old text from a recycled view.
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.caopan_item_title)
        TextView caopan_item_title;
        @ViewInject(R.id.caopan_item_content)
        TextView caopan_item_content;
        @ViewInject(R.id.caopan_item_date)
        TextView caopan_item_date;
        @ViewInject(R.id.caopan_item_read_count)
        TextView caopan_item_read_count;
    }
}
