package com.symevex.yczx.fragment.niuren;

import com.symevex.base.LibraryLazyFragment;

public class WenGuFragment extends LibraryLazyFragment {
    @Override
    protected void lazyLoad() {
    }
}
