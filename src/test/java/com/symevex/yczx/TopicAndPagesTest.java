/*
 * Exercises the topic tab, TopicListActivity, FollowListActivity and the four web-page activities
 * against the stub server, acting through clicks and direct WebViewClient calls. Results are
 * checked on screen, through Robolectric shadows, in ShareAction log messages, and in the follow
 * sets that StubServer.accounts keeps per account, which tests also seed directly. Activities are
 * built with string extras by start(). The ListView helpers step over header and footer views, and
 * each web screen is put through the same checks by visit(), which fetches pages over HTTP with
 * get() and triggers refresh through pull().
 */
package com.symevex.yczx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.symevex.stub.StubServer;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.activity.home.LiveWebViewActivity;
import com.symevex.yczx.activity.home.NiurenWebViewActivity;
import com.symevex.yczx.activity.home.VideoWebViewActivity;
import com.symevex.yczx.activity.home.WebViewActivity;
import com.symevex.yczx.activity.me.FollowListActivity;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.activity.niuren.TopicListActivity;
import com.symevex.yczx.fragment.niuren.TopicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The topic page and tag list, followed experts, and the expert, live, video and web pages, as a user runs them. */
public class TopicAndPagesTest extends ServerTest {
    /**
     * The superclass's field initializers run first, so app is already set here; this base URL is
     * the prefix of every page address checked.
     */
    private final String server = app.getString(R.string.server_url);

