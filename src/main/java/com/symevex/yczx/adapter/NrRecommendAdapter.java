/*
 * Shows a grid of recommended experts, each with a round avatar, a name, a title and a follow
 * toggle. getView reuses each row's ViewHolder through the view tag and rebinds every field and a
 * new click listener, so a recycled row always acts on the item at its current position. A tap on
 * the toggle checks the stored "login" flag, then sends a follow or unfollow request through
 * NrwHttpNetWork. On a non-null reply it shows a toast and sends message 4 to the handler given by
 * the owner. Nothing in this class changes the item's follow value or the label after a request,
 * so a new state shows only when rows are bound again with new data.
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
import com.symevex.yczx.bean.NrRecommendBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NrRecommendAdapter<T extends NrRecommendBean.NrRecommend> extends MyBaseAdapter<T> {

    /**
     * Built once in the constructor and shared by every row: avatars load round, stretched to fit,
     * with the memory cache off and GIFs ignored, and ic_head_1 shows while loading and on
     * failure.
     */
    ImageOptions imageOptions;
    /**
     * Gets an empty what=4 after each successful follow or unfollow; what that message does is up
     * to the owner.
     */
    Handler handler;

    public NrRecommendAdapter(Context context,Handler handler) {
        this.context = context;
        // The list starts empty, so positions index only items added to it later.
        this.data = new ArrayList<>();
        imageOptions = new ImageOptions.Builder()//
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//设置占位图的缩放类型
                .setImageScaleType(ImageView.ScaleType.FIT_XY)//设置图片的缩放类型
                .setUseMemCache(false)//不使用内存缓存
                .setIgnoreGif(true)
                .setCircular(true)
                .setLoadingDrawableId(R.mipmap.ic_head_1)//加载中的默认显示图片
                .setFailureDrawableId(R.mipmap.ic_head_1)//加载失败后的默认显示图片
                .build();
        this.handler=handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NrRecommendBean.NrRecommend recommend = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.nr_recommend_grid_item, null);
            convertView.setTag(holder);
            // Fills the holder's @ViewInject fields once per newly inflated row; later calls read
            // the same holder back from the tag.
            x.view().inject(holder, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception in any step below is printed and swallowed, and binding stops there, so the
        // remaining views keep what a recycled row last showed.
        try {
            holder.nr_item_ability.setText(recommend.getTitle());
            holder.nr_item_name.setText(recommend.getName());
            // The expert's ID is kept on the name view's tag; nothing in this class reads it back.
            holder.nr_item_name.setTag(recommend.getID());
            // This comparison ignores case. Any value other than "true" or "false" leaves the
            // label unchanged, so a recycled row keeps the previous item's text. A null value
            // matches neither.
            if ("true".equalsIgnoreCase(recommend.getIsfollw())){
                holder.nr_item_add_gz.setText("已关注");
            }else if ("false".equalsIgnoreCase(recommend.getIsfollw())){
                holder.nr_item_add_gz.setText("+关注");
            }
            holder.nr_item_add_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read at tap time, not at bind time, so logging in after the row
                    // was drawn takes effect without a rebind. If isfollw is neither "true" nor
                    // "false", a logged-in tap does nothing.
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        if ("true".equalsIgnoreCase(recommend.getIsfollw())){
                            delete_guanzhu(context,recommend.getID());
                        }else if ("false".equalsIgnoreCase(recommend.getIsfollw())){
                            add_guanzhu(context,recommend.getID());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            x.image().bind(holder.nr_item_nav, recommend.getAvatar(), imageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        @ViewInject(R.id.nr_item_nav)
        ImageView nr_item_nav;
        @ViewInject(R.id.nr_item_name)
        TextView nr_item_name;
        @ViewInject(R.id.nr_item_ability)
        TextView nr_item_ability;
        @ViewInject(R.id.nr_item_add_gz)
        TextView nr_item_add_gz;
    }

    //关注牛人
    public void add_guanzhu(final Context context, String nid) {
        // Unlike delete_guanzhu, this checks the login flag itself, so a logged-out caller is sent
        // to LoginActivity even outside the click listener.
        if (SharePreferenceUtils.getBoolean(context, "login", false)) {
            NrwHttpNetWork.commonFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
                @Override
                public void callBack(NiuRenCommonBean niuRenCommonBean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {
                    // A null reply is dropped with no toast and no handler message; the alert
                    // argument is not used.
                    if (niuRenCommonBean != null) {
                        Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(4);
                    }
                }
            });
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    //取消关注牛人
    public void delete_guanzhu(final Context context, String nid) {
        // There is no login check here; only the click listener guards this call.
        NrwHttpNetWork.deleteFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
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
