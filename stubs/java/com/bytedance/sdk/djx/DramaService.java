// Stand-in for the short drama content SDK (stubs/, not the content or sign-in service): called members only.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a login as query text with an HMAC-SHA256 over its fields, and keeps who is logged in.
 * Without a server key of its own it checks a login's form, not its signature.
 */
class DramaService implements IDJXService {

    private DJXUser user;

    @Override
    public String getSignString(String key, String nonce, long timestamp, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("nonce=").append(nonce).append("&timestamp=").append(timestamp);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return text + "&sign=" + sign;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void login(String signString, IDJXCallback<DJXUser> callback) {
        String ouid = field(signString, "ouid");
        if (ouid == null || field(signString, "sign") == null) {
            callback.onError(new DJXError(-2, "invalid sign string"));
            return;
        }
        user = new DJXUser();
        callback.onSuccess(user, new DJXOthers());
    }

    @Override
    public void logout(IDJXCallback<DJXUser> callback) {
        DJXUser was = user;
        user = null;
        callback.onSuccess(was, new DJXOthers());
    }

    @Override
    public boolean isLogin() {
        return user != null;
    }

    private static String field(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=") && pair.length() > name.length() + 1) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
