/*
 * Runs the Me tab, LoginActivity, password mail-out and reset, third-party sign-in, logout and the
 * push service against StubServer, using helpers from ServerTest such as waitFor, started, toast
 * and loginAs. Tests steer the server by editing StubServer.accounts and codes, then check both
 * the views and the SharedPreferences keys the app writes. An activity kept through its
 * ActivityController is paused and resumed to make it reread the login state.
 */
package com.symevex.yczx;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.symevex.stub.StubServer;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.activity.home.WebViewActivity;
import com.symevex.yczx.activity.me.*;
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.service.MsgPublishPushService;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, login and passwords, the push service, logging out. */
public class MeAndLoginTest extends ServerTest {

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * One digit per id, 1 for VISIBLE and 0 for INVISIBLE or GONE; with only the login prompt of
     * {tv_un_login, ll_all_info, ll_ryzx} showing, it gives "100".
     */
    private static String shown(View v, int... ids) {
        String s = "";
        for (int id : ids) {
            s += v.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return s;
    }

    private static void click(Activity a, int id) throws Exception {
        click(a.findViewById(id));
    }

    /**
     * Builds the activity from the Intent that started(cls) returns, so the extras the app put
     * there reach the new activity.
     */
    private <T extends Activity> T open(Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void submit(LoginActivity l, String user, String password) throws Exception {
        l.mName.setText(user);
        l.mPassWord.setText(password);
        click(l, R.id.login_login_but);
    }

    /** Runs body with every request failing, as with no network. */
    private static void offline(Callable<?> body) throws Exception {
        HttpManager real = x.http();
        // The proxy treats the last argument of every call as the request's callback and answers
        // null, so any return value of the HTTP manager is null while offline.
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class<?>[]{HttpManager.class}, (p, m, a) -> {
            Callback.CommonCallback<?> c = (Callback.CommonCallback<?>) a[a.length - 1];
            // Posted rather than called at once, so the failure arrives later on the main thread,
            // as a real failed request would.
            new Handler(Looper.getMainLooper()).post(() -> {
                c.onError(new IOException("offline"), false);
                c.onFinished();
            });
            return null;
        }));
        try {
            body.call();
        } finally {
            // Restored in finally, so a failing body does not leave later tests offline.
            x.Ext.setHttpManager(real);
        }
    }

