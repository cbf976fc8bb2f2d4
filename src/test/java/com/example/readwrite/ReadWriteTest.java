/*
 * Exercises the readwrite module through the host. It covers a permission check that depends on
 * the user granting all-files access from a settings screen, and text files written and read under
 * paths relative to storage. The startActivity, grant and back steps stand for what the user does
 * between calls.
 */
package com.example.readwrite;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.example.host.HostTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class ReadWriteTest extends HostTest {

    @Test
    public void checkPermissionIsRefusedUntilTheUserGrantsWhatGetPermissionAsks() throws Exception {
        List<JSONObject> lines = run(call("readwrite", "checkPermission"), call("readwrite", "getPermission"),
                step("startActivity"),
                step("grant", "permissions", new JSONArray().put("android.permission.MANAGE_EXTERNAL_STORAGE")),
                step("back"), call("readwrite", "checkPermission"));
        // The middle reply belongs to getPermission. The next check finds it at index 5 of the
        // printed lines, after the back step rather than right after the call.
        assertEquals(asList("0:没有权限", "1:已有权限", "1:已有权限"), msgs(lines));
        assertEquals("getPermission", lines.get(5).getString("method"));
        // The startActivity step printed, under notStarted, the settings action that getPermission
        // asked for.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, lines.get(2).getString("notStarted"));
    }

    @Test
    public void writeTxtOverwritesAndReadTxtReturnsTheContent() throws Exception {
        // The second text is shorter than the first, so reading back exactly that text shows that
        // writeTxt replaces the whole file.
        List<JSONObject> lines = run(
                call("readwrite", "writeTxt", "path", "a/b", "filename", "n.txt", "content", "a longer first text"),
                call("readwrite", "writeTxt", "path", "a/b", "filename", "n.txt", "content", "第二"),
                call("readwrite", "readTxt", "path", "a/b", "filename", "n.txt"));
        assertEquals(asList("1:写入成功", "1:写入成功", "1:读取成功"), msgs(lines));
        assertEquals("第二", last(lines).getJSONObject("result").getString("content"));
    }

    @Test
    public void missingFieldsMissingFilesAndPathsOutsideStorageAreRefused() throws Exception {
        // The calls in turn lack content, lack a filename, name a file never written, and climb
        // out with "..": once directly and once after entering a folder. The two climbing paths
        // get the path refusal even though neither file exists.
        List<JSONObject> lines = run(
                call("readwrite", "writeTxt", "path", "a", "filename", "n.txt"),
                call("readwrite", "readTxt", "path", "a"),
                call("readwrite", "readTxt", "path", "a", "filename", "none.txt"),
                call("readwrite", "writeTxt", "path", "../up", "filename", "n.txt", "content", "x"),
                call("readwrite", "readTxt", "path", "a/../..", "filename", "etc.txt"));
        assertEquals(asList("0:缺少参数", "0:缺少参数", "0:文件不存在", "0:路径不合法", "0:路径不合法"), msgs(lines));
    }
}
