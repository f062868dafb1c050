package com.symevex.yczx.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：问股, the stock-interaction page of the stored user id.
 */
public class WenGuFragment extends LibraryLazyFragment {
    @ViewInject(R.id.wv_content)
    WebView wv_content;

    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_wengu, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.loadUrl("http://h5.app.example/ruiying/stock-interaction.html?uid=" + SharePreferenceUtils.getString(getActivity(), "userid", ""));
        mHasLoadedOnce = true;
    }
}
