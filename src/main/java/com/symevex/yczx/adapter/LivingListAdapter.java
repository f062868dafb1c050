/*
 * Fills a list of live-session rows, each with title, summary, view count, author, fan count, a
 * follow toggle and a thumbnail, and reuses row views through a ViewHolder kept in each view's
 * tag. Tapping the follow text first checks the saved "login" flag. Signed-in users go to
 * add_guanzhu or delete_guanzhu, depending on the author's follow flag. Anyone else is sent to
 * LoginActivity. Either network call that gets a non-null reply shows a toast and sends empty
 * message 5 to the handler given at construction, so the handler's owner can react.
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

public class LivingListAdapter<T extends NrRecommendBean.Live> extends MyBaseAdapter<T>{

    /**
     * Shared by every row: images are stretched to fill the view and kept in the memory cache,
     * GIFs are not animated, and a failed load shows default_icon.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(true)
            .setFailureDrawableId(R.mipmap.default_icon)
            .build();
    /**
     * Gets message 5 after a follow change succeeds; the code never checks it for null, so the
     * caller must pass one.
     */
    Handler handler;

    /**
     * Starts with an empty list in the inherited data field, so nothing shows until items are
     * added to it.
     */
    public LivingListAdapter(Context context,Handler handler) {
        this.context = context;
        data = new ArrayList<T>();
        this.handler=handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The try block below catches any exception from a missing field, such as a null user, so
        // a bad item leaves the row partly filled, with no follow action, instead of breaking the
        // list.
        final NrRecommendBean.Live item = data.get(position);
        ViewHolder holder=null;
        if (convertView==null) {
            holder = new ViewHolder();
            // Only a row's first use inflates the layout with no parent, tags the holder and
            // injects its fields; reused rows just read the holder back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.living_list_item, null);
            convertView.setTag(holder);
            x.view().inject(holder,convertView);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        holder.living_item_guanzhu.setOnClickListener(null);
        try {
            holder.living_item_title.setText(item.getTitle());
            // The item's nid is kept as the title's tag, so code holding the row view can read
            // which item it shows.
            holder.living_item_title.setTag(item.getNid());
            holder.living_item_content.setText(item.getSummary());
            // The online count is followed by a unit suffix, so a count of 120 shows as "120次".
            holder.living_item_read.setText(item.getOnline_num()+"次");
            if(item.getUser().getName()==null){
                holder.living_item_author.setText("无");
            }else {
                holder.living_item_author.setText( item.getUser().getName());
            }
            holder.living_item_count.setText("  "+item.getUser().getFans());
            // The flag is a string compared without case, so "TRUE" and "true" both count; any
            // other value leaves the follow text as it was.
            if("true".equalsIgnoreCase(item.getUser().getIsfollw())){
                //需要取消关注
                holder.living_item_guanzhu.setText("已关注");
            }else if("false".equalsIgnoreCase(item.getUser().getIsfollw())){
                //需要点击关注
                holder.living_item_guanzhu.setText("+关注");
            }

            // A new listener is made on every bind and holds this bind's item, so a reused row
            // acts on the item it shows now.
            holder.living_item_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login state comes from the shared preference "login", which is false
                    // when it was never saved, so a fresh install goes to the login screen.
                    if (SharePreferenceUtils.getBoolean(context, "login", false)) {
                        // The flag is read again at tap time, so the call follows the item's
                        // current state, not its state at bind time.
                        if ("true".equalsIgnoreCase(item.getUser().getIsfollw())) {
                            //需要取消关注
                            delete_guanzhu(context, item.getUser().getID());

                        } else if ("false".equalsIgnoreCase(item.getUser().getIsfollw())) {
                            //需要点击关注
                            add_guanzhu(context, item.getUser().getID());
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // Loads the thumbnail asynchronously through xUtils with the shared options.
            x.image().bind(holder.living_item_img,item.getThumb_href(),imageOptions);

        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.living_item_author)
        TextView living_item_author;

        @ViewInject(R.id.living_item_title)
        TextView living_item_title;

        @ViewInject(R.id.living_item_read)
        TextView living_item_read;

        @ViewInject(R.id.living_item_content)
        TextView living_item_content;

        @ViewInject(R.id.living_item_img)
        ImageView living_item_img;

        @ViewInject(R.id.living_item_guanzhu)
        TextView living_item_guanzhu;

        @ViewInject(R.id.living_item_count)
        TextView living_item_count;
    }


    //添加关注
    public void add_guanzhu(final Context context, String nid) {

        // Sends a follow request for the given user ID; a null bean means no toast and no handler
        // message.
        NrwHttpNetWork.commonFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean bean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {

                if (bean != null) {

                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }

    //取消关注
    public void delete_guanzhu(final Context context, String nid) {

        // Sends an unfollow request for the given user ID; as with following, only a non-null bean
        // leads to the toast and message 5.
        NrwHttpNetWork.deleteFollow(context, nid, new IOnCallBack<NiuRenCommonBean>() {
            @Override
            public void callBack(NiuRenCommonBean bean, MyBaseProgressCallbackImpl<NiuRenCommonBean> alert) {

                if (bean != null) {

                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }

}
