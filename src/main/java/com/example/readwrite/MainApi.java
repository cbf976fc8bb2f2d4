/*
 * Exposes storage permission checks and plain-text file reading and writing to the web layer. Each
 * entry answers through the calling module context with a JSON object holding status, code and
 * msg. checkPermission and getPermission branch on Android version: above Android 10 they use
 * all-files access, and otherwise the WRITE_EXTERNAL_STORAGE runtime permission. Every entry
 * stores its context in one shared field, so onActivityResult answers whichever caller ran last.
 * writeTxt and readTxt resolve a relative path and file name under external storage and refuse any
 * target that canonicalises outside it.
 */
package com.example.readwrite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApi extends UZModule {
    /**
     * Puts status, code and msg into a new JSON object and hands it with isDelete to success. A
     * failed put is only logged, so the reply is still sent.
     */
    public void sendMessage(UZModuleContext uZModuleContext, boolean status, int code, String msg, boolean isDelete) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("status", status);
            retObj.put("code", code);
            retObj.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uZModuleContext.success(retObj, isDelete);
    }
    /**
     * Same as the overload above, with rs nested under the result key.
     */
    public void sendMessage(UZModuleContext uZModuleContext, boolean status, int code, String msg, JSONObject rs, boolean isDelete) {
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("status", status);
            retObj.put("code", code);
            retObj.put("msg", msg);
            retObj.put("result", rs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uZModuleContext.success(retObj, isDelete);
    }

    /**
     * Holds the context of the latest entry call; onActivityResult replies to it after the
     * settings page returns.
     */
    private UZModuleContext myuZModuleContext;
    public MainApi(UZWebView webview) {
        super(webview);
    }
    public void jsmethod_checkPermission(UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        // SDK_INT above Q means Android 11 or later, where all-files access takes the place of the
        // write permission. Code 1 means granted, 0 means not.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (Environment.isExternalStorageManager()) {
                sendMessage(moduleContext, true, 1, "已有权限", true);
            } else {
                sendMessage(moduleContext, false, 0, "没有权限", true);
            }
        } else {
            // Reads the application context from EasDelegate, so onApplicationCreate must already
            // have run.
            int permission = ActivityCompat.checkSelfPermission(EasDelegate.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                sendMessage(moduleContext, false, 0, "没有权限", true);
            }else {
                sendMessage(moduleContext, true, 1, "已有权限", true);
            }
        }
    }

    public void jsmethod_getPermission(UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        // Above Android 10 this opens the system all-files-access settings page for this package,
        // and onActivityResult answers when the user comes back; otherwise it shows the runtime
        // permission dialog. Both use request code 100.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + EasDelegate.getAppContext().getPackageName());
            intent.setData(uri);
            startActivityForResult(intent, 100);
        } else {
            // activity() supplies the host activity that the permission dialog is shown over.
            ActivityCompat.requestPermissions(activity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * The engine hands back the settings page that getPermission opened: access is checked again
     * and the answer goes to getPermission's caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, the one getPermission uses, leads to a reply.
        if (requestCode == 100) {
            jsmethod_checkPermission(myuZModuleContext);
        }
    }

    public void jsmethod_writeTxt(UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        String path = moduleContext.optString("path");
        String fileName = moduleContext.optString("filename");
        String content = moduleContext.optString("content");
        // All three of path, filename and content must be non-empty. An empty content is therefore
        // rejected rather than written as a zero-byte file.
        if (path.isEmpty() || fileName.isEmpty() || content.isEmpty()) {
            sendMessage(moduleContext, false, 0, "缺少参数", true);
            return;
        }
        File sdCardDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取sdcard存储路径
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                sdCardDir = Environment.getExternalStorageDirectory();
            }else {
                sdCardDir = Environment.getExternalStorageDirectory();
            }

        } else {
            // 若不存在SD卡则获取根目录下存储路径
            sdCardDir = Environment.getRootDirectory();
        }
        //打开制定的目录：以"/" 为基准
        File folder = new File(sdCardDir + "/" + path);
        // For example, path docs and filename a.txt give storage/docs/a.txt. A path such as ../x
        // canonicalises outside the storage root and is refused by the check below.
        File saveFile = new File(sdCardDir, path + "/" + fileName);
        if (!isWithin(sdCardDir, folder) || !isWithin(sdCardDir, saveFile)) {
            sendMessage(moduleContext, false, 0, "路径不合法", true);
            return;
        }
        //不存在或是不合法
        if (!folder.exists() || !folder.isDirectory()){
            //创建
            if (!(new File(sdCardDir, path)).mkdirs()) {
                sendMessage(moduleContext, false, 0, "目录创建失败", true);
                return;
            }
        }
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Passing false opens the file in overwrite mode, so existing content is replaced, not
        // appended. The bytes use the platform default charset.
        try (FileOutputStream out = new FileOutputStream(saveFile,false)) {
            byte[] bytes = content.getBytes();
            out.write(bytes);
            out.flush();
            out.close();
            sendMessage(moduleContext, true, 1, "写入成功", true);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sendMessage(moduleContext, false, 0, "写入失败1,路径" + sdCardDir + "/" + path + "/" + fileName, true);

        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(moduleContext, false, 0, "写入失败2,路径" + sdCardDir + "/" + path + "/" + fileName, true);

        }

    }

    public void jsmethod_readTxt(UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        String path = moduleContext.optString("path");
        String fileName = moduleContext.optString("filename");
        if (path.isEmpty() || fileName.isEmpty()) {
            sendMessage(moduleContext, false, 0, "缺少参数", true);
            return;
        }
        // Unlike writeTxt, this always resolves under external storage and does not check whether
        // it is mounted.
        String sdCardDir = Environment.getExternalStorageDirectory().getPath();
        File openFile = new File(sdCardDir + "/" + path,  fileName);
        if (!isWithin(new File(sdCardDir), openFile)) {
            sendMessage(moduleContext, false, 0, "路径不合法", true);
            return;
        }
        if (!openFile.exists()) {
            sendMessage(moduleContext, false, 0, "文件不存在", true);
            return;
        }
        try (FileInputStream fis = new FileInputStream(openFile)) {
            // Sizes the buffer with available() and reads once. The bytes are decoded with the
            // platform default charset and returned as result.content.
            byte[] b = new byte[fis.available()];
            fis.read(b);
            fis.close();
            try {
                JSONObject rsObj = new JSONObject();
                rsObj.put("content", new String(b));
                sendMessage(moduleContext, true, 1, "读取成功", rsObj, true);
                // Returns on success. Every failure path falls through to the single 读取失败 reply
                // below.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendMessage(moduleContext, false, 0, "读取失败", true);
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator suffix
     * keeps a sibling such as /sdcard2 from matching the base /sdcard. Example: base
     * /storage/emulated/0 with target /storage/emulated/0/../x canonicalises to
     * /storage/emulated/x, which lacks the prefix, so the result is false. Any IOException also
     * counts as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


}