    @Test
    public void meTabEntriesAndLogout() throws Exception {
        // The controller is kept so pause().resume() can later rerun the Me tab's refresh.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        main.viewpage.setCurrentItem(3);
        waitFor(() -> main.getFragments().get(3).getView() != null);
        View me = main.getFragments().get(3).getView();
        int[] states = {R.id.tv_un_login, R.id.ll_all_info, R.id.ll_ryzx};
        // "100": logged out, only the login prompt shows.
        assertEquals("100", shown(me, states));
        click(me.findViewById(R.id.tv_un_login));
        started(LoginActivity.class);

        loginAs(DEMO, DEMO_PASSWORD);
        NiuRenCommonBean[] f = {null};
        // One follow is placed and awaited before the resume, so the tab's follow count has
        // something to show; the array is a holder the lambda can write.
        NrwHttpNetWork.commonFollow(app, "2", (bean, alert) -> f[0] = bean);
        waitFor(() -> f[0] != null);
        // Read back by the tab as myplan_bottom_01_1, hence the trailing "2" below.
        SharePreferenceUtils.putString(app, "zxgsize", "2");
        mc.pause().resume();
        waitFor(() -> text(me, R.id.myplan_bottom_02_1).equals("1"));
        StubServer.Account a = StubServer.accounts.get(DEMO);
        assertEquals("010", shown(me, states));
        assertEquals(a.nickname + "上次登录时间：" + a.prev + "2", text(me, R.id.tv_username)
                + text(me, R.id.tv_fill_info) + text(me, R.id.myplan_bottom_01_1));
        // A far-off date in created makes the tab show the exclusive service part ("011") and that
        // date as the end date.
        a.created = "2099-01-01";
        mc.pause().resume();
        waitFor(() -> shown(me, states).equals("011"));
        assertEquals("2099-01-01到期", text(me, R.id.tv_endtime));
        click(me.findViewById(R.id.btn_ask));
        assertEquals("http://h5.app.example/ruiying/stock-interaction.html?uid=" + a.userid, started(WebViewActivity.class).getStringExtra("webviewurl"));

        click(me.findViewById(R.id.ll_001));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        click(me.findViewById(R.id.ll_002));
        assertEquals("委托交易", ShadowToast.getTextOfLatestToast());
        click(me.findViewById(R.id.ll_all_info));
        MyAccountActivity account = open(MyAccountActivity.class);
        assertEquals("昵称：" + a.nickname + "用户名：" + DEMO + "用户ID：" + a.userid, text(account, R.id.account_nickname)
                + text(account, R.id.account_name) + text(account, R.id.account_userid));
        click(me.findViewById(R.id.ll_02));
        started(FollowListActivity.class);
        click(me.findViewById(R.id.ll_003));
        started(WdAskActivity.class);
        click(me.findViewById(R.id.ll_004));
        assertEquals("版本 1.0", text(open(AboutUsActivity.class), R.id.about_version));
        // ll_01 moves the pager to item 2 and checks the stock radio button, keeping pager and
        // radio group in step.
        click(me.findViewById(R.id.ll_01));
        assertEquals(2, main.viewpage.getCurrentItem());
        assertEquals(R.id.main_radio_stock, ((RadioGroup) main.findViewById(R.id.main_radio_group)).getCheckedRadioButtonId());

        // Back to the Me tab, since ll_01 moved the pager away.
        main.viewpage.setCurrentItem(3);
        click(me.findViewById(R.id.ll_005));
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.setting_logout);
        assertTrue(setting.isFinishing());
        // The defaults are the opposite of the expected values (true, null), so passing proves
        // logout wrote the keys rather than that they were absent.
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", true));
        assertEquals("", SharePreferenceUtils.getString(app, "token", null));
        mc.pause().resume();
        // No wait is needed: the logged-out view follows from the preferences alone on resume.
        assertEquals("100", shown(me, states));
    }

    @Test
    public void loginChecksAndRemembers() throws Exception {
        LoginActivity l = loginScreen();
        // Empty fields are rejected on the device before any request, user name first, then
        // password.
        submit(l, "", "");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit(l, DEMO, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(l, DEMO, "bad");
        toast("用户名或密码错误");
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", false));
        // Remember checked, so this login stores the user name and password for the next screen.
        l.mRemember.setChecked(true);
        submit(l, DEMO, DEMO_PASSWORD);
        started(MainActivity.class);
        assertTrue(l.isFinishing());
        StubServer.Account a = StubServer.accounts.get(DEMO);
        assertTrue(SharePreferenceUtils.getBoolean(app, "login", false));
        assertEquals(a.userid + DEMO + a.nickname, SharePreferenceUtils.getString(app, "userid", "")
                + SharePreferenceUtils.getString(app, "name", "") + SharePreferenceUtils.getString(app, "nickname", ""));
        LoginActivity next = loginScreen();
        assertTrue(next.mRemember.isChecked());
        assertEquals(DEMO + DEMO_PASSWORD, next.mName.getText() + "" + next.mPassWord.getText());
        // Unchecking alone, without another submit, is enough for the next screen to keep the name
        // but drop the password.
        next.mRemember.setChecked(false);
        next = loginScreen();
        assertEquals(DEMO, next.mName.getText() + "" + next.mPassWord.getText());
    }

    @Test // failures are told, and a second start to the front only closes
    public void loginFailures() throws Exception {
        LoginActivity l = loginScreen();
        offline(() -> {
            submit(l, DEMO, DEMO_PASSWORD);
            toast("登录失败，请稍后再试");
            // The progress dialog must close after a failure as well as after success.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            for (int b : new int[]{R.id.ib_qq_login, R.id.ib_winxin_login, R.id.ib_sin_login}) {
                // Counted before each click because the expected text equals the previous toast,
                // so only a rising count shows a new one.
                int n = ShadowToast.shownToastCount();
                click(l, b);
                waitFor(() -> ShadowToast.shownToastCount() > n);
                assertEquals("登录失败，请稍后再试", ShadowToast.getTextOfLatestToast());
            }
            return null;
        });
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", false));
        // A LoginActivity started with this flag finishes straight away.
        Intent front = new Intent(app, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, front).create().get();
        assertTrue(again.isFinishing() && again.tintManager != null); // its base onCreate ran, as the platform requires
    }

    @Test
    public void getPasswordForNewAndKnownNumbers() throws Exception {
        // A number with no account, so the button mails a password instead of opening the reset
        // page.
        String number = "13900000009";
        LoginActivity l = loginScreen();
        l.mName.setText(number);
        click(l, R.id.get_mm_login);
        toast("登录密码下发成功，请注意查收");
        // The password the server created for the new number is read from StubServer.accounts.
        submit(l, number, StubServer.accounts.get(number).password);
        started(MainActivity.class);

        l = loginScreen();
        l.mName.setText(DEMO);
        // For a known number the same button opens ResetPsdActivity, carrying the number.
        click(l, R.id.get_mm_login);
        ResetPsdActivity reset = open(ResetPsdActivity.class);
        assertEquals(DEMO, text(reset, R.id.reset_number));
        click(reset, R.id.reset_confirm);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(reset, R.id.reset_get_code);
        toast("验证码已发送，请注意查收");
        ((TextView) reset.findViewById(R.id.reset_psd)).setText("abc123");
        ((TextView) reset.findViewById(R.id.reset_code)).setText("x");
        click(reset, R.id.reset_confirm);
        toast("验证码错误");
        ((TextView) reset.findViewById(R.id.reset_code)).setText(StubServer.codes.get(DEMO));
        click(reset, R.id.reset_confirm);
        ModifySuccessActivity done = open(ModifySuccessActivity.class);
        assertTrue(reset.isFinishing());
        // Leaving the success page logs out, so the new password must be used for the next login.
        click(done, R.id.iv_modify);
        started(MainActivity.class);
        assertFalse(SharePreferenceUtils.getBoolean(app, "login", true));
        assertEquals("", SharePreferenceUtils.getString(app, "token", null));
        submit(loginScreen(), DEMO, "abc123");
        started(MainActivity.class);
    }

    @Test
    public void thirdPartySignIn() throws Exception {
        LoginActivity l = loginScreen();
        int[] buttons = {R.id.ib_qq_login, R.id.ib_winxin_login, R.id.ib_sin_login};
        // Keys, buttons and names go in the same order, QQ, WeChat, Weibo, and are matched by
        // index.
        String[] keys = {"5:local-qq", "6:local-weixin", "4:local-sina"}, names = {"QQ用户", "微信用户", "微博用户"};
        for (int i = 0; i < 3; i++) {
            // Reset each round, so the check below proves this click logged in.
            SharePreferenceUtils.putBoolean(app, "login", false);
            click(l, buttons[i]);
            started(MainActivity.class);
            StubServer.Account a = StubServer.accounts.get(keys[i]);
            assertTrue(SharePreferenceUtils.getBoolean(app, "login", false));
            assertEquals(names[i] + a.userid, SharePreferenceUtils.getString(app, "name", "")
                    + SharePreferenceUtils.getString(app, "userid", ""));
        }
    }

    @Test
    public void pushServiceShowsTheServersMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] s = {null};
        // The assignment inside the lambda keeps the Intent MainActivity used to start the
        // service.
        waitFor(() -> (s[0] = shadowOf(main).getNextStartedService()) != null);
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(MsgPublishPushService.class, s[0]).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one, as StubServer publishes a single welcome message for the token.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("欢迎", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("欢迎使用，牛人的新观点会在这里提醒你。", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
