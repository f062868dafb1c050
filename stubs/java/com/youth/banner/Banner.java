package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the banner library's view: shows its images in turn and reports a click on the shown one. */
public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoader loader;
    private List<?> images = new ArrayList<>();
    private OnBannerListener listener;
    private int current;

    /**
     * Rotation only swaps which child is visible, with no swiping, paging animation or indicator,
     * unlike the library's ViewPager-based banner.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % getChildCount());
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && getChildCount() > 0) listener.OnBannerClick(current);
            }
        });
    }

    public Banner setImageLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        handler.removeCallbacks(next);
        removeAllViews();
        for (Object path : images) {
            ImageView imageView = loader.createImageView(getContext());
            loader.displayImage(getContext(), path, imageView);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
        if (getChildCount() > 1) handler.postDelayed(next, DELAY);
        return this;
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
    }
}
