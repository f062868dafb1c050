/*
 * Runs one fetch per start. It reads the server address and push token from SharePreferenceUtils
 * and asks NrwHttpNetWork for the messages published for that token. It posts one notification per
 * message on channel "msg", then stops itself whether or not the fetch succeeded. All
 * notifications of one fetch share a single PendingIntent that opens MainActivity.
 */
package com.symevex.yczx.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.symevex.yczx.R;
import com.symevex.yczx.activity.MainActivity;
import com.symevex.yczx.base.MyBaseProgressCallbackImpl;
import com.symevex.yczx.bean.MessageBean;
import com.symevex.yczx.http.NrwHttpNetWork;
import com.symevex.yczx.interf.IOnCallBack;
import com.symevex.yczx.view.SharePreferenceUtils;

/**
 * Fetches the messages the server published for the push token and shows each as a notification.
 */
public class MsgPublishPushService extends Service {
    /**
     * Shared by every start in the process and pre-incremented, so ids begin at 1 and each message
     * gets its own id instead of replacing an earlier notification.
     */
    private static int notifyId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NrwHttpNetWork.getMessages(this, SharePreferenceUtils.getString(this, "serverip", ""),
                SharePreferenceUtils.getString(this, "newtoken", ""), new IOnCallBack<MessageBean>() {
            @Override
            public void callBack(MessageBean bean, MyBaseProgressCallbackImpl<MessageBean> alert) {
                if (bean != null) {
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // From Android O on, a notification posted to a channel that does not exist is
                    // not shown; creating the same channel again on later starts leaves the
                    // existing one unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        nm.createNotificationChannel(new NotificationChannel("msg", "消息", NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    // Request code 0 and the same Intent for every message, so tapping any of them
                    // opens MainActivity the same way.
                    PendingIntent open = PendingIntent.getActivity(MsgPublishPushService.this, 0,
                            new Intent(MsgPublishPushService.this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    for (MessageBean.Message m : bean.getData()) {
                        nm.notify(++notifyId, new NotificationCompat.Builder(MsgPublishPushService.this, "msg")
                                .setSmallIcon(R.mipmap.ic_logo).setContentTitle(m.getTitle()).setContentText(m.getContent())
                                .setContentIntent(open).setAutoCancel(true).build());
                    }
                }
                // Outside the null check, so a failed fetch also ends the service and a running
                // service never outlives one answer.
                stopSelf();
            }
        });
        // The system does not restart the service if it is killed before the answer arrives; the
        // next explicit start fetches again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
