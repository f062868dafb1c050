package com.symevex.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A pager page that loads its data only when it is first shown: the pager adapters tell it through
 * setUserVisibleHint.
 */
public abstract class LibraryLazyFragment extends Fragment {
    protected View mMainView;
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }
}
