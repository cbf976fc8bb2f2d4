/*
 * Covers the content side of gromoreall: starting the short video and short drama SDKs from a
 * settings asset, and showing their views in the host window. It also covers the drama detail
 * activity, user binding, and the Baidu video methods. Tests check reply messages in order, the
 * status flag of failures, and whether views remain in the window. callNow checks that a start
 * call made after the SDK is already up is still answered.
 */
package com.example.gromoreall;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.example.host.HostTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GroMoreContentTest extends HostTest {

    /** An asset of the system's that is no settings file, so the SDKs cannot start with it. */
    private static final String NOT_SETTINGS = "images/clock_font.png";

    /**
     * startInitDj with the settings asset the SDKs accept; every drama test uses it to bring the
     * SDK up first.
     */
    private static JSONObject initDj() throws Exception {
        return call("gromoreall", "startInitDj", "sdkset", "SDK_Setting.json");
    }

    @Test
    public void startInitDpReadsTheShippedSettingsFile() throws Exception {
        // Three outcomes in turn: an asset that does not exist, an asset that exists but is not a
        // settings file, and the real settings file.
        List<JSONObject> lines = run(call("gromoreall", "startInitDp", "sdkset", "none.json"),
                call("gromoreall", "startInitDp", "sdkset", NOT_SETTINGS),
                call("gromoreall", "startInitDp", "sdkset", "SDK_Setting.json"));
        assertEquals(asList("0:none.json文件不存在", "0:初始化失败: settings not read", "0:初始化成功"), msgs(lines));
        assertFalse(replies(lines).get(1).getBoolean("status"));
        List<JSONObject> again = new ArrayList<>();
        // A repeat start after the SDK is up is answered too, with the same success message.
        callNow(again, "gromoreall", "startInitDp", "sdkset", "SDK_Setting.json");
        assertEquals(asList("0:初始化成功"), msgs(again));
    }

    @Test
    public void startInitDjReportsAFailedStartAndAnswersACallAfterItsStart() throws Exception {
        // A start that failed on the wrong asset does not block a later start with the right one.
        List<JSONObject> lines = run(call("gromoreall", "startInitDj", "sdkset", NOT_SETTINGS), initDj());
        assertEquals(asList("0:短剧初始化失败: settings not read", "1:短剧初始化成功"), msgs(lines));
        assertFalse(replies(lines).get(0).getBoolean("status"));
        List<JSONObject> again = new ArrayList<>();
        callNow(again, "gromoreall", "startInitDj", "sdkset", "SDK_Setting.json");
        assertEquals(asList("1:短剧初始化成功"), msgs(again));
    }

    @Test
    public void startDpShowsTheFeedAndCloseCsjVideoRemovesIt() throws Exception {
        List<JSONObject> lines = run(call("gromoreall", "startInitDp", "sdkset", "SDK_Setting.json"),
                call("gromoreall", "startDp", "h", 800));
        // A started feed produces a chain of replies, all with code 0: start, request, request
        // success and play.
        assertEquals(asList("0:初始化成功", "0:视频启动成功", "0:请求视频", "0:请求视频成功", "0:播放视频"), msgs(lines));
        assertEquals(1, ((ViewGroup) host.window().getChildAt(0)).getChildCount());
        assertEquals(asList("0:关闭成功"), msgs(run(call("gromoreall", "closeCsjVideo"))));
        assertEquals(0, host.window().getChildCount());
    }

    @Test
    public void startDjHhPastTheFreeEpisodesUnlocksThroughTheAd() throws Exception {
        // With dramaFree 0 no episode is free, so playback goes straight into the unlock flow
        // through the ad.
        List<JSONObject> lines = run(initDj(), call("gromoreall", "startDjHh", "dramaFree", 0, "dramaTopId", "1001"));
        assertEquals(asList("1:短剧初始化成功", "1:短剧滑滑启动成功", "1:短剧滑滑解锁流程开始", "1:短剧滑滑显示解锁广告",
                "1:短剧滑滑解锁流程结束", "1:广告观看完成，隐藏弹窗"), msgs(lines));
        // The fifth reply, the end of the unlock flow, carries success true in its result.
        assertTrue(replies(lines).get(4).getJSONObject("result").getBoolean("success"));
        assertEquals(asList("0:短剧滑滑关闭成功"), msgs(run(call("gromoreall", "closeDjHh"))));
        assertEquals(0, host.window().getChildCount());
    }

    @Test
    public void startDramaDetailStartsDramaActivityWithTheDetail() throws Exception {
        // The detail page is refused before init and for dramaId 0, and is started only for a real
        // id after init; the startActivity step then launches what the module asked the system to
        // start.
        List<JSONObject> lines = run(call("gromoreall", "startDramaDetail", "dramaId", 1001), initDj(),
                call("gromoreall", "startDramaDetail", "dramaId", 0),
                call("gromoreall", "startDramaDetail", "dramaId", 1001), step("startActivity"));
        assertEquals(asList("0:请先初始化短剧SDK", "1:短剧初始化成功", "0:dramaId参数不能为空", "0:短剧详情页已启动"),
                msgs(lines));
        Activity drama = host.startedActivities().get(0);
        assertEquals(DramaActivity.class, drama.getClass());
        // The started DramaActivity holds exactly one fragment, the detail page built from the
        // extras it was given.
        assertEquals(1, drama.getFragmentManager().getFragments().size());
    }

    @Test
    public void userLoginAndLogoutChangeIsUserLogin() throws Exception {
        // An empty userId is refused; after login isUserLogin answers logged in, and after logout
        // it answers logged out.
        List<JSONObject> lines = run(initDj(), call("gromoreall", "userLogin", "userId", "", "serverKey", "k"),
                call("gromoreall", "userLogin", "userId", "u7", "serverKey", "k"), call("gromoreall", "isUserLogin"),
                call("gromoreall", "userLogout"), call("gromoreall", "isUserLogin"));
        assertEquals(asList("1:短剧初始化成功", "0:用户ID不能为空", "1:用户登录绑定成功", "1:用户已登录", "1:用户登出解绑成功",
                "1:用户未登录"), msgs(lines));
    }

    @Test
    public void baiduVideoLoadsAndAnswersBackAndClose() throws Exception {
        // Back and close are answered even before baiduVideo has loaded anything, and answered
        // again after it has.
        List<JSONObject> lines = run(call("gromoreall", "baiduVideoBack"), call("gromoreall", "closeBaiduVideo"),
                call("gromoreall", "baiduVideo", "appid", "b4c5a1d2"),
                call("gromoreall", "baiduVideoBack"), call("gromoreall", "closeBaiduVideo"));
        assertEquals(asList("0:返回列表页面", "0:关闭视频模块", "0:开始加载", "0:加载视频成功", "0:返回列表页面", "0:关闭视频模块"),
                msgs(lines));
        // The second line belongs to closeBaiduVideo, which shows that each reply stays lined up
        // with its own call.
        assertEquals("closeBaiduVideo", lines.get(1).getString("method"));
        assertEquals(0, host.window().getChildCount());
    }
}
