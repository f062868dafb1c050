/*
 * Ends the stored session from a confirmation screen. Tapping iv_modify blanks the token and name,
 * sets the login flag to false and returns to MainActivity.
 */
package com.symevex.yczx.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_modifysuccess)
public class ModifySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    @Event(value = R.id.iv_modify,type = View.OnClickListener.class)
    private void click(View v){
        switch (v.getId()){
            case R.id.iv_modify:

                // Blank values and a false login flag undo the session keys that LoginActivity
                // writes on sign-in.
                SharePreferenceUtils.putString(getApplicationContext(),"token","");
                SharePreferenceUtils.putString(getApplicationContext(),"name","");
                SharePreferenceUtils.putBoolean(getApplicationContext(),"login",false);

                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                // Finishing keeps this screen off the back stack once MainActivity has started.
                finish();
                break;
        }
    }
}
