/*
 * Receives IWXAPI SDK callbacks in a short-lived activity. Both the launching intent and any later
 * intent are handed to the SDK, which calls onReq or onResp on this object. Only onResp acts: for
 * a pay response it records an analytics event and posts a WechatPayResult on the default
 * EventBus. It then unregisters the API and closes the activity.
 */
package me.sysavan.calendar.wxapi;

import app.network.ProxyLambda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import kotlin.Lazy;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;
import app.analytics.AnalyticsDispatcher;

import pay.WechatPayResult;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Built from ProxyLambda on first use, so both intent handlers and onResp share one API
     * instance.
     */
    public final Lazy wxApi = LazyKt.lazy(new ProxyLambda(this, 5));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((IWXAPI) wxApi.getValue()).handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((IWXAPI) wxApi.getValue()).handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {}

    @Override
    public final void onResp(BaseResp resp) {
        // Responses that are not type 5 PayResp objects skip the report but still unregister and
        // finish.
        if (resp != null && resp.getType() == 5 && resp instanceof PayResp) {
            AnalyticsDispatcher analytics = AnalyticsDispatcher.INSTANCE;
            Pair channel = new Pair("payment_channel", "weixin");
            int errCode = ((PayResp) resp).errCode;
            String result;
            // Example: errCode -2 reports "cancelled", 0 reports "success", and any other code
            // such as -1 reports "failed".
            if (errCode == -2) {
                result = "cancelled";
            } else if (errCode == 0) {
                result = "success";
            } else {
                result = "failed";
            }
            analytics.applyConfig("premium_payment_sdk_result", MapsKt.mapOf(channel, new Pair("result", result)));

            // The success flag is errCode == 0; the raw code travels along for subscribers.
            WechatPayResult pr = new WechatPayResult(((PayResp) resp).errCode == 0, ((PayResp) resp).errCode);
            EventBus.getDefault().post(pr);
        }
        ((IWXAPI) wxApi.getValue()).unregisterApp();
        finish();
    }
}
