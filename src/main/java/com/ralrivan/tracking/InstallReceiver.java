/*
 * Forwards each install broadcast to the Adjust and AppsFlyer receivers. Each call builds a fresh
 * instance of both receivers and passes the same context and intent to Adjust first, then
 * AppsFlyer.
 */
package com.ralrivan.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.appsflyer.SingleInstallBroadcastReceiver;

/**
 * 설치 리시버 adjust, appsflyer referer 처리
 *
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // adjust referrer
        AdjustReferrerReceiver adjustReferrerReceiver = new AdjustReferrerReceiver();
        adjustReferrerReceiver.onReceive(context, intent);

        // appsflyer referrer
        SingleInstallBroadcastReceiver singleInstallBroadcastReceiver = new SingleInstallBroadcastReceiver();
        singleInstallBroadcastReceiver.onReceive(context, intent);
    }

}
