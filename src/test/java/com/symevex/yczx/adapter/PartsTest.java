package com.symevex.yczx.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.symevex.stub.StubServer;
import com.symevex.yczx.R;
import com.symevex.yczx.activity.me.LoginActivity;
import com.symevex.yczx.bean.*;
import com.symevex.yczx.fragment.ShareFragment;
import com.symevex.yczx.fragment.niuren.JiePanTopFramgent;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.service.MsgPublishPushService;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.*;
import java.util.function.*;

import static android.os.Looper.getMainLooper;
import static com.symevex.yczx.http.NrwHttpNetWork.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Adapters, share dialog, JiePan top and push service against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final StringBuilder sent = new StringBuilder();
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sent.append(msg.what + " " + msg.obj + ",");
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start(new URL(c.getString(R.string.server_url)).getPort());
        StubServer.reset();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T> T call(Consumer<IOnCallBack<T>> request) throws InterruptedException {
        final Object[] got = {null};
        request.accept((bean, alert) -> got[0] = bean);
        waitFor(() -> got[0] != null);
        return (T) got[0];
    }

    private List<TopicTypeBean.Rows> topic3() throws InterruptedException {
        return this.<TopicTypeBean>call(cb -> getTopicList(c, "3", "10", "1", cb)).getData().getRows();
    }

    private int res(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void topicRowShowsStateAndSends() throws Exception {
        SharePreferenceUtils.putString(c, "token", this.<LoginBean>call(cb -> login(c, "13800000000", "123456", "", cb)).getData().getToken());
        this.<CommonUpBean>call(cb -> commonUp(c, "1", "1", "3", cb));
        TopicTypeAdapter<TopicTypeBean.Rows> a = new TopicTypeAdapter<>(c, handler);
        a.refersh(topic3());
        TopicTypeBean.Rows row = a.getItem(0);
        View v = a.getView(0, null, null);
        assertEquals("#" + row.getType() + "#" + row.getContent(), text(v, R.id.item_topic_content));
        assertEquals("\t19 \t1 +关注", text(v, R.id.item_topic_up) + " " + text(v, R.id.item_topic_down) + " " + text(v, R.id.item_topic_follow));
        assertEquals(R.mipmap.btn_hand_hover, res(v, R.id.btn_hand));
        assertEquals(R.mipmap.btn_hand2, res(v, R.id.btn_hand2));

        v.findViewById(R.id.btn_hand).performClick();
        v.findViewById(R.id.btn_hand2).performClick();
        v.findViewById(R.id.item_topic_share).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("1 3,2 3,6 " + row.getContent() + ",", sent.toString());

        v.findViewById(R.id.item_topic_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        SharePreferenceUtils.putBoolean(c, "login", true);
        v.findViewById(R.id.item_topic_follow).performClick();
        waitFor(() -> sent.toString().endsWith("4 null,"));
        a.refersh(topic3());
        assertEquals("已关注", text(a.getView(0, v, null), R.id.item_topic_follow));
    }

    @Test
    public void tagCellCarriesTheId() throws Exception {
        TopicGridAdapter<TopicBean.Tags> a = new TopicGridAdapter<>(c);
        a.refersh(this.<TopicBean>call(cb -> getTopic(c, cb)).getData().getTags());
        View cell = a.getView(1, null, null).findViewById(R.id.topic_item_name);
        assertEquals("题材", ((TextView) cell).getText().toString());
        assertEquals("2", cell.getTag());
    }

    @Test
    public void shareDialogSendsAndCloses() {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] way = {0};
        ShareFragment.setCallBackValue(shareWay -> way[0] = shareWay);
        ShareFragment.newInstance().show(act.getSupportFragmentManager(), "shareDialog");
        shadowOf(getMainLooper()).idle();
        act.getSupportFragmentManager().findFragmentByTag("shareDialog").getView().findViewById(R.id.share_qq).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, way[0]);
        assertNull(act.getSupportFragmentManager().findFragmentByTag("shareDialog"));
    }

    @Test
    public void jiePanTopReloadsOnlyWhileStarted() throws Exception {
        JiePanTopFramgent top = new JiePanTopFramgent(c, null);
        JiePanTopGridViewAdapter<?> a = (JiePanTopGridViewAdapter<?>) ((GridView) top.getChildAt(0)).getAdapter();
        top.startRefresh();
        waitFor(() -> a.getCount() == 4);
        assertEquals("上证指数", a.getItem(0).getM_szName());
        a.refersh(new ArrayList<>());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> a.getCount() == 4);
        top.stopRefresh();
        a.refersh(new ArrayList<>());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, a.getCount());
    }

    @Test
    public void pushServiceNotifies() throws Exception {
        SharePreferenceUtils.putString(c, "newtoken", this.<TokenBean>call(cb -> getToken(c, cb)).getData());
        SharePreferenceUtils.putString(c, "serverip", new URL(c.getString(R.string.server_url)).getAuthority());
        Robolectric.buildService(MsgPublishPushService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        assertEquals("欢迎", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
