/*
 * Binds HomePageBean.Topic items into rows that show the author, time, fan count, content, up and
 * down counts with their vote icons, and a follow button. Taps don't change the data here. Up and
 * down votes are posted to the owner's handler as codes 3 and 2 with the topic ID. Following and
 * unfollowing call the network directly and post code 5 when the server answers. Tapping the
 * author block opens a web view for that user, and a follow tap by a logged-out user opens the
 * login screen.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.home.NiurenWebViewActivity;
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

public class DeepJiepanAdapter<T extends HomePageBean.Topic> extends MyBaseAdapter<T> {
    /**
     * Shared by all rows: avatars are drawn circular and stretched to the view, GIFs are ignored,
     * and a failed load shows the default head icon.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true) //是否使用内存缓存
            .setIgnoreGif(true) //是否忽略gif图片
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1) //加载失败后默认显示图片
            .build();
    /**
     * Receives codes 2, 3 and 5. It must be non-null for vote taps and follow results to reach the
     * owner.
     */
    Handler handler;

    public DeepJiepanAdapter(Context context,Handler handler) {
        this.context = context;
        data = new ArrayList<>();
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomePageBean.Topic dataBean = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deep_interpretation, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // A null name shows "无" and leaves the name view's tag untouched, so a recycled row
            // keeps the previous user's ID there.
            if (dataBean.getUser().getName() == null) {
                viewHolder.tvName.setText("无");
            } else {
                viewHolder.tvName.setText(dataBean.getUser().getName());
                viewHolder.tvName.setTag(dataBean.getUser().getID());
            }
            viewHolder.tvTime.setText(dataBean.getTime());
            // The content is indented by a fixed run of spaces placed in front of the text.
            viewHolder.tvContent.setText("                   "+dataBean.getContent());

            viewHolder.tvFans.setText(dataBean.getUser().getFans());
            // Both counts get a leading tab. If a count is a null object, concatenation shows it
            // as the text "null".
            viewHolder.tvDown.setText("\t" + dataBean.getDown());
            viewHolder.tvUp.setText("\t" + dataBean.getUp());
            // The follow flag is compared ignoring case. Any other value keeps the text from the
            // recycled row, and so does a null flag.
            if("true".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                viewHolder.tvFollow.setText("已关注");
            }else if("false".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                viewHolder.tvFollow.setText("+关注");
            }
            // Unlike the follow flag, the vote flags must equal "true" exactly. Any other value,
            // null included, shows the plain icon.
            if("true".equals(dataBean.getIsdown())){
                viewHolder.ivDown.setImageResource(R.mipmap.btn_hand2_hover);
            }else{
                viewHolder.ivDown.setImageResource(R.mipmap.btn_hand2);
            }
            if("true".equals(dataBean.getIsup())){
                viewHolder.ivUp.setImageResource(R.mipmap.btn_hand_hover);
            }else{
                viewHolder.ivUp.setImageResource(R.mipmap.btn_hand);
            }

            // Listeners are replaced on every bind and capture this row's dataBean, so a recycled
            // view always posts the ID of the item it now shows.
            viewHolder.ivDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 踩
                    handler.sendMessage (handler.obtainMessage (2,dataBean.getID()));
                }
            });



            viewHolder.ivUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 赞
                    handler.sendMessage (handler.obtainMessage (3,dataBean.getID()));
                }
            });

            // The user ID goes in the "nid" extra. A failure to start the screen is only printed.
            viewHolder.ll_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intent = new Intent(context, NiurenWebViewActivity.class);
                        intent.putExtra("nid",dataBean.getUser().getID());
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        // The follow flag is read again at tap time. A value that is neither
                        // "true" nor "false" does nothing.
                        if("true".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                            delete_guanzhu(context,dataBean.getUser().getID());
                        }else if("false".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                            add_guanzhu(context,dataBean.getUser().getID());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);


                    }
                }
            });


            // The avatar load runs last. If an earlier step throws, the remaining fields and
            // listeners are skipped and the row keeps those left from its previous item.
            x.image().bind(viewHolder.ivHead, dataBean.getUser().getAvatar(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * On a non-null response this shows a toast and posts code 5. The item's follow flag is not
     * changed here, so the button text switches only after the data is reloaded and rebound.
     */
    public void add_guanzhu(final Context context, String nid) {

        NrwHttpNetWork.commonFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }



    /**
     * Works like add_guanzhu but goes through deleteFollow. A null response gives no toast and no
     * message.
     */
    public void delete_guanzhu(final Context context, String nid) {

        NrwHttpNetWork.deleteFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null) {
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Filled by xUtils injection when a row is first inflated. It is then reused through the
     * view's tag for every later bind of that view.
     */
    public class ViewHolder {
        @ViewInject(R.id.iv_head)
        public ImageView ivHead;
        @ViewInject(R.id.tv_name)
        public TextView tvName;
        @ViewInject(R.id.tv_time)
        public TextView tvTime;
        @ViewInject(R.id.tv_fans)
        public TextView tvFans;
        @ViewInject(R.id.iv_up)
        public ImageView ivUp;
        @ViewInject(R.id.tv_follow)
        public TextView tvFollow;
        @ViewInject(R.id.tv_up)
        public TextView tvUp;
        @ViewInject(R.id.tv_down)
        public TextView tvDown;
        @ViewInject(R.id.iv_down)
        public ImageView ivDown;
        @ViewInject(R.id.tv_content)
        public TextView tvContent;
        @ViewInject(R.id.ll_head)
        public LinearLayout ll_head;
    }
}
