/*
 * Signs the user in by account and password, or through the social SDK's QQ, WEIXIN or SINA
 * platforms, and offers a forgot-password path. Each sign-in route stores the returned token, user
 * id and name in shared preferences, sets the "login" flag to true, then starts MainActivity.
 * Password login flows from the click handler through isNetworkAvailable to login. Third-party
 * login goes from doOauthVerify to umAuthListener, then getPlatformInfo, then one thirdLoginCommit
 * request per platform. The remember checkbox writes the "remember" preference that the
 * password-login callback reads.
 */
package com.symevex.yczx.activity.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.BaseResult;
import com.symevex.yczx.bean.CheckUserBean;
import com.symevex.yczx.bean.LoginBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    public static final String TAG = "LoginActivity";
    /**
     * Set in onCreate from UMShareAPI.get. It starts OAuth, fetches profile info and receives
     * forwarded activity results.
     */
    public UMShareAPI mShareAPI = null;
    /**
     * Shown at the start of each login call and dismissed on every exit path of that method and
     * its callback.
     */
    private ProgressDialog progressDialog = null;

    @ViewInject(R.id.login_username) public EditText mName;
    @ViewInject(R.id.login_psd) public EditText mPassWord;
    @ViewInject(R.id.login_remember_btn) public CheckBox mRemember;

    /**
     * Captured from the inputs when login or getCode runs, then read by their asynchronous
     * callbacks. Editing the fields while a request is pending does not change what gets saved.
     */
    private String mUserName , mPsd;

    /**
     * Mirrors the "remember" preference, but the login callback reads the preference itself, not
     * this field.
     */
    private boolean mIsRememberPassword;

    /**
     * Written only by the WEIXIN branch of the profile callback. Its commit callback reads them
     * back when the server returns no nickname.
     */
    String name ,iconurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the launch only brought an existing task to the front, this instance finishes at once
        // and skips injection and setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Views must be injected before initData and setCheckBoxListener touch them.
        x.view().inject(this);
        mShareAPI = UMShareAPI.get(this);
        initData();
        setCheckBoxListener();
    }

    public void initData() {

        mIsRememberPassword = SharePreferenceUtils.getBoolean(LoginActivity.this, "remember", false);
        // Index 0 holds the saved user name and index 1 the password. The name is always restored,
        // but the password only when the remember flag is on.
        String[] users = SharePreferenceUtils.getUserPass(LoginActivity.this);
        if(mIsRememberPassword ){
            mRemember.setChecked(true);
            mName.setText(users[0]);
            mPassWord.setText(users[1]);
        }else {
            mRemember.setChecked(false);
            mName.setText(users[0]);
        }

    }

    public void setCheckBoxListener() {

        // Each toggle is written straight to the "remember" preference, so the choice applies to
        // the next successful login right away.
        mRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SharePreferenceUtils.putBoolean(LoginActivity.this, "remember", true);
                    mIsRememberPassword = true;
                }else{
                    SharePreferenceUtils.putBoolean(LoginActivity.this, "remember", false);
                    mIsRememberPassword = false;
                }
            }
        });

    }

    public void login() {

        // The dialog goes up before validation, so each early return below must dismiss it.
        progressDialog = ProgressDialog.show(LoginActivity.this, "请稍等，", "登录中...", true);
        mUserName = mName.getText().toString().trim();
        mPsd = mPassWord.getText().toString().trim();

        if(TextUtils.isEmpty(mUserName)){
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        if(TextUtils.isEmpty(mPsd)){
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        }
        // A fixed source string sent with the credentials; the third-party requests send the same
        // value.
        String  source  = "牛人网";
        NrwHttpNetWork.login(LoginActivity.this, mUserName, mPsd,source, new IOnCallBack<LoginBean>() {
            @Override
            public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {

                if(loginBean != null){
                    // Code 100 is the only success code. Any other code is reported as a wrong
                    // user name or password, and a null result as a general failure.
                    if(loginBean.getCode()==100){
                        MobclickAgent.onEvent(LoginActivity.this, "Login_01");
                        // The password is stored only if remember is on when the response arrives.
                        if(SharePreferenceUtils.getBoolean(getApplicationContext(), "remember", false)){
                            SharePreferenceUtils.saveUserPass(getApplicationContext(), mUserName, mPsd, loginBean.data.getNickname());
                        }
                       // These keys plus the login flag make up the stored session.
                       // ModifySuccessActivity later blanks token and name and clears the flag.
                       SharePreferenceUtils.putString(getApplicationContext(),"token",loginBean.data.getToken());
                        SharePreferenceUtils.putString(getApplicationContext(),"userid",loginBean.data.getUserid());
                        SharePreferenceUtils.putString(getApplicationContext(),"name",loginBean.data.username);
                        SharePreferenceUtils.putString(getApplicationContext(),"nickname",loginBean.data.nickname);
                        SharePreferenceUtils.putBoolean(getApplicationContext(),"login",true);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // Password login finishes this activity after starting MainActivity; none
                        // of the third-party routes call finish.
                        finish();
                        progressDialog.dismiss();
                    }else{
                        Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        });


    }



        //友盟第三方登录
        private UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            // OAuth only authorizes here. The profile with uid, name and iconurl comes from a
            // second call, getPlatformInfo, and its listener does the actual sign-in.
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {


                mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        if(data != null) {
                            // Each platform sends the same fields with its own fixed type code:
                            // "4" here, "5" for QQ and "6" for WEIXIN.
                            if (platform == SHARE_MEDIA.SINA) {

                                // In this branch the map reads run outside any try. Inside the
                                // callback, the try turns any exception, including one from a null
                                // response, into the failure toast.
                                String uid = data.get("uid").toString();  //uid
                                String name = data.get("name").toString(); //name
                                String iconurl = data.get("iconurl").toString();  //iconurl
                                NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "牛人网", "4", name, iconurl, new IOnCallBack<LoginBean>() {
                                    @Override
                                    public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                        try {

                                            String token = loginBean.getData().getToken();
                                            String name = loginBean.getData().getNickname();


                                            SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                            SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                            SharePreferenceUtils.putString(getApplicationContext(), "token", token);
                                            SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());

                                            // Starts MainActivity and shows a success toast while
                                            // this activity stays open.
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                            } else if (platform == SHARE_MEDIA.QQ) {
                                try {
                                    String uid = data.get("uid").toString();  //uid
                                    String name = data.get("name").toString(); //name
                                    String iconurl = data.get("iconurl").toString();  //iconurl
                                    Log.i("mmmmmm", "qq_iconurl  " + iconurl);
                                    NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "牛人网", "5", name, iconurl, new IOnCallBack<LoginBean>() {
                                        @Override
                                        public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                            // Both the response and its data must be present
                                            // before the session is written; otherwise only the
                                            // failure toast shows.
                                            if (loginBean != null && loginBean.getData() != null) {

                                                String token = loginBean.getData().getToken();
                                                Log.i("mmmmmm", "token received");
                                                String name = loginBean.getData().getNickname();

                                                SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                                SharePreferenceUtils.putString(getApplicationContext(), "token", token);
                                                SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());

                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                startActivity(intent);

                                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                    });
                                } catch (Exception e) {
                                    Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            } else if (platform == SHARE_MEDIA.WEIXIN) {
                                try {
                                    String uid = data.get("uid").toString();  //uid
                                    // These go into the activity fields rather than locals, so the
                                    // commit callback's no-nickname branch can store them.
                                    name = data.get("name").toString(); //name
                                    iconurl = data.get("iconurl").toString();  //iconurl
                                    NrwHttpNetWork.thirdLoginCommit(getApplicationContext(), uid, "", "牛人网", "6", name, iconurl, new IOnCallBack<LoginBean>() {
                                        @Override
                                        public void callBack(LoginBean loginBean, MyBaseProgressCallbackImpl<LoginBean> alert) {
                                            // A null response or null data stops here with the
                                            // failure toast, before anything is stored.
                                            if (loginBean == null || loginBean.data == null) {
                                                Toast.makeText(LoginActivity.this, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                            Intent intent;
                                            // If the server returns a nickname, it becomes the
                                            // stored name. Otherwise the platform name and icon
                                            // URL captured above are stored under "name" and
                                            // "icon".
                                            if (!TextUtils.isEmpty(loginBean.data.getNickname())) {
                                                String name = loginBean.getData().getNickname();
                                                SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                                SharePreferenceUtils.putString(getApplicationContext(), "token", loginBean.getData().getToken());
                                                SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                                intent = new Intent(getApplicationContext(), MainActivity.class);
                                                startActivity(intent);
                                            } else {

                                                intent = new Intent(getApplicationContext(), MainActivity.class);
                                                SharePreferenceUtils.putString(getApplicationContext(), "name", name);
                                                SharePreferenceUtils.putString(getApplicationContext(), "icon", iconurl);
                                                SharePreferenceUtils.putString(getApplicationContext(), "userid", loginBean.data.getUserid());
                                                SharePreferenceUtils.putString(getApplicationContext(), "token", loginBean.data.getToken());
                                                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", true);
                                                startActivity(intent);

                                            }
                                        }
                                    });

                                } catch (Exception e) {

                                }
                            }


                        }else{
                            // Null profile data gets its own toast, and no request is sent to the
                            // server.
                            Toast.makeText(LoginActivity.this,"获取用户信息异常，请重试!", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                        Toast.makeText(getApplicationContext(), "取消获取", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
            }
        };



    /**
     * The password and third-party buttons check isNetworkAvailable first and show a toast instead
     * of calling out when offline. Back and forgot-password run without that check.
     */
    @Event(value = {R.id.tv_back_login,R.id.get_mm_login,R.id.login_login_but,R.id.ib_qq_login,R.id.ib_winxin_login,R.id.ib_sin_login},type = View.OnClickListener.class)
    private void Click (View v){
        switch (v.getId()){
            case R.id.tv_back_login:
                LoginActivity.this.finish();
                break;
            case R.id.get_mm_login:
                getCode();
                break;
            case R.id.login_login_but:
                if (isNetworkAvailable()) {
                    login();
                }else{
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ib_qq_login:
                if(isNetworkAvailable()){
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                }else{
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ib_winxin_login:
                if(isNetworkAvailable()){
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                }else{
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ib_sin_login:

                if(isNetworkAvailable()){
                    mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                }else{
                    Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }



    /**
     * Takes the typed user name, asks the server with type "1" whether the account exists, and
     * branches on the exists value.
     */
    public void getCode(){
        mUserName = mName.getText().toString().trim();
        if(TextUtils.isEmpty(mUserName)){
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }

        NrwHttpNetWork.checkUser(LoginActivity.this, "1", mUserName, new IOnCallBack<CheckUserBean>() {
            @Override
            public void callBack(CheckUserBean checkUserBean, MyBaseProgressCallbackImpl<CheckUserBean> alert) {
                if(checkUserBean!= null){

                    String exists = checkUserBean.getData().getExists();
                    // A case-insensitive "true" saves the name under "ResetNumber" and opens
                    // ResetPsdActivity. Any other value requests a code for that name instead.
                    if (exists.equalsIgnoreCase("true")) {
                        SharePreferenceUtils.putString(getApplicationContext(),"ResetNumber",mUserName);
                        Intent  intent2 =new Intent(getApplicationContext(), ResetPsdActivity.class);
                        startActivity(intent2);
                    } else {
                        NrwHttpNetWork.getYzm(getApplicationContext(), mUserName,"", new IOnCallBack<BaseResult>() {
                            @Override
                            public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                                if (baseResult != null) {
                                    // Code 100 shows a fixed sent message, and any other code
                                    // shows the server's own message. A null result shows nothing.
                                    Toast.makeText(getApplicationContext(), baseResult.getCode() == 100 ? "登录密码下发成功，请注意查收" : baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    //判断网络是否链接
    public boolean isNetworkAvailable() {
        // Returns true only when the connectivity service exists, an active network is reported,
        // it is connected and its state is CONNECTED. Every other case gives false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the SDK finish the OAuth flow started by doOauthVerify, so
        // umAuthListener gets called.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
