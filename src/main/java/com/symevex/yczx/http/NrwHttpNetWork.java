/*
 * Wraps each server call in a static method that names the API path and the answer class and
 * passes its parameters as name/value pairs. post builds the URL from the server_url resource and
 * reads the token preference. send adds the token and the pairs as form body fields and starts an
 * asynchronous xUtils POST, whose answer reaches the caller's IOnCallBack through
 * MyBaseProgressCallbackImpl. getMessages is the only call that skips post and supplies its own
 * host and token.
 */
package com.symevex.yczx.http;

import android.content.Context;

import com.symevex.yczx.R;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.BaseResult;
import com.symevex.yczx.bean.CaoPanAdBean;
import com.symevex.yczx.bean.CaoPanDetailBean;
import com.symevex.yczx.bean.CaoPanListBean;
import com.symevex.yczx.bean.CheckUserBean;
import com.symevex.yczx.bean.CommonUpBean;
import com.symevex.yczx.bean.FollowListBean;
import com.symevex.yczx.bean.HomeLiveBean;
import com.symevex.yczx.bean.HomePageBean;
import com.symevex.yczx.bean.JinPaiListBean;
import com.symevex.yczx.bean.LivingListBean;
import com.symevex.yczx.bean.LoginBean;
import com.symevex.yczx.bean.MessageBean;
import com.symevex.yczx.bean.NiuRenCategoryBean;
import com.symevex.yczx.bean.NiuRenCommonBean;
import com.symevex.yczx.bean.NrRankBean;
import com.symevex.yczx.bean.NrRecommendBean;
import com.symevex.yczx.bean.ServeripBean;
import com.symevex.yczx.bean.ShenDuListBean;
import com.symevex.yczx.bean.StockListBean;
import com.symevex.yczx.bean.TokenBean;
import com.symevex.yczx.bean.TopicBean;
import com.symevex.yczx.bean.TopicTypeBean;
import com.symevex.yczx.bean.UserInfoBean;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The server's API: each call posts its parameters and the stored token to server_url + /api/name.
 */
public class NrwHttpNetWork {
    /**
     * Null until it is first read or set; setLIVEURL fills it from a host, and getLIVEURL
     * otherwise fills it from server_url.
     */
    private static String LIVEURL;

    public static String getLIVEURL() {
        if (LIVEURL == null) {
            // Read lazily through the xUtils application context, so a read made before any
            // setLIVEURL yields the resource value.
            LIVEURL = x.app().getString(R.string.server_url);
        }
        return LIVEURL;
    }

    public static void setLIVEURL(String ip) {
        LIVEURL = "http://" + ip;
    }

    /**
     * T ties the answer class to the callback type, so a call cannot pair, say, LoginBean.class
     * with an IOnCallBack<UserInfoBean>.
     */
    private static <T> void post(Context context, String name, Class<T> cls, IOnCallBack<T> callBack, String... params) {
        // Reads the server_url resource and the token preference on every call; a missing token is
        // sent as an empty string.
        send(context.getString(R.string.server_url) + "/api/" + name,
                SharePreferenceUtils.getString(context, "token", ""), cls, callBack, params);
    }

    private static <T> void send(String url, String token, Class<T> cls, IOnCallBack<T> callBack, String... params) {
        RequestParams requestParams = new RequestParams(url);
        // The token is added first and goes with every request, even when it is empty.
        requestParams.addBodyParameter("token", token);
        // params alternate name and value; for example, "type","1","phone","p" sends type=1 and
        // phone=p. An odd count throws ArrayIndexOutOfBoundsException when reading the last value.
        for (int i = 0; i < params.length; i += 2) {
            requestParams.addBodyParameter(params[i], params[i + 1]);
        }
        // Returns at once; the callback object is built from cls and the caller's callBack, and
        // the answer arrives later.
        x.http().post(requestParams, new MyBaseProgressCallbackImpl<T>(cls, callBack));
    }

    public static void login(Context context, String username, String password, String source, IOnCallBack<LoginBean> callBack) {
        // Both login calls decode into LoginBean, so password logins and third-party logins give
        // the same answer shape.
        post(context, "login", LoginBean.class, callBack, "username", username, "password", password, "source", source);
    }

    public static void thirdLoginCommit(Context context, String uid, String unionid, String source, String platform,
                                        String nickname, String icon, IOnCallBack<LoginBean> callBack) {
        post(context, "thirdLogin", LoginBean.class, callBack, "uid", uid, "unionid", unionid, "source", source,
                "platform", platform, "nickname", nickname, "icon", icon);
    }

    public static void checkUser(Context context, String type, String phone, IOnCallBack<CheckUserBean> callBack) {
        // type and phone are sent as given; the answer's exists field comes back as text.
        post(context, "checkUser", CheckUserBean.class, callBack, "type", type, "phone", phone);
    }

    /** type "" registers the new number and sends it a password, "1" sends a reset code. */
    public static void getYzm(Context context, String phone, String type, IOnCallBack<BaseResult> callBack) {
        post(context, "getYzm", BaseResult.class, callBack, "phone", phone, "type", type);
    }

    public static void resetPassword(Context context, String phone, String code, String password, IOnCallBack<BaseResult> callBack) {
        // code is the reset code that getYzm sends when called with type "1".
        post(context, "resetPassword", BaseResult.class, callBack, "phone", phone, "code", code, "password", password);
    }

    public static void getUseInfo(Context context, IOnCallBack<UserInfoBean> callBack) {
        // Sends no parameters; the user is identified only by the token that post adds.
        post(context, "userInfo", UserInfoBean.class, callBack);
    }

    public static void getToken(Context context, IOnCallBack<TokenBean> callBack) {
        post(context, "token", TokenBean.class, callBack);
    }

