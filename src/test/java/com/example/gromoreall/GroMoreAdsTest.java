/*
 * Runs the gromoreall ad methods through the host, each after initSdk, and checks three things:
 * the sequence of callback messages, the slot id echoed in a result, and what the ad views leave
 * in the host window. Two tests build the splash and reward activities directly with Robolectric.
 * Instead of going through module calls, they drive the main looper or read ShadowLog.
 */
package com.example.gromoreall;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.example.gromoreall.mediation.java.MediationRewardActivity;
import com.example.gromoreall.mediation.java.MediationSplashActivity;
import com.example.host.HostTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GroMoreAdsTest extends HostTest {

    /**
     * Every show test needs a started SDK, so initSdk is paired with the call; the returned lines
     * therefore always begin with the init reply.
     */
    private List<JSONObject> show(String method, Object... param) throws Exception {
        return run(call("gromoreall", "initSdk", "appid", "5001121"), call("gromoreall", method, param));
    }

    /**
     * Returns the SlotId of the first reply that carries a result, or null when none does; tests
     * compare it with the mediaId they passed to check that the id was carried through to the ad
     * callbacks.
     */
    private static String slot(List<JSONObject> lines) throws Exception {
        for (JSONObject reply : replies(lines)) {
            if (reply.has("result")) {
                return reply.getJSONObject("result").getString("SlotId");
            }
        }
        return null;
    }

    @Test
    public void initSdkNeedsAnAppId() throws Exception {
        // The first call has no appid and gets error 4000 with code 0; the second, with an appid,
        // succeeds with code 1.
        assertEquals(asList("0:错误代码：4000---appId is empty", "1:初始化成功"),
                msgs(run(call("gromoreall", "initSdk"), call("gromoreall", "initSdk", "appid", "5001121"))));
    }

    @Test
    public void showSplashAdShowsThenLeavesTheWindowWhenItCloses() throws Exception {
        List<JSONObject> lines = show("showSplashAd", "mediaId", "887382");
        assertEquals(asList("1:初始化成功", "1:准备展示", "1:开始展示", "1:获得奖励"), msgs(lines));
        assertEquals("887382", slot(lines));
        // The splash view has been taken out of the window once the ad closed, so no child is
        // left.
        assertEquals(0, host.window().getChildCount());
    }

    @Test
    public void showRewardAdRunsToTheRewardAndClose() throws Exception {
        List<JSONObject> lines = show("showRewardAd", "mediaId", "945493");
        assertEquals(asList("1:初始化成功", "1:加载广告", "1:加载完成", "1:准备展示", "1:执行展示", "1:开始展示",
                "1:展示完成", "1:奖励验证通过", "1:获得奖励", "1:关闭广告"), msgs(lines));
        assertEquals("945493", slot(lines));
    }

    @Test
    public void aLoadWithoutMediaIdReportsTheError() throws Exception {
        assertEquals(asList("1:初始化成功", "0:错误代码：40006--code id is empty"), msgs(show("showRewardAd")));
    }

    @Test
    public void showFeedAdInsertsTheAdAndCloseFeedAdRemovesIt() throws Exception {
        // frameName main and h 300 place the feed in a container added to the window; the check
        // below finds exactly one ad view inside that container, and closeFeedAd then removes the
        // container itself.
        List<JSONObject> lines = show("showFeedAd", "mediaId", "946011", "frameName", "main", "h", 300);
        assertEquals(asList("1:初始化成功", "1:加载广告", "1:加载完成", "1:获得奖励"), msgs(lines));
        assertEquals("946011", slot(lines));
        assertEquals(1, ((FrameLayout) host.window().getChildAt(0)).getChildCount());
        assertEquals(asList("1:关闭成功"), msgs(run(call("gromoreall", "closeFeedAd"))));
        assertEquals(0, host.window().getChildCount());
    }

    @Test
    public void showFullScreenAdRunsToClose() throws Exception {
        List<JSONObject> lines = show("showFullScreenAd", "mediaId", "946012");
        assertEquals(asList("1:初始化成功", "1:加载广告", "1:加载完成", "1:准备展示", "1:开始展示", "1:获得奖励",
                "1:关闭广告"), msgs(lines));
        assertEquals("946012", slot(lines));
    }

    @Test
    public void showBannerAdNeedsAFrameAndCloseBannerAdRemovesIt() throws Exception {
        List<JSONObject> lines = show("showBannerAd", "mediaId", "946013");
        // Without frameName the banner is refused right after init; the second call adds the frame
        // and then loads and renders, and closeBannerAd empties the window again.
        assertEquals(asList("1:初始化成功", "0:缺少参数"), msgs(lines));
        lines = run(call("gromoreall", "showBannerAd", "mediaId", "946013", "frameName", "main"));
        assertEquals(asList("1:加载完成", "1:渲染完成", "1:获得奖励"), msgs(lines));
        assertEquals("946013", slot(lines));
        assertEquals(asList("1:关闭成功"), msgs(run(call("gromoreall", "closeBannerAd"))));
        assertEquals(0, host.window().getChildCount());
    }

    @Test
    public void showDrawAdInsertsTheAdAndCloseDrawAdRemovesIt() throws Exception {
        // Like the feed, the draw ad goes into a container in the window that holds one view until
        // closeDrawAd removes the container.
        List<JSONObject> lines = show("showDrawAd", "mediaId", "946014", "frameName", "main");
        assertEquals(asList("1:初始化成功", "1:加载广告", "1:开始展示", "1:获得奖励"), msgs(lines));
        assertEquals("946014", slot(lines));
        assertEquals(1, ((FrameLayout) host.window().getChildAt(0)).getChildCount());
        assertEquals(asList("1:关闭成功"), msgs(run(call("gromoreall", "closeDrawAd"))));
        assertEquals(0, host.window().getChildCount());
    }

    @Test
    public void theSplashActivityShowsTheAdAndFinishesWhenItClosesOrFailsToLoad() throws Exception {
        // The mediaId extra is what the activity loads its splash with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediationSplashActivity.class)
                .putExtra("mediaId", "887383");
        MediationSplashActivity activity = Robolectric.buildActivity(MediationSplashActivity.class, intent).setup().get();
        // Idling runs the posted load, after which the ad view sits in fl_content.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.fl_content)).getChildCount());
        // Five more seconds of looper time let the ad run to its close, which finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
        // Built with no intent and so no mediaId, this second activity fails to load and is
        // already finishing after setup.
        assertTrue(Robolectric.buildActivity(MediationSplashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theRewardActivityRunsItsAdToClose() throws Exception {
        // initSdk goes through the host first, because the activity's loads use the started SDK.
        run(call("gromoreall", "initSdk", "appid", "5001121"));
        MediationRewardActivity activity = Robolectric.buildActivity(MediationRewardActivity.class).setup().get();
        activity.loadRewardVideoAd("945494");
        List<String> logged = new ArrayList<>();
        // The activity reports each stage only to the log under this tag, so the test reads the
        // log: load through close, followed by the two cache callbacks.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("激励广告")) {
            logged.add(item.msg);
        }
        assertEquals(asList("reward load success", "reward show", "reward onVideoComplete", "reward onRewardVerify",
                "reward onRewardArrived", "reward close", "reward cached success", "reward cached success 2"), logged);
    }
}
