/*
 * Lists in-depth interpretation posts, each showing its author's avatar, name and fans, plus the
 * post time, its text and thumbs-down and thumbs-up counts. getView reuses each row's ViewHolder
 * from the view tag and sets every listener again on each bind, so taps always use the item at the
 * current position. Votes are not sent from here: the thumbs-down and thumbs-up icons send
 * messages 2 and 3 with the post ID to the owner's handler. A follow tap checks the stored "login"
 * flag and sends a follow or unfollow request, whose non-null reply shows a toast and sends
 * message 5. A tap on the author header opens NiurenWebViewActivity for that author.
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
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.bean.ShenDuListBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShenduJiePanListAdapter<T extends ShenDuListBean.JiePanBean> extends MyBaseAdapter<T> {
    /**
     * One set of options for all avatars: round, stretched to fit, memory cache on, GIFs ignored,
     * and ic_head_1 on failure. No loading image is set here.
     */
    ImageOptions imageOptions;
    /**
     * Gets what=2 or what=3 with the post ID as obj for votes, and an empty what=5 after a follow
     * change.
     */
    Handler handler;
    public ShenduJiePanListAdapter(Context context,Handler handler) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShenDuListBean.JiePanBean dataBean = data.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deep_interpretation, null);
            convertView.setTag(holder);// 一定要记得把创建好的holer保存好
            // Fills the holder's @ViewInject fields once per new row; recycled rows skip this and
            // use the stored holder.
            x.view().inject(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Most steps go through getUser(); if it returns null, the exception is printed and
        // binding stops at that step, so the remaining views keep what a recycled row showed.
        try {
            // When the name is null the tag is not set, so a recycled row keeps the previous
            // author's ID on the name view.
            if (dataBean.getUser().getName() == null){
                holder.tvName.setText("无");
            }else{
                holder.tvName.setText(dataBean.getUser().getName());
                holder.tvName.setTag(dataBean.getUser().getID());
            }
            holder.tvTime.setText(dataBean.getTime());
            // The leading spaces push the first line of the post text to the right.
            holder.tvContent.setText("                  " + dataBean.getContent());
            holder.tvFans.setText(dataBean.getUser().getFans());
            holder.tvDown.setText("\t" + dataBean.getDown());
            holder.tvUp.setText("\t" + dataBean.getUp());
            if ("true".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                holder.tvFollow.setText("已关注");
            }else if ("false".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                holder.tvFollow.setText("+关注");
            }
            // isdown and isup are compared exactly and are case-sensitive, unlike isfollw.
            // Anything but "true", such as "TRUE", shows the normal icon, and so does null.
            if ("true".equals(dataBean.getIsdown())) {
                holder.ivDown.setImageResource(R.mipmap.btn_hand2_hover);
            } else {
                holder.ivDown.setImageResource(R.mipmap.btn_hand2);
            }
            if ("true".equals(dataBean.getIsup())) {
                holder.ivUp.setImageResource(R.mipmap.btn_hand_hover);
            } else {
                holder.ivUp.setImageResource(R.mipmap.btn_hand);
            }

            holder.ivDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // obtainMessage(2, id) puts the post's own ID, not the author's, in obj. For
                    // example, a thumbs-down tap on the third row sends what=2 with that row's
                    // post ID.
                    handler.sendMessage(handler.obtainMessage(2,dataBean.getID()));
                }
            });

            holder.ivUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works the same as thumbs-down but sends what=3.
                    handler.sendMessage(handler.obtainMessage(3,dataBean.getID()));
                }
            });

            holder.ll_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This runs later, at tap time and outside the bind try block, so it has its
                    // own guard; a null user here is printed rather than thrown.
                    try {
                        Intent intent1 = new Intent(context, NiurenWebViewActivity.class);
                        // The extra under key "nid" is the author's ID, not the post ID.
                        intent1.putExtra("nid",dataBean.getUser().getID());
                        context.startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked when tapped, not when bound. If isfollw is neither "true"
                    // nor "false", a logged-in tap does nothing.
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if ("true".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                            delete_guanzhu(context,dataBean.getUser().getID());
                        }else if ("false".equalsIgnoreCase(dataBean.getUser().getIsfollw())){
                            add_guanzhu(context,dataBean.getUser().getID());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // The avatar is bound last, so an exception in any earlier step also skips it and the
            // row keeps its recycled picture.
            x.image().bind(holder.ivHead, dataBean.getUser().getAvatar(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.iv_head)
        public ImageView ivHead;
        @ViewInject(R.id.tv_name)
        public TextView tvName;
        @ViewInject(R.id.tv_content)
        public TextView tvContent;
        @ViewInject(R.id.tv_time)
        public TextView tvTime;
        @ViewInject(R.id.tv_fans)
        public TextView tvFans;
        @ViewInject(R.id.ll_head)
        public LinearLayout ll_head;
        @ViewInject(R.id.tv_follow)
        public TextView tvFollow;
        @ViewInject(R.id.iv_down)
        public ImageView ivDown;
        @ViewInject(R.id.tv_down)
        public TextView tvDown;
        @ViewInject(R.id.iv_up)
        public ImageView ivUp;
        @ViewInject(R.id.tv_up)
        public TextView tvUp;
    }

    //关注牛人
    public void add_guanzhu(final Context context,String nid){
        // There is no login check inside; only the follow listener guards it. A null reply shows
        // no toast and sends no message.
        NrwHttpNetWork.commonFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null){
                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    //取消关注牛人
    public void delete_guanzhu(final Context context,String nid){
        // This sends the same what=5 as a follow, so the owner can't tell the two apart from what
        // alone.
        NrwHttpNetWork.deleteFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                if (niuRenCommonBean != null){
                    Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

}
