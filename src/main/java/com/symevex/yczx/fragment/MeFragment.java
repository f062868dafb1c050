/*
 * Builds the profile tab. onCreateView inflates and caches the layout once and injects the
 * annotated views. onResume then redraws the logged-in or logged-out state from the "login"
 * preference, fetching user info over the network to fill the last-login text, avatar, follow
 * count and the service expiry row. Taps on the bound ids go through one click method to login,
 * other activities, web pages or the main pager's stock tab. The static showAsk pair applies the
 * same login-and-expiry rule to any WebView, and outDate is the expiry test both paths share.
 */
package com.symevex.yczx.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.activity.home.WebViewActivity;
import com.symevex.yczx.activity.me.AboutUsActivity;
import com.symevex.yczx.activity.me.FollowListActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.activity.me.MyAccountActivity;
import com.symevex.yczx.activity.me.SettingActivity;
import com.symevex.yczx.activity.me.WdAskActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.UserInfoBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MeFragment extends LibraryLazyFragment{
    /**
     * Row for the active service; onResume shows it only when the first authorisation's end date
     * has not passed, and hides it when logged out.
     */
    @ViewInject(R.id.ll_ryzx)
    LinearLayout ll_ryzx;
    @ViewInject(R.id.myplan_bottom_02_1)
    TextView myplan_bottom_02_1;
    @ViewInject(R.id.myplan_bottom_01_1)
    TextView myplan_bottom_01_1;
    @ViewInject(R.id.ll_001)
    LinearLayout ll_001;
    @ViewInject(R.id.tv_endtime)
    TextView tv_endtime;
    @ViewInject(R.id.tv_fill_info)
    TextView tv_fill_info;
    @ViewInject(R.id.ll_all_info)
    LinearLayout ll_all_info;
    @ViewInject(R.id.img_avatar)
    ImageView img_avatar;
    @ViewInject(R.id.tv_un_login)
    TextView tv_un_login;
    @ViewInject(R.id.tv_username)
    TextView tv_username;
    protected boolean mHasLoadedOnce;
    /**
     * Set once the layout is inflated and injected; lazyLoad returns early until then, so it never
     * touches views that are not bound yet.
     */
    protected boolean isPrepared;

    /**
     * Avatar options used by the bind in onResume: a circular, square, FIT_XY image cached in
     * memory, with the no-login picture shown both while loading and when the load fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setIgnoreGif(false)
            .setCircular(true)
            .setFailureDrawableId(R.drawable.pho_nologin)
            .setSquare(true)
            .setLoadingDrawableId(R.drawable.pho_nologin)
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mMainView and reused, so inflation, injection and the
        // status bar tint happen only on the first call.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_me, container, false);
            isPrepared = true;
            // Injection must run before lazyLoad, which uses the injected ll_all_info.
            x.view().inject(this, mMainView);
            lazyLoad();
            //设置状态栏颜色
            MainActivity.mainActivity.tintManager.setTintColor(Color.parseColor("#FF032032"));
        }
        // On a later call the cached view may still be attached to the previous container; a View
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // Proceeds only once the layout exists and the inherited isVisible flag is set; otherwise
        // the call does nothing.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // The whole info block opens the account screen; onResume makes it visible only when
        // logged in.
        ll_all_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyAccountActivity.class));
            }
        });
    }

    /**
     * xUtils binds this single method to every listed id, and the switch dispatches on the tapped
     * view's id.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.tv_un_login,R.id.ll_01,R.id.ll_02,R.id.btn_stock,R.id.btn_combat,R.id.btn_point,R.id.btn_ask,
            R.id.ll_001,R.id.ll_002,R.id.ll_003,R.id.ll_004,R.id.ll_005})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_un_login:
                // Started from the host activity with request code 3, so the result goes to the
                // activity's onActivityResult rather than to this fragment's.
                getActivity().startActivityForResult(new Intent(getContext(), LoginActivity.class), 3);
                break;
            case R.id.ll_01:
                // Switches the main pager to page 2. The fragment at index 2 is cast to
                // StockFragment and set to page 0 first, so the jump lands on its first sub-page.
                ViewPager viewPager = MainActivity.mainActivity.viewpage;
                if(viewPager!=null){
                    StockFragment sf = (StockFragment) (MainActivity.mainActivity.getFragments().get(2));
                    sf.setCurrPage(0);
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.ll_02:
                startActivity(new Intent(getContext(),FollowListActivity.class));
                break;
            case R.id.btn_stock:
                // Each web button logs its own analytics event, then opens WebViewActivity with a
                // page address that carries the stored userid as uid; with no stored id the uid
                // parameter is empty.
                MobclickAgent.onEvent(getActivity(), "H5_RYZX_01");
                Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("webviewurl",  "http://h5.app.example/ruiying/index.html?uid="+SharePreferenceUtils.getString(getActivity(),"userid",""));
                startActivity(webViewIntent);
                break;
            case R.id.btn_combat:
                MobclickAgent.onEvent(getActivity(), "H5_RYZX_02");
                Intent webVideoIntent = new Intent(getActivity(), WebViewActivity.class);
                webVideoIntent.putExtra("webviewurl",  "http://h5.app.example/ruiying/video-list.html?uid="+SharePreferenceUtils.getString(getActivity(),"userid",""));
                startActivity(webVideoIntent);
                break;
            case R.id.btn_point:
                MobclickAgent.onEvent(getActivity(), "H5_RYZX_03");
                Intent webCliIntent = new Intent(getActivity(), WebViewActivity.class);
                webCliIntent.putExtra("webviewurl",  "http://h5.app.example/ruiying/ClPoint.html?uid="+SharePreferenceUtils.getString(getActivity(),"userid",""));
                startActivity(webCliIntent);
                break;
            case R.id.btn_ask:
               MobclickAgent.onEvent(getActivity(), "H5_RYZX_04");
                Intent webQuComment = new Intent(getActivity(), WebViewActivity.class);
                webQuComment.putExtra("webviewurl",  "http://h5.app.example/ruiying/stock-interaction.html?uid="+SharePreferenceUtils.getString(getActivity(),"userid",""));
                startActivity(webQuComment);
                break;
            case R.id.ll_001:
                Toast.makeText(getContext(),"你好",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_002:
                Toast.makeText(getContext(),"委托交易",Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_003:
                startActivity(new Intent(getContext(),WdAskActivity.class));
                break;
            case R.id.ll_004:
                startActivity(new Intent(getContext(),AboutUsActivity.class));
                break;
            case R.id.ll_005:
                startActivity(new Intent(getContext(),SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user info request is asynchronous, so the block below that switches the login views
        // runs before this callback fills in the details.
        if(SharePreferenceUtils.getBoolean(getContext(),"login",false)){
            NrwHttpNetWork.getUseInfo(getActivity(), new IOnCallBack<UserInfoBean>() {
                @Override
                public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                    // A null bean means no data came back; the views then keep whatever they
                    // showed before.
                    if (userInfoBean != null) {

                        tv_fill_info.setText("上次登录时间："+ userInfoBean.getData().getPreviouslogintime());

                        x.image().bind(img_avatar, userInfoBean.getData().getIcon(), imageOptions);

                        // The follow count comes from the server, while the count beside it is
                        // read from the "zxgsize" preference, defaulting to "0".
                        myplan_bottom_02_1.setText(""+userInfoBean.getData().getMyfollwcount());

                        myplan_bottom_01_1.setText(SharePreferenceUtils.getString(getActivity().getApplicationContext(),"zxgsize","0"));

                        // Assumes the authorisation list has at least one entry; get(0) on an
                        // empty list throws inside the callback.
                        String endtime = userInfoBean.getData().getAuthorizeinfolist().get(0).getEndtime();
                        // outDate is true while the end date has not passed, so the expiry row and
                        // its date appear only for an active authorisation.
                        if(outDate(endtime)){
                            ll_ryzx.setVisibility(View.VISIBLE);
                            tv_endtime.setText(userInfoBean.getData().getAuthorizeinfolist().get(0).getEndtime()+"到期");
                        }
                    }
                }
            });
        }else{
            // Logged out: the expiry row is hidden at once and no request is sent.
            ll_ryzx.setVisibility(View.GONE);
        }
        if(SharePreferenceUtils.getBoolean(getContext(),"login",false)){
            ll_all_info.setVisibility(View.VISIBLE);
            tv_un_login.setVisibility(View.GONE);
            // The shown name falls back from "nickname" to "name"; "--" is both the missing-value
            // marker and what is displayed when neither is stored.
            String nickname = SharePreferenceUtils.getString(getContext(),"nickname","--");
            if(nickname.equals("--")){
                nickname = SharePreferenceUtils.getString(getContext(),"name","--");
            }
            tv_username.setText(nickname);
        }else{
            ll_all_info.setVisibility(View.GONE);
            tv_un_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows btn_ask's stock-interaction page in web under the rule of ll_ryzx: logged in and the
     * first authorisation's end date not passed. Otherwise web shows nothing and tips says why.
     */
    public static void showAsk(final Context context, final WebView web, final TextView tips) {
        if (!SharePreferenceUtils.getBoolean(context, "login", false)) {
            showAsk(context, web, tips, "请先登录");
            return;
        }
        NrwHttpNetWork.getUseInfo(context, new IOnCallBack<UserInfoBean>() {
            @Override
            public void callBack(UserInfoBean userInfoBean, MyBaseProgressCallbackImpl<UserInfoBean> alert) {
                // A null bean gives the load-failure text. Otherwise outDate chooses between an
                // empty reason, which shows the page, and the expired text. Like onResume, this
                // reads entry 0 of the authorisation list.
                showAsk(context, web, tips, userInfoBean == null ? "加载失败"
                        : outDate(userInfoBean.getData().getAuthorizeinfolist().get(0).getEndtime()) ? "" : "专享服务已到期");
            }
        });
    }

    /**
     * An empty why means the page may be shown: the WebView becomes visible and the tips text is
     * cleared. Any other text hides the WebView and shows that reason instead.
     */
    private static void showAsk(Context context, WebView web, TextView tips, String why) {
        String url = "http://h5.app.example/ruiying/stock-interaction.html?uid=" + SharePreferenceUtils.getString(context, "userid", "");
        tips.setText(why);
        web.setVisibility(why.isEmpty() ? View.VISIBLE : View.GONE);
        // Loading is skipped when the WebView already shows this exact address, so repeated calls
        // do not reload it; a different stored userid changes the address and forces a load.
        if (why.isEmpty() && !url.equals(web.getUrl())) {
            web.getSettings().setJavaScriptEnabled(true);
            web.setWebViewClient(new WebViewClient());
            web.loadUrl(url);
        }
    }

    /**
     * Returns true when the yyyy-MM-dd end date is at or after the current moment. The date parses
     * to midnight at the start of that day, so on the end date itself the difference is already
     * negative and the result is false. A string that fails to parse also gives false.
     */
    private static Boolean outDate(String outTime){
        //获取到期时间并且转换成日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Boolean efficient = false;

        try {
            Date lastLoginTime = sdf.parse(outTime);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(lastLoginTime);

            //判断到期时间是否已过
            Date currentTime = new Date();
            // Zero or positive while the end moment is still ahead. For example, an end date three
            // days away gives about 3 × 86,400,000 ms minus the time already elapsed today.
            long time = gc.getTime().getTime()-currentTime.getTime();

            if(time < 0 ){
                efficient = false;
            }else{
                efficient =true;
            }
        } catch (ParseException e) {
            efficient = false;
            e.printStackTrace();
        }
        return efficient;
    }



    /**
     * 从SharedPreferences中取出bitmap
     */
    private void getBitmapFromSharedPreferences(){
        // 第一步获取SharedPreferences
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("testSP",
                Context.MODE_PRIVATE);
        // 第二步取出bitmap对应的String
        String bitmapString = sharedPreferences.getString("image", "");
        // 第三步解码
        byte[] bitmapByte = Base64.decode(bitmapString, Base64.DEFAULT);
        // 第四步转化为bitmap并设置到iv上
        if(bitmapByte.length == 0){
            // An empty or missing "image" entry decodes to zero bytes, so the default picture is
            // used.
            img_avatar.setImageResource(R.drawable.pho_nologin);
        }else{
            ByteArrayInputStream bais = new ByteArrayInputStream(bitmapByte);
            // decodeStream returns null for bytes that are not an image, which leaves the
            // ImageView empty.
            Bitmap bit = BitmapFactory.decodeStream(bais);
            img_avatar.setImageBitmap(bit);
        }
    }
}
