/*
 * RecyclerView adapter for recommended people; each row shows a circular avatar, name, title and
 * profile. refersh replaces the list and redraws it. Every row view has the adapter itself as its
 * click listener. A tap passes the view, plus the ID stored as the name's tag at bind time, to the
 * listener set through setOnItemClickListener.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symevex.yczx.R;
import com.symevex.yczx.bean.HomePageBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NiurenTuijianAdapter extends RecyclerView.Adapter<NiurenTuijianAdapter.ViewHolder>
 implements View.OnClickListener{

    /**
     * Avatars are cropped to a circle, stretched, kept in the memory cache and not animated, and a
     * failed load shows ic_head_2.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_2)
            .build();

    protected Context context = null;
    protected ArrayList<HomePageBean.NrRecommend> data = null;

    public NiurenTuijianAdapter(Context context) {
        this.context = context;
        data = new ArrayList<HomePageBean.NrRecommend>();
    }

    /**
     * The list is cleared and refilled in place only when the argument is non-null; a null
     * argument keeps the old rows but still redraws. Extra arguments are ignored.
     */
    public void refersh(List<HomePageBean.NrRecommend> data,Object...others){
        if(this.data != null && data != null){
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }




    public class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.iv_head)
        ImageView ivHead;

        @ViewInject(R.id.tv_name)
        TextView tvName;

        @ViewInject(R.id.tv_title)
        TextView tvTitle;

        @ViewInject(R.id.tv_career)
        TextView tvCareer;


        /**
         * The views are looked up directly here, so the holder works without any injection call.
         */
        public ViewHolder(View view) {
            super(view);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvCareer = (TextView) view.findViewById(R.id.tv_career);
        }

    }

    @Override
    public NiurenTuijianAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout's own params and
        // lets RecyclerView attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_famous, parent, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is registered; the tag read here is the ID set in
        // onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, ((TextView)v.findViewById(R.id.tv_name)).getTag().toString());
        }
    }


    /**
     * item的点击事件接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view,String nid);
    }



    /**
     * 声明接口
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;



    /**
     * set接口
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final HomePageBean.NrRecommend item = data.get(position);
        try{
            if(item.getName()==null){
                holder.tvName.setText("无");
            }else {
                holder.tvName.setText(item.getName());
            }

            holder.tvTitle.setText(item.getTitle());
            // The ID goes on the name view as its tag, which onClick reads back as a string.
            holder.tvName.setTag(item.getID());
            holder.tvCareer.setText(item.getProfile());

            x.image().bind(holder.ivHead,item.getAvatar(),imageOptions);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns zero if the list is null, though the constructor always creates one.
        return data == null ? 0 : data.size();
    }
}
