/*
 * Shows the profiles the user already follows, each row with an avatar, name, reputation,
 * introduction, point, course and fan counts, and an unfollow button. getView binds a recycled row
 * through its ViewHolder and sets two click listeners. The avatar opens NiurenWebViewActivity with
 * the row's ID as "nid". The follow button, when the "login" preference is true, sends an unfollow
 * request and drops the row from the list at once. Unlike FollowAdapter, the network callbacks
 * here only show a toast.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.home.NiurenWebViewActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.FollowListBean;
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FollowListAdapter<T extends FollowListBean.DataBean.RowsBean> extends MyBaseAdapter<T> {
    Handler handler;

    /**
     * Avatar options shared by all rows: circular crop, FIT_XY scaling, memory cache, GIFs
     * ignored, and ic_head_1 when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();

    /**
     * The inherited data field starts as an empty ArrayList.
     */
    public FollowListAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        data = new ArrayList<T>();
        this.handler = handler;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so both listeners below capture this row's bean rather than one from an earlier
        // use of the recycled view.
        final FollowListBean.DataBean.RowsBean dataBean = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow,null);
            convertView.setTag(holder);
            // xUtils looks up each @ViewInject id in item_follow and assigns the matching view to
            // the holder field.
            x.view().inject(holder,convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // A null name shows "--" instead of empty text.
            if (dataBean.getName() == null){
                holder.tv_name.setText("--");
            }else{
                holder.tv_name.setText(dataBean.getName());
            }

            // The career line is the same fixed text for every row, not a field of the bean.
            holder.tv_carrer.setText("投资顾问");

            holder.tv_reputation.setText(dataBean.getReputation());

            holder.tv_introduction.setText(dataBean.getIntroduction());

            holder.tv_point.setText(dataBean.getPoint_num());

            holder.tv_class.setText(dataBean.getCourse_num());

            holder.tv_fans.setText(dataBean.getFans());

            x.image().bind(holder.iv_head, dataBean.getIcon(),imageOptions);

            // Opening the profile page has its own try because it runs later on click, outside the
            // bind's try block; a failure there is only printed.
            holder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, NiurenWebViewActivity.class);
                        intent.putExtra("nid",dataBean.getID());
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is removed and the list redrawn right after the request is sent,
                    // without waiting for the reply, so it disappears whatever the server answers.
                    // Example: with three rows and position 1 clicked, data keeps the rows that
                    // were at 0 and 2, and the former row 2 is redrawn at position 1.
                    if (SharePreferenceUtils.getBoolean(context,"login",false)){
                        delete_guanzhu(context, dataBean.getID());
                        data.remove(position);
                        notifyDataSetChanged();
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    public class ViewHolder {


        @ViewInject(R.id.iv_head)
        ImageView iv_head;


        @ViewInject(R.id.tv_name)
        TextView tv_name;

        @ViewInject(R.id.tv_introduction)
        TextView tv_introduction;

        @ViewInject(R.id.tv_carrer)
        TextView tv_carrer;

        @ViewInject(R.id.tv_reputation)
        TextView tv_reputation;

        @ViewInject(R.id.tv_point)
        TextView tv_point;

        @ViewInject(R.id.tv_class)
        TextView tv_class;

        @ViewInject(R.id.tv_fans)
        TextView tv_fans;

        @ViewInject(R.id.tv_follow)
        TextView tvFollow;

    }

    /**
     * Sends a follow request for nid and shows "关注成功" on a non-null reply; nothing happens on
     * null.
     */
    public  void add_guanzhu(final Context context, String nid){
        NrwHttpNetWork.commonFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenBean != null){
                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Sends the unfollow request started by the follow button and shows "取消成功" on a non-null
     * reply. The caller has already removed the row, so a null reply leaves no visible trace.
     */
    public  void delete_guanzhu(final Context context, String nid){
        NrwHttpNetWork.deleteFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenBean != null){
                    Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
