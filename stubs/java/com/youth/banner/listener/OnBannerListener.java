package com.youth.banner.listener;

/** Stand-in for the banner library's click listener (banner 1.4 is not in a public registry). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
