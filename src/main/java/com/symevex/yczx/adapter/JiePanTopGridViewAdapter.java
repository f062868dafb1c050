/*
 * Fills a grid of stock quote cells, each with a name, latest price, change amount and change
 * percent. getView reuses cells through a ViewHolder injected by xUtils and colours the numbers by
 * comparing the latest price with the last close. It also keeps the type and code on view tags for
 * code that reads the cell back.
 */
package com.symevex.yczx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.yczx.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 解盘热点的GridView的adapter
 */
public class JiePanTopGridViewAdapter<T extends StockHQBJEntity> extends MyBaseAdapter<T> {

    /**
     * The inherited data field starts as an empty ArrayList.
     */
    public JiePanTopGridViewAdapter(Context context){
        super();
        this.context = context;
        data = new ArrayList<T>();
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockHQBJEntity entiy = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The inflater is fetched from the system service into the inherited mInflater field,
            // and only when a new cell has to be created.
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_jiepan_top_layout, null);
            x.view().inject(holder,convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.name.setText(entiy.getM_szName());
            //设置Tag
            holder.newPrice.setTag(entiy.getType());
            // The price view carries the type and the percent view carries the stock code.
            holder.zf.setTag(entiy.getM_szcode());
            // A new price of exactly 0 is taken as no quote. The price, the change and the percent
            // show "--" in grey.
            if(entiy.getM_fNewPrice() == 0){
                holder.newPrice.setText("--");
                holder.newPrice.setTextColor(context.getResources().getColor(R.color.grey));
                holder.zf.setText("--");
                holder.zf.setBackgroundColor(context.getResources().getColor(R.color.grey));
                holder.zd.setText("--");
                holder.zd.setTextColor(context.getResources().getColor(R.color.grey));
            }else{
                // Reset to transparent because a recycled cell may still carry the grey background
                // from a zero-price quote.
                holder.zf.setBackgroundColor(Color.TRANSPARENT);
                // Formatted to two decimals: a price of 10.5 with zf 5.0 shows "10.50" and "5.00%"
                // here; the branch below then rewrites the percent as "+5.00%".
                holder.newPrice.setText(String.format("%.2f", entiy.getM_fNewPrice()));
                holder.zf.setText(String.format("%.2f", entiy.getM_zf())+"%");
                holder.zd.setText(String.format("%.2f", entiy.getM_zd()));
                // A price equal to the last close counts as up and is shown in red with a plus
                // sign: 10.00 against 10.00 with zf 0 gives "+0.00%". A lower price turns green
                // and keeps the percent text set above, so zf -2.0 shows "-2.00%".
                if(entiy.getM_fNewPrice() >= entiy.getM_fLastClose()){
                    holder.newPrice.setTextColor(context.getResources().getColor(R.color.red));
                    holder.zf.setTextColor(context.getResources().getColor(R.color.red));
                    holder.zd.setTextColor(context.getResources().getColor(R.color.red));
                    holder.zf.setText("+"+String.format("%.2f", entiy.getM_zf())+"%");
                }else if(entiy.getM_fNewPrice() < entiy.getM_fLastClose()){
                    holder.newPrice.setTextColor(Color.parseColor("#4cbf07"));
                    holder.zf.setTextColor(Color.parseColor("#4cbf07"));
                    holder.zd.setTextColor(Color.parseColor("#4cbf07"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
    /**
     * Fields are filled by id on first inflation; name is bound to the m_fhigh view.
     */
    class ViewHolder{
        @ViewInject(R.id.m_fhigh)
        private TextView name;
        @ViewInject(R.id.stock_time_zd)
        private TextView zd;
        @ViewInject(R.id.stock_time_zx)
        private TextView newPrice;
        @ViewInject(R.id.stock_time_zf)
        private TextView zf;
    }
}
