/*
 * Binds each post row through a ViewHolder injected by xUtils. Up, down and share taps go as
 * messages to the Handler given at construction, and its owner does the voting and sharing.
 * Following is done here. The tap sends a follow or unfollow request, chosen by the state read at
 * bind time, or opens login when no login flag is stored.
 */
package com.symevex.yczx.adapter;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.symevex.adapter.MyBaseAdapter;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.bean.TopicTypeBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Topic posts with author and follow button; taps send 1 up, 2 down (id), 6 share (content), 4 after a follow change.
 */
public class TopicTypeAdapter<T extends TopicTypeBean.Rows> extends MyBaseAdapter<T> {
    /**
     * Built once and used for every avatar: circular crop, memory cache, GIFs ignored, and
     * ic_head_1 when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.ic_head_1)
            .build();

    Handler handler;
    public TopicTypeAdapter(Context context, Handler handler) {
        this.context = context;
        data = new ArrayList<T>();
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Captured by the listeners below. Each bind sets fresh listeners, so a recycled view
        // always acts on the item it now shows.
        final TopicTypeBean.Rows item = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_type, null);
            convertView.setTag(holder);
            x.view().inject(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An exception from any step, such as a null type or user, is caught below. Fields set
        // before it show this item; later ones keep what the view showed before.
        try {
            SpannableStringBuilder style = new SpannableStringBuilder("#" + item.getType() + "#" + item.getContent());
            // The span covers the type and its two # marks. For type "abc" the text starts
            // "#abc#", so indices 0 to 5 are colored and the content stays plain.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8926")), 0, item.getType().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.item_topic_content.setText(style);
            holder.item_topic_time.setText("发表于：" + item.getTime());
            holder.item_topic_up.setText("\t" + item.getUp());
            holder.item_topic_down.setText("\t" + item.getDown());
            // Only an exact, case-sensitive "true" picks the hover icon here, while the follow
            // flag below is compared ignoring case.
            holder.btn_hand.setImageResource("true".equals(item.getIsup()) ? R.mipmap.btn_hand_hover : R.mipmap.btn_hand);
            holder.btn_hand2.setImageResource("true".equals(item.getIsdown()) ? R.mipmap.btn_hand2_hover : R.mipmap.btn_hand2);

            holder.btn_hand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obj is the post id. Counts and icons change only when the list is refreshed,
                    // not here.
                    handler.sendMessage(handler.obtainMessage(1, item.getID()));
                }
            });
            holder.btn_hand2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(2, item.getID()));
                }
            });
            holder.item_topic_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendMessage(handler.obtainMessage(6, item.getContent()));
                }
            });

            // Fixed at bind time, so a second tap before a refresh sends the same request again.
            final String nid = item.getUser().getID();
            final boolean followed = "true".equalsIgnoreCase(item.getUser().getIsfollw());
            holder.item_topic_name.setText(item.getUser().getName());
            holder.item_topic_follow.setText(followed ? "已关注" : "+关注");
            holder.item_topic_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if (followed) {
                            NrwHttpNetWork.deleteFollow(context, nid, new FollowCallBack("取消成功"));
                        } else {
                            NrwHttpNetWork.commonFollow(context, nid, new FollowCallBack("关注成功"));
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            x.image().bind(holder.item_topic_img, item.getUser().getAvatar(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Shared by follow and unfollow; only the toast text differs. Any non-null bean counts as
     * done, and the empty message 4 lets the Handler owner reload.
     */
    class FollowCallBack implements IOnCallBack<NiuRenCommonBean> {
        String toast;
        FollowCallBack(String toast) {
            this.toast = toast;
        }

        @Override
        public void callBack(NiuRenCommonBean bean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
            if (bean != null) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Filled once by x.view().inject when a row is first inflated, then reused through the view
     * tag.
     */
    public class ViewHolder {
        @ViewInject(R.id.item_topic_img)
        ImageView item_topic_img;
        @ViewInject(R.id.item_topic_name)
        TextView item_topic_name;
        @ViewInject(R.id.item_topic_follow)
        TextView item_topic_follow;
        @ViewInject(R.id.item_topic_content)
        TextView item_topic_content;
        @ViewInject(R.id.item_topic_time)
        TextView item_topic_time;
        @ViewInject(R.id.item_topic_share)
        TextView item_topic_share;
        @ViewInject(R.id.item_topic_up)
        TextView item_topic_up;
        @ViewInject(R.id.item_topic_down)
        TextView item_topic_down;
        @ViewInject(R.id.btn_hand)
        ImageView btn_hand;
        @ViewInject(R.id.btn_hand2)
        ImageView btn_hand2;
    }
}
