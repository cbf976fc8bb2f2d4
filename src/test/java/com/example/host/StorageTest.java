package com.example.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import stubs.storage.StorageServer;

/**
 * Uploads run against the storage stand-in on a free loopback port, with a file made for the run. Its
 * bucket "backup" takes only requests signed with key and secret; the others are open.
 */
public abstract class StorageTest extends HostTest {

    protected Path folder;
    protected Process server;
    protected String endpoint;
    protected Path file;
    protected final byte[] content = "upload 上传 test\n".repeat(300).getBytes(StandardCharsets.UTF_8);

    /** The server runs as its own program, started as the README starts it, on a free port. */
    @Before
    public void startServer() throws Exception {
        folder = Files.createTempDirectory("storage");
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                "target/classes", StorageServer.class.getName(), "0", folder.resolve("objects").toString(), "backup",
                "key", "secret").start();
        String banner = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        endpoint = "http://" + banner.replaceAll(".* on (127\\.0\\.0\\.1:\\d+),.*", "$1");
        file = Files.write(folder.resolve("upload.bin"), content);
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    protected static JSONObject grantStorage() throws Exception {
        return step("grant", "permissions", new JSONArray().put("android.permission.READ_EXTERNAL_STORAGE"));
    }

    /** Progress came as code 2, the last reply is the upload's success, and the server holds the file's bytes. */
    protected void assertUploaded(List<JSONObject> lines, String stored) throws Exception {
        assertTrue(msgs(lines).contains("2:上传进度"));
        JSONObject done = null;
        for (JSONObject reply : replies(lines)) {
            if (reply.getInt("code") == 1) {
                done = reply;
            }
        }
        assertEquals("文件上传成功", done.getString("msg"));
        assertTrue(done.getJSONObject("result").getString("fileUrl").endsWith(stored.substring(stored.indexOf('/'))));
        assertArrayEquals(content, Files.readAllBytes(folder.resolve("objects").resolve(stored)));
    }
}
