package com.example.alioss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.example.host.StorageTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class AliOssTest extends StorageTest {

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
    public void uploadFileIsRefusedBeforeInitForAMissingFileAndWithoutPermission() throws Exception {
        List<JSONObject> lines = run(call("alioss", "uploadFile", "localFilePath", file.toString(), "objectKey", "a"),
                init("secret"), call("alioss", "uploadFile", "localFilePath", file + ".gone", "objectKey", "a"),
                call("alioss", "uploadFile", "localFilePath", file.toString(), "objectKey", "a"));
        assertEquals(asList("0:请先初始化OSS", "1:OSS初始化成功", "0:文件不存在: " + file + ".gone", "0:没有存储权限"),
                msgs(lines));
    }
}
