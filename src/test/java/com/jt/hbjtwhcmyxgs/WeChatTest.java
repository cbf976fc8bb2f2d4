/*
 * Checks how the wechat module answers requests and turns the WeChat SDK's responses into replies.
 * An app id must be registered before any request. Each request replies at once, then once more
 * when a response arrives: either through a startActivity step, or as a response object handed
 * straight to the module's handlers. A getCode response counts only while a request waits, and its
 * state must match that request.
 */
package com.jt.hbjtwhcmyxgs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.host.HostTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WeChatTest extends HostTest {

    private JSONObject register() throws Exception {
        return call("wechat", "regToWx", "appid", "wx0123456789abcdef");
    }

    @Test
    public void regToWxNeedsAnAppId() throws Exception {
        assertEquals(asList("0:请填写APPID", "1:注册成功"), msgs(run(call("wechat", "regToWx"), register())));
    }

    @Test
    public void getCodeAnswersWithTheStateAndACodeFromWeChat() throws Exception {
        // getCode's immediate reply carries code 0 while it waits. The startActivity step then
        // delivers a response that carries back the state s-2.
        List<JSONObject> lines = run(call("wechat", "getCode", "state", "s-1"), register(),
                call("wechat", "getCode", "state", "s-2"), step("startActivity"));
        assertEquals(asList("0:请先注册微信API", "1:注册成功", "0:等待微信回调", "1:授权成功"), msgs(lines));
        JSONObject result = last(lines).getJSONObject("result");
        assertEquals("s-2", result.getString("state"));
        // The code's value isn't fixed; it only has to be non-empty.
        assertFalse(result.getString("code").isEmpty());
    }

    @Test
    public void shareTextIsAnsweredBySharedSuccess() throws Exception {
        List<JSONObject> lines = run(register(), call("wechat", "shareText", "text", "hi"), step("startActivity"));
        assertEquals(asList("1:注册成功", "1:分享请求已发送", "1:分享成功"), msgs(lines));
    }

    @Test
    public void requestPaymentIsCancelledUnlessWeChatConfirmsTheTransfer() throws Exception {
        JSONObject pay = call("wechat", "requestPayment", "mchId", "1900000109",
                "appId", "wx0123456789abcdef", "packageInfo", "p=1&q=2");
        List<JSONObject> lines = run(register(), pay, step("startActivity"));
        // Without confirmation, the first payment ends as a user cancel (-2). Its result still
        // names the business type.
        assertEquals("requestMerchantTransfer", last(lines).getJSONObject("result").getString("businessType"));
        // With transfers confirmed, the same request sent again now ends in code 1.
        host.weChat.setConfirmTransfers(true);
        // run returns only the lines printed since its previous call, so this appends the second
        // run's lines after the first.
        lines.addAll(run(pay, step("startActivity")));
        assertEquals(asList("1:注册成功", "1:收款请求已发送", "-2:用户取消收款", "1:收款请求已发送", "1:提现成功"),
                msgs(lines));
    }

    @Test
    public void failedAnswersAndAForeignStateAreReported() throws Exception {
        run(register());
        // Fetching the module lets the test hand responses to its handlers directly, with no
        // startActivity step.
        weChatApi module = (weChatApi) host.module("wechat");
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SendAuth.Resp foreign = new SendAuth.Resp();
        foreign.state = "other";
        SendMessageToWX.Resp unsent = new SendMessageToWX.Resp();
        unsent.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        WXOpenBusinessView.Resp denied = new WXOpenBusinessView.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        List<String> answers = new ArrayList<>();
        run(call("wechat", "getCode", "state", "s"));
        module.handleWxResponse(cancelled);
        module.handleWxResponse(foreign); // that request was answered already: nothing more is sent
        // An empty run collects just what the handlers printed since the last run.
        answers.addAll(msgs(run()));
        run(call("wechat", "getCode", "state", "s"));
        // With a request waiting, a response whose state differs is rejected with code 0.
        module.handleWxResponse(foreign);
        answers.addAll(msgs(run()));
        run(call("wechat", "shareText", "text", "hi"));
        module.handleWxShareResponse(unsent);
        answers.addAll(msgs(run()));
        run(call("wechat", "requestPayment", "mchId", "m", "appId", "a", "packageInfo", "p"));
        module.handleWxPaymentResponse(denied);
        answers.addAll(msgs(run()));
        // Auth failures reply with code 0 and the SDK error code at the start of the message.
        // Share and payment failures use their own negative codes, -3 and -4.
        assertEquals(asList("0:-2用户取消授权", "0:非法state参数", "-3:分享发送失败", "-4:收款被拒绝"), answers);
    }
}
