package com.symevex.yczx.fragment.stock;

import android.os.Handler;

import com.symevex.base.LibraryLazyFragment;

public class MyZXGHQFragment extends LibraryLazyFragment {
    public MyZXGHQFragment(Handler refreshCall) {
    }

    @Override
    protected void lazyLoad() {
    }
}
