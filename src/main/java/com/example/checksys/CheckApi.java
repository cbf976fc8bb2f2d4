/*
 * Answers three device checks for script callers: whether an executable su file sits in
 * /system/bin or /system/xbin, what EasyProtectorLib.checkIsRunningInEmulator returns, and whether
 * ADB or developer options are on. Replies go through sendMessage with status true. Code 0 means
 * the condition was found (rooted, not reported as a real device, enabled) and 1 means it was not.
 * isPhone and isDeveloperModeEnabled take their context from EasDelegate in this package, so its
 * onApplicationCreate must have run first.
 */
package com.example.checksys;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CheckApi extends UZModule {

    private UZModuleContext myuZModuleContext;

    public CheckApi(UZWebView webView) {
        super(webView);
    }

    // 发送结构化消息
    public void sendMessage(UZModuleContext context, boolean status, int code, String msg, boolean isDelete) {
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
            resultsJSON.put("result", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.success(resultsJSON, isDelete);
    }


    public void jsmethod_isRoot(UZModuleContext moduleContext) {
        final String SEPARATOR = File.separator;

        boolean flag = false;
        boolean isRoot = false;

        String preloadedFile = "su";
        // The file must exist and the ls probe must show an execute bit; if either fails, flag
        // stays false.
        flag = new File(SEPARATOR + "system" + SEPARATOR + "bin" + SEPARATOR + preloadedFile).exists() && isExecutable(SEPARATOR + "system" + SEPARATOR + "bin" + SEPARATOR + preloadedFile);
        if (flag)
            isRoot = true;
            if (isRoot) {
                sendMessage(moduleContext, true, 0, "设备已root", true);
            }else{
                // /system/xbin/su is probed only when the /system/bin/su check failed; missing
                // both gives code 1.
                flag = new File(SEPARATOR + "system" + SEPARATOR + "xbin" + SEPARATOR + preloadedFile).exists() && isExecutable(SEPARATOR + "system" + SEPARATOR + "xbin" + SEPARATOR + preloadedFile);
                if (flag)
                    isRoot = true;
                if (isRoot) {
                    sendMessage(moduleContext, true, 0, "设备已root", true);
                }else{
                    sendMessage(moduleContext, true, 1, "设备未root", true);
                }
            }


    }

    /**
     * Reads the first line of ls -l. In a mode string such as -rwxr-xr-x or -rwsr-xr-x, the
     * character at index 3 is the owner execute slot, holding x or s. An IOException, empty output
     * or a line shorter than four characters gives false, and the process is destroyed in every
     * case.
     */
    private static boolean isExecutable(String filePath) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " + filePath);
            // 获取返回内容
            BufferedReader in = new BufferedReader(new InputStreamReader(p
                    .getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }


    public void jsmethod_isPhone(UZModuleContext moduleContext) {
        Context con=EasDelegate.getAppContext();
        String result=EasyProtectorLib.checkIsRunningInEmulator(con,null);
        // When this comparison fails, the library's result string becomes the reply message with
        // code 0.
        if(result=="ok"){
            sendMessage(moduleContext, true, 1, "真机", true);
        }else{
            sendMessage(moduleContext, true, 0, result, true);
        }
    }

 
    public void jsmethod_isDeveloperModeEnabled(UZModuleContext moduleContext) {
        ContentResolver cr = EasDelegate.getAppContext().getContentResolver();

        // ADB_ENABLED is read from Settings.Global on API 17 and later and from Settings.Secure
        // before that. getInt without a default throws when the setting is absent; the empty catch
        // then drops it and the developer-options check runs.
        try {
            // 检查 ADB 是否启用
            int adbEnabled = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                adbEnabled = Settings.Global.getInt(cr, Settings.Global.ADB_ENABLED);
            } else {
                adbEnabled = Settings.Secure.getInt(cr, Settings.Secure.ADB_ENABLED);
            }
            if (adbEnabled == 1) {
                sendMessage(moduleContext, true, 0, "已开启", true);
                return;
            }
        }catch (Exception e){}

        // 检查开发者选项是否启用（API 17+）
        int developmentEnabled = 0;
        // Below API 17 this check is skipped, so the reply depends on ADB alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                developmentEnabled = Settings.Global.getInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
                if (developmentEnabled == 1) {
                    sendMessage(moduleContext, true, 0, "已开启", true);
                    return;
                }
            } catch (Settings.SettingNotFoundException e) {
                // 该设置可能不存在，视为未开启
            }
        }


        // Reached when neither setting reads 1, including when either one is missing.
        sendMessage(moduleContext, true, 1, "未开启", true);

    }

}
