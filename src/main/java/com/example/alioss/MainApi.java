/*
 * Connects script calls to the Alibaba Cloud OSS SDK. initOss validates the access key pair,
 * endpoint and bucket, stores them in fields and builds the client. uploadFile must follow it: it
 * rejects calls while oss is null and reads bucketName and endpoint from those fields, even inside
 * its later callbacks. Every reply goes through sendMessage as a JSON object with status, code and
 * msg, plus result when there is a payload. Code 1 means success, 0 failure and 2 progress, and an
 * upload sends any number of progress replies before its outcome reply.
 */
package com.example.alioss;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MainApi extends UZModule {

    private static final String TAG = "AliOSS";

    // OSS配置
    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    private String bucketName;
    private UZModuleContext myuZModuleContext;
    /**
     * Null until initOss succeeds, and uploadFile refuses to run while it is null. A later
     * successful initOss replaces it with a new client.
     */
    private OSS oss;
    
    public MainApi(UZWebView webView) {
        super(webView);
    }

    // 发送结构化消息
    public void sendMessage(UZModuleContext context, boolean status, int code, String msg, boolean isDelete) {
        // Builds a fresh reply for each call. A failing put is only printed, so the reply is still
        // sent with whatever keys were set before it.
        JSONObject resultsJSON = new JSONObject();
        try {
            resultsJSON.put("status", status);
            resultsJSON.put("code", code);
            resultsJSON.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.success(resultsJSON, isDelete);
    }

    // 发送结构化消息
    public void sendMessage(UZModuleContext context, boolean status, int code, String msg, JSONObject json, boolean isDelete) {
        JSONObject resultsJSON = new JSONObject();
        try {
            resultsJSON.put("status", status);
            resultsJSON.put("code", code);
            resultsJSON.put("msg", msg);
            // With a null json, org.json's put removes the key, so the reply then carries no
            // result field.
            resultsJSON.put("result", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.success(resultsJSON, isDelete);
    }

    /**
     * 初始化OSS配置
     */
    public void jsmethod_initOss(UZModuleContext moduleContext) {
        try {           
            // Kept in a field, but upload progress replies go to the context passed to that upload.
            myuZModuleContext = moduleContext;
            accessKeyId = moduleContext.optString("accessKeyId");
            accessKeySecret = moduleContext.optString("accessKeySecret");
            endpoint = moduleContext.optString("endpoint");
            bucketName = moduleContext.optString("bucketName");           
            // All four values must be non-empty. The fields are already overwritten by this point,
            // so a rejected call keeps any earlier client in oss but pairs it with the new
            // bucketName and endpoint that uploads read.
            if (accessKeyId == null || accessKeyId.length() == 0 ||
                accessKeySecret == null || accessKeySecret.length() == 0 ||
                endpoint == null || endpoint.length() == 0 ||
                bucketName == null || bucketName.length() == 0) {
                sendMessage(moduleContext, false, 0,
                        "参数不完整，请检查accessKeyId、accessKeySecret、endpoint、bucketName", true);
                return;
            }
            // 初始化OSS
            OSSPlainTextAKSKCredentialProvider credentialProvider  = new OSSPlainTextAKSKCredentialProvider(accessKeyId,accessKeySecret);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
            conf.setSocketTimeout(15 * 1000); // socket超时，15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次 
            
            // Built only after validation passes, using this module's context. Any previous client
            // held in the field is dropped.
            oss = new OSSClient(getContext(), endpoint, credentialProvider,conf);
            Log.d(TAG, "OSS初始化成功");

            sendMessage(moduleContext, true, 1, "OSS初始化成功", true);

        } catch (Exception e) {
            Log.e(TAG, "OSS初始化失败: " + e.getMessage());
            sendMessage(moduleContext, false, 0, "OSS初始化失败: " + e.getMessage(), true);
        }
    }

    /**
     * 上传文件到OSS
     */
    public void jsmethod_uploadFile(UZModuleContext moduleContext) {
        try {
            myuZModuleContext = moduleContext;

            // Checks run in this order: client, parameters, file existence, storage permission.
            // The first check that fails sends a code 0 reply and returns before any request is
            // built.
            if (oss == null) {
                sendMessage(moduleContext, false, 0, "请先初始化OSS", true);
                return;
            }
            
            // 获取参数 - 本地文件路径和目标objectKey
            String localFilePath = moduleContext.optString("localFilePath");
            String objectKey = moduleContext.optString("objectKey");
            
            
             if (localFilePath == null || localFilePath.length() == 0 ||
                objectKey == null || objectKey.length() == 0) {
                sendMessage(moduleContext, false, 0, "localFilePath和objectKey不能为空", true);
                return;
            }
            
            // 检查文件是否存在
            File file = new File(localFilePath);
            // exists() is also true for a directory, so this step rules out only a missing path.
            if (!file.exists()) {
                sendMessage(moduleContext, false, 0, "文件不存在: " + localFilePath, true);
                return;
            }
            if (!checkStoragePermission()) {
                sendMessage(moduleContext, false, 0, "没有存储权限", true);
                return;
            }
            
            // 创建上传请求
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localFilePath);
            
            // 设置上传进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Skipped when the total is zero or unknown, which also avoids dividing by
                    // zero. Multiplying by 100.0 first keeps the fraction until the cast truncates
                    // it. For example, 512000 of 2048000 bytes gives 25, and 1999 of 2000 gives
                    // 99.95, sent as 99, so 100 appears only once every byte is counted.
                    if (totalSize > 0) {
                        int progress = (int) ((currentSize * 100.0) / totalSize);
                        Log.d(TAG, "上传进度111: " + progress + "%");
                        JSONObject progressJson = new JSONObject();
                        try {
                            // A failed put is only printed; the progress reply still goes out,
                            // possibly without the progress key.
                            progressJson.put("progress", progress);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Progress replies use code 2 and isDelete false.
                        sendMessage(moduleContext, true, 2, "上传进度", progressJson, false);
                    }
                }
            });
            
            // 异步上传文件
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                // asyncPutObject returns at once, so uploadFile has already finished when this
                // runs. bucketName and endpoint are read from the fields at that moment, so an
                // initOss call in between changes the URL built here.
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d(TAG, "UploadSuccess");
                    Log.d(TAG, "ETag: " + result.getETag());
                    Log.d(TAG, "RequestId: " + result.getRequestId());
                    
                    // 生成文件访问URL
                    try {
                        JSONObject resultJson = new JSONObject();
                        // 构建OSS文件URL
                        String fileUrl = "https://" + bucketName + "." + endpoint.replace("https://", "").replace("http://", "") + "/" + objectKey;
                        resultJson.put("fileUrl", fileUrl);
                        sendMessage(moduleContext, true, 1, "文件上传成功", resultJson, true);
                    } catch (JSONException e) {
                        Log.e(TAG, "成功回调数据构造失败: " + e.getMessage());
                        // Still reported as success with code 1, only without the fileUrl payload.
                        sendMessage(moduleContext, true, 1, "文件上传成功，但返回数据构造失败", true);
                    }
                }
                
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // The two checks are independent: if the SDK passes both exceptions, two code
                    // 0 replies are sent.
                    if (clientException != null) {
                        // 客户端异常
                        Log.e(TAG, "ClientException: " + clientException.getMessage());
                        clientException.printStackTrace();
                        sendMessage(moduleContext, false, 0, "客户端异常: " + clientException.getMessage(), true);
                    }
                    if (serviceException != null) {
                        // 服务端异常
                        Log.e(TAG, "ErrorCode: " + serviceException.getErrorCode());
                        Log.e(TAG, "RequestId: " + serviceException.getRequestId());
                        Log.e(TAG, "HostId: " + serviceException.getHostId());
                        Log.e(TAG, "RawMessage: " + serviceException.getRawMessage());

                        // Joins error code, request id and raw message into one string, because
                        // msg is the only text field of a reply.
                        String errorMessage = "服务端异常 - ErrorCode: " + serviceException.getErrorCode() +
                            ", RequestId: " + serviceException.getRequestId() +
                            ", Message: " + serviceException.getRawMessage();
                        sendMessage(moduleContext, false, 0, errorMessage, true);
                    }
                }
            });
            
        } catch (Exception e) {
            // Covers only the synchronous setup; exceptions thrown later inside the SDK callbacks
            // do not reach this handler.
            Log.e(TAG, "上传文件异常: " + e.getMessage());
            sendMessage(moduleContext, false, 0, "上传文件异常: " + e.getMessage(), true);
        }
    }
    /**
     * 检查存储权限
     */
    private boolean checkStoragePermission() {
        // Below API 23 permissions are granted at install time, so no runtime check is made. An
        // upload only reads the file, so only the read permission is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked against this module's context. A denied permission makes uploadFile reply
            // with code 0 before any request starts.
            return ContextCompat.checkSelfPermission(getContext(), 
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}
