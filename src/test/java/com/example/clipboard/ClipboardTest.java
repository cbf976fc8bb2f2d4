/*
 * Exercises the clipboard module's set and get through the host, checking the reply messages and
 * the text in the last reply's result.value.
 */
package com.example.clipboard;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;

import com.example.host.HostTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ClipboardTest extends HostTest {

    @Test
    public void setThenGetReturnsTheText() throws Exception {
        List<JSONObject> lines = run(call("clipboard", "set", "text", "你好 copy"), call("clipboard", "get"));
        assertEquals(asList("0:复制成功", "0:获取成功"), msgs(lines));
        assertEquals("你好 copy", last(lines).getJSONObject("result").getString("value"));
    }

    @Test
    public void getReadsALinkClipAsItsText() throws Exception {
        // The clip carries a URI rather than text, and get is expected to return the URI's string
        // form unchanged, query included.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/a?b=1")));
        List<JSONObject> lines = run(call("clipboard", "get"));
        assertEquals("https://example.com/a?b=1", last(lines).getJSONObject("result").getString("value"));
    }

    @Test
    public void getOnEmptyClipboardAndSetWithoutTextAreRefused() throws Exception {
        // Nothing has been put on the clipboard in this test, so get finds nothing to read, and an
        // empty text is treated the same as no text at all.
        List<JSONObject> lines = run(call("clipboard", "get"), call("clipboard", "set", "text", ""));
        assertEquals(asList("0:无内容", "0:请设置需要复制的内容"), msgs(lines));
        // Besides its message, the refused set also reports status false in its reply.
        assertEquals(false, replies(lines).get(1).getBoolean("status"));
    }
}
