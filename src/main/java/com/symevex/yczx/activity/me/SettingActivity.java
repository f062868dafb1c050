/*
 * Back closes the screen through the shared activity stack. Logout clears stored values and then
 * finishes this screen.
 */
package com.symevex.yczx.activity.me;

import android.os.Bundle;
import android.view.View;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/** Settings: logging out. */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    @Event(value = {R.id.top_back, R.id.setting_logout}, type = View.OnClickListener.class)
    private void click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            case R.id.setting_logout:
                // Blanks token and name and sets login to false, the flag TopicTypeAdapter checks
                // before following; nickname and userid are left as they were.
                SharePreferenceUtils.putString(getApplicationContext(), "token", "");
                SharePreferenceUtils.putString(getApplicationContext(), "name", "");
                SharePreferenceUtils.putBoolean(getApplicationContext(), "login", false);
                // Calls finish directly, so this screen stays in the activity list until onDestroy
                // pops it.
                finish();
                break;
        }
    }
}
