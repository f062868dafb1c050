/*
 * Specialises an inherited stock screen. Each creation resets it to page 0, and the top search
 * view opens the search activity. initFragment fills one of two inherited pagers, type 0 with a
 * single watchlist page and type 1 with eight market pages, then marks the data as loaded.
 */
package com.symevex.yczx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symevex.adapter.FragMentAdapter;
import com.symevex.yczx.fragment.stock.MyStockHQHQFragment;
import com.symevex.yczx.fragment.stock.MyStockSertchActivity;
import com.symevex.yczx.fragment.stock.MyZXGHQFragment;
import com.symevex.yczx.fragment.stock.StockMainFragment;

public class StockFragment extends StockMainFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super builds the view, so a fresh view starts on page 0.
        setCurrPage(0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTopsertchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this fragment with request code 100, so the result returns to this
                // fragment's onActivityResult.
                startActivityForResult(new Intent(getActivity(), MyStockSertchActivity.class), 100);
            }
        });
        // Builds only the watchlist pager when the view is created.
        initFragment(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void initFragment(final int type) {
        //按类型构造自选股或行情页面
        if(type==0){
            // Pages are appended to the inherited lists, and each page shares refreshCall with
            // this container.
            zxgFragments.add(new MyZXGHQFragment(refreshCall));
            zxgAdapter = new FragMentAdapter<>(getChildFragmentManager(), zxgFragments);
            zxgviewpage.setAdapter(zxgAdapter);

        }else if(type == 1){
            // Each market page gets its own int argument, and pager order follows this list order.
            hqFragments.add(new MyStockHQHQFragment(refreshCall,13));
            hqFragments.add(new MyStockHQHQFragment(refreshCall,1));
            hqFragments.add(new MyStockHQHQFragment(refreshCall,4));
            hqFragments.add(new MyStockHQHQFragment(refreshCall,15));
            hqFragments.add(new MyStockHQHQFragment(refreshCall,16));
            hqFragments.add(new MyStockHQHQFragment(refreshCall,0));
            hqFragments.add(new MyStockHQHQFragment(refreshCall,3));
            hqFragments.add(new MyStockHQHQFragment(refreshCall,31));
            hqAdapter = new FragMentAdapter<>(getChildFragmentManager(), hqFragments);
            hqviewpage.setAdapter(hqAdapter);
        }
        // Set for every type, including values other than 0 and 1, which build no pages.
        mHasLoadedOnce = true;
    }
}
