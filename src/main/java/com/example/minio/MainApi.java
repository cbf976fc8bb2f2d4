/*
 * Exposes two script-callable methods that upload a local file to a MinIO bucket through
 * HttpURLConnection. jsmethod_initMinio must succeed first: it stores the endpoint, keys and
 * bucket in fields and sets isInitialized, which jsmethod_uploadFile checks. An upload is
 * validated on the calling thread. A task on the three-thread pool then streams the file in a
 * signed PUT to endpoint/bucket/object, while a second task sends timed progress ticks. Every
 * reply goes through sendMessage as status, code, msg and optional result, with code 1 for
 * success, 0 for failure and 2 for progress; the worker's final reply is posted to the main
 * thread.
 */
package com.example.minio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class MainApi extends UZModule {

    private static final String TAG = "MinIO";
    // MinIO's default region, which signed requests name.
    private static final String REGION = "us-east-1";
    /**
     * Sent as the x-amz-content-sha256 header and used as the payload hash in the canonical
     * request. The signature therefore covers headers and path but not the file bytes, and the
     * file need not be hashed before it is streamed.
     */
    private static final String UNSIGNED_PAYLOAD = "UNSIGNED-PAYLOAD";
    
    // MinIO连接参数
    private String endpoint;
    private String accessKey;
    private String secretKey;
    private String bucketName;
    /**
     * Set true only after all four parameters pass validation; nothing sets it back to false.
     */
    private boolean isInitialized = false;

    // 线程池
    private ExecutorService executorService;
    private UZModuleContext myuZModuleContext;

    public MainApi(UZWebView webView) {
        super(webView);
        // One pool serves both kinds of task. Each upload queues a transfer and a progress ticker,
        // so with three threads the tasks of a second concurrent upload may wait in the queue.
        executorService = Executors.newFixedThreadPool(3);
    }

    /**
     * 发送消息
     */
    public void sendMessage(UZModuleContext uzModuleContext, boolean status, int code, String msg, boolean isDelete) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("code", code);
            result.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isDelete is false only for progress ticks, which arrive several times per upload; every
        // final reply passes true.
        uzModuleContext.success(result, isDelete);
    }

    /**
     * 发送带数据的消息
     */
    public void sendMessage(UZModuleContext uzModuleContext, boolean status, int code, String msg, JSONObject data, boolean isDelete) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("code", code);
            result.put("msg", msg);
            result.put("result", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uzModuleContext.success(result, isDelete);
    }

    /**
     * 初始化MinIO客户端
     * 参数：{"endpoint":"https://minio.example", "accessKey":"<accessKey>", "secretKey":"<secretKey>", "bucketName":"mybucket"}
     */
    public void jsmethod_initMinio(UZModuleContext moduleContext) {
        
        try {
            myuZModuleContext = moduleContext;
            // 获取参数
            endpoint = moduleContext.optString("endpoint");
            accessKey = moduleContext.optString("accessKey");
            secretKey = moduleContext.optString("secretKey");
            bucketName = moduleContext.optString("bucketName");

            // 参数校验
            if (endpoint == null || endpoint.length() == 0 || 
                accessKey == null || accessKey.length() == 0 || 
                secretKey == null || secretKey.length() == 0 ||
                bucketName == null || bucketName.length() == 0) {
                sendMessage(moduleContext, false, 0, "参数不完整，请检查endpoint、accessKey、secretKey、bucketName", true);
                return;
            }

            // 确保 endpoint 有协议前缀
            if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
                endpoint = "https://" + endpoint;
            }

            // 初始化标志
            isInitialized = true;

            Log.d(TAG, "MinIO客户端初始化成功");
            sendMessage(moduleContext, true, 1, "MinIO初始化成功", true);

        } catch (Exception e) {
            Log.e(TAG, "MinIO初始化失败: " + e.getMessage());
            sendMessage(moduleContext, false, 0, "MinIO初始化失败: " + e.getMessage(), true);
        }
    }

    /**
     * 上传文件到MinIO
     * 参数：{"localFilePath":"/path/to/file", "objectName":"object-name", "contentType":"application/octet-stream"}
     */
    public void jsmethod_uploadFile(UZModuleContext moduleContext) {
        
        try {
            myuZModuleContext = moduleContext;
            
            // 检查是否已初始化
            if (!isInitialized) {
                sendMessage(moduleContext, false, 0, "请先初始化MinIO客户端", true);
                return;
            }

            // 获取参数
            String localFilePath = moduleContext.optString("localFilePath");
            String objectName = moduleContext.optString("objectName");
            // Falls back to application/octet-stream when the caller gives no contentType.
            String contentType = moduleContext.optString("contentType", "application/octet-stream");

            // 参数校验
            if (localFilePath == null || localFilePath.length() == 0 || 
                objectName == null || objectName.length() == 0) {
                sendMessage(moduleContext, false, 0, "localFilePath和objectName不能为空", true);
                return;
            }

            // 检查文件是否存在
            File file = new File(localFilePath);
            if (!file.exists()) {
                sendMessage(moduleContext, false, 0, "文件不存在: " + localFilePath, true);
                return;
            }

            // 权限检查
            if (!checkStoragePermission()) {
                sendMessage(moduleContext, false, 0, "没有存储权限", true);
                return;
            }

            // 主线程Handler
            Handler mainHandler = new Handler(Looper.getMainLooper());

            // 在后台线程执行上传操作
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Read once on the worker; the same size feeds both the progress ticks and
                        // the Content-Length header.
                        long fileSize = file.length();

                        // 模拟进度更新
                        simulateUploadProgress(moduleContext, fileSize);

                        // 使用HTTP方式上传文件到MinIO
                        boolean uploadSuccess = uploadFileViaHttp(file, objectName, contentType, fileSize);

                        // uploadFileViaHttp reports failure by returning false rather than
                        // throwing, so the false is turned into an exception that shares the catch
                        // below.
                        if (!uploadSuccess) {
                            throw new Exception("上传失败");
                        }

                        Log.d(TAG, "文件上传成功: " + objectName);

                        // 在主线程返回结果
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 生成文件访问URL
                                    String fileUrl = generateFileUrl(objectName);

                                    JSONObject result = new JSONObject();
                                    result.put("fileUrl", fileUrl);
                                    result.put("objectName", objectName);
                                    result.put("bucketName", bucketName);

                                    sendMessage(moduleContext, true, 1, "文件上传成功", result, true);
                                } catch (Exception e) {
                                    Log.e(TAG, "构造返回数据异常: " + e.getMessage());
                                    sendMessage(moduleContext, true, 1, "文件上传成功，但返回数据构造失败", true);
                                }
                            }
                        });

                    } catch (Exception e) {
                        // Catches both the converted false return and any other error, and
                        // forwards the message, for example "上传失败", to the script.
                        Log.e(TAG, "上传文件异常: " + e.getMessage());
                        
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendMessage(moduleContext, false, 0, "上传文件异常: " + e.getMessage(), true);
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // Catches errors raised before the task is queued, including the
            // RejectedExecutionException that execute throws once onClean has shut the pool down.
            Log.e(TAG, "上传文件异常: " + e.getMessage());
            sendMessage(moduleContext, false, 0, "上传文件异常: " + e.getMessage(), true);
        }
    }

    /**
     * 使用HTTP方式上传文件到MinIO
     */
    private boolean uploadFileViaHttp(File file, String objectName, String contentType, long fileSize) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        
        try {
            // 构建上传URL
            String uploadUrl = endpoint + "/" + bucketName + "/" + encodeObjectName(objectName);
            URL url = new URL(uploadUrl);
            
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Content-Length", String.valueOf(fileSize));
            // Waits up to 30 s to connect and up to 60 s for each read of the response.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            // Must run before getOutputStream, because request headers, including the signature
            // headers set there, cannot be changed once the connection is made.
            signRequest(connection, url);
            
            // 读取文件并写入连接
            inputStream = new FileInputStream(file);
            outputStream = new BufferedOutputStream(connection.getOutputStream());
            
            // Copies the file in 8 KiB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            int bytesRead;
            
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            
            outputStream.flush();
            
            // 检查响应
            int responseCode = connection.getResponseCode();
            Log.d(TAG, "HTTP响应码: " + responseCode);
            
            if (responseCode >= 200 && responseCode < 300) {
                Log.d(TAG, "文件上传成功");
                return true;
            } else {
                // 读取错误响应
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                    StringBuilder errorResponse = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        errorResponse.append(line);
                    }
                    Log.e(TAG, "服务器错误响应: " + errorResponse.toString());
                }
                return false;
            }
            
        } catch (Exception e) {
            Log.e(TAG, "HTTP上传异常: " + e.getMessage());
            return false;
        } finally {
            // 确保资源被正确关闭
            try {
                // Runs on success, failure and exception alike. It closes the request stream and
                // the file, then drops the connection.
                if (outputStream != null) outputStream.close();
                if (inputStream != null) inputStream.close();
                if (connection != null) connection.disconnect();
            } catch (IOException e) {
                Log.e(TAG, "关闭资源异常: " + e.getMessage());
            }
        }
    }

    /**
     * 生成文件访问URL
     */
    private String generateFileUrl(String objectName) throws UnsupportedEncodingException {
        // Built exactly like the upload URL, so it names the stored object; it carries no
        // signature.
        return endpoint + "/" + bucketName + "/" + encodeObjectName(objectName);
    }

    /**
     * URL-encodes an object name as S3 paths are encoded: every byte but letters, digits and
     * "-._~" is escaped, and "/" still separates the key's parts.
     */
    private static String encodeObjectName(String objectName) throws UnsupportedEncodingException {
        // Worked example: URLEncoder turns "a b/c~*.txt" into "a+b%2Fc%7E*.txt", and the four
        // replacements give "a%20b/c~%2A.txt". A literal "+" in the name is already %2B before the
        // first replacement, so it is not confused with a space.
        return URLEncoder.encode(objectName, "UTF-8").replace("+", "%20").replace("*", "%2A")
                .replace("%7E", "~").replace("%2F", "/");
    }

    /**
     * Signs the PUT with accessKey and secretKey (AWS Signature Version 4, unsigned payload), as a
     * bucket that requires credentials asks.
     */
    private void signRequest(HttpURLConnection connection, URL url) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String amzDate = format.format(new Date());
        // The credential scope is the yyyyMMdd part of the timestamp, then the region, the service
        // and the fixed terminator: four parts joined by "/".
        String scope = amzDate.substring(0, 8) + "/" + REGION + "/s3/aws4_request";
        int port = url.getPort();
        // Host is a signed header, so its value must match what the server receives. The port
        // appears only when it differs from the scheme's default: port 9000 gives "host:9000",
        // while https on 443 gives the bare host.
        String host = port == -1 || port == url.getDefaultPort() ? url.getHost() : url.getHost() + ":" + port;
        String signedHeaders = "host;x-amz-content-sha256;x-amz-date";
        // Canonical request lines, in order: the method; the path, already percent-encoded by
        // encodeObjectName; an empty query; the three signed headers in lowercase sorted order; a
        // blank line that ends the header block; the signed-header list; and the payload marker.
        String canonicalRequest = "PUT\n" + url.getPath() + "\n\nhost:" + host + "\nx-amz-content-sha256:"
                + UNSIGNED_PAYLOAD + "\nx-amz-date:" + amzDate + "\n\n" + signedHeaders + "\n" + UNSIGNED_PAYLOAD;
        // The string to sign is the algorithm name, the timestamp, the scope and the lowercase hex
        // SHA-256 of the canonical request.
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonicalRequest.getBytes("UTF-8")));
        byte[] key = ("AWS4" + secretKey).getBytes("UTF-8");
        // Derives the signing key by chaining HMAC-SHA256 over the scope parts in order: date,
        // region, "s3" and "aws4_request". That is four rounds, starting from "AWS4" plus the
        // secret key.
        for (String part : scope.split("/")) {
            key = hmacSha256(key, part);
        }
        // These headers must carry the same amzDate and payload marker that were signed, or the
        // server computes a different signature.
        connection.setRequestProperty("x-amz-date", amzDate);
        connection.setRequestProperty("x-amz-content-sha256", UNSIGNED_PAYLOAD);
        connection.setRequestProperty("Authorization", "AWS4-HMAC-SHA256 Credential=" + accessKey + "/" + scope
                + ", SignedHeaders=" + signedHeaders + ", Signature=" + hex(hmacSha256(key, stringToSign)));
    }

    private static byte[] hmacSha256(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes("UTF-8"));
    }

    /**
     * Lowercase, two digits per byte. Formatter treats a negative byte as unsigned, so -1 gives
     * "ff" and a 32-byte digest gives 64 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * 模拟上传进度
     */
    private void simulateUploadProgress(final UZModuleContext moduleContext, final long fileSize) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Sends five ticks, at 10, 30, 50, 70 and 90 percent, about 200 ms apart; 100 is
                // never sent, and the final reply marks completion. For a 1000-byte file,
                // uploadedBytes goes 100, 300, 500, 700, 900.
                for (int progress = 10; progress <= 90; progress += 20) {
                    try {
                        Thread.sleep(200);
                        JSONObject progressData = new JSONObject();
                        progressData.put("progress", progress);
                        progressData.put("uploadedBytes", fileSize * progress / 100);
                        progressData.put("totalBytes", fileSize);
                        // Sent straight from the pool thread, not through the main-thread Handler,
                        // with isDelete false, unlike every final reply.
                        sendMessage(moduleContext, true, 2, "上传进度", progressData, false);
                    } catch (Exception e) {
                        Log.e(TAG, "进度更新异常: " + e.getMessage());
                        // Any failure, including an interrupted sleep, stops the remaining ticks.
                        break;
                    }
                }
            }
        });
    }

    /**
     * 检查存储权限
     */
    private boolean checkStoragePermission() {
        // Runtime permissions exist only from API 23; before that they are granted at install, so
        // this returns true. An upload only reads the file, so only the read permission is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(getContext(), 
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    protected void onClean() {
        super.onClean();
        // shutdown lets queued tasks finish but refuses new ones. A later upload then fails in the
        // outer catch of jsmethod_uploadFile.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }
}
