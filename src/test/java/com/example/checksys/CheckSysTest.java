/*
 * Checks the checksys module and its helpers: the root, developer-mode and phone checks through
 * the host, plus CommandUtil.exec and EasyProtectorLib called directly. System properties are
 * overridden through ShadowSystemProperties. This is done either by a property step or by phone(),
 * which sets a whole set of real-phone values so that no property-based emulator trait fires.
 */
package com.example.checksys;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.host.HostTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

public class CheckSysTest extends HostTest {

    /**
     * Each value misses every property test in EasyProtectorLib: qcom contains no listed hardware
     * name, MI 9 has neither sdk nor emulator, msmnile is neither goldfish nor ranchu,
     * cepheus-user has neither vbox nor sdk_gphone, and the baseband is non-empty.
     */
    private static final String[][] PHONE = {{"ro.hardware", "qcom"}, {"ro.product.model", "MI 9"},
            {"ro.product.manufacturer", "Xiaomi"}, {"ro.product.board", "msmnile"}, {"ro.board.platform", "msmnile"},
            {"ro.build.flavor", "cepheus-user"}, {"gsm.version.baseband", "4.0.c2.6-00335"}};

    private static void phone() {
        for (String[] property : PHONE) {
            ShadowSystemProperties.override(property[0], property[1]);
        }
    }

    @Test
    public void isRootFindsNoSuHere() throws Exception {
        assertEquals(asList("1:设备未root"), msgs(run(call("checksys", "isRoot"))));
    }

    @Test
    public void isDeveloperModeEnabledFollowsAdbAndDeveloperOptions() throws Exception {
        // adb_enabled alone turns the check on; after it is reset to 0,
        // development_settings_enabled alone keeps it on, so either setting is enough.
        List<JSONObject> lines = run(call("checksys", "isDeveloperModeEnabled"),
                step("setting", "name", "adb_enabled", "value", "1"), call("checksys", "isDeveloperModeEnabled"),
                step("setting", "name", "adb_enabled", "value", "0"),
                step("setting", "name", "development_settings_enabled", "value", "1"),
                call("checksys", "isDeveloperModeEnabled"));
        assertEquals(asList("1:未开启", "0:已开启", "0:已开启"), msgs(lines));
    }

    @Test
    public void isPhoneTellsAnEmulatorFromAPhone() throws Exception {
        List<JSONObject> lines = run(step("property", "name", "ro.hardware", "value", "goldfish"),
                call("checksys", "isPhone"));
        assertEquals(0, last(lines).getInt("code"));
        assertTrue(last(lines).getString("msg").contains("hardware=goldfish"));
        // The goldfish override from the step is still in force, so phone() must replace
        // ro.hardware with qcom before the second call can answer as a real phone.
        phone();
        assertEquals(asList("1:真机"), msgs(run(call("checksys", "isPhone"))));
    }

    @Test(timeout = 30000)
    public void execReadsOutputLargerThanAPipeHoldsFromStdoutAndStderr() {
        CommandUtil util = CommandUtil.getSingleInstance();
        // 200000 bytes is far more than a pipe buffer holds, so exec has to drain output while the
        // process runs, and the 30 s timeout catches a hang. The second command sends everything
        // to stderr, which exec must return as well.
        assertEquals(200000, util.exec("head -c 200000 /dev/zero | tr '\\0' a").length());
        assertEquals(200000, util.exec("head -c 200000 /dev/zero | tr '\\0' b >&2").length());
    }

    @Test
    public void anyOneEmulatorTraitIsFoundAndHandedToTheCallback() {
        List<String> found = new ArrayList<>();
        phone();
        assertEquals("ok", EasyProtectorLib.checkIsRunningInEmulator(RuntimeEnvironment.getApplication(), found::add));
        assertEquals(0, found.size());
        // This adds two traits to the phone baseline: a flavor containing sdk_gphone and an empty
        // baseband. They join in check order with the last ";" removed.
        ShadowSystemProperties.override("ro.build.flavor", "sdk_gphone_x86-userdebug");
        ShadowSystemProperties.override("gsm.version.baseband", "");
        String result = EasyProtectorLib.checkIsRunningInEmulator(RuntimeEnvironment.getApplication(), found::add);
        assertEquals("flavor=sdk_gphone_x86-userdebug;baseband=none", result);
        // The callback got exactly one call, carrying the returned string; the earlier "ok" run
        // added nothing.
        assertEquals(asList(result), found);
    }
}
