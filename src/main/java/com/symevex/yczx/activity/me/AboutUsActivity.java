/*
 * Fills the name from resources and the version name from the package info of this app's own
 * package. The top back button closes the screen through the shared activity stack.
 */
package com.symevex.yczx.activity.me;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** The app's name and version. */
@ContentView(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.about_name)
    TextView about_name;
    @ViewInject(R.id.about_version)
    TextView about_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        about_name.setText(R.string.app_name);
        try {
            // If the lookup throws, the trace is printed and the version view keeps the text from
            // its layout.
            about_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Event(value = R.id.top_back, type = View.OnClickListener.class)
    private void click(View v) {
        BaseActivityUtils.getInstance().popActivity(this);
    }
}
