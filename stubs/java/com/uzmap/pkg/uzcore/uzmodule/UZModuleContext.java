// Stand-in for the APICloud engine's call context (stubs/, not the engine): it reads the script
// call's JSON param and hands each reply to the caller.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    /** Receives each reply; last is true on a final reply, after which the engine drops the callback. */
    public interface Callback {
        void onReply(JSONObject reply, boolean last);
    }

    private final JSONObject param;
    private final Callback callback;

    public UZModuleContext(JSONObject param, Callback callback) {
        this.param = param;
        this.callback = callback;
    }

    public String optString(String name) {
        return param.optString(name);
    }

    public String optString(String name, String fallback) {
        return param.optString(name, fallback);
    }

    public int optInt(String name) {
        return param.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return param.optInt(name, fallback);
    }

    public long optLong(String name, long fallback) {
        return param.optLong(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return param.optBoolean(name, fallback);
    }

    public void success(JSONObject reply, boolean last) {
        callback.onReply(reply, last);
    }
}
