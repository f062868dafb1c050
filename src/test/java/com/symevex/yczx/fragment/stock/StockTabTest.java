/*
 * Runs MainActivity under Robolectric, moves its pager to the stock fragment and checks that
 * fragment's views once data has arrived. The watch-list test adds a stock through the search
 * activity and checks the stored count, grid, tip and price cell, then removes the stock the same
 * way and checks again. The quote test opens the quote pager and checks that each of its eight
 * pages shows a title and a non-empty grid. Both tests depend on setUp having opened page 2. The
 * toggle helper pauses main before it builds the search activity and resumes main only after that
 * activity finishes.
 */
package com.symevex.yczx.fragment.stock;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.yczx.R;
import com.symevex.yczx.ServerTest;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.fragment.StockFragment;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The stock tab: watch list through the search screen, the eight quote lists, the update time. */
public class StockTabTest extends ServerTest {
    private ActivityController<MainActivity> main;
    private StockFragment sf;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().viewpage.setCurrentItem(2);
        // The cast depends on the fragment at index 2 being the StockFragment; a change in the
        // order of the fragments fails here with a ClassCastException.
        sf = (StockFragment) main.get().getFragments().get(2);
        // Every helper below dereferences sf.getView(), so no test may start before the view
        // exists.
        waitFor(() -> sf.getView() != null);
    }

    private GridView grid(int id) {
        // The outer id picks the page and the inner lookup finds its grid; the watch-list test
        // waits for a non-null result before it uses one.
        return (GridView) sf.getView().findViewById(id).findViewById(R.id.stock_list_grid);
    }

    private String updateTime() {
        return ((TextView) sf.getView().findViewById(R.id.stock_time)).getText().toString();
    }

    /** Opens the search screen from the top bar, taps the first result for key, comes back. */
    private void toggle(String key, String shown) throws Exception {
        sf.getView().findViewById(R.id.stock_top_sertch).performClick();
        // Robolectric records the started intent instead of launching it, so the search activity
        // is built by hand from that intent and keeps any extras the fragment set.
        Intent i = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        ActivityController<MyStockSertchActivity> s = Robolectric.buildActivity(MyStockSertchActivity.class, i).setup();
        ((TextView) s.get().findViewById(R.id.sertch_edit)).setText(key);
        Thread.sleep(350); // xUtils drops an @Event click within 300 ms of the last one
        s.get().findViewById(R.id.sertch_btn).performClick();
        ListView list = s.get().findViewById(R.id.sertch_list);
        // Waiting for exactly one row means each key passed in must match a single stock, or this
        // wait never ends.
        waitFor(() -> list.getCount() == 1);
        Thread.sleep(350);
        list.performItemClick(null, 0, 0);
        // The row text is read after the click, so "已自选" confirms that the stock was added and
        // "+自选" that it was removed.
        assertTrue(list.getItemAtPosition(0).toString(), list.getItemAtPosition(0).toString().endsWith(shown));
        Thread.sleep(350);
        s.get().findViewById(R.id.top_back).performClick();
        // main is resumed only after the search screen is finishing, which is the order Android
        // itself would follow.
        assertTrue(s.get().isFinishing());
        main.resume();
    }

    @Test
    public void watchListAddAndRemove() throws Exception {
        waitFor(() -> grid(R.id.zxg_viewpage) != null);
        View tip = sf.getView().findViewById(R.id.stock_list_tip);
        // The watch list starts empty, so the tip must be visible before the first add.
        assertEquals(View.VISIBLE, tip.getVisibility());
        toggle("60000", "已自选");
        // zxgsize counts the watched stocks; the default "0" covers a missing key.
        assertEquals("1", SharePreferenceUtils.getString(app, "zxgsize", "0"));
        GridView g = grid(R.id.zxg_viewpage);
        waitFor(() -> g.getCount() == 1);
        assertEquals(View.GONE, tip.getVisibility());
        StockHQBJEntity e = (StockHQBJEntity) g.getItemAtPosition(0);
        // The single match for key 60000 must be the stock with this name, and the later removal
        // looks up the same stock by part of that name.
        assertEquals("浦发银行", e.getM_szName());
        View row = g.getAdapter().getView(0, null, g);
        // The price cell shows m_fNewPrice to two decimals, so 10.5 must appear as "10.50".
        assertEquals(String.format("%.2f", e.getM_fNewPrice()), ((TextView) row.findViewById(R.id.stock_time_zx)).getText().toString());
        assertTrue(updateTime().startsWith("更新"));
        toggle("浦发", "+自选");
        assertEquals("0", SharePreferenceUtils.getString(app, "zxgsize", "0"));
        // The grid and the tip both change after the removal, so the test waits for both together
        // instead of asserting them at once.
        waitFor(() -> g.getCount() == 0 && tip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void quotePagesShowTheirLists() throws Exception {
        // No quote list has loaded yet, so the update label is still empty.
        assertEquals("", updateTime());
        sf.getView().findViewById(R.id.stock_radio_hq).performClick();
        assertEquals(View.VISIBLE, sf.getView().findViewById(R.id.hq_viewpage).getVisibility());
        assertEquals(View.GONE, sf.getView().findViewById(R.id.zxg_viewpage).getVisibility());
        String[] names = {"涨幅榜", "跌幅榜", "沪市A股", "深市主板", "中小板", "全部A股", "创业板", "科创板"};
        for (int i = 0; i < names.length; i++) {
            final int n = i;
            // Passing false jumps straight to the page with no smooth scroll; the page fragment's
            // view may not exist yet, so the test waits for it.
            sf.hqviewpage.setCurrentItem(i, false);
            waitFor(() -> sf.hqFragments.get(n).getView() != null);
            View page = sf.hqFragments.get(i).getView();
            // The list name is filled in when the data arrives, so a non-empty name shows the load
            // is done before the name and the grid are checked.
            waitFor(() -> ((TextView) page.findViewById(R.id.stock_list_name)).getText().length() > 0);
            assertEquals(names[i], ((TextView) page.findViewById(R.id.stock_list_name)).getText().toString());
            assertTrue(((GridView) page.findViewById(R.id.stock_list_grid)).getCount() > 0);
        }
        assertTrue(updateTime().startsWith("更新"));
    }
}
