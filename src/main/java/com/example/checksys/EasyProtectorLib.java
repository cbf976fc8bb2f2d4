/*
 * Collects emulator traits from system properties and one shell listing, each read through the
 * CommandUtil singleton, and folds them into one verdict string. Every check that fires appends a
 * "name=value;" fragment, so the order of the checks fixes the order of the fragments. The
 * trailing ";" is cut off at the end. The callback hears only a non-ok verdict, and the same
 * string is returned.
 */
package com.example.checksys;

import android.content.Context;

/**
 * Emulator check from well-known traits of emulator builds. Returns the literal "ok" for a phone,
 * else the traits found, joined by ";".
 */
public class EasyProtectorLib {

    /**
     * These are matched as substrings of the lowercased ro.hardware value, so "ranchu64" also
     * counts; the first match ends the scan, which gives at most one hardware fragment.
     */
    private static final String[] HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm"};

    public static String checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        CommandUtil util = CommandUtil.getSingleInstance();
        StringBuilder found = new StringBuilder();
        String hardware = lower(util.getProperty("ro.hardware"));
        for (String name : HARDWARE) {
            if (hardware.contains(name)) {
                found.append("hardware=").append(hardware).append(';');
                break;
            }
        }
        String model = lower(util.getProperty("ro.product.model"));
        if (model.contains("sdk") || model.contains("emulator")) {
            found.append("model=").append(model).append(';');
        }
        if (lower(util.getProperty("ro.product.manufacturer")).contains("genymotion")) {
            found.append("manufacturer=genymotion;");
        }
        String board = lower(util.getProperty("ro.product.board"));
        String platform = lower(util.getProperty("ro.board.platform"));
        // Here board and platform must equal the names exactly, unlike the substring tests above;
        // for example, board msmnile with platform msmnile adds nothing.
        if (board.equals("goldfish") || platform.equals("goldfish") || platform.equals("ranchu")) {
            found.append("board=").append(board).append('/').append(platform).append(';');
        }
        String flavor = lower(util.getProperty("ro.build.flavor"));
        if (flavor.contains("vbox") || flavor.contains("sdk_gphone")) {
            found.append("flavor=").append(flavor).append(';');
        }
        // A phone has a radio; emulators usually report no baseband.
        if (lower(util.getProperty("gsm.version.baseband")).isEmpty()) {
            // A null property is lowered to "", so a missing baseband counts the same as an empty
            // one.
            found.append("baseband=none;");
        }
        // The emulator's qemu pipes exist only on emulators.
        if (!lower(util.exec("ls /dev/qemu_pipe /dev/socket/qemud 2>/dev/null")).trim().isEmpty()) {
            found.append("qemu;");
        }
        if (found.length() == 0) {
            return "ok";
        }
        // Drops the final ";": with flavor and baseband found, "flavor=x;baseband=none;" becomes
        // "flavor=x;baseband=none", which is what CheckSysTest expects.
        String result = found.substring(0, found.length() - 1);
        if (callback != null) {
            callback.findEmulator(result);
        }
        return result;
    }

    /**
     * Maps null to "" so that every contains and equals above works on an absent property.
     */
    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }
}
