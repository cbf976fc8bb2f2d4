/*
 * Drives the alioss module through initOss and uploadFile against the storage fixture inherited
 * from StorageTest, checking each reply's code and message in order. Most tests run a batch of
 * calls and compare the messages. One test starts calls straight away with callNow to interleave a
 * second call with a running upload, and checks that each call's replies reach only its own list.
 */
package com.example.alioss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.host.StorageTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliOssTest extends StorageTest {

    /**
     * Only the secret varies, so an empty secret exercises the incomplete-parameter refusal while
     * the other three fields stay set.
     */
    private JSONObject init(String secret) throws Exception {
        return call("alioss", "initOss", "accessKeyId", "id", "accessKeySecret", secret, "endpoint", endpoint,
                "bucketName", "photos");
    }

    @Test
    public void initOssNeedsAllFourFields() throws Exception {
        assertEquals(asList("0:参数不完整，请检查accessKeyId、accessKeySecret、endpoint、bucketName", "1:OSS初始化成功"),
                msgs(run(init(""), init("secret"))));
    }

    @Test
    public void uploadFileStoresTheFileWithProgress() throws Exception {
        List<JSONObject> lines = run(grantStorage(), init("secret"),
                call("alioss", "uploadFile", "localFilePath", file.toString(), "objectKey", "2026/a.bin"));
        assertUploaded(lines, "photos/2026/a.bin");
    }

    @Test
    public void progressGoesToItsOwnUploadWhenAnotherCallComesMeanwhile() throws Exception {
        run(grantStorage(), init("secret"));
        // Replies arrive on upload threads while the test thread reads these lists in await, hence
        // the copy-on-write lists.
        List<JSONObject> upload = new CopyOnWriteArrayList<>();
        List<JSONObject> again = new CopyOnWriteArrayList<>();
        // The upload is started straight away rather than through run, so the initOss call below
        // comes while the upload is still under way.
        callNow(upload, "alioss", "uploadFile", "localFilePath", file.toString(), "objectKey", "c.bin");
        callNow(again, "alioss", "initOss", "accessKeyId", "id", "accessKeySecret", "secret", "endpoint", endpoint,
                "bucketName", "photos");
        await(() -> msgs(upload).contains("1:文件上传成功"));
        assertEquals(asList("1:OSS初始化成功"), msgs(again));
        assertTrue(msgs(upload).contains("2:上传进度"));
    }

    @Test
    public void uploadFileIsRefusedBeforeInitForAMissingFileAndWithoutPermission() throws Exception {
        // Each call meets one refusal in turn: first uploading before init, then a path with
        // ".gone" appended that does not exist, then the real file without grantStorage having
        // run, so the last refusal is the missing permission.
        List<JSONObject> lines = run(call("alioss", "uploadFile", "localFilePath", file.toString(), "objectKey", "a"),
                init("secret"), call("alioss", "uploadFile", "localFilePath", file + ".gone", "objectKey", "a"),
                call("alioss", "uploadFile", "localFilePath", file.toString(), "objectKey", "a"));
        assertEquals(asList("0:请先初始化OSS", "1:OSS初始化成功", "0:文件不存在: " + file + ".gone", "0:没有存储权限"),
                msgs(lines));
    }
}
