/*
 * Binds a list of followable profiles to rows that show an avatar, name, fan count, profile text
 * and a follow toggle. getView reuses recycled rows through a ViewHolder that xUtils fills by id.
 * Each row's toggle click sends the user to LoginActivity, or, when the "login" preference is
 * true, calls add_guanzhu or delete_guanzhu based on the row's follow flag. Both network callbacks
 * toast on a non-null reply and then send an empty message with what 5 to the Handler passed to
 * the constructor, so the owner of that Handler decides how the list is refreshed.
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
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.HomePageBean;
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 热门牛人
 */

public class FollowAdapter<T extends HomePageBean.Follow> extends MyBaseAdapter<T>{

    /**
     * Caller-owned Handler that receives message 5 after a follow or unfollow reply arrives.
     */
    Handler handler;

    /**
     * One options instance shared by all rows: avatars are cropped to a circle, scaled FIT_XY,
     * cached in memory and loaded with GIF animation ignored, and ic_head_1 is shown if loading
     * fails.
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
     * The inherited data field starts as an empty ArrayList, so the list shows nothing until items
     * are added to it.
     */
    public FollowAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        data = new ArrayList<T>();
        this.handler = handler;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listener below acts on this row's bean, not on whatever bean the
        // recycled view showed before.
        final HomePageBean.Follow dataBean = data.get(position);
        ViewHolder holder = null;
        // A view is inflated only when there is none to recycle; x.view().inject fills the
        // @ViewInject fields by id, and the holder kept in the tag saves those lookups on later
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popular,null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is only printed, and a null follow flag matches neither
        // value. The row is still returned with whatever was set before it.
        try {
            // A null name shows "无" and leaves the name view's tag as it was; otherwise the tag
            // holds the row's ID.
            if (dataBean.getName() == null){
                holder.tvName.setText("无");
            }else{
                holder.tvName.setText(dataBean.getName());
                holder.tvName.setTag(dataBean.getID());
            }
            holder.tvFans.setText(dataBean.getFans());
            holder.tvProfile.setText(dataBean.getProfile());
            if ("true".equalsIgnoreCase(dataBean.getIsfollw())){
                holder.tvFollow.setText("已关注");
            }else if ("false".equalsIgnoreCase(dataBean.getIsfollw())){
                holder.tvFollow.setText("+关注");
            }
            // A new listener is set on every bind because the view is recycled across positions.
            // The bean's follow flag is not changed here, so the label changes only after the row
            // is bound again with new data.
            holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login state comes from the "login" boolean preference, which reads as false
                    // when absent; without it no request is sent and LoginActivity opens instead.
                    // A flag that is neither "true" nor "false" sends nothing.
                    if (SharePreferenceUtils.getBoolean(context,"login",false)){
                        if ("true".equalsIgnoreCase(dataBean.getIsfollw())){
                            delete_guanzhu(context, dataBean.getID());
                        }else if ("false".equalsIgnoreCase(dataBean.getIsfollw())){
                            add_guanzhu(context, dataBean.getID());
                        }
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            x.image().bind(holder.ivHead, dataBean.getAvatar(),imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    public class ViewHolder{
        @ViewInject(R.id.iv_head)
        public ImageView ivHead;

        @ViewInject(R.id.tv_name)
        public TextView tvName;

        @ViewInject(R.id.tv_follow)
        public TextView tvFollow;

        @ViewInject(R.id.tv_profile)
        public TextView tvProfile;

        @ViewInject(R.id.tv_fans)
        public TextView tvFans;



    }

    /**
     * Sends a follow request for nid; a null reply is ignored, and a non-null one shows "关注成功" and
     * posts message 5.
     */
    public  void add_guanzhu(final Context context, String nid){
        NrwHttpNetWork.commonFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenBean != null){
                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }
    /**
     * Same flow as add_guanzhu but for unfollowing, with the toast "取消成功".
     */
    public  void delete_guanzhu(final Context context, String nid){
        NrwHttpNetWork.deleteFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenBean != null){
                    Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }
}
