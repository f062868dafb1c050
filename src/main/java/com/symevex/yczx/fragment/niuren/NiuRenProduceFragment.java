/*
 * Shows the basic-information tab of a person's detail page, filled entirely from strings in the
 * fragment arguments. onCreateView inflates and injects the layout once and keeps it in mMainView,
 * and lazyLoad fills it. lazyLoad runs only after the view is ready, while the fragment is
 * visible, and only once. The reputation string becomes a row of radio buttons. The announcement,
 * style, ability and introduction fields each show, hide or fall back depending on whether their
 * argument is empty.
 */
package com.symevex.yczx.fragment.niuren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 牛人详情页 - 基本情况界面
 */
public class NiuRenProduceFragment extends LibraryLazyFragment {
    public static final String TAG = "NiuRenProduceFragment";

    @ViewInject(R.id.niuren_reputation)
    RadioGroup niuren_reputation;
    @ViewInject(R.id.niuren_introduce_txt)
    TextView niuren_introduce_txt;//介绍
    @ViewInject(R.id.niuren_gonggao_txt)
    TextView niuren_gonggao_txt;//公告
    @ViewInject(R.id.niuren_gonggao_layout)
    RelativeLayout niuren_gonggao_layout;
    @ViewInject(R.id.niuren_style)
    TextView niuren_style;//风格
    @ViewInject(R.id.ability_txt)
    TextView ability_txt;//能力介绍
    /**
     * Comma-separated reputation labels from the "reputation" argument.
     */
    String reputation;//声望
    /**
     * Set once the layout is inflated and injected, so lazyLoad knows the views exist.
     */
    protected boolean isPrepared;
    protected boolean mHasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and injection happen only the first time, and later calls reuse the cached
        // view; lazyLoad is attempted here because the fragment may already be visible.
        if (null == mMainView) {
            mMainView = inflater.inflate(R.layout.fragment_niu_ren_produce, container, false);
            isPrepared = true;
            x.view().inject(this, mMainView);
            lazyLoad();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned for reattachment.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }

        return mMainView;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class; together with the two flags this makes the fill run
        // once, after the views exist and the tab is shown.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        reputation = getArguments().getString("reputation");

        if (niuren_reputation != null) {
            // Clears any buttons the layout already holds before adding the reputation buttons.
            niuren_reputation.removeAllViews();
        }
        if (!reputation.equalsIgnoreCase("")) {
            // For "a,b,c" the loop inflates three buttons with ids 0, 1, 2 and texts a, b, c; a
            // value without commas gives one button whose id is not set.
            if (reputation.contains(",")) {
                for (int i = 0; i < reputation.split(",").length; i++) {
                    RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.add_reputation, niuren_reputation, false);
                    rdbtn.setId(i);
                    rdbtn.setText(reputation.split(",")[i]);
                    niuren_reputation.addView(rdbtn);
                }
            } else {
                RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.add_reputation, niuren_reputation, false);
                rdbtn.setText(reputation);
                niuren_reputation.addView(rdbtn);
            }
        } else {
            // An empty reputation hides the whole button row.
            niuren_reputation.setVisibility(View.GONE);
        }
        // With an announcement, its text view shows it; without one, the text view is hidden and
        // niuren_gonggao_layout is made visible instead.
        if (!getArguments().getString("announcement").equalsIgnoreCase("")) {
            niuren_gonggao_txt.setVisibility(View.VISIBLE);
            niuren_gonggao_txt.setText(getArguments().getString("announcement"));
        } else {
            niuren_gonggao_txt.setVisibility(View.GONE);
            niuren_gonggao_layout.setVisibility(View.VISIBLE);

        }


        if (getArguments().getString("style").equalsIgnoreCase("")) {
            niuren_style.setVisibility(View.GONE);

        } else {
            niuren_style.setText("风格：" + getArguments().getString("style"));
        }

        if (getArguments().getString("ability").equalsIgnoreCase("")) {

            // An empty ability is shown as the placeholder "无".
            ability_txt.setText("无");
        } else {
            ability_txt.setText(getArguments().getString("ability"));
        }
        // The introduction is read under the key equal to TAG, not a field name like the other
        // arguments.
        niuren_introduce_txt.setText(getArguments().getString(TAG));//个人介绍
        mHasLoadedOnce = true;
    }


}
