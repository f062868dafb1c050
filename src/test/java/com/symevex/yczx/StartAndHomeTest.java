/*
 * Drives MainActivity under Robolectric against the stub server that ServerTest starts, checking
 * the main tabs, back-key and exit-dialog handling, the home page's lists and shortcuts, and the
 * Niu tab's pager. Each test builds its own MainActivity and alternates user actions (click,
 * itemClick, back) with waitFor or started, because server answers arrive on other threads and
 * reach the views only when the main looper is idled. Two tests hold the StubServer class lock so
 * that answers are held back while the activity starts.
 */
package com.symevex.yczx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.symevex.stub.StubServer;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.activity.home.*;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.bean.HomeLiveBean;
import com.symevex.yczx.bean.NiuRenCategoryBean;
import com.symevex.yczx.fragment.niuren.*;
import com.symevex.yczx.service.MsgPublishPushService;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start with its tabs, back and exit; the home page; the Niu tab. */
public class StartAndHomeTest extends ServerTest {
    /**
     * Activity under test, set by start() and read by back() and checked(); a test that builds its
     * activity another way leaves it unset.
     */
    private MainActivity main;

    /**
     * setup() runs the whole launch sequence, so the home fragment at index 0 already has its view
     * when it is returned.
     */
    private View start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.getFragments().get(0).getView();
    }

    /**
     * Sends only a key-down for BACK, then idles the main looper so whatever the activity posts in
     * response (a page switch or a dialog) has run before the caller asserts.
     */
    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Per RadioGroup, this is -1 when no button in the group is checked.
     */
    private int checked(int group) {
        return ((RadioGroup) main.findViewById(group)).getCheckedRadioButtonId();
    }

    @Test
    public void startTabsBackAndExit() throws Exception {
        start();
        // Start-up must have logged at least one message under UpdateHelper.
        assertFalse(ShadowLog.getLogsForTag("UpdateHelper").isEmpty());
        int[] tabs = {R.id.main_radio__button_home, R.id.main_radio_news, R.id.main_radio_stock, R.id.main_radio__button_me};
        // Going from index 3 down to 0 means each click leaves the page shown before it; every
        // fragment view is created later, so each one is awaited.
        for (int i = 3; i >= 0; i--) {
            final int n = i;
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, main.viewpage.getCurrentItem());
            waitFor(() -> main.getFragments().get(n).getView() != null);
        }
        // Moving the pager directly checks the other direction: a page change must also check the
        // matching radio button.
        main.viewpage.setCurrentItem(2);
        assertEquals(tabs[2], checked(R.id.main_radio_group));
        // From a page other than home, the first back returns to page 0 instead of leaving.
        back();
        assertEquals(0, main.viewpage.getCurrentItem());
        assertEquals(tabs[0], checked(R.id.main_radio_group));
        // On the home page, back opens the exit dialog.
        back();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The app_exit_qx button closes the dialog and keeps the activity running.
        d.findViewById(R.id.app_exit_qx).performClick();
        assertFalse(d.isShowing() || main.isFinishing());
        // A second activity is opened so that the confirm can be seen finishing it as well as the
        // main screen.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        back();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_qd).performClick();
        assertTrue(main.isFinishing() && login.isFinishing());
    }

    /**
     * The start and the first btn_receive click both happen before any answer is let through, so
     * that click shows the toast instead of opening a page; the second click later in the test
     * opens gift.html.
     */
    @Test // holding the stand-in's lock keeps the first answer back for 开发中
    public void homeFillsOpensVotesAndFollows() throws Exception {
        View home;
        synchronized (StubServer.class) {
            home = start();
            click(home.findViewById(R.id.btn_receive));
        }
        assertTrue(ShadowToast.showedToast("开发中"));
        GridView grid = home.findViewById(R.id.gv_online);
        // A non-empty newtoken in preferences marks that the first answers have been handled; its
        // value is kept so later refreshes can be detected by a change.
        waitFor(() -> !SharePreferenceUtils.getString(app, "newtoken", "").isEmpty());
        String base = app.getString(R.string.server_url), token = SharePreferenceUtils.getString(app, "newtoken", "");
        assertEquals(new URL(base).getAuthority(), SharePreferenceUtils.getString(app, "serverip", ""));
        assertEquals(MsgPublishPushService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        StringBuilder icons = new StringBuilder();
        // Each label is followed by a space, which is why the expected string ends with one.
        for (int id : new int[]{R.id.btn_deep, R.id.btn_online, R.id.btn_operate, R.id.btn_receive}) {
            icons.append(text(home, id)).append(' ');
        }
        assertEquals("深度解盘 牛人直播 操盘必读 领取内参 ", icons.toString());
        RecyclerView experts = home.findViewById(R.id.rv_niuren);
        ListView deep = home.findViewById(R.id.lv_deep), popular = home.findViewById(R.id.lv_popular), hot = home.findViewById(R.id.lv_hotlive);
        assertEquals(5, experts.getAdapter().getItemCount());
        // The counts are, in order, deep, popular, hot live, online grid and banner children, and
        // they come from the stub server's data.
        assertEquals("3 3 2 4 2", deep.getCount() + " " + popular.getCount() + " " + hot.getCount() + " " + grid.getCount()
                + " " + ((ViewGroup) home.findViewById(R.id.banner)).getChildCount());
        assertEquals("上月判断的底部区域已经得到验证。", text(row(deep, 0), R.id.tv_content).trim());
        assertEquals("李强 +关注", text(row(popular, 0), R.id.tv_name) + " " + text(row(popular, 0), R.id.tv_follow));
        assertEquals("金牌解盘：早盘策略", text(row(hot, 0), R.id.tv_title));
        assertEquals("午间直播：指数怎么走", text(row(grid, 0), R.id.tv_title));

        click(home.findViewById(R.id.btn_receive));
        assertEquals(base + "/page/gift.html", started(WebViewActivity.class).getStringExtra("webviewurl"));
        home.findViewById(R.id.banner).performClick();
        assertEquals(base + "/page/join.html", started(WebViewActivity.class).getStringExtra("webviewurl"));
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would be null.
        experts.measure(0, 0);
        experts.layout(0, 0, 1000, 1000);
        experts.getChildAt(0).performClick();
        assertEquals("1", started(NiurenWebViewActivity.class).getStringExtra("nid"));
        itemClick(popular, 0);
        assertEquals("3", started(NiurenWebViewActivity.class).getStringExtra("nid"));
        itemClick(hot, 0);
        assertEquals("6", started(VideoWebViewActivity.class).getStringExtra("nid"));
        itemClick(grid, 0);
        Intent live = started(LiveWebViewActivity.class);
        assertEquals("1 1 1", live.getStringExtra("nid") + " " + live.getStringExtra("state") + " " + live.getStringExtra("liveid"));

        // The wait needs both a new first title and a changed newtoken, so it waits for the answer
        // to this change request and not for a stale list.
        click(home.findViewById(R.id.tv_change));
        waitFor(() -> "宏观周报回放".equals(((HomeLiveBean.Data) grid.getItemAtPosition(0)).getTitle())
                && !token.equals(SharePreferenceUtils.getString(app, "newtoken", "")));
        // With five pages, four more clicks go through pages 3, 4 and 5 and wrap round to page 1;
        // each wait is on newtoken because titles alone could repeat.
        for (int page = 3; page <= 6; page++) { // after page 5 comes page 1 again
            String last = SharePreferenceUtils.getString(app, "newtoken", "");
            click(home.findViewById(R.id.tv_change));
            waitFor(() -> !last.equals(SharePreferenceUtils.getString(app, "newtoken", "")));
        }
        assertEquals("午间直播：指数怎么走", ((HomeLiveBean.Data) grid.getItemAtPosition(0)).getTitle());

        // Before login, voting and following open LoginActivity instead of sending a request.
        row(deep, 0).findViewById(R.id.iv_up).performClick();
        shadowOf(getMainLooper()).idle();
        started(LoginActivity.class);
        row(popular, 0).findViewById(R.id.tv_follow).performClick();
        started(LoginActivity.class);
        loginAs(DEMO, DEMO_PASSWORD);
        row(deep, 0).findViewById(R.id.iv_up).performClick();
        // The vote count is shown with a leading tab.
        waitFor(() -> "\t51".equals(text(row(deep, 0), R.id.tv_up)));
        ImageView up = row(deep, 0).findViewById(R.id.iv_up);
        assertEquals(R.mipmap.btn_hand_hover, shadowOf(up.getDrawable()).getCreatedFromResId());
        // A down-vote after an up-vote is refused with a toast.
        row(deep, 0).findViewById(R.id.iv_down).performClick();
        waitFor(() -> ShadowToast.showedToast("您已经赞过，暂时不能踩了"));
        row(popular, 0).findViewById(R.id.tv_follow).performClick();
        waitFor(() -> "已关注".equals(text(row(popular, 0), R.id.tv_follow)));
        assertTrue(ShadowToast.showedToast("关注成功"));

        ViewPager niu = main.findViewById(R.id.niu_viewpage);
        // Each pair is a shortcut view id and the Niu sub-page index it must open; every shortcut
        // also switches the main pager to page 1.
        int[][] shortcuts = {{R.id.btn_deep, 1}, {R.id.btn_online, 0}, {R.id.ll_celue, 2}, {R.id.btn_operate, 3}, {R.id.tv_more, 1}};
        for (int[] s : shortcuts) {
            // Returning to home first makes every shortcut start from the home page.
            main.viewpage.setCurrentItem(0);
            click(home.findViewById(s[0]));
            assertEquals(1, main.viewpage.getCurrentItem());
            // The Niu pager has no adapter until its category data has arrived.
            waitFor(() -> niu.getAdapter() != null && niu.getCurrentItem() == s[1]);
            assertEquals(((RadioGroup) main.findViewById(R.id.niu_radio_group)).getChildAt(s[1]).getId(), checked(R.id.niu_radio_group));
            assertEquals(0, MainActivity.getMflag());
        }
    }

    @Test // the app is left while the server address is asked for
    public void homeLeftBeforeTheServerAnswers() throws Exception {
        ActivityController<MainActivity> c;
        synchronized (StubServer.class) { // the stand-in answers nothing while its lock is held
            c = Robolectric.buildActivity(MainActivity.class).setup();
        }
        GridView grid = c.get().getFragments().get(0).getView().findViewById(R.id.gv_online);
        // Idling only while holding the lock means no further answer can be delivered between the
        // check and the destroy.
        for (int i = 0; grid.getCount() == 0; i++) {
            // Bounded at 250 tries of 20 ms, about five seconds, the same as waitFor.
            assertTrue(i < 250);
            Thread.sleep(20);
            synchronized (StubServer.class) {
                shadowOf(getMainLooper()).idle();
                if (grid.getCount() > 0) {
                    c.pause().stop().destroy();
                }
            }
        }
        // Answers arriving after destroy must still be handled, and newtoken saved, without an
        // exception reaching the test.
        waitFor(() -> !SharePreferenceUtils.getString(app, "newtoken", "").isEmpty());
    }

    @Test
    public void niuTabLoadsFivePagesInStepWithRadios() throws Exception {
        start();
        main.findViewById(R.id.main_radio_news).performClick();
        ViewPager niu = main.findViewById(R.id.niu_viewpage);
        RadioGroup radios = main.findViewById(R.id.niu_radio_group);
        // The adapter is set only after the category data arrives.
        waitFor(() -> niu.getAdapter() != null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) niu.getAdapter();
        assertEquals(5, pages.getCount());
        assertEquals(R.id.niu_radio__button_tuijian, radios.getCheckedRadioButtonId());
        // Page 0 receives its category id and a serialized video list through its arguments.
        assertEquals("1", pages.getItem(0).getArguments().getString("categoryid"));
        List<?> videos = (List<?>) pages.getItem(0).getArguments().getSerializable("video");
        assertEquals("热门", ((NiuRenCategoryBean.VideoData) videos.get(0)).getCategory());
        Class<?>[] kinds = {TuiJianFragment.class, JiePanFragment.class, TopicFragment.class, CaoPanFragment.class, WenGuFragment.class};
        // Each radio button must move the pager to its index, and that page must hold the expected
        // fragment class.
        for (int i = 4; i >= 0; i--) {
            final int n = i;
            radios.getChildAt(i).performClick();
            assertEquals(i, niu.getCurrentItem());
            assertEquals(kinds[i], pages.getItem(i).getClass());
            waitFor(() -> pages.getItem(n).getView() != null);
        }
        // A direct pager move must check the matching radio button.
        niu.setCurrentItem(3);
        assertEquals(R.id.niu_radio__button_caopan, radios.getCheckedRadioButtonId());
    }
}
