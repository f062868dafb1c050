package com.symevex.yczx.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;
import com.symevex.yczx.fragment.MeFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：问股, the stock-interaction page of the stored user id, under the Me tab's rule for it. The
 * rule is checked each time the page is shown, as the user may have logged in or out meanwhile.
 */
public class WenGuFragment extends LibraryLazyFragment {
    @ViewInject(R.id.wv_content)
    WebView wv_content;
    @ViewInject(R.id.no_data_tips)
    TextView no_data_tips;

    protected boolean isPrepared;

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
        if (!isPrepared || !isVisible) {
            return;
        }
        MeFragment.showAsk(getActivity(), wv_content, no_data_tips);
    }
}