    public static void getServerip(Context context, IOnCallBack<ServeripBean> callBack) {
        post(context, "serverip", ServeripBean.class, callBack);
    }

    public static void getMessages(Context context, String serverip, String token, IOnCallBack<MessageBean> callBack) {
        // Skips post: the host and token come from the caller rather than from server_url and the
        // preference, and no other parameters are sent.
        send("http://" + serverip + "/api/messages", token, MessageBean.class, callBack);
    }

    public static void getHomePage(Context context, IOnCallBack<HomePageBean> callBack) {
        post(context, "homePage", HomePageBean.class, callBack);
    }

    public static void getHomeLive(Context context, String pageSize, String pageIndex, IOnCallBack<HomeLiveBean> callBack) {
        // The paging values are strings and are passed unchanged; the same pageSize/pageIndex pair
        // appears in the other paged calls.
        post(context, "homeLive", HomeLiveBean.class, callBack, "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public static void getCategory(Context context, IOnCallBack<NiuRenCategoryBean> callBack) {
        post(context, "category", NiuRenCategoryBean.class, callBack);
    }

    public static void getRecommend(Context context, IOnCallBack<NrRecommendBean> callBack) {
        post(context, "recommend", NrRecommendBean.class, callBack);
    }

    public static void getRecommendVideo(Context context, String categoryid, String pageSize, String pageIndex,
                                         IOnCallBack<LivingListBean> callBack) {
        post(context, "recommendVideo", LivingListBean.class, callBack, "categoryid", categoryid,
                "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public static void getExplainVideo(Context context, IOnCallBack<JinPaiListBean> callBack) {
        post(context, "explainVideo", JinPaiListBean.class, callBack);
    }

    public static void getExplainTopic(Context context, String pageSize, String pageIndex, IOnCallBack<ShenDuListBean> callBack) {
        post(context, "explainTopic", ShenDuListBean.class, callBack, "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public static void getTopic(Context context, IOnCallBack<TopicBean> callBack) {
        post(context, "topic", TopicBean.class, callBack);
    }

    /** type "0" hot, "1" all. */
    public static void getTopicType(Context context, String type, String pageSize, String pageIndex, IOnCallBack<TopicTypeBean> callBack) {
        post(context, "topicType", TopicTypeBean.class, callBack, "type", type, "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public static void getTopicList(Context context, String topicId, String pageSize, String pageIndex, IOnCallBack<TopicTypeBean> callBack) {
        post(context, "topicList", TopicTypeBean.class, callBack, "topicId", topicId, "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public static void getOperationList(Context context, String pageSize, String pageIndex, IOnCallBack<CaoPanListBean> callBack) {
        post(context, "operationList", CaoPanListBean.class, callBack, "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public static void getOperationAd(Context context, IOnCallBack<CaoPanAdBean> callBack) {
        post(context, "operationAd", CaoPanAdBean.class, callBack);
    }

    public static void getOperationDetail(Context context, String id, IOnCallBack<CaoPanDetailBean> callBack) {
        // id selects one article, and the answer's data is a single CaoPanData.
        post(context, "operationDetail", CaoPanDetailBean.class, callBack, "id", id);
    }

    /** type 1 fans, 2 up-votes in the month, 3 topic count. */
    public static void getExampleList(Context context, String type, IOnCallBack<NrRankBean> callBack) {
        post(context, "exampleList", NrRankBean.class, callBack, "type", type);
    }

    public static void getFollowList(Context context, String uid, String pageSize, String pageIndex, IOnCallBack<FollowListBean> callBack) {
        post(context, "followList", FollowListBean.class, callBack, "uid", uid, "pageSize", pageSize, "pageIndex", pageIndex);
    }

    public static void commonFollow(Context context, String nid, IOnCallBack<NiuRenCommonBean> callBack) {
        // follow and unfollow take the same nid and decode into the same answer type; only the
        // path differs.
        post(context, "follow", NiuRenCommonBean.class, callBack, "nid", nid);
    }

    public static void deleteFollow(Context context, String nid, IOnCallBack<NiuRenCommonBean> callBack) {
        post(context, "unfollow", NiuRenCommonBean.class, callBack, "nid", nid);
    }

    public static void commonUp(Context context, String type, String categoryid, String id, IOnCallBack<CommonUpBean> callBack) {
        // up and down share their parameters and answer type; type and categoryid are passed
        // through as given.
        post(context, "up", CommonUpBean.class, callBack, "type", type, "categoryid", categoryid, "id", id);
    }

    public static void commonDown(Context context, String type, String categoryid, String id, IOnCallBack<CommonUpBean> callBack) {
        post(context, "down", CommonUpBean.class, callBack, "type", type, "categoryid", categoryid, "id", id);
    }

    public static void getIndexQuotes(Context context, IOnCallBack<StockListBean> callBack) {
        // Sends only the token.
        post(context, "indexQuotes", StockListBean.class, callBack);
    }

    public static void getQuotes(Context context, String codes, IOnCallBack<StockListBean> callBack) {
        // codes is the comma-separated list exactly as stored in the zxg preference.
        post(context, "quotes", StockListBean.class, callBack, "codes", codes);
    }

    public static void getQuoteList(Context context, int type, IOnCallBack<StockListBean> callBack) {
        // The int type is turned into text before sending; for example, 2 is sent as "2".
        post(context, "quoteList", StockListBean.class, callBack, "type", "" + type);
    }

    public static void searchStock(Context context, String key, IOnCallBack<StockListBean> callBack) {
        // key is sent exactly as received; the search screen trims it before calling.
        post(context, "searchStock", StockListBean.class, callBack, "key", key);
    }
}
