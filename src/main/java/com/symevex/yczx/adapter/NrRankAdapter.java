/*
 * Fills a ranking list; each row shows a circular avatar, name, ability, value, a rank number
 * taken from the row's position and a follow toggle. Row views are reused through a ViewHolder
 * kept in each view's tag. Tapping follow checks the saved "login" flag. Signed-in users call
 * add_guanzhu or delete_guanzhu, based on the item's follow flag, and anyone else opens
 * LoginActivity. A non-null reply from either network call shows a toast and sends empty message 4
 * to the handler given at construction.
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
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.bean.NrRankBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NrRankAdapter<T extends NrRankBean.DataBean> extends MyBaseAdapter<T>{
    /**
     * Avatars are cropped to a circle, stretched, kept in the memory cache and not animated, and a
     * failed load shows ic_head_1.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();

    /**
     * Gets message 4 after a follow change succeeds; it is used without a null check, so the
     * caller must pass one.
     */
    Handler handler;
    public NrRankAdapter(Context context, Handler handler) {
        this.context = context;
        data = new ArrayList<T>();
        this.handler=handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NrRankBean.DataBean item = data.get(position);
        ViewHolder holder=null;
        if (convertView==null) {
            holder = new ViewHolder();
            // Only a row's first use inflates and injects; reused rows read the holder back from
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.nr_rank_item, null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        // Any exception while filling fields is caught and printed, leaving the rest of the row
        // unset.
        try {
            holder.nr_item_ability.setText(item.getAbility());//职业
            // The person's ID is kept as the name view's tag, so code holding the row can read it
            // back.
            holder.nr_item_name.setTag(item.getID());//牛人id
            if(item.getName()==null){
                holder.nr_item_name.setText("无");//名字

            }else {
                holder.nr_item_name.setText(item.getName());//名字

            }
            holder.nr_item_do_good.setText(item.getValue());//点赞数
            // The rank comes from the list position, not from the item, so the list must already
            // be in rank order: position 0 shows "1" and position 9 shows "10".
            holder.nr_item_rank.setText((position+1)+"");//排名

            // The flag is a string compared without case; any value other than true or false
            // leaves the button text as it was.
            if("true".equalsIgnoreCase(item.getIsfollw())){
                //需要取消关注
                holder.add_guanzhu.setText("已关注");
            }else if("false".equalsIgnoreCase(item.getIsfollw())){
                //需要点击关注
                holder.add_guanzhu.setText("+关注");
            }

            // A new listener on every bind holds this bind's item, and the follow flag is read
            // again at tap time.
            holder.add_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "login" preference is false when it was never saved, which sends the
                    // user to LoginActivity.
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if ("true".equalsIgnoreCase(item.getIsfollw())) {
                            //需要取消关注
                            delete_guanzhu(context, item.getID());

                        } else if ("false".equalsIgnoreCase(item.getIsfollw())) {
                            //需要点击关注
                            add_guanzhu(context, item.getID());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            x.image().bind(holder.nr_item_img,item.getAvatar(),imageOptions);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.nr_item_ability)//职业
        TextView nr_item_ability;

        @ViewInject(R.id.nr_item_name)//名字
        TextView nr_item_name;

        @ViewInject(R.id.nr_item_rank)//排名
        TextView nr_item_rank;


        @ViewInject(R.id.nr_item_do_good)//点赞数
        TextView nr_item_do_good;

        @ViewInject(R.id.nr_item_img)
        ImageView nr_item_img;

        @ViewInject(R.id.add_guanzhu)
        TextView add_guanzhu;
    }

    //添加关注
    public void add_guanzhu(final Context context,String nid){

        // Sends a follow request for the given ID; a null bean means no toast and no handler
        // message.
        NrwHttpNetWork.commonFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean bean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {

                if (bean != null) {

                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                    // Message 4 carries no data, so the handler's owner decides what to refresh.
                    handler.sendEmptyMessage(4);
                }
            }
        });

    }

    //取消关注
    public void delete_guanzhu(final Context context,String nid){

        // Sends an unfollow request for the given ID; only a non-null bean leads to the toast and
        // message 4.
        NrwHttpNetWork.deleteFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean bean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {

                if (bean != null) {

                    Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(4);
                }
            }
        });

    }

}
