package com.symevex.yczx.fragment.stock;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class StockMainFragment extends LibraryLazyFragment {
    protected List<LibraryLazyFragment> zxgFragments = new ArrayList<>();
    protected List<LibraryLazyFragment> hqFragments = new ArrayList<>();
    protected FragMentAdapter<LibraryLazyFragment> zxgAdapter, hqAdapter;
    protected ViewPager zxgviewpage, hqviewpage;
    protected Handler refreshCall = new Handler();
    protected boolean mHasLoadedOnce;

    public void setCurrPage(int page) {
    }

    public void setTopsertchListener(View.OnClickListener listener) {
    }

    protected void initFragment(int type) {
    }

    @Override
    protected void lazyLoad() {
    }
}
