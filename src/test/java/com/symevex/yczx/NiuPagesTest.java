/*
 * Opens each Niu subpage through MainActivity, or NiuRenRankActivity and WdAskActivity directly,
 * against StubServer. Tests check row counts, row text, follow and vote round-trips and the
 * intents that rows and buttons start. Some feed adapters JSON items through refersh and bind two
 * items into one row with recycled, checking that a reused row drops the state of its earlier
 * item. The main field holds the activity niu built, which page searches.
 */
package com.symevex.yczx;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.symevex.adapter.MyBaseAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symevex.stub.StubServer;
import com.symevex.webstock.stock.entity.StockHQBJEntity;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.activity.home.*;
import com.symevex.yczx.activity.me.*;
import com.symevex.yczx.activity.niuren.*;
import com.symevex.yczx.adapter.JiePanTopGridViewAdapter;
import com.symevex.yczx.bean.NrRecommendBean;
import com.symevex.yczx.bean.ShenDuListBean;
import com.symevex.yczx.fragment.niuren.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Niu tab's pages: recommend, rank lists, JiePan, CaoPan, WenGu and 我的问答. */
public class NiuPagesTest extends ServerTest {
    /**
     * Set only by niu; tests that use it call niu first.
     */
    private MainActivity main;

    /** Starts the app, opens the Niu tab, checks the radio button of a page and returns that page's view. */
    private View niu(int radio, Class<? extends Fragment> cls) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewpage.setCurrentItem(1);
        // The subpage radio is clicked only once the inner pager has its adapter.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.niu_viewpage)).getAdapter() != null);
        click(main.getFragments().get(1).getView().findViewById(radio));
        waitFor(() -> page(cls) != null);
        return page(cls);
    }

    private View page(Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A ViewPager keeps neighbouring pages alive, so only a fragment that is user-visible
            // and has a view counts; null lets waitFor retry.
            if (cls.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static void clickMore(ListView l) throws Exception {
        // The last row is the load-more footer, at position getCount() - 1.
        click(row(l, l.getCount() - 1));
    }

    /** Items as the server would send them, from JSON. */
    private static <T> List<T> items(Class<T> cls, String json) {
        // getParameterized builds List<cls>, so Gson creates cls objects rather than maps; the
        // tests' JSON with unquoted keys and single quotes still parses, as Gson's fromJson reads
        // leniently.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /** Binds item 0, then item 1 into the same row, as a scrolling list reuses rows. */
    private static View recycled(Adapter a, ViewGroup parent) {
        return a.getView(1, a.getView(0, null, parent), parent);
    }

    @Test
    public void recommendPage() throws Exception {
        // Logged in before the page opens, so follow clicks go to the server instead of to the
        // login screen.
        loginAs(DEMO, DEMO_PASSWORD);
        View p = niu(R.id.niu_radio__button_tuijian, TuiJianFragment.class);
        GridView experts = p.findViewById(R.id.nr_tuijian_grid_view), videos = p.findViewById(R.id.tuijian_video_grid_view);
        ListView lives = p.findViewById(R.id.living_list_view);
        RadioGroup cats = p.findViewById(R.id.tuijian_viedo_radio_group);
        waitFor(() -> experts.getCount() == 5 && lives.getCount() == 6 && videos.getCount() == 3);
        assertEquals("陈立 午间直播：指数怎么走 本周大盘展望", text(row(experts, 0), R.id.nr_item_name) + " "
                + text(row(lives, 0), R.id.living_item_title) + " " + text(row(videos, 0), R.id.item_tj_video_title));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < cats.getChildCount(); i++) names.append(((RadioButton) cats.getChildAt(i)).getText());
        // Three categories, read from the radio buttons' text in order.
        assertEquals("热门技术新手", names.toString());

        click(cats.getChildAt(1));
        waitFor(() -> videos.getCount() == 2);
        assertEquals(View.GONE, p.findViewById(R.id.no_data_tips).getVisibility());
        // An empty category shows the no-data tip instead of an empty grid.
        click(cats.getChildAt(2));
        waitFor(() -> videos.getCount() == 0 && p.findViewById(R.id.no_data_tips).getVisibility() == View.VISIBLE);

        row(experts, 0).findViewById(R.id.nr_item_add_gz).performClick();
        toast("关注成功");
        // Expert row 0 and live row 0 are the same person, so one follow must show in both lists.
        waitFor(() -> "已关注".equals(text(row(lives, 0), R.id.living_item_guanzhu)) && "已关注".equals(text(row(experts, 0), R.id.nr_item_add_gz)));
        assertTrue(StubServer.accounts.get(DEMO).follows.contains("1"));
        // Unfollowing from the live list must also revert the expert row.
        row(lives, 0).findViewById(R.id.living_item_guanzhu).performClick();
        toast("取消成功");
        waitFor(() -> "+关注".equals(text(row(experts, 0), R.id.nr_item_add_gz)));
        waitFor(() -> cats.getChildCount() == 3 && videos.getCount() == 3);
        itemClick(experts, 1);
        assertEquals("2", started(NiurenWebViewActivity.class).getStringExtra("nid"));
        itemClick(lives, 2);
        Intent live = started(LiveWebViewActivity.class);
        assertEquals("2 2 3", live.getStringExtra("nid") + " " + live.getStringExtra("state") + " " + live.getStringExtra("liveid"));
        itemClick(videos, 1);
        assertEquals("3", started(LiveWebViewActivity.class).getStringExtra("nid"));

        String server = app.getString(R.string.server_url);
        click(p.findViewById(R.id.tuijian_top_img));
        assertEquals(server + "/page/join.html", started(WebViewActivity.class).getStringExtra("webviewurl"));
        click(p.findViewById(R.id.tuijian_bottom_img));
        assertEquals(server + "/page/school.html", started(WebViewActivity.class).getStringExtra("webviewurl"));
        int[] ids = {R.id.niu_radio__button_dianzan, R.id.niu_radio__button_renqi, R.id.niu_radio__button_topic};
        for (int i = 0; i < 3; i++) {
            click(p.findViewById(ids[i]));
            // dianzan, renqi and topic open rank types 2, 1 and 3, matching rankLists, where 1 is
            // fans, 2 likes and 3 topics.
            assertEquals(new int[]{2, 1, 3}[i], started(NiuRenRankActivity.class).getIntExtra("type", 0));
        }

        // a reused row whose new item lacks its user or follow flag follows no one
        ((MyBaseAdapter) lives.getAdapter()).refersh(items(NrRecommendBean.Live.class, "[{nid:'1',user:{ID:'1',isfollw:'false'}},{nid:'2'}]"));
        recycled(lives.getAdapter(), lives).findViewById(R.id.living_item_guanzhu).performClick();
        ((MyBaseAdapter) experts.getAdapter()).refersh(items(NrRecommendBean.NrRecommend.class, "[{ID:'1',isfollw:'false'},{ID:'2'}]"));
        recycled(experts.getAdapter(), experts).findViewById(R.id.nr_item_add_gz).performClick();
        settle();
        // Still empty proves neither reused row sent a follow, the earlier follow having been
        // cancelled.
        assertTrue(StubServer.accounts.get(DEMO).follows.isEmpty());
    }

    @Test
    public void rankLists() throws Exception {
        // Indexed by type; index 0 is unused.
        String[] want = {"", "人气榜 按照牛人粉丝数排名 1李强1510 2陈立1280 3王芳960 4赵敏720 5孙涛540",
                "点赞榜 按照牛人近一个月收获最多赞排名 1李强62 2赵敏44 3陈立41 4王芳30 5孙涛16",
                "话题榜 按照牛人近一个月话题量排名 1陈立2 2王芳2 3李强2 4赵敏2 5孙涛2"};
        NiuRenRankActivity a = null;
        // Counting down leaves a on type 1, the fans list, for the follow check below.
        for (int t = 3; t >= 1; t--) {
            a = Robolectric.buildActivity(NiuRenRankActivity.class, new Intent(app, NiuRenRankActivity.class).putExtra("type", t)).setup().get();
            ListView l = a.findViewById(R.id.nr_rank_list_view);
            // Waits for the 5 rows and for any header view to be gone.
            waitFor(() -> l.getCount() == 5 && l.getHeaderViewsCount() == 0);
            StringBuilder s = new StringBuilder(text(l.getRootView(), R.id.nr_rank_txt) + " " + text(l.getRootView(), R.id.nr_rank_type));
            for (int i = 0; i < 5; i++) {
                View r = row(l, i);
                s.append(" ").append(text(r, R.id.nr_item_rank)).append(text(r, R.id.nr_item_name)).append(text(r, R.id.nr_item_do_good));
            }
            assertEquals(want[t], s.toString());
        }
        ListView l = a.findViewById(R.id.nr_rank_list_view);
        row(l, 0).findViewById(R.id.add_guanzhu).performClick();
        started(LoginActivity.class);
        loginAs(DEMO, DEMO_PASSWORD);
        row(l, 0).findViewById(R.id.add_guanzhu).performClick();
        toast("关注成功");
        // Following adds one fan: 李强's 1510 becomes 1511.
        waitFor(() -> "已关注 1511".equals(text(row(l, 0), R.id.add_guanzhu) + " " + text(row(l, 0), R.id.nr_item_do_good)));
        itemClick(l, 0);
        assertEquals("3", started(NiurenWebViewActivity.class).getStringExtra("nid"));
    }

    @Test
    public void jiePanPage() throws Exception {
        View p = niu(R.id.niu_radio__button_jiepan, JiePanFragment.class);
        GridView idx = (GridView) ((ViewGroup) p.findViewById(R.id.jiepan_top_fragment)).getChildAt(0);
        JiePanTopGridViewAdapter<?> quotes = (JiePanTopGridViewAdapter<?>) idx.getAdapter();
        ListView gold = p.findViewById(R.id.jiepan_jinpai_jiemu_list_view), deep = p.findViewById(R.id.jiepan_shendu_jiepan_list_view);
        waitFor(() -> quotes.getCount() == 4 && gold.getCount() == 3 && deep.getCount() == 11 && deep.getHeaderViewsCount() == 0);
        assertEquals("上证指数", quotes.getItem(0).getM_szName());
        // Cleared quotes come back after 5 s of looper time, so the page refreshes them on a
        // timer.
        quotes.refersh(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> quotes.getCount() == 4);

        itemClick(gold, 0);
        assertEquals("6", started(VideoWebViewActivity.class).getStringExtra("nid"));
        View r = row(deep, 0);
        assertEquals("陈立 \t25 \t3 +关注", text(r, R.id.tv_name) + " " + text(r, R.id.tv_up) + " " + text(r, R.id.tv_down) + " " + text(r, R.id.tv_follow));
        // Voting while logged out opens the login screen instead.
        r.findViewById(R.id.iv_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(LoginActivity.class);
        loginAs(DEMO, DEMO_PASSWORD);
        r.findViewById(R.id.iv_up).performClick();
        // Up count 25 becomes 26 and the hand icon turns to its hover image.
        waitFor(() -> "\t26".equals(text(row(deep, 0), R.id.tv_up)));
        assertEquals(R.mipmap.btn_hand_hover, shadowOf(((ImageView) row(deep, 0).findViewById(R.id.iv_up)).getDrawable()).getCreatedFromResId());
        row(deep, 0).findViewById(R.id.iv_down).performClick();
        // A topic already voted up refuses a down vote, leaving the down count at 3.
        toast("您已经赞过，暂时不能踩了");
        assertEquals("\t3", text(row(deep, 0), R.id.tv_down));
        row(deep, 0).findViewById(R.id.tv_follow).performClick();
        toast("关注成功");
        waitFor(() -> "已关注".equals(text(row(deep, 0), R.id.tv_follow)));

        clickMore(deep);
        waitFor(() -> deep.getCount() == 13);
        // Loading more keeps the first row's vote (26) and appends rows below.
        assertEquals("\t26 上月判断的底部区域已经得到验证。", text(row(deep, 0), R.id.tv_up) + " " + text(row(deep, 10), R.id.tv_content).trim());

        // reused rows: a quote after no quote loses the grey, a topic without flags takes its own vote
        ((MyBaseAdapter) quotes).refersh(items(StockHQBJEntity.class, "[{m_fNewPrice:0},{m_fNewPrice:10,m_fLastClose:9}]"));
        // Item 0 has price 0 and item 1 price 10 over a last close of 9; the row reused for item 1
        // must show a transparent background.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) recycled(quotes, idx).findViewById(R.id.stock_time_zf).getBackground()).getColor());
        // The list has header and footer views, so its adapter is a HeaderViewListAdapter; the
        // MyBaseAdapter is inside it.
        ListAdapter topics = ((HeaderViewListAdapter) deep.getAdapter()).getWrappedAdapter();
        ((MyBaseAdapter) topics).refersh(items(ShenDuListBean.JiePanBean.class, "[{ID:'5',isup:'false',isdown:'false',user:{ID:'4',isfollw:'false'}},{ID:'6',user:{ID:'3'}}]"));
        recycled(topics, deep).findViewById(R.id.iv_up).performClick();
        // The reused row votes on topic 6, its own item, and not on topic 5.
        waitFor(() -> StubServer.accounts.get(DEMO).votes.containsKey("6"));
        assertFalse(StubServer.accounts.get(DEMO).votes.containsKey("5"));

        // After switching to CaoPan, 11 s of looper time bring no quotes back, so the timed
        // refresh stops when the page leaves.
        click(main.getFragments().get(1).getView().findViewById(R.id.niu_radio__button_caopan));
        settle();
        quotes.refersh(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle();
        assertEquals(0, quotes.getCount());
    }

    @Test
    public void caoPanPage() throws Exception {
        View p = niu(R.id.niu_radio__button_caopan, CaoPanFragment.class);
        ListView l = p.findViewById(R.id.caopan_list_view);
        // 11 rows and no header before anything is clicked.
        waitFor(() -> l.getCount() == 11 && l.getHeaderViewsCount() == 0);
        settle();
        click(p.findViewById(R.id.caopan_top_img));
        assertEquals(app.getString(R.string.server_url) + "/page/read.html", started(WebViewActivity.class).getStringExtra("webviewurl"));
        clickMore(l);
        // The first load-more adds one row; the second finds nothing, toasts and leaves 12.
        waitFor(() -> l.getCount() == 12);
        assertEquals("复盘清单", text(row(l, 10), R.id.caopan_item_title));
        clickMore(l);
        toast("暂无更多数据.......");
        assertEquals(12, l.getCount());

        itemClick(l, 0);
        // The detail activity is built from the Intent the row click started, so it loads that
        // article.
        View d = Robolectric.buildActivity(CaoPanDetailActivity.class, started(CaoPanDetailActivity.class)).setup().get().getWindow().getDecorView();
        waitFor(() -> "仓位管理三原则".equals(text(d, R.id.caopan_detail_title)));
        assertEquals("2024-06-03 阅读 321 不满仓、分批进、设止损。", text(d, R.id.caopan_detail_time) + " "
                + text(d, R.id.caopan_detail_hit) + " " + text(d, R.id.caopan_detail_content).trim());
    }

    @Test // the page only while logged in and before the end date, as the Me tab's 专享服务
    public void wenGuAndMyQuestions() throws Exception {
        View p = niu(R.id.niu_radio__button_wengu, WenGuFragment.class);
        // Tip per stage: logged out, logged in but expired, and allowed with no tip.
        String[] why = {"请先登录", "专享服务已到期", ""};
        for (int i = 0; i < 3; i++) {
            if (i == 1) loginAs(DEMO, DEMO_PASSWORD);
            // A far-off created date puts the account within its service period.
            if (i == 2) StubServer.accounts.get(DEMO).created = "2099-01-01";
            if (i > 0) {
                // Switching away and back makes the WenGu page check the login state again.
                click(main.findViewById(R.id.niu_radio__button_caopan));
                click(main.findViewById(R.id.niu_radio__button_wengu));
            }
            // No page is loaded in the first two stages; only an allowed user gets the h5 URL with
            // uid.
            String want = why[i], url = i < 2 ? null : "http://h5.app.example/ruiying/stock-interaction.html?uid=" + StubServer.accounts.get(DEMO).userid;
            View ask = Robolectric.buildActivity(WdAskActivity.class).setup().get().getWindow().getDecorView();
            // The WenGu page and 我的问答 must give the same tip and URL.
            for (View v : new View[]{p, ask}) {
                waitFor(() -> want.equals(text(v, R.id.no_data_tips)) && Objects.equals(url, shadowOf((WebView) v.findViewById(R.id.wv_content)).getLastLoadedUrl()));
            }
        }
    }
}
