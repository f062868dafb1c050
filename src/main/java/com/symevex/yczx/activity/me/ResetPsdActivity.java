/*
 * Reads the number saved under ResetNumber once in onCreate and shows it. One click handler covers
 * back, requesting a code and confirming. A code request sends the number with the argument "1".
 * It shows a sent notice on code 100 and the server message otherwise. Confirming first checks
 * both fields, then sends number, code and new password. On success it opens ModifySuccessActivity
 * and finishes this screen.
 */
package com.symevex.yczx.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.symevex.webstock.http.BaseActivityUtils;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.BaseActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.BaseResult;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** Sets a new password for the number stored under ResetNumber, with a code the server sends. */
@ContentView(R.layout.activity_resetpsd)
public class ResetPsdActivity extends BaseActivity {
    @ViewInject(R.id.reset_number)
    TextView reset_number;
    @ViewInject(R.id.reset_code)
    EditText reset_code;
    @ViewInject(R.id.reset_psd)
    EditText reset_psd;
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Kept in a field so both requests below use the same number; an absent key gives an empty
        // string, which is still sent.
        number = SharePreferenceUtils.getString(getApplicationContext(), "ResetNumber", "");
        reset_number.setText(number);
    }

    @Event(value = {R.id.top_back, R.id.reset_get_code, R.id.reset_confirm}, type = View.OnClickListener.class)
    private void click(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                BaseActivityUtils.getInstance().popActivity(this);
                break;
            case R.id.reset_get_code:
                // Passes the application context, while resetPassword passes the activity. The
                // callback ignores a null result, so a failed request shows no message.
                NrwHttpNetWork.getYzm(getApplicationContext(), number, "1", new IOnCallBack<BaseResult>() {
                    @Override
                    public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                        if (baseResult != null) {
                            Toast.makeText(getApplicationContext(), baseResult.getCode() == 100 ? "验证码已发送，请注意查收" : baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.reset_confirm:
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        // Both fields are trimmed, so input of only spaces counts as empty and stops here with a
        // toast before any request is made.
        String code = reset_code.getText().toString().trim();
        String password = reset_psd.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        NrwHttpNetWork.resetPassword(ResetPsdActivity.this, number, code, password, new IOnCallBack<BaseResult>() {
            @Override
            public void callBack(BaseResult baseResult, MyBaseProgressCallbackImpl<BaseResult> alert) {
                // Only code 100 counts as success. Any other non-null result shows the server
                // message and leaves the screen open for another try; a null result shows nothing.
                if (baseResult != null && baseResult.getCode() == 100) {
                    startActivity(new Intent(ResetPsdActivity.this, ModifySuccessActivity.class));
                    finish();
                } else if (baseResult != null) {
                    Toast.makeText(getApplicationContext(), baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
