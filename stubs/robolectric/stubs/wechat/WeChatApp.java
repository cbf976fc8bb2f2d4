// Stand-in for the WeChat app on the Robolectric side (stubs/, not WeChat): it installs package
// com.tencent.mm and answers each request the SDK sends it through the asking app's
// wxapi.WXEntryActivity, as WeChat would once its user has agreed. No payment service stands behind it:
// a transfer is answered as not done (cancelled) unless a test sets confirmTransfers.
package stubs.wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.UUID;

public class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";

    private final Application app;
    private boolean confirmTransfers;
    /** WeChat as the sender of its answers. */
    private final Context self;

    public WeChatApp(Application app) {
        this.app = app;
        self = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[] {new Signature("0123456789abcdef")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new Provider());
    }

    /** For a test's own call only: answer transfers as done. */
    public void setConfirmTransfers(boolean confirm) {
        confirmTransfers = confirm;
    }

    /** Answers a login with a code it makes and a share; a plain launch of WeChat needs no answer. */
    public void answer(Intent request) {
        Bundle extras = request.getExtras();
        if (extras == null) {
            return;
        }
        BaseResp resp;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = new SendAuth.Req(extras).state;
                auth.code = UUID.randomUUID().toString().replace("-", "");
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return;
        }
        resp.transaction = extras.getString("_wxapi_basereq_transaction");
        reply(resp, extras.getString("_mmessage_appPackage"));
    }

    private void reply(BaseResp resp, String asker) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = asker;
        args.targetClassName = asker + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(self, args);
    }

    /**
     * Business views come as a query: appId, businessType, query, extInfo, transaction, openId. The
     * app beside WeChat here is the one that asks.
     */
    private class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!"/openBusinessView".equals(uri.getPath())) {
                return null;
            }
            WXOpenBusinessView.Resp resp = new WXOpenBusinessView.Resp();
            resp.businessType = args[1];
            resp.transaction = args[4];
            resp.errCode = confirmTransfers ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            reply(resp, app.getPackageName());
            return new MatrixCursor(new String[] {"result"});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
