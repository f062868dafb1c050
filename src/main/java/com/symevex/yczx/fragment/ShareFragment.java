/*
 * Shows a share dialog with four buttons. Each button sends a fixed number to a callback held in a
 * static field, and then the dialog closes. setCallBackValue must be called before any button is
 * tapped, because Click uses the field without a null check.
 */
package com.symevex.yczx.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.yczx.R;
import com.symevex.yczx.interf.CallBackValue;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * Share dialog: sends 1 moments, 2 WeChat, 3 QQ or 4 Weibo to the callback, then closes.
 */
@ContentView(R.layout.dialog_share)
public class ShareFragment extends DialogFragment {
    /**
     * The field is static, so one callback serves every instance and outlives any single dialog; a
     * later setCallBackValue replaces it for all instances.
     */
    private static CallBackValue callBackValue;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    public static void setCallBackValue(CallBackValue callBackValue) {
        ShareFragment.callBackValue = callBackValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView and binds the @Event handler below to the four
        // buttons.
        return x.view().inject(this, inflater, container);
    }

    @Event(value = {R.id.share_pyq, R.id.share_wx, R.id.share_qq, R.id.share_wb}, type = View.OnClickListener.class)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.share_pyq:
                callBackValue.sendShare(1);
                break;
            case R.id.share_wx:
                callBackValue.sendShare(2);
                break;
            case R.id.share_qq:
                callBackValue.sendShare(3);
                break;
            case R.id.share_wb:
                callBackValue.sendShare(4);
                break;
        }
        // Runs after every case, so the dialog closes whichever button was tapped.
        dismiss();
    }
}
