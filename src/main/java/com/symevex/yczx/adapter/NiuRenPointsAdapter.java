/*
 * Fills viewpoint rows with content prefixed by its type in orange, the time, up and down counts,
 * and two hand buttons whose icons show whether the user has already voted each way. Taps do no
 * network work here. They post a message to the handler given at construction: what 1 for the up
 * button, what 2 for the down button, with the item ID as obj. The vote itself is left to the
 * handler's owner.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.R;
import com.symevex.yczx.bean.NiuRenPointsBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiuRenPointsAdapter<T extends NiuRenPointsBean.Rows> extends MyBaseAdapter<T>{
    Handler handler;
    public NiuRenPointsAdapter(Context context,Handler handler) {
        this.context = context;
        // The inherited data list starts empty; the handler is used without a null check, so the
        // caller must pass one.
        data = new ArrayList<T>();
        this.handler=handler;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NiuRenPointsBean.Rows item = data.get(position);
        ViewHolder holder=null;
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nr_points, null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        try {
            // The type and typeid are kept as view tags, so code holding the row can read them
            // back.
            holder.item_point_content.setTag(item.getType());
            holder.item_point_time.setTag(item.getTypeid());
            holder.item_point_content.setText("#"+item.getType()+"#"+item.getContent());
            // The span is built from the text just set, so its indexes match "#type#content".
            SpannableStringBuilder style = new SpannableStringBuilder(holder.item_point_content.getText().toString());      //获取所有字符串
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fe8926"));  //设置字体颜色
            // Length plus two covers both # signs: a type "news" (4 chars) colors indexes 0 to 6,
            // that is "#news#". A null type gives the text "#null#..." and then the length call
            // throws; the catch handles it after the plain text is set.
            style.setSpan(span, 0, item.getType().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        //设置指定文字颜色
            holder.item_point_content.setText(style);

            // The down and up counts each get a leading tab, so 7 shows as a tab then "7".
            holder.item_point_down.setText("\t"+item.getDown());
            holder.item_point_time.setText("发表于："+item.getTime());
            holder.item_point_up.setText("\t"+item.getUp());

            // Only the exact lowercase "true" selects the hover icon; any other value shows the
            // normal one. A null flag shows the normal one too.
            if("true".equals(item.getIsdown())){
                holder.btn_hand2.setImageResource(R.mipmap.btn_hand2_hover);
            }else{
                holder.btn_hand2.setImageResource(R.mipmap.btn_hand2);
            }

            if("true".equals(item.getIsup())){
                holder.btn_hand.setImageResource(R.mipmap.btn_hand_hover);
            }else{
                holder.btn_hand.setImageResource(R.mipmap.btn_hand);
            }


            // Both listeners are replaced on every bind and hold this bind's item, so a reused row
            // posts the ID of the item it shows now.
            holder.btn_hand2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(2,item.getID()));
                }
            });
            holder.btn_hand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(1,item.getID()));
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.item_point_content)
        TextView item_point_content;

        @ViewInject(R.id.item_point_time)
        TextView item_point_time;

        @ViewInject(R.id.item_point_down)
        TextView item_point_down;

        @ViewInject(R.id.item_point_up)
        TextView item_point_up;

        @ViewInject(R.id.btn_hand)
        ImageView btn_hand;

        @ViewInject(R.id.btn_hand2)
        ImageView btn_hand2;

    }
}
