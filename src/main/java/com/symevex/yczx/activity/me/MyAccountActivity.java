/*
 * Shows three values stored in shared preferences under nickname, name and userid, each after a
 * fixed label. The top back button closes the screen through the shared activity stack.
 */
package com.symevex.yczx.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** The stored nickname, name and user id. */
@ContentView(R.layout.activity_myaccount)
public class MyAccountActivity extends BaseActivity {
    @ViewInject(R.id.account_nickname)
    TextView account_nickname;
    @ViewInject(R.id.account_name)
    TextView account_name;
    @ViewInject(R.id.account_userid)
    TextView account_userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // A missing key gives the empty default, so the label shows with nothing after it. The
        // values are read once here and are not refreshed if they change later.
        account_nickname.setText("昵称：" + SharePreferenceUtils.getString(getApplicationContext(), "nickname", ""));
        account_name.setText("用户名：" + SharePreferenceUtils.getString(getApplicationContext(), "name", ""));
        account_userid.setText("用户ID：" + SharePreferenceUtils.getString(getApplicationContext(), "userid", ""));
    }

    @Event(value = R.id.top_back, type = View.OnClickListener.class)
    private void click(View v) {
        // popActivity finishes this screen and also removes it from the stack.
        BaseActivityUtils.getInstance().popActivity(this);
    }
}
