/*
 * Receives WeChat's answers through a static module reference that a module sets beforehand.
 * onCreate builds an API object with that module's app id and lets it parse the launching intent
 * and call back onReq or onResp on this activity. It then finishes at once. onResp routes login,
 * share and business-view answers to the module's three handlers by response type; requests and
 * other types are dropped.
 */
package com.jt.hbjtwhcmyxgs.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jt.hbjtwhcmyxgs.weChatApi;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers into this activity; each answer goes to the matching handler of the module that
 * registered itself, then the activity closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * This is static, so it outlives each short-lived entry activity; it holds the last module
     * passed to setModuleInstance and is null until then.
     */
    private static weChatApi moduleInstance;

    public static void setModuleInstance(weChatApi module) {
        moduleInstance = module;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no module registered the app id is null, and onResp then returns without handing
        // anything on.
        String appId = moduleInstance == null ? null : moduleInstance.getAppId();
        WXAPIFactory.createWXAPI(this, appId, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (moduleInstance == null) {
            return;
        }
        if (resp instanceof SendAuth.Resp) {
            moduleInstance.handleWxResponse((SendAuth.Resp) resp);
        } else if (resp instanceof SendMessageToWX.Resp) {
            moduleInstance.handleWxShareResponse((SendMessageToWX.Resp) resp);
        } else if (resp instanceof WXOpenBusinessView.Resp) {
            moduleInstance.handleWxPaymentResponse((WXOpenBusinessView.Resp) resp);
        }
    }
}
