package com.example.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制粘贴板
 *
 */
public class MainApi extends UZModule {

	public MainApi(UZWebView webView) {
		super(webView);
	}

	/**
	 * Builds {status, code, msg} and passes it to success with isDelete unchanged. A failed put is
	 * only printed, so the callback still fires with whatever keys were already added.
	 */
	public void sendMessage(UZModuleContext moduleContext, boolean status, int code, String msg, boolean isDelete) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", status);
			ret.put("code", code);
			ret.put("msg", msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, isDelete);
	}

	/**
	 * Same reply as above, with the payload nested under "result".
	 */
	public void sendMessage(UZModuleContext moduleContext, boolean status, int code, String msg, JSONObject result, boolean isDelete) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", status);
			ret.put("code", code);
			ret.put("msg", msg);
			ret.put("result", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, isDelete);
	}

	/**
	 * set
	 */
	public void jsmethod_set(UZModuleContext moduleContext) {
		String content = moduleContext.optString("text");
		// Absent or empty text is rejected before the clipboard is touched.
		if (content == "" || content == null || content.length() == 0) {
			this.sendMessage(moduleContext, false, 0, "请设置需要复制的内容", true);
			return;
		}
		ClipboardManager cmb = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		// Plain-text clip with no label; it replaces whatever the clipboard held.
		ClipData data = ClipData.newPlainText(null, content);
		cmb.setPrimaryClip(data);
		this.sendMessage(moduleContext, true, 0, "复制成功", true);
	}

	/**
	 * get
	 */
	public void jsmethod_get(UZModuleContext moduleContext) {
		ClipboardManager cmb = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData data = cmb.getPrimaryClip();
		// With no clip or no items, failure is reported instead of reading.
		if (data == null || data.getItemCount() <= 0) {
			this.sendMessage(moduleContext, false, 0, "无内容", true);
			return;
		}

		// Only the first item of the clip is read; a URI or intent item is read as its text form.
		CharSequence oldText = data.getItemAt(0).coerceToText(context());
		Log.d("clipBoard", oldText.toString());

		JSONObject obj = new JSONObject();
		try {
			obj.put("value", oldText.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.sendMessage(moduleContext, true, 0, "获取成功", obj, true);


	}

}
