/*
 * Bridges the web layer to the WeChat open SDK for app registration, login authorization, text
 * sharing and merchant transfer. regToWx must run first, because it creates the shared IWXAPI that
 * getCode, shareText and requestPayment require. Each request stores its module context in one
 * field; the handle methods take SDK response objects, reply to that context and then clear it.
 * Requests that wait on WeChat first send an interim reply with isDelete false, and the handle
 * method later sends the final one with true. status is true in every reply, so callers must read
 * code for the outcome.
 */
package com.jt.hbjtwhcmyxgs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.jt.hbjtwhcmyxgs.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class weChatApi extends UZModule {

    /**
     * Set by regToWx from the appid parameter; getAppId returns null until then.
     */
    private String mAppId;
    /**
     * Assigned before the install check, so it is non-null even when regToWx reported WeChat as
     * missing.
     */
    private IWXAPI api;
    /**
     * Context awaiting a reply. The handle methods return early when it is null and clear it
     * afterwards, so each response answers at most once.
     */
    private UZModuleContext myuZModuleContext;
    /**
     * The state sent with the latest auth request, kept to match the response against it.
     */
    private String mCurrentState;

    public void sendMessage(UZModuleContext uZModuleContext, boolean status, int code, String msg, boolean isDelete) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("status", status);
            retObj.put("code", code);
            retObj.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uZModuleContext.success(retObj, isDelete);
    }

    public void sendMessage(UZModuleContext uZModuleContext, boolean status, int code, String msg,JSONObject rs, boolean isDelete) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("status", status);
            retObj.put("code", code);
            retObj.put("msg", msg);
            retObj.put("result", rs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uZModuleContext.success(retObj, isDelete);
    }

    public weChatApi(UZWebView webView) {
        super(webView);
        WXEntryActivity.setModuleInstance(this);
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * 注册应用到微信
     *
     * @param uZModuleContext 模块上下文
     */
    public void jsmethod_regToWx(UZModuleContext uZModuleContext) {
        myuZModuleContext = uZModuleContext;
        mAppId = uZModuleContext.optString("appid");
        if (TextUtils.isEmpty(mAppId)) {
            sendMessage(myuZModuleContext, true, 0, "请填写APPID",true);
            return;
        }
        // Uses the application context from EasDelegate. The false argument turns off the SDK's
        // signature check.
        api = WXAPIFactory.createWXAPI(EasDelegate.getAppContext(), mAppId, false);
        // 判断是否安装有微信
        if (!api.isWXAppInstalled()) {
            sendMessage(myuZModuleContext, true, 0, "未安装微信客户端",true);
            return;
        }
        // 将应用的appId注册到微信
        api.registerApp(mAppId);
        sendMessage(myuZModuleContext, true, 1, "注册成功",true);
    }

    /**
     * 获取code 登录/以及绑定微信用
     *
     * @param uZModuleContext 从js传递过来的请求
     */
    public void jsmethod_getCode(UZModuleContext uZModuleContext) {
        myuZModuleContext = uZModuleContext;
        mCurrentState = uZModuleContext.optString("state");
        if (TextUtils.isEmpty(mCurrentState)) {
            sendMessage(myuZModuleContext, true, 0, "请填写state",true);
            return;
        }
        if (api == null) {
            sendMessage(myuZModuleContext, true, 0, "请先注册微信API",true);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope, which asks the user to authorize access to profile
        // information.
        req.scope = "snsapi_userinfo";
        req.state = mCurrentState;
        // 向微信发起授权请求
        api.sendReq(req);
        // Interim reply with code 0 and isDelete false; the result itself is delivered by
        // handleWxResponse.
        sendMessage(myuZModuleContext, true, 0, "等待微信回调",false);
    }


    /**
     * For a non-OK error code, the message is the numeric code followed by a reason. Only cancel
     * and deny have their own text; any other code gets 授权失败.
     */
    public void handleWxResponse(SendAuth.Resp resp) {
        if (myuZModuleContext == null) {
            return;
        }
        JSONObject retObj = new JSONObject();
        try {
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                String errReason = "授权失败";
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        errReason = "用户取消授权";
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        errReason = "用户拒绝授权";
                        break;
                }
                sendMessage(myuZModuleContext, true, 0, resp.errCode + errReason,true);
                return;
            }
            // Only a response that echoes the state sent by getCode yields the code; a mismatch is
            // reported as an illegal state.
            if (TextUtils.equals(mCurrentState, resp.state)) {
                retObj.put("code", resp.code);
                retObj.put("state", resp.state);
                sendMessage(myuZModuleContext, true, 1, "授权成功",retObj,true);
            } else {
                sendMessage(myuZModuleContext, true, 0, "非法state参数",true);
            }
        } catch (JSONException je) {
            sendMessage(myuZModuleContext, true, 0, "数据解析失败",true);
        } finally {
            myuZModuleContext = null;
            mCurrentState = null;
        }
    }

    /**
     * 微信分享文本
     *
     * @param uZModuleContext 模块上下文
     */
    public void jsmethod_shareText(UZModuleContext uZModuleContext) {
        myuZModuleContext = uZModuleContext;
        final String text = uZModuleContext.optString("text");
        // scene defaults to session. Only the exact string timeline selects Moments; any other
        // value sends to a chat.
        final String scene = uZModuleContext.optString("scene", "session");
        if (TextUtils.isEmpty(text)) {
            sendMessage(myuZModuleContext, true, 0, "请填写分享内容",true);
            return;
        }
        if (api == null) {
            sendMessage(myuZModuleContext, true, 0, "请先注册微信API",true);
            return;
        }
        if (!api.isWXAppInstalled()) {
            sendMessage(myuZModuleContext, true, 0, "未安装微信客户端",true);
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        //用WXTextObject 对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The description repeats the text, so it is set even for plain-text messages.
        msg.description = text;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");//transaction字段用于唯一标识本次分享，在回调中会原样返回
        req.message = msg;
        if ("timeline".equals(scene)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;//分享到好友会话
        }
        //调用api接口发送数据到微信
        if (api.sendReq(req)) {
            // isDelete false keeps this context open for handleWxShareResponse; a failed send
            // closes it at once with true.
            sendMessage(myuZModuleContext, true, 1, "分享请求已发送",false);
        } else {
            sendMessage(myuZModuleContext, true, 0, "分享请求发送失败",true);
        }
    }

    /**
     * Appends the current millisecond count to the type, so text becomes text followed by that
     * number. A null type yields the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 处理微信分享回调
     *
     * @param resp 微信分享响应
     */
    public void handleWxShareResponse(SendMessageToWX.Resp resp) {
        if (myuZModuleContext == null) {
            return;
        }
        JSONObject retObj = new JSONObject();
        try {
            // On success the reply code is 1, and result.errCode carries ERR_OK.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                retObj.put("errCode", resp.errCode);
                sendMessage(myuZModuleContext, true, 1, "分享成功",retObj,true);
            } else {
                String errReason = "分享失败";
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_COMM:
                        errReason = "分享通用错误";
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        errReason = "用户取消分享";
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        errReason = "分享被拒绝";
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        errReason = "分享发送失败";
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        errReason = "分享不支持";
                        break;
                }
                // On failure, the SDK error code is both the reply code and result.errCode. Codes
                // not listed keep the general 分享失败 message.
                retObj.put("errCode", resp.errCode);
                sendMessage(myuZModuleContext, true, resp.errCode, errReason,retObj,true);
            }
        } catch (JSONException e) {
            sendMessage(myuZModuleContext, true, 0, "数据解析失败",true);
        } finally {
            // Clears only the context; mCurrentState belongs to the auth flow and is left as it
            // is.
            myuZModuleContext = null;
        }
    }

    /**
     * 微信提现/收款
     *
     * @param uZModuleContext 模块上下文
     */
    public void jsmethod_requestPayment(UZModuleContext uZModuleContext) {
        myuZModuleContext = uZModuleContext;
        final String mchId = uZModuleContext.optString("mchId");
        final String appId = uZModuleContext.optString("appId");
        final String packageInfo = uZModuleContext.optString("packageInfo");

        // The three parameters are checked in order, and only the first missing one is reported.
        if (TextUtils.isEmpty(mchId)) {
            sendMessage(myuZModuleContext, true, 0, "请填写商户号",true);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            sendMessage(myuZModuleContext, true, 0, "请填写商户AppID",true);
            return;
        }
        if (TextUtils.isEmpty(packageInfo)) {
            sendMessage(myuZModuleContext, true, 0, "请填写package信息",true);
            return;
        }

        if (api == null) {
            sendMessage(myuZModuleContext, true, 0, "请先注册微信API",true);
            return;
        }

        if (!api.isWXAppInstalled()) {
            sendMessage(myuZModuleContext, true, 0, "未安装微信客户端",true);
            return;
        }

        try {
            // URL编码参数（防止特殊字符导致的解析失败）
            String encodedMchId = URLEncoder.encode(mchId, "UTF-8");
            String encodedAppId = URLEncoder.encode(appId, "UTF-8");
            String encodedPackageInfo = URLEncoder.encode(packageInfo, "UTF-8");

            // The query keys are mchId, appId and package, and they are joined with &.
            String query = "mchId=" + encodedMchId + "&appId=" + encodedAppId + "&package=" + encodedPackageInfo;

            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "requestMerchantTransfer"; // 商家转账业务类型
            req.query = query;

            if (api.sendReq(req)) {
                // As with sharing, a sent request leaves the context open for
                // handleWxPaymentResponse.
                sendMessage(myuZModuleContext, true, 1, "收款请求已发送",false);
            } else {
                sendMessage(myuZModuleContext, true, 0, "收款请求发送失败",true);
            }
        } catch (UnsupportedEncodingException e) {
            sendMessage(myuZModuleContext, true, 0, "参数编码失败: " + e.getMessage(),true);
        }
    }

    /**
     * 处理微信提现/收款回调
     *
     * @param resp 微信提现响应
     */
    public void handleWxPaymentResponse(WXOpenBusinessView.Resp resp) {
        if (myuZModuleContext == null) {
            return;
        }
        JSONObject retObj = new JSONObject();
        try {
            // businessType and extMsg go into the result on both success and failure.
            retObj.put("businessType", resp.businessType);
            retObj.put("extMsg", resp.extMsg);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Success answers with code 1 and the message 提现成功.
                sendMessage(myuZModuleContext, true, 1, "提现成功",retObj,true);
            } else {
                String errReason = "收款操作失败";
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        errReason = "用户取消收款";
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        errReason = "收款被拒绝";
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        errReason = "收款通用错误";
                        break;
                }
                retObj.put("errCode", resp.errCode);
                // As with sharing, the SDK error code becomes the reply code. Unlisted codes keep
                // the general 收款操作失败 message.
                sendMessage(myuZModuleContext, true, resp.errCode, errReason,retObj,true);
            }
        } catch (JSONException e) {
            sendMessage(myuZModuleContext, true, 0, "数据解析失败",true);
        } finally {
            myuZModuleContext = null;
        }
    }

    /**
     * An inner, non-static class, so each instance holds a reference to its enclosing weChatApi.
     */
    class MyFrameLayout extends FrameLayout {

        public MyFrameLayout(Context context) {
            super(context);
        }
    }
}
