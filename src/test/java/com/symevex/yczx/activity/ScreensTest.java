package com.symevex.yczx.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.symevex.stub.StubServer;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.me.*;
import com.symevex.yczx.activity.niuren.CaoPanDetailActivity;
import com.symevex.yczx.fragment.niuren.*;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.function.Supplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The added screens, opened as the app opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    static final String DEMO = "13800000000";
    static final String ASK = "http://h5.app.example/ruiying/stock-interaction.html?uid=";
    private final Application c = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start(new URL(c.getString(R.string.server_url)).getPort());
        StubServer.reset();
    }

    private static <T> T until(Supplier<T> s) throws Exception {
        T t = null;
        for (int i = 0; i < 100 && ((t = s.get()) == null || Boolean.FALSE.equals(t)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(t != null && t != Boolean.FALSE);
        return t;
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        Intent i = until(() -> shadowOf(c).getNextStartedActivity());
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void click(View v) throws Exception {
        Thread.sleep(350); // xUtils drops clicks 300 ms apart
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) throws Exception {
        click(a.findViewById(id));
    }

    private MainActivity logIn(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mName.setText(DEMO);
        login.mPassWord.setText(password);
        click(login, R.id.login_login_but);
        return open(MainActivity.class);
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }

    @Test
    public void resetPasswordNeedsTheCodeAndTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mName.setText(DEMO);
        click(login, R.id.get_mm_login);
        ResetPsdActivity reset = open(ResetPsdActivity.class);
        assertEquals(DEMO, text(reset, R.id.reset_number));
        click(reset, R.id.reset_confirm);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(reset, R.id.reset_get_code);
        until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.reset_psd, "abc123");
        type(reset, R.id.reset_code, "x");
        click(reset, R.id.reset_confirm);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.reset_code, StubServer.codes.get(DEMO));
        click(reset, R.id.reset_confirm);
        open(ModifySuccessActivity.class);
        assertTrue(reset.isFinishing());
        logIn("abc123");
        assertTrue(SharePreferenceUtils.getBoolean(c, "login", false));
    }

    @Test
    public void meTabOpensAccountAboutAskAndSettings() throws Exception {
        MainActivity main = logIn("123456");
        main.viewpage.setCurrentItem(3);
        View me = until(() -> main.getFragments().get(3).getView());
        StubServer.Account a = StubServer.accounts.get(DEMO);
        click(me.findViewById(R.id.ll_all_info));
        MyAccountActivity account = open(MyAccountActivity.class);
        assertEquals("昵称：" + a.nickname, text(account, R.id.account_nickname));
        assertEquals("用户名：" + DEMO, text(account, R.id.account_name));
        assertEquals("用户ID：" + a.userid, text(account, R.id.account_userid));
        click(me.findViewById(R.id.ll_004));
        assertEquals("版本 1.0", text(open(AboutUsActivity.class), R.id.about_version));
        click(me.findViewById(R.id.ll_003));
        WebView ask = open(WdAskActivity.class).findViewById(R.id.wv_content);
        assertEquals(ASK + a.userid, shadowOf(ask).getLastLoadedUrl());
        click(me.findViewById(R.id.ll_005));
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.setting_logout);
        assertFalse(SharePreferenceUtils.getBoolean(c, "login", true));
        assertEquals("", SharePreferenceUtils.getString(c, "token", null));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void niuTabShowsWenGuPageAndTradingArticle() throws Exception {
        MainActivity main = logIn("123456");
        main.viewpage.setCurrentItem(1);
        until(() -> ((ViewPager) main.findViewById(R.id.niu_viewpage)).getAdapter());
        click(main, R.id.niu_radio__button_wengu);
        WebView wengu = until(() -> page(main, WenGuFragment.class)).getView().findViewById(R.id.wv_content);
        assertEquals(ASK + StubServer.accounts.get(DEMO).userid, shadowOf(wengu).getLastLoadedUrl());

        click(main, R.id.niu_radio__button_caopan);
        ListView list = until(() -> page(main, CaoPanFragment.class)).getView().findViewById(R.id.caopan_list_view);
        until(() -> list.getFooterViewsCount() > 0);
        int p = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(p, null, list), p, 0);
        CaoPanDetailActivity detail = open(CaoPanDetailActivity.class);
        until(() -> "仓位管理三原则".equals(text(detail, R.id.caopan_detail_title)));
        assertEquals("2024-06-03", text(detail, R.id.caopan_detail_time));
        assertEquals("阅读 321", text(detail, R.id.caopan_detail_hit));
        assertEquals("不满仓、分批进、设止损。", text(detail, R.id.caopan_detail_content).trim());
    }
}