    /**
     * Extras come as key and value pairs: ("nid", "2") gives one extra, nid=2. An odd count throws
     * at extras[k + 1].
     */
    private static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent i = new Intent();
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Counts only data rows; for example, 12 items plus one footer give an adapter count of 13 and
     * a result of 12. It is 0 before an adapter is set, so waitFor can poll it from the start.
     */
    private static int rows(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /**
     * The index is shifted past header views, so 0 is the first data row.
     */
    private static View row(ListView l, int i) {
        return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
    }

    /**
     * Takes the last adapter position, which is expected to be the load-more TextView; any other
     * view there fails the cast.
     */
    private static TextView footer(ListView l) {
        return (TextView) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
    }

    /**
     * The shadow records the resource id a drawable was created from, which lets icons be compared
     * with mipmap ids.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The "\A" delimiter makes Scanner return the whole body as one token; an empty body makes
     * next() throw NoSuchElementException.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void topicPageAndTagList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.viewpage.setCurrentItem(1);
        // The topic radio button can be used only once the Niu pager has its adapter.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.niu_viewpage)).getAdapter() != null);
        click(main.findViewById(R.id.niu_radio__button_topic));
        TopicFragment[] f = {null};
        // Scans every fragment held by the activity's manager until a TopicFragment with a created
        // view appears.
        waitFor(() -> {
            for (Fragment x : main.getSupportFragmentManager().getFragments()) {
                if (x instanceof TopicFragment && x.getView() != null) f[0] = (TopicFragment) x;
            }
            return f[0] != null;
        });
        View page = f[0].getView();
        ListView list = page.findViewById(R.id.list_view);
        waitFor(() -> rows(list) == 10);
        assertEquals("#大盘#上月判断的底部区域已经得到验证。", text(row(list, 0), R.id.item_topic_content));
        click(page.findViewById(R.id.niuren_topic_top));
        assertEquals(server + "/page/topic.html", started(WebViewActivity.class).getStringExtra("webviewurl"));

        // Tags start collapsed at 8; the more button toggles between 10 and 8.
        GridView tags = page.findViewById(R.id.topic_grid_view);
        View more = page.findViewById(R.id.more_tags);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(8, tags.getAdapter().getCount());
        click(more);
        assertEquals(10, tags.getAdapter().getCount());
        click(more);
        assertEquals(8, tags.getAdapter().getCount());

        RecyclerView experts = page.findViewById(R.id.topic_nr_grid_view);
        assertEquals(5, experts.getAdapter().getItemCount());
        // The expert RecyclerView's children exist only after a layout pass, so the click waits
        // for them.
        waitFor(() -> experts.getChildCount() > 0);
        experts.getChildAt(0).performClick();
        assertEquals("1", started(NiurenWebViewActivity.class).getStringExtra("nid"));

        // The footer loads the next page, which adds two rows to the ten.
        click(footer(list));
        waitFor(() -> rows(list) == 12);
        // Switching to all topics replaces the rows: the first row changes and the count stays at
        // 12.
        click(page.findViewById(R.id.topic_radio_group_all_topic));
        waitFor(() -> text(row(list, 0), R.id.item_topic_content).equals("#大盘#指数缩量整理，控制仓位等待方向选择。"));
        assertEquals(12, rows(list));

        click(row(list, 0).findViewById(R.id.btn_hand));
        started(LoginActivity.class);
        loginAs(DEMO, DEMO_PASSWORD);
        click(row(list, 0).findViewById(R.id.btn_hand));
        waitFor(() -> text(row(list, 0), R.id.item_topic_up).equals("\t26"));
        assertEquals(R.mipmap.btn_hand_hover, icon(row(list, 0), R.id.btn_hand));
        click(row(list, 0).findViewById(R.id.btn_hand2));
        waitFor(() -> "您已经赞过，暂时不能踩了".equals(ShadowToast.getTextOfLatestToast()));

        click(row(list, 0).findViewById(R.id.item_topic_follow));
        waitFor(() -> text(row(list, 0), R.id.item_topic_follow).equals("已关注"));
        // The follow must be recorded in the DEMO account's follow set on the server side.
        assertEquals(Collections.singleton("1"), StubServer.accounts.get(DEMO).follows);

        // The share dialog lives in the fragment's child manager under the tag shareDialog.
        // Picking share_wx must close it and log the row's text without its leading #...# tag.
        click(row(list, 0).findViewById(R.id.item_topic_share));
        waitFor(() -> f[0].getChildFragmentManager().findFragmentByTag("shareDialog") != null);
        click(f[0].getChildFragmentManager().findFragmentByTag("shareDialog").getView().findViewById(R.id.share_wx));
        waitFor(() -> "微信 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(f[0].getChildFragmentManager().findFragmentByTag("shareDialog"));
        assertEquals("WEIXIN: 指数缩量整理，控制仓位等待方向选择。", last("ShareAction"));

        itemClick(tags, 0);
        // Robolectric only records the started intent, so the activity is built from it here.
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class, started(TopicListActivity.class)).setup().get();
        assertEquals("大盘", text(topics.getWindow().getDecorView(), R.id.category_txt));
        ListView tl = topics.findViewById(R.id.list_view);
        waitFor(() -> rows(tl) == 2);
        assertEquals("点击查看更多", footer(tl).getText().toString());
        // This tag has two rows in total, so the footer click adds none; settle() lets the request
        // finish before the count is checked.
        click(footer(tl));
        settle();
        assertEquals(2, rows(tl));
        // The login from earlier in this test still holds, so this down-vote goes to the server.
        click(row(tl, 1).findViewById(R.id.btn_hand2));
        waitFor(() -> text(row(tl, 1), R.id.item_topic_down).equals("\t10"));
        assertEquals(R.mipmap.btn_hand2_hover, icon(row(tl, 1), R.id.btn_hand2));
    }

    @Test
    public void followedExperts() throws Exception {
        loginAs(DEMO, DEMO_PASSWORD);
        // The follows are placed straight into the server account after login, so the list shows
        // two experts.
        StubServer.accounts.get(DEMO).follows.addAll(Arrays.asList("1", "3"));
        FollowListActivity a = Robolectric.buildActivity(FollowListActivity.class).setup().get();
        ListView l = a.findViewById(R.id.lv_follow);
        waitFor(() -> rows(l) == 2);
        View r = row(l, 0);
        assertEquals("陈立 1281", text(r, R.id.tv_name) + " " + text(r, R.id.tv_fans));
        // The row goes as soon as the click is made, before the server's answer and toast arrive.
        click(r.findViewById(R.id.tv_follow));
        assertEquals(1, rows(l));
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singleton("3"), StubServer.accounts.get(DEMO).follows);
        // itemClick takes a raw adapter position, so the header count is added here, unlike with
        // row().
        itemClick(l, l.getHeaderViewsCount());
        assertEquals("3", started(NiurenWebViewActivity.class).getStringExtra("nid"));
    }

    @Test
    public void expertLiveVideoAndWebPages() throws Exception {
        String h5 = server + "/niuren-h5/src/";
        // The address carries sn= followed by the sign-in value; without a login the page offers
        // login before follow.
        visit(start(NiurenWebViewActivity.class, "nid", "2"), h5 + "niuren/2.html?sn=", "登录后关注", true);
        loginAs(DEMO, DEMO_PASSWORD);
        StubServer.accounts.get(DEMO).follows.add("2");
        visit(start(NiurenWebViewActivity.class, "nid", "2"), h5 + "niuren/2.html?sn=", "已关注", false);
        // Worked cases: state 1 gives live/<nid>, state 2 gives video/<liveid> (nid 2, liveid 3
        // gives video/3.html), and no state gives live/<nid>.
        visit(start(LiveWebViewActivity.class, "nid", "1", "state", "1", "liveid", "1"), h5 + "niuren/live/1.html?sn=", "陈立 直播中", true);
        visit(start(LiveWebViewActivity.class, "nid", "2", "state", "2", "liveid", "3"), h5 + "niuren/video/3.html?sn=", "王芳 回放", false);
        visit(start(LiveWebViewActivity.class, "nid", "5"), h5 + "niuren/live/5.html?sn=", "宏观周报回放", false);
        visit(start(VideoWebViewActivity.class, "nid", "4"), h5 + "video/4.html", "量价关系入门", true);

        WebViewActivity a = start(WebViewActivity.class, "webviewurl", server + "/page/topic.html");
        WebView w = a.findViewById(R.id.wv_content);
        assertTrue(get(shadowOf(w).getLastLoadedUrl()).contains("话题广场"));
        // Here a refresh counts as one WebView reload.
        pull(a);
        assertEquals(1, shadowOf(w).getReloadInvocations());
        // With history available, back goes back inside the WebView instead of closing the screen.
        shadowOf(w).setCanGoBack(true);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
    }

    private static void pull(Activity a) throws Exception {
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh, as a
        // pull-down would; this depends on that field name in the support library.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_refresh))).onRefresh();
    }

    /** Checks the address and the page; with links, also what the screen's WebViewClient and refresh do. */
    private void visit(Activity a, String prefix, String content, boolean links) throws Exception {
        WebView w = a.findViewById(R.id.wv_content);
        String url = shadowOf(w).getLastLoadedUrl();
        assertTrue(url, url.startsWith(prefix));
        assertTrue(get(url).contains(content));
        if (!links) {
            return;
        }
        // A load with an extra header comes first, so the refresh can be seen loading the same URL
        // again with no extra headers.
        w.loadUrl(url, Collections.singletonMap("mark", "1"));
        pull(a);
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        assertNull(shadowOf(w).getLastAdditionalHttpHeaders());
        SwipeRefreshLayout s = a.findViewById(R.id.swipe_refresh);
        // Progress below 100 shows the refresh spinner, and 100 hides it.
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 10);
        assertTrue(s.isRefreshing());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        assertFalse(s.isRefreshing());

        WebViewClient c = shadowOf(w).getWebViewClient();
        // The toast count is taken first so the wait can tell a new toast from an older one with
        // the same text.
        int n = ShadowToast.shownToastCount();
        assertTrue(c.shouldOverrideUrlLoading(w, "app:share/weixin-group"));
        waitFor(() -> ShadowToast.shownToastCount() > n);
        assertEquals("朋友圈 分享成功啦", ShadowToast.getTextOfLatestToast());
        // For a prefix of .../niuren/2.html?sn=, the logged link must end with .../niuren/2.html.
        assertTrue(last("ShareAction").endsWith(" " + prefix.replace("?sn=", ""))); // no sign-in token in a shared link
        // full-screen/1 sets FLAG_FULLSCREEN on the window, and full-screen/0 clears it.
        c.shouldOverrideUrlLoading(w, "app:full-screen/1");
        assertEquals(FLAG_FULLSCREEN, a.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        c.shouldOverrideUrlLoading(w, "app:full-screen/0");
        assertEquals(0, a.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertTrue(c.shouldOverrideUrlLoading(w, "app:login")); // the WebView itself loads no app: link
        started(LoginActivity.class);
        assertTrue(c.shouldOverrideUrlLoading(w, server + "/page/read.html")); // loaded once, by the client
        assertEquals(server + "/page/read.html", shadowOf(w).getLastLoadedUrl());
        shadowOf(w).setCanGoBack(true);
        // Back with history goes back in the WebView; with no history, it finishes the activity.
        assertTrue(c.shouldOverrideUrlLoading(w, "app:back"));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        shadowOf(w).setCanGoBack(false);
        c.shouldOverrideUrlLoading(w, "app:back");
        assertTrue(a.isFinishing());
    }

    private static String last(String tag) {
        // Returns the latest message logged under the tag; with none logged, get(-1) throws.
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }
}
