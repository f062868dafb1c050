package com.symevex.yczx.fragment;

import android.support.v4.app.DialogFragment;

import com.symevex.yczx.interf.CallBackValue;

public class ShareFragment extends DialogFragment {
    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    public static void setCallBackValue(CallBackValue callBackValue) {
    }
}
