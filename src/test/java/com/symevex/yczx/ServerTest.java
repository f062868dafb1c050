package com.symevex.yczx;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.symevex.stub.StubServer;
import com.symevex.yczx.bean.LoginBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the server stand-in at the server_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public static final String DEMO = "13800000000", DEMO_PASSWORD = "123456";
    protected final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServer.start(new URL(app.getString(R.string.server_url)).getPort());
        StubServer.reset();
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets the requests in flight answer. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks as a user does: xUtils drops an @Event click within ~300 ms of the previous one. */
    public static void click(View v) throws Exception {
        Thread.sleep(350);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row as a user does (see click). */
    public static void itemClick(AdapterView<?> list, int position) throws Exception {
        Thread.sleep(350);
        list.performItemClick(row(list, position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next screen started, which must be of the given class. */
    public static Intent started(Class<?> cls) throws Exception {
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    public static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in as LoginActivity does, keeping what it keeps. */
    protected void loginAs(String user, String password) throws Exception {
        final LoginBean[] got = new LoginBean[1];
        NrwHttpNetWork.login(app, user, password, "", (bean, alert) -> got[0] = bean);
        waitFor(() -> got[0] != null);
        SharePreferenceUtils.putString(app, "token", got[0].getData().getToken());
        SharePreferenceUtils.putString(app, "userid", got[0].getData().getUserid());
        SharePreferenceUtils.putString(app, "name", got[0].data.username);
        SharePreferenceUtils.putString(app, "nickname", got[0].data.nickname);
        SharePreferenceUtils.putBoolean(app, "login", true);
    }
}
