/*
 * Drives the minio module through the host and compares each reply as code:msg. Every test uploads
 * to the loopback storage server that StorageTest starts; its "backup" bucket accepts only
 * requests signed with key and secret, so the secret given to init decides whether a later upload
 * can succeed. The last test bypasses the queued run and calls the module directly, to check that
 * replies from overlapping calls stay with the call that made them.
 */
package com.example.minio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.example.host.StorageTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MinioTest extends StorageTest {

    /**
     * Only the secret varies. An empty one trips the missing-field check, while "wrong" passes
     * init and fails only at the signed upload.
     */
    private JSONObject init(String secret) throws Exception {
        return call("minio", "initMinio", "endpoint", endpoint, "accessKey", "key", "secretKey", secret,
                "bucketName", "backup");
    }

    @Test
    public void initMinioNeedsAllFourFields() throws Exception {
        assertEquals(asList("0:参数不完整，请检查endpoint、accessKey、secretKey、bucketName", "1:MinIO初始化成功"),
                msgs(run(init(""), init("secret"))));
    }

    @Test
    public void uploadFileStoresTheFileWithProgress() throws Exception {
        // Grant comes first because uploads need storage permission. The object name is stored
        // under the bucket, so the server keeps it at objects/backup/2026/b.bin.
        List<JSONObject> lines = run(grantStorage(), init("secret"),
                call("minio", "uploadFile", "localFilePath", file.toString(), "objectName", "2026/b.bin"));
        assertUploaded(lines, "backup/2026/b.bin");
    }

    @Test
    public void uploadFileIsRefusedBeforeInitForAMissingFileWithoutPermissionAndWithAWrongSecret() throws Exception {
        // Order matters here. The missing file is refused before any grant, so the existence check
        // runs ahead of the permission check.
        List<JSONObject> lines = run(call("minio", "uploadFile", "localFilePath", file.toString(), "objectName", "b"),
                init("secret"), call("minio", "uploadFile", "localFilePath", file + ".gone", "objectName", "b"),
                call("minio", "uploadFile", "localFilePath", file.toString(), "objectName", "b"), grantStorage(),
                init("wrong"), call("minio", "uploadFile", "localFilePath", file.toString(), "objectName", "b"));
        List<String> msgs = msgs(lines);
        // Progress replies with code 2 are dropped so that only each call's outcome is compared.
        msgs.removeIf(msg -> msg.startsWith("2:"));
        assertEquals(asList("0:请先初始化MinIO客户端", "1:MinIO初始化成功", "0:文件不存在: " + file + ".gone", "0:没有存储权限",
                "1:MinIO初始化成功", "0:上传文件异常: 上传失败"), msgs);
    }

    @Test
    public void progressGoesToItsOwnUploadWhenAnotherCallComesMeanwhile() throws Exception {
        run(grantStorage(), init("secret"));
        // These lists are thread-safe because callbacks may add replies off the test thread while
        // await reads their size.
        List<JSONObject> upload = new CopyOnWriteArrayList<>();
        List<JSONObject> again = new CopyOnWriteArrayList<>();
        callNow(upload, "minio", "uploadFile", "localFilePath", file.toString(), "objectName", "c.bin");
        callNow(again, "minio", "initMinio", "endpoint", endpoint, "accessKey", "key", "secretKey", "secret",
                "bucketName", "backup");
        // Six lines are five progress replies plus the final result.
        await(() -> upload.size() >= 6);
        assertEquals(asList("1:MinIO初始化成功"), msgs(again));
        assertEquals(5, Collections.frequency(msgs(upload), "2:上传进度"));
    }
}
