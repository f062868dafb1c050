package com.symevex.yczx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MsgPublishPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
