package com.symevex.yczx.http;

import android.content.Context;
import android.os.Looper;

import com.symevex.stub.StubServer;
import com.symevex.yczx.R;
import com.symevex.yczx.ServerTest;
import com.symevex.yczx.bean.*;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import static com.symevex.yczx.http.NrwHttpNetWork.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The network layer against the server stand-in. */
public class NrwHttpNetWorkTest extends ServerTest {
    private final Context c = app;

    @SuppressWarnings("unchecked")
    private <T> T call(Consumer<IOnCallBack<T>> request) throws InterruptedException {
        final Object[] got = {this};
        request.accept((bean, alert) -> got[0] = bean);
        for (int i = 0; i < 500 && got[0] == this; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame("no answer", this, got[0]);
        return (T) got[0];
    }

    private LoginBean signIn(String user, String password) throws InterruptedException {
        LoginBean b = call(cb -> login(c, user, password, "", cb));
        if (b.getCode() == 100) {
            SharePreferenceUtils.putString(c, "token", b.getData().getToken());
        }
        return b;
    }

    private TopicTypeBean.Rows topic3() throws InterruptedException {
        TopicTypeBean b = call(cb -> getTopicList(c, "3", "10", "1", cb));
        return b.getData().getRows().get(0);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertNotEquals(100, signIn(DEMO, "wrong").getCode());
        assertEquals(100, signIn(DEMO, "123456").getCode());
    }

    @Test
    public void followAndVoteShowForThatUserOnly() throws Exception {
        signIn(DEMO, "123456");
        int up = topic3().getUp();
        assertEquals(100, this.<CommonUpBean>call(cb -> commonUp(c, "1", "1", "3", cb)).getCode());
        assertEquals(100, this.<NiuRenCommonBean>call(cb -> commonFollow(c, "2", cb)).getCode());
        assertEquals("true", topic3().getIsup());
        assertEquals(up + 1, topic3().getUp());
        assertEquals("true", topic3().getUser().getIsfollw());
        assertEquals(1, this.<UserInfoBean>call(cb -> getUseInfo(c, cb)).getData().getMyfollwcount());

        this.<BaseResult>call(cb -> getYzm(c, "13900000000", "", cb));
        signIn("13900000000", StubServer.accounts.get("13900000000").password);
        assertEquals("false", topic3().getIsup());
        assertEquals(up + 1, topic3().getUp());
        assertEquals("false", topic3().getUser().getIsfollw());
    }

    @Test
    public void voteAgainstOwnVoteIsRefused() throws Exception {
        signIn(DEMO, "123456");
        assertEquals(100, this.<CommonUpBean>call(cb -> commonDown(c, "1", "1", "5", cb)).getCode());
        assertNotEquals(100, this.<CommonUpBean>call(cb -> commonUp(c, "1", "1", "5", cb)).getCode());
        assertEquals("false", this.<TopicTypeBean>call(cb -> getTopicList(c, "9", "10", "1", cb))
                .getData().getRows().get(0).getIsup());
    }

    @Test
    public void accountEndsOnTheDayItWasMade() throws Exception {
        signIn(DEMO, "123456");
        UserInfoBean b = call(cb -> getUseInfo(c, cb));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), b.getData().getAuthorizeinfolist().get(0).getEndtime());
    }

    @Test
    public void passwordResetNeedsTheCode() throws Exception {
        assertEquals("true", this.<CheckUserBean>call(cb -> checkUser(c, "1", DEMO, cb)).getData().getExists());
        this.<BaseResult>call(cb -> getYzm(c, DEMO, "1", cb));
        assertNotEquals(100, this.<BaseResult>call(cb -> resetPassword(c, DEMO, "x", "abc", cb)).getCode());
        String code = StubServer.codes.get(DEMO);
        assertEquals(100, this.<BaseResult>call(cb -> resetPassword(c, DEMO, code, "abc", cb)).getCode());
        assertEquals(100, signIn(DEMO, "abc").getCode());
    }

    @Test
    public void everyOtherCallAnswers() throws Exception {
        LoginBean third = call(cb -> thirdLoginCommit(c, "q1", "", "", "5", "QQ用户", "", cb));
        assertEquals("QQ用户", third.getData().getNickname());
        SharePreferenceUtils.putString(c, "token", third.getData().getToken());
        this.<NiuRenCommonBean>call(cb -> commonFollow(c, "1", cb));
        String uid = third.getData().getUserid();
        assertEquals("1", this.<FollowListBean>call(cb -> getFollowList(c, uid, "10", "1", cb)).getData().getRows().get(0).getID());
        assertEquals(100, this.<NiuRenCommonBean>call(cb -> deleteFollow(c, "1", cb)).getCode());
        String ip = this.<ServeripBean>call(cb -> getServerip(c, cb)).getData().getIp();
        assertEquals(c.getString(R.string.server_url), "http://" + ip);
        String token = this.<TokenBean>call(cb -> getToken(c, cb)).getData();
        assertEquals(1, this.<MessageBean>call(cb -> getMessages(c, ip, token, cb)).getData().size());
        assertEquals(0, this.<MessageBean>call(cb -> getMessages(c, ip, token, cb)).getData().size());
        assertEquals(4, this.<HomePageBean>call(cb -> getHomePage(c, cb)).getData().getIcons().size());
        assertEquals(4, this.<HomeLiveBean>call(cb -> getHomeLive(c, "4", "2", cb)).getData().size());
        assertNotNull(this.<NiuRenCategoryBean>call(cb -> getCategory(c, cb)).getData().getTop().get(0));
        assertNotNull(this.<NrRecommendBean>call(cb -> getRecommend(c, cb)).getData().getAd().getTop());
        assertEquals(3, this.<LivingListBean>call(cb -> getRecommendVideo(c, "11", "10", "1", cb)).getData().getRows().size());
        assertEquals(0, this.<LivingListBean>call(cb -> getRecommendVideo(c, "13", "10", "1", cb)).getData().getRows().size());
        assertEquals(3, this.<JinPaiListBean>call(cb -> getExplainVideo(c, cb)).getData().getVideo().size());
        assertEquals(2, this.<ShenDuListBean>call(cb -> getExplainTopic(c, "10", "2", cb)).getData().getShendujp().size());
        assertTrue(this.<TopicBean>call(cb -> getTopic(c, cb)).getData().getTags().size() > 8);
        assertEquals("11", this.<TopicTypeBean>call(cb -> getTopicType(c, "0", "10", "1", cb)).getData().getRows().get(0).getID());
        assertEquals(1, this.<CaoPanListBean>call(cb -> getPpretionList(c, "10", "2", cb)).getData().getRows().size());
        assertNotNull(this.<CaoPanAdBean>call(cb -> getOpretionAd(c, cb)).getData().getRedirectUrl());
        assertEquals("321", this.<CaoPanDetailBean>call(cb -> getOpretionDetail(c, "1", cb)).getData().getHit());
        assertEquals("3", this.<NrRankBean>call(cb -> getExampleList(c, "1", cb)).getData().get(0).getID());
        assertEquals(4, this.<StockListBean>call(cb -> getIndexQuotes(c, cb)).getData().getRows().size());
        assertEquals("600519", this.<StockListBean>call(cb -> getQuotes(c, "600519,300750", cb)).getData().getRows().get(0).getM_szcode());
        assertEquals("科创板", this.<StockListBean>call(cb -> getQuoteList(c, 31, cb)).getData().getName());
        assertEquals("贵州茅台", this.<StockListBean>call(cb -> searchStock(c, "茅台", cb)).getData().getRows().get(0).getM_szName());
    }
}
