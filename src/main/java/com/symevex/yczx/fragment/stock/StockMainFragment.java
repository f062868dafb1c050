/*
 * Hosts the stock page. A radio group switches between the watch-list pager and the quote pager,
 * and a handler writes the time of the last update shown. setCurrPage may be called before the
 * view exists; it stores the page, and onViewCreated applies it later. The quote pager's fragments
 * are built through initFragment only when page 1 is shown while hqFragments is empty.
 */
package com.symevex.yczx.fragment.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.base.LibraryLazyFragment;
import com.symevex.yczx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 股票页：顶部自选/行情切换、搜索和更新时间，下面是自选股和行情两个ViewPager
 */
public class StockMainFragment extends LibraryLazyFragment {
    @ViewInject(R.id.stock_radio_group)
    RadioGroup radiogroup;
    @ViewInject(R.id.stock_time)
    TextView stock_time;
    @ViewInject(R.id.stock_top_sertch)
    TextView stock_top_sertch;
    @ViewInject(R.id.zxg_viewpage)
    protected ViewPager zxgviewpage;
    @ViewInject(R.id.hq_viewpage)
    protected ViewPager hqviewpage;
    protected List<LibraryLazyFragment> zxgFragments = new ArrayList<>();
    protected List<LibraryLazyFragment> hqFragments = new ArrayList<>();
    protected FragMentAdapter<LibraryLazyFragment> zxgAdapter, hqAdapter;
    protected boolean mHasLoadedOnce;
    /**
     * The page requested before the view existed: 0 for the watch list, 1 for quotes.
     */
    int currPage;

    //页面加载完后发消息过来，顶部显示更新时间
    protected Handler refreshCall = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message sets the text from the device clock in 24-hour form; for example, at
            // 09:30:05 the label reads 更新 09:30:05.
            stock_time.setText("更新 " + new SimpleDateFormat("HH:mm:ss").format(new Date()));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_stock, container, false);
        x.view().inject(this, mMainView);
        // New lists are made each time the view is created, so showing page 1 after the view is
        // rebuilt calls initFragment again.
        zxgFragments = new ArrayList<>();
        hqFragments = new ArrayList<>();
        return mMainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrPage(currPage);
    }

    /** 0 自选股，1 行情（第一次显示时才构造行情页面） */
    public void setCurrPage(int page) {
        currPage = page;
        // The views are injected in onCreateView; until then only currPage is kept.
        if (zxgviewpage == null) {
            return;
        }
        ((RadioButton) radiogroup.getChildAt(page)).setChecked(true);
        zxgviewpage.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        hqviewpage.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        if (page == 1 && hqFragments.isEmpty()) {
            initFragment(1);
        }
    }

    public void setTopsertchListener(View.OnClickListener listener) {
        stock_top_sertch.setOnClickListener(listener);
    }

    @Event(type = RadioGroup.OnCheckedChangeListener.class, value = R.id.stock_radio_group)
    private void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any id other than the quote button maps to page 0.
        setCurrPage(checkedId == R.id.stock_radio_hq ? 1 : 0);
    }

    protected void initFragment(int type) {
    }

    @Override
    protected void lazyLoad() {
    }
}
