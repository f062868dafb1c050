package com.symevex.yczx.fragment.stock;

import android.os.Handler;

import com.symevex.base.LibraryLazyFragment;

public class MyStockHQHQFragment extends LibraryLazyFragment {
    public MyStockHQHQFragment(Handler refreshCall, int type) {
    }

    @Override
    protected void lazyLoad() {
    }
}
