/*
 * Shows a topic's experts in a RecyclerView, each with an avatar, name, fans, an up count, a topic
 * value and a follow toggle. The owner loads items through refersh, which replaces the whole list
 * and redraws. onCreateViewHolder makes the adapter itself the click listener of each item's root
 * view. onClick gets the expert ID back from the name view's tag, which onBindViewHolder sets, and
 * passes it to the registered OnRecyclerViewItemClickListener. The follow toggle checks the stored
 * "login" flag and sends a follow or unfollow request; a non-null reply shows a toast and sends
 * message 4 to the owner's handler.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.yczx.R;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.bean.TopicBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TopicNrAdapter extends RecyclerView.Adapter<TopicNrAdapter.ViewHolder> implements View.OnClickListener {

    //声明自定义的监听接口
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Avatars load round and stretched to fit, with the memory cache on and GIFs ignored, and show
     * ic_head_1 on failure.
     */
    ImageOptions imageOptions;
    /**
     * Gets an empty what=4 after each successful follow or unfollow.
     */
    Handler handler;
    //定义接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * nid is the expert's ID as a string, taken from the name view's tag.
         */
        void onItemClick(View view , String nid);
    }
    protected Context context = null;
    /**
     * The constructor sets an empty list and nothing here reassigns it; getItemCount still guards
     * against null.
     */
    protected ArrayList<TopicBean.Topic> data = null;

    public TopicNrAdapter(Context context,Handler handler){
        this.context = context;
        this.data = new ArrayList<>();
        imageOptions = new ImageOptions.Builder()//
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//设置占位图的缩放类型
                .setImageScaleType(ImageView.ScaleType.FIT_XY)//设置图片的缩放类型
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .setCircular(true)
                .setFailureDrawableId(R.mipmap.ic_head_1)//加载失败后的默认显示图片
                .build();
        this.handler=handler;
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void refersh(List<TopicBean.Topic> list, Object... objects) {
        // A null list keeps the old items, but notifyDataSetChanged still runs; for example,
        // refersh(null) after three items leaves those three. The extra objects are ignored.
        if (this.data != null && list != null) {
            this.data.clear();
            // The items are copied into the adapter's own list, so later adds or removes on the
            // caller's list show only after the next refersh.
            this.data.addAll(list);
        }
        this.notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the layout's own size attributes,
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_nr_grid_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v , ((TextView)v.findViewById(R.id.topic_nr_name)).getTag().toString());
        }
    }

    //设置点击事件
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopicBean.Topic topic = data.get(position);
        holder.topic_nr_name.setText(topic.getName()+" /");
        // onClick reads this tag to report which expert was tapped.
        holder.topic_nr_name.setTag(topic.getID());
        holder.topic_nr_fans.setText("粉丝数："+topic.getFans());
        holder.topic_nr_up.setText("\t"+topic.getUp());
        holder.topic_nr_topic.setText("\t"+topic.getTopic());
        // This comparison ignores case. Other values keep the recycled holder's previous label,
        // and so does a null value.
        if ("true".equalsIgnoreCase(topic.getIsfollw())){
            holder.nr_item_add_gz.setText("已关注");
        }else if ("false".equalsIgnoreCase(topic.getIsfollw())){
            holder.nr_item_add_gz.setText("+关注");
        }
        // A new listener is made on each bind so it captures this position's topic and not a topic
        // from a previous binding.
        holder.nr_item_add_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at tap time. If isfollw is neither "true" nor "false", a
                // logged-in tap does nothing.
                if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                    if ("true".equalsIgnoreCase(topic.getIsfollw())){
                        delete_guanzhu(context,topic.getID());
                    }else if ("false".equalsIgnoreCase(topic.getIsfollw())){
                        add_guanzhu(context,topic.getID());
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        x.image().bind(holder.topic_nr_img, topic.getAvatar(), imageOptions);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        ImageView topic_nr_img;
        TextView topic_nr_fans;
        TextView topic_nr_name;
        TextView nr_item_add_gz;
        TextView topic_nr_up;
        TextView topic_nr_topic;

        public ViewHolder(final View itemView) {
            super(itemView);
            topic_nr_img = (ImageView)itemView.findViewById(R.id.topic_nr_img);
            topic_nr_fans = (TextView)itemView.findViewById(R.id.topic_nr_fans);
            topic_nr_name = (TextView)itemView.findViewById(R.id.topic_nr_name);
            topic_nr_topic = (TextView)itemView.findViewById(R.id.topic_nr_topic);
            nr_item_add_gz = (TextView)itemView.findViewById(R.id.nr_item_add_gz);
            topic_nr_up=(TextView) itemView.findViewById(R.id.topic_nr_up);
        }
    }

    //关注牛人
    public void add_guanzhu(final Context context, String id) {
        // There is no login check inside; only the follow button's listener guards it. A null
        // reply shows no toast and sends no message.
        NrwHttpNetWork.commonFollow(context, id, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    //取消关注牛人
    public void delete_guanzhu(final Context context, String id) {
        // This sends the same what=4 as a follow, so the owner can't tell the two apart from what
        // alone.
        NrwHttpNetWork.deleteFollow(context, id, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null) {
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

}
