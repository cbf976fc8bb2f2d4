/*
 * Bridges JavaScript calls into native content and ad views: a continuous short-video feed on
 * DPSdk, short-drama feeds, a detail page and user binding on DJXSdk, splash, reward, full-screen,
 * feed, banner and draw ads through TTAdSdk with mediation, and a CpuAdView content page. Each
 * jsmethod_ entry saves its UZModuleContext in one shared field, and every asynchronous listener
 * replies through that field when it fires, so a newer call takes over the replies of an older
 * pending one. The init methods (startInitDp, startInitDj, initSdk) must finish before their
 * matching start or show methods. Views live in MyFrameLayout containers inserted into the current
 * window, and the close methods remove them again.
 */
package com.example.gromoreall;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXPrivacyController;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.example.gromoreall.base.Bus;
import com.example.gromoreall.base.event.DPStartEvent;
import com.example.gromoreall.utils.UIUtils;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

//视频模块、激励广告模块、插屏广告模块、信息流广告模块、横幅广告模块
public class GroMoreApi extends UZModule {

    /**
     * Passed as the channel argument when jsmethod_baiduVideo builds its CpuAdView.
     */
    private static final int CHANNEL_ID = 1085;

    /**
     * Log tag used by the CpuAdView status listener in jsmethod_baiduVideo.
     */
    public static final String TAG = "CpuVideoActivity";  // 百度小视频所用变量

    /**
     * Fed to DPSdkConfig.Builder.disableABTest in jsmethod_startInitDp; together with newUser and
     * aliveSec it makes up the DP start configuration.
     */
    private boolean disableABTest = false;

    /**
     * Used only by the DP config builder; jsmethod_startInitDj reads its own newUser from JS into
     * a local variable that hides this field.
     */
    private boolean newUser = false;

    /**
     * Passed to DPSdkConfig.Builder.aliveSeconds when the DP SDK is initialised.
     */
    private int aliveSec = 0;

    /**
     * The most recent caller's context, overwritten by almost every jsmethod_. All listeners read
     * it at the moment they fire rather than capturing it, so events from a request still loading
     * are reported to whichever JS call came last.
     */
    private UZModuleContext myuZModuleContext;

    /**
     * The current CpuAdView; it is destroyed before a replacement is built and on
     * jsmethod_closeBaiduVideo.
     */
    private CpuAdView mCpuView;

    /**
     * Host for the DP draw fragment; its generated view id is the target of the fragment replace
     * in jsmethod_startDp.
     */
    private MyFrameLayout csjVideoCont;

    /**
     * Fragment host for the drama draw widget; it gets its own generated id so the fragment
     * replace can find it.
     */
    private MyFrameLayout csjDjHhCont; // 用于承载短剧滑滑的自定义布局容器

    private IDJXWidget csjDjHhWidget;  // 短剧滑滑Widget实例

    /**
     * Fragment taken from mIDPWidget; kept so jsmethod_closeCsjVideo can remove it before the
     * widget is destroyed.
     */
    private Fragment mDrawFragment;

    /**
     * Fragment from csjDjHhWidget, kept for removal in jsmethod_closeDjHh.
     */
    private Fragment mDjHhFragment;

    /**
     * Window container holding mCpuView; it is replaced on each jsmethod_baiduVideo call.
     */
    private FrameLayout baiduVideoCont;

    /**
     * Written only on the main thread inside the DP start callback; while true,
     * jsmethod_startInitDp answers success at once without touching the SDK.
     */
    private boolean isDPStarted = false;

    /**
     * Set from the DJX start callback; jsmethod_startDramaDetail, userLogin, userLogout and
     * isUserLogin all refuse to run while it is false.
     */
    private boolean isDJStarted = false;

    /**
     * Non-null means the DP feed is up, so jsmethod_startDp returns early; jsmethod_closeCsjVideo
     * resets it to null.
     */
    private IDPWidget mIDPWidget;

    // 防止小视频重复初始化
    private boolean isInited = false;

    //穿山甲模块
    private TTRewardVideoAd mTTRewardVideoAd;

    /**
     * First feed ad of the last load, read by showFeedAd and by the render listener to find the ad
     * view and eCPM info.
     */
    private TTFeedAd mTTFeedAd;

    /**
     * First draw ad of the last load; the draw render listener reads it to fill
     * mMyDrawFrameLayout.
     */
    private TTFeedAd mTTDrawAd;

    /**
     * Full-window container for the splash view; it is removed on load or render failure and on
     * close.
     */
    private FrameLayout mSplashContainer;

    /**
     * Set when the video is cached, then shown at once; onVideoComplete reads its mediation
     * manager.
     */
    private TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * First banner of the last load; cleared by jsmethod_closeBannerAd so showBannerAd falls to
     * its "load first" reply.
     */
    private TTNativeExpressAd mBannerAd;

    /**
     * Points at the same object as mMyBannerFrameLayout once a banner is requested; showBannerAd
     * fills it and onAdShow resizes it.
     */
    private FrameLayout mBannerContainer;

    /**
     * Banner container; the previous one is removed from the window before a new banner request.
     */
    private MyFrameLayout mMyBannerFrameLayout;

    private MyFrameLayout mMyDrawFrameLayout;

    private MyFrameLayout mMyFeedFrameLayout;

    /**
     * Saved on render success so onSplashAdClose can read the mediation eCPM of the ad that was
     * shown.
     */
    private CSJSplashAd mCsjSplashAd;

    /**
     * This listener and the ones below are rebuilt by the matching init*Listeners method right
     * before each load call, because the load passes the field itself, so initialisation must come
     * first.
     */
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;

    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    private TTAdNative.NativeExpressAdListener mBannerListener;

    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;

    private TTAdDislike.DislikeInteractionCallback mDislikeBannerCallback;

    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;

    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    private TTAdNative.FeedAdListener mFeedAdListener;

    private MediationExpressRenderListener mExpressAdInteractionListener;

    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    private TTAdNative.DrawFeedAdListener mDrawFeedAdListener;

    private MediationExpressRenderListener mExpressAdInteractionDrawListener;

    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    /**
     * Page font size handed to CPUWebAdRequestParam for every CpuAdView request.
     */
    private CpuLpFontSize mDefaultCpuLpFontSize =
            CpuLpFontSize.REGULAR; // 默认内页字号大小
    private boolean isDarkMode = false;  // 是否开启详情页暗黑模式， 默认关闭

    public GroMoreApi(UZWebView webView) {
        super(webView);
    }

    /**
     * Builds {status, code, msg} and passes it to success with isDelete; the callers pass false
     * for intermediate events and true for the final reply of a request.
     */
    public void sendMessage(UZModuleContext moduleContext, boolean isSucceed, int code, String msg,
                            boolean isDelete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", isSucceed);
            ret.put("code", code);
            ret.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, isDelete);
    }

    /**
     * Same envelope with an extra "result" object; a null result goes into put, which in org.json
     * removes the key instead of storing it.
     */
    public void sendMessage(UZModuleContext moduleContext, boolean isSucceed, int code, String msg,
                            JSONObject result, boolean isDelete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", isSucceed);
            ret.put("code", code);
            ret.put("msg", msg);
            ret.put("result", result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, isDelete);
    }

    /**
     * Shared DPSdk widget factory used by buildDrawWidget.
     */
    private IDPWidgetFactory factory() {
        return DPSdk.factory();
    }

    /**
     * 初始化小视频模块
     */
    public void jsmethod_startInitDp(UZModuleContext moduleContext) {

        // 已初始化则直接返回成功
        if (isDPStarted) {
            Log.i("小视频", "SDK已经初始化");
            // Early return before the context is saved, so a pending start callback still answers
            // the earlier caller.
            sendMessage(moduleContext, true, 0, "初始化成功", true);
            return;
        }
        // Saved so the asynchronous start callback below replies to this call.
        myuZModuleContext = moduleContext;

        // 获取配置文件参数
        String sdkset = myuZModuleContext.optString("sdkset");

        // 校验配置文件存在性
        if (!isAssetFileExists(sdkset)) {
            // A missing config asset stops here before DPSdk.init, leaving isDPStarted false so a
            // later call can try again.
            Log.e("小视频", "ERROR: " + sdkset + " not found in assets!");
            sendMessage(myuZModuleContext, false, 0, sdkset + "文件不存在", true);
            return;
        }

        // 构建SDK配置
        DPSdkConfig.Builder configBuilder = new DPSdkConfig.Builder()
                .debug(true) // 调试模式
                .disableABTest(disableABTest) // 禁用AB测试
                .newUser(newUser)    // 新用户策略
                .aliveSeconds(aliveSec); // 保活时间

        // 初始化SDK
        DPSdk.init(EasDelegate.getAppContext(), sdkset, configBuilder.build());

        // 启动状态检查
        DPSdk.isStartSuccess();

        // 异步启动SDK
        DPSdk.start(new DPSdk.StartListener() {
            // Whatever thread the SDK calls back on, the work is posted to the main looper so the
            // flag write, the bus event and the JS reply all happen on the UI thread.
            @Override
            public void onStartComplete(final boolean isSuccess, String errorMsg) {
                // 主线程处理结果
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    // A failed start leaves isDPStarted false; DPStartEvent is sent on the bus in
                    // both outcomes so subscribers see the result either way.
                    @Override
                    public void run() {
                        // 更新初始化状态
                        isDPStarted = isSuccess;

                        // 发送事件通知
                        Bus.getInstance().sendEvent(new DPStartEvent(isSuccess));

                        // 返回结果到JS
                        sendMessage(myuZModuleContext, isSuccess, 0, isSuccess ? "初始化成功" : "初始化失败: " + errorMsg, true);
                    }
                });
            }
        });
    }

    /**
     * 检查assets文件是否存在
     * @param fileName 文件名
     * @return 文件存在返回true，否则false
     */
    private boolean isAssetFileExists(String fileName) {
        // Existence test by opening the asset and closing the stream at once; any IOException,
        // including a missing file, gives false.
        AssetManager assetManager = EasDelegate.getAppContext().getAssets();
        try {
            assetManager.open(fileName).close(); // 尝试打开文件
            return true;
        } catch (IOException e) {
            return false; // 文件不存在
        }
    }

    /**
     * Builds the DP draw widget from the shared factory; initDrawWidget supplies the params and
     * listener.
     */
    public IDPWidget buildDrawWidget(DPWidgetDrawParams params) {
        return factory().createDraw(params);
    }

    //启动视频（连续短视频）
    public void jsmethod_startDp(final UZModuleContext moduleContext){
        // 1. 检查是否已初始化
        if (mIDPWidget!=null) {
            // Repeat calls while the widget exists report success with isDelete false and build
            // nothing new.
            sendMessage(moduleContext,true,0,"视频启动成功",false);
            return;
        }
        // Saved before the container is built so the draw listener's events go to this caller.
        myuZModuleContext = moduleContext;

        // 2. 获取前端参数
        int x = myuZModuleContext.optInt("x",0);
        int y = myuZModuleContext.optInt("y",0);
        // Width and height fall back to MATCH_PARENT (-1) when absent; x and y become left and top
        // margins.
        int w = myuZModuleContext.optInt("w",ViewGroup.LayoutParams.MATCH_PARENT);
        int h = myuZModuleContext.optInt("h",ViewGroup.LayoutParams.MATCH_PARENT);

        // 3. 创建视图容器
        csjVideoCont = new MyFrameLayout(context());
        // A unique id is required because the fragment replace below looks its host up by id.
        csjVideoCont.setId(View.generateViewId());

        // 4. 设置无动画效果
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f);
        //动画执行时间
        translateAnimation.setDuration(0);
        //将动画效果设置给容器
        csjVideoCont.setAnimation(translateAnimation);

        // 5. 插入到当前窗口
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        lp.leftMargin=x;
        lp.topMargin = y;
        // Empty frame name and true are the arguments every full-area container here uses; the
        // banner, feed and draw containers pass the JS frameName and fixed instead.
        insertViewToCurWindow(csjVideoCont,lp,"",true);

        // 6. 启动SDK并初始化小视频选项卡
        if(DPSdk.isStartSuccess()){

            // When isInited is already set the method returns here with the container inserted and
            // no reply sent.
            if(isInited) return; // 防止重复初始化
            initDrawWidget(); // 初始化小视频Widget
            if (mIDPWidget == null) return; // 创建失败，initDrawWidget已回调异常
            // 获取并添加Fragment
            mDrawFragment = mIDPWidget.getFragment2();
            // The fragment is only added if the SDK returned one that is not yet attached and the
            // activity is still alive, since committing into a finishing activity is pointless.
            if(mDrawFragment != null && !mDrawFragment.isAdded()) {
                Activity activity = activity();
                if(activity != null && !activity.isFinishing()) {
                    // commitAllowingStateLoss lets the commit go through even after the activity
                    // saved its state, where commit() would throw.
                    activity.getFragmentManager()
                            .beginTransaction()
                            .replace(csjVideoCont.getId(), mDrawFragment)
                            .commitAllowingStateLoss();
                    // isInited becomes true only when the fragment was actually committed.
                    isInited = true;
                    log("视频启动成功");
                }
            }

            // The success reply is sent even when the fragment could not be attached because the
            // activity was null or finishing.
            sendMessage(myuZModuleContext,true,0,"视频启动成功",false);
        } else {
            // If the SDK has not started, the container inserted above is taken out again and the
            // reply closes the request.
            Log.i("小视频","SDK启动失败");
            removeViewFromCurWindow(csjVideoCont);
            csjVideoCont = null;
            sendMessage(myuZModuleContext,false,0,"SDK启动失败",true);
        }
    }

    /**
     * Creates the DP widget with close and follow hidden and channel name hidden; nearly every
     * listener event is forwarded to JS with isDelete false, and onDPClose ends the request. On an
     * exception mIDPWidget keeps its previous value, which jsmethod_startDp then finds null.
     */
    private void initDrawWidget(){
        try {
            mIDPWidget = buildDrawWidget(
                    DPWidgetDrawParams.obtain()
                            .adOffset(0)
                            .hideClose(true, null)
                            .hideFollow(true)
                            .drawChannelType(1)
                            .hideChannelName(true)
                            .listener(new IDPDrawListener() {
                                @Override
                                public void onDPRequestSuccess(List<Map<String, Object>> dramas) {
                                    log("请求视频成功");
                                    sendMessage(myuZModuleContext,true,0,"请求视频成功",false);
                                }
                                @Override
                                public void onDPRequestFail(int code, String msg, Map<String, Object> dramas) {
                                    log("请求视频失败");
                                    sendMessage(myuZModuleContext,true,0,"请求视频失败",false);
                                }
                                @Override
                                public void onDPVideoOver(Map<String, Object> dramas) {
                                    log("播放完成");
                                    sendMessage(myuZModuleContext,true,0,"播放完成",false);
                                }
                                @Override
                                public void onDPVideoPlay(Map<String, Object> dramas) {
                                    log("播放视频");
                                    sendMessage(myuZModuleContext,true,0,"播放视频",false);
                                }
                                @Override
                                public void onDPRequestStart(Map<String, Object> dramas) {
                                    log("请求视频");
                                    sendMessage(myuZModuleContext,true,0,"请求视频",false);
                                }
                                @Override
                                public void onDPVideoPause(Map<String, Object> dramas) {
                                    log("暂停播放");
                                    sendMessage(myuZModuleContext,true,0,"暂停播放",false);
                                }
                                @Override
                                public void onDPVideoContinue(Map<String, Object> dramas) {
                                    log("重新播放");
                                    sendMessage(myuZModuleContext,true,0,"重新播放",false);
                                }
                                @Override
                                public void onDPPageChange(int index) {
                                    // The page index is sent as "playnumber"; for example, swiping
                                    // to the fourth video gives index 3 under that key.
                                    log("播放数量：" + index);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("playnumber",index);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    sendMessage(myuZModuleContext,true,0,"播放数量",jsonObject,false);
                                }
                                @Override
                                public void onDPVideoCompletion(Map<String, Object> dramas) {
                                    log("加载完成");
                                    sendMessage(myuZModuleContext,true,0,"加载完成",false);
                                }

                                @Override
                                public void onDPClose() {
                                    // The close event is the only draw event sent with isDelete
                                    // true.
                                    log("关闭模块");
                                    sendMessage(myuZModuleContext,true,0,"关闭模块",true);
                                }

                                @Override
                                public void onDPPageStateChanged(DPPageState pageState) {
                                    log("onDPPageStateChanged pageState = "+pageState.toString());
                                }

                                @Override
                                public void onDPReportResult(boolean b) {
                                    log("onDPReportResult");
                                }

                                @Override
                                public void onDPReportResult(boolean b, Map<String, Object> map) {
                                    log("onDPReportResult");
                                }

                                @Override
                                public void onDPClickLike(boolean b, Map<String, Object> map) {
                                    log("点赞");
                                    sendMessage(myuZModuleContext,true,0,"点赞",false);
                                }
                                @Override
                                public void onDPClickComment(Map<String, Object> map) {
                                    log("点击评论");
                                    sendMessage(myuZModuleContext,true,0,"点击评论",false);
                                }
                                @Override
                                public void onDPClickAvatar(Map<String, Object> map) {
                                    log("点击头像");
                                    sendMessage(myuZModuleContext,true,0,"点击头像",false);
                                }
                                @Override
                                public void onDPClickAuthorName(Map<String, Object> map) {
                                    log("onDPClickAuthorName");
                                }
                                @Override
                                public void onDPClickShare(Map<String, Object> map) {
                                    log("onDPClickShare " + map.toString());
                                }
                            }));
        }catch (Exception e) {
            // Any exception from building the widget becomes one final failure reply with the
            // exception message.
            log("模块异常");
            sendMessage(myuZModuleContext,false,0,"模块异常："+e.getMessage(),true);
            e.printStackTrace();
        }
    }

    /**
     * Teardown order matters: the fragment is removed and forced through
     * executePendingTransactions before the widget is destroyed, then the container is removed and
     * the flags reset so jsmethod_startDp can rebuild; isDPStarted is kept, so no re-init is
     * needed.
     */
    public void jsmethod_closeCsjVideo(final UZModuleContext moduleContext){
        myuZModuleContext = moduleContext;
        // 1. 移除Fragment（安全处理）
        if (mDrawFragment != null) {
            try {
                // activity() may return null; the resulting exception is logged and teardown
                // continues with the widget and container.
                FragmentTransaction transaction = activity().getFragmentManager().beginTransaction();
                transaction.remove(mDrawFragment);
                transaction.commitAllowingStateLoss();
                activity().getFragmentManager().executePendingTransactions(); // 确保立即执行
            } catch (Exception e) {
                Log.e("小视频", "移除Fragment异常", e);
            }
        }
        // 2. 销毁SDK实例
        if (mIDPWidget != null) {
            try {
                mIDPWidget.destroy();
            } catch (Exception e) {
                Log.e("小视频", "销毁SDK异常", e);
            }
        }
        // 3. 清理视图容器
        if (null != csjVideoCont){
            log("清理视图");
            removeViewFromCurWindow(csjVideoCont);
            csjVideoCont.removeAllViews(); // 移除所有子视图
            csjVideoCont = null;
        }
        // 4. 重置状态标志
        isInited = false;
        mIDPWidget = null;
        mDrawFragment = null;
        sendMessage(myuZModuleContext,true,0,"关闭成功",true);
    }

    /**
     * Logs a one-line snapshot of the DP state (widget, fragment, container, isInited,
     * isDPStarted) before each message, to make event order visible in the log.
     */
    public void log(String msg){
        String stateLog = "mIDPWidget:" + (mIDPWidget != null ? "已初始化 | " : "未初始化 | ") +
                "mDrawFragment:" + (mDrawFragment != null ? "已加载 | " : "未加载 | ") +
                "csjVideoCont:" + (csjVideoCont != null ? "存在 | " : "已销毁 | ") +
                "isInited:" + (isInited ? "是 | " : "否 | ") +
                "isDPStarted:" + (isDPStarted ? "是" : "否");

        // 打印状态日志
        Log.i("小视频", stateLog);

        // 打印原始消息
        Log.i("小视频", String.valueOf(msg));
    }

    // 初始化短剧模块（须在启动短剧滑滑前调用）
    public void jsmethod_startInitDj(final UZModuleContext moduleContext) {
        // Drama SDK init; success replies use code 1 and failures code 0, unlike the DP init,
        // which uses 0 for both.
        Log.i("短剧", "准备执行初始短剧");

        // 已经初始化则直接返回成功结果（避免重复初始化）
        if (isDJStarted) {
            Log.i("短剧", "SDK已经初始化");
            // 回调前端：初始化成功（状态码1）
            sendMessage(moduleContext, true, 1, "短剧初始化成功", true);
            return;
        }

        myuZModuleContext = moduleContext; // 保存前端调用上下文

        // 1. 接收前端传入的配置参数
        String sdkset = myuZModuleContext.optString("sdkset"); // SDK配置文件名
        // This local shadows the newUser field; only the JS value reaches DJXSdkConfig.
        boolean newUser = myuZModuleContext.optBoolean("newUser", false); // 是否新用户
        boolean debug = myuZModuleContext.optBoolean("debug", true); // SDK调试日志开关
        // Captured by the privacy controller below, so it must stay effectively final.
        boolean isOnlyICPNumber = myuZModuleContext.optBoolean("isOnlyICPNumber", false);

        // 2. 配置文件校验
        if (!isAssetFileExists(sdkset)) {
            Log.i("短剧", "ERROR: " + sdkset + " not found in assets!");
            // 回调前端：配置错误（状态码0）
            sendMessage(myuZModuleContext, true, 0, sdkset + "文件不存在", true);
            return;
        }

        // 3. 构建SDK配置
        try {
            // Logs "1" when only the ICP number is requested, "2" otherwise.
            Log.i("短剧", isOnlyICPNumber ? "1" : "2");
            // 隐私控制器
            IDJXPrivacyController privacyController = new IDJXPrivacyController() {
                @Override
                public boolean isOnlyICPNumber() {
                    // 返回前端传递的设置
                    return isOnlyICPNumber;
                }
            };

            // debug defaults to true and newUser to false when JS omits them.
            DJXSdkConfig config = new DJXSdkConfig.Builder()
                    .debug(debug) // 调试模式控制
                    .newUser(newUser) // 用户类型标记
                    .privacyController(privacyController) // 隐私设置
                    .build();

            // 4. 初始化并启动SDK
            DJXSdk.init(EasDelegate.getAppContext(), sdkset, config);

            // The start result arrives asynchronously; init and start run once per successful
            // sequence, because isDJStarted short-circuits later calls.
            DJXSdk.start(new DJXSdk.StartListener() {
                @Override
                public void onStartComplete(final boolean success, String msg, DJXError error) {
                    // Posted to the main looper so the flag and reply happen on the UI thread, as
                    // in the DP init.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("短剧", success ? "短剧初始化成功" : "短剧初始化失败");

                            isDJStarted = success; // 更新初始化状态
                            // 回调前端（成功状态码1，失败状态码0）
                            sendMessage(myuZModuleContext, success, success ? 1 : 0, success ? "短剧初始化成功" : "短剧初始化失败: " + msg, true);
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Exceptions from config building, init or start are reported with status true and
            // code 0.
            Log.i("短剧", "短剧SDK初始化异常", e);
            sendMessage(myuZModuleContext, true, 0, "短剧初始化异常: " + e.getMessage(), true);
        }
    }

    /**
     * Draw-style drama feed; like jsmethod_startDp it returns early while a widget exists and
     * builds a full-area container, then initDrawWidgets builds and attaches the widget.
     */
    public void jsmethod_startDjHh(final UZModuleContext moduleContext) {
        // 1. 检查是否已初始化
        if (csjDjHhWidget!=null) {
            sendMessage(moduleContext,true,1,"视频启动成功",false);
            return;
        }
        myuZModuleContext = moduleContext;
        // 2. 获取前端参数
        int x = myuZModuleContext.optInt("x",0);
        int y = myuZModuleContext.optInt("y",0);
        int w = myuZModuleContext.optInt("w",ViewGroup.LayoutParams.MATCH_PARENT);
        int h = myuZModuleContext.optInt("h",ViewGroup.LayoutParams.MATCH_PARENT);
        // 3. 创建视图容器

        csjDjHhCont = new MyFrameLayout(context());
        // Generated id used by the fragment replace in initDrawWidgets.
        csjDjHhCont.setId(View.generateViewId());

        // 4. 设置无动画效果
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f);
        //动画执行时间
        translateAnimation.setDuration(0);
        //将动画效果设置给容器
        csjDjHhCont.setAnimation(translateAnimation);

        // 5. 插入到当前窗口
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        lp.leftMargin=x;
        lp.topMargin = y;
        // Inserted before the widget exists, so a failure in initDrawWidgets leaves this container
        // in the window until jsmethod_closeDjHh.
        insertViewToCurWindow(csjDjHhCont,lp,"",true);

        // Receives the same context that was just saved in myuZModuleContext.
        initDrawWidgets(moduleContext);
    }

    /**
     * Reads feed options with defaults channelType 1, dramaFree 1, dramaTopId "0", dramaDetailFree
     * 1 and dramaDetailAd 3, builds DJXWidgetDrawParams and attaches the widget's fragment to
     * csjDjHhCont; every failure path sends one final reply.
     */
    private void initDrawWidgets(UZModuleContext moduleContext) {
        try {
            int channelType = moduleContext.optInt("channelType", 1);

            boolean hideInfo = moduleContext.optBoolean("hideInfo", false);
            boolean hideEnter = moduleContext.optBoolean("hideEnter", false);

            int dramaFree = moduleContext.optInt("dramaFree", 1);
            // Read as a string and parsed later with Long.parseLong; a non-numeric value such as
            // "abc" throws NumberFormatException, which the outer catch turns into a failure
            // reply.
            String dramaTopId = moduleContext.optString("dramaTopId","0");
            int dramaDetailFree = moduleContext.optInt("dramaDetailFree", 1);

            int dramaDetailAd = moduleContext.optInt("dramaDetailAd", 3);

            DJXWidgetDramaDetailParams.DJXDramaEnterFrom djxDramaEnterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED;
            // dramaDetailAd becomes the unlock count confirmed by the listener each time an unlock
            // starts.
            IDJXDramaUnlockListener dramaUnlockListener = createDrawDramaUnlockListener(dramaDetailFree,dramaDetailAd);
            // Common ad unlock mode, with dramaDetailFree as the free count inside the detail
            // page.
            DJXDramaDetailConfig detailConfig = DJXDramaDetailConfig.obtain(
                    DJXDramaUnlockAdMode.MODE_COMMON,
                    dramaDetailFree,
                    dramaUnlockListener
            );

            // 构建滑滑Widget参数
            DJXWidgetDrawParams params = DJXWidgetDrawParams.obtain();
            // 广告插入位置
            params.adOffset(0);
            // 内容类型
            params.drawContentType(1);
            // 频道类型
            params.drawChannelType(channelType);
            // 频道类型为1时隐藏频道名
            params.hideChannelName(channelType == 1);
            // 隐藏剧名信息
            params.hideDramaInfo(hideInfo);
            // 隐藏剧场入口
            params.hideDramaEnter(hideEnter);
            // 免费集数
            params.dramaFree(dramaFree);

            // 设置置顶剧集ID
            params.topDramaId(Long.parseLong(dramaTopId));

            // 隐藏关闭按钮
            params.hideClose(true,null);

            // 配置解锁策略
            params.detailConfig(detailConfig);

            // 隐藏收藏和点赞按钮
            params.hideFavorButton(true);
            // Favourite and like buttons are always hidden, whatever JS passes.
            params.hideLikeButton(true);

            // 创建Widget实例
            csjDjHhWidget = DJXSdk.factory().createDraw(params);

            // A null widget ends the request with a failure reply.
            if (csjDjHhWidget == null) {
                sendMessage(myuZModuleContext, false, 0, "创建短剧Widget失败", true);
                return;
            }

            // 获取原生Fragment视图
            mDjHhFragment = csjDjHhWidget.getFragment2();
            // Without a fragment there is nothing to attach, so the request ends here as well.
            if (mDjHhFragment == null) {
                sendMessage(myuZModuleContext, false, 0, "获取Fragment失败", true);
                return;
            }

            // 替换Fragment
            activity().getFragmentManager().beginTransaction()
                    .replace(csjDjHhCont.getId(), mDjHhFragment)
                    .commitAllowingStateLoss();

            // The final reply goes out right after the commit; later unlock events still reach JS
            // through myuZModuleContext with isDelete false.
            sendMessage(myuZModuleContext, true, 1, "短剧滑滑启动成功", true);


        } catch (Exception e) {
            Log.e("短剧滑滑", "初始化短剧滑滑Widget异常", e);
            sendMessage(myuZModuleContext, false, 0, "短剧滑滑初始化异常: " + e.getMessage(), true);
        }
    }

    /**
     * Mirrors jsmethod_closeCsjVideo: fragment removed and flushed first, widget destroyed,
     * container removed, references cleared so jsmethod_startDjHh can rebuild.
     */
    public void jsmethod_closeDjHh(final UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        try {
            // 1. 移除Fragment
            if (mDjHhFragment != null) {
                try {
                    FragmentTransaction transaction = activity().getFragmentManager().beginTransaction();
                    transaction.remove(mDjHhFragment);
                    transaction.commitAllowingStateLoss();
                    // Executing pending transactions makes the removal happen before the widget is
                    // destroyed.
                    activity().getFragmentManager().executePendingTransactions(); // 确保立即执行
                } catch (Exception e) {
                    Log.e("短剧滑滑", "移除Fragment异常", e);
                }
            }

            // 2. 销毁Widget实例
            if (csjDjHhWidget != null) {
                try {
                    csjDjHhWidget.destroy();
                } catch (Exception e) {
                    Log.e("短剧滑滑", "销毁SDK异常", e);
                }
            }

            // 3. 清理视图容器
            if (null != csjDjHhCont){
                Log.i("短剧滑滑", "清理视图");
                removeViewFromCurWindow(csjDjHhCont);
                csjDjHhCont.removeAllViews(); // 移除所有子视图
                csjDjHhCont = null;
            }

            // Clearing the widget reference is what lets jsmethod_startDjHh pass its early-return
            // check next time.
            csjDjHhWidget = null;
            mDjHhFragment = null;
            // 回调前端：关闭成功（状态码0）
            sendMessage(myuZModuleContext, true, 0, "短剧滑滑关闭成功", true);

        } catch (Exception e) {
            Log.e("短剧滑滑", "关闭短剧滑滑异常", e);
            sendMessage(myuZModuleContext, false, 0, "关闭短剧滑滑异常: " + e.getMessage(), true);
        }
    }

    /**
     * Unlock listener for the drama feed: each unlock start is reported to JS and confirmed at
     * once with dramaDetailAd episodes by ad method, each end is reported with a success flag, and
     * custom ads are acknowledged and granted a reward after a fixed delay.
     */
    private IDJXDramaUnlockListener createDrawDramaUnlockListener(int freeSet, int dramaDetailAd) {

        return new IDJXDramaUnlockListener() {

            @Override
            public void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, ? extends Object> ext) {
                // drama.id and drama.index identify the series and episode that triggered the
                // unlock.
                Log.i("短剧滑滑", "短剧滑滑解锁流程开始，短剧ID: " + drama.id + ", 集数: " + drama.index);

                JSONObject dramaStartInfo = new JSONObject();
                try {
                    dramaStartInfo.put("source", "短剧滑滑");
                    dramaStartInfo.put("dramaId", drama.id);
                    dramaStartInfo.put("dramaIndex", drama.index);
                    dramaStartInfo.put("dramaTitle", drama.title);
                    dramaStartInfo.put("unlockType", "start");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessage(myuZModuleContext, true, 1, "短剧滑滑解锁流程开始",
                        dramaStartInfo, false);

                // 直接确认解锁
                DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(
                        drama.id,
                        dramaDetailAd,  // 解锁集数
                        DJXDramaUnlockMethod.METHOD_AD, // 广告解锁方式
                        false,
                        null,
                        false,
                        DJXUnlockModeType.UNLOCKTYPE_DEFAULT
                );
                // Confirmation goes straight to the SDK without waiting for a JS answer; with the
                // default dramaDetailAd of 3, each unlock confirms 3 episodes.
                callback.onConfirm(unlockInfo);
            }

            @Override
            public void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus status, Map<String, ? extends Object> ext) {
                Log.i("短剧滑滑", "短剧滑滑解锁流程结束，错误码: " + status);

                JSONObject dramaEndInfo = new JSONObject();
                try {
                    dramaEndInfo.put("source", "短剧滑滑");
                    dramaEndInfo.put("dramaId", drama.id);
                    dramaEndInfo.put("dramaIndex", drama.index);
                    dramaEndInfo.put("unlockType", "end");
                    // A null status is taken as success, so "success" is true and no errorCode key
                    // is written.
                    dramaEndInfo.put("success", status == null);
                    if (status != null) {
                        dramaEndInfo.put("errorCode", status.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessage(myuZModuleContext, true, 1, "短剧滑滑解锁流程结束",
                        dramaEndInfo, false);
            }

            // Reports the ad request to JS, calls onShow immediately, then sends a positive reward
            // result after 2000 ms.
            @Override
            public void showCustomAd(DJXDrama drama, CustomAdCallback finalCallback) {
                Log.i("短剧滑滑", "短剧滑滑显示自定义广告");

                JSONObject dramaAdInfo = new JSONObject();
                try {
                    dramaAdInfo.put("source", "短剧滑滑");
                    dramaAdInfo.put("dramaId", drama.id);
                    dramaAdInfo.put("adType", "reward");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMessage(myuZModuleContext, true, 1, "短剧滑滑显示解锁广告",
                        dramaAdInfo, false);

                // 立即通知显示
                finalCallback.onShow("");

                // 2秒后模拟奖励验证通过
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reward result is built as verified (true) with no extra data.
                        DJXRewardAdResult result = new DJXRewardAdResult(true, null);
                        finalCallback.onRewardVerify(result);

                        // 隐藏广告弹窗的信息
                        JSONObject hideAdAction = new JSONObject();
                        try {
                            hideAdAction.put("action", "dismissAdPopup");
                            hideAdAction.put("adCompleted", true);
                            hideAdAction.put("source", "短剧滑滑");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Tells JS the unlock popup can be dismissed once the simulated reward has
                        // been delivered.
                        sendMessage(myuZModuleContext, true, 1, "广告观看完成，隐藏弹窗",
                                hideAdAction, false);
                    }
                }, 2000);

            }
        };
    }

    // 启动短剧播放页
    public void jsmethod_startDramaDetail(final UZModuleContext moduleContext) {
        // 保存前端上下文（用于异步回调）
        myuZModuleContext = moduleContext;

        // 检查短剧SDK是否已初始化
        if (!isDJStarted) {
            sendMessage(moduleContext, false, 0, "请先初始化短剧SDK", true);
            return;
        }

        // A missing dramaId gives 0, which the check below rejects; dramaIndex, freeSet, lockSet
        // and playDuration default to 1, 5, 2 and 0.
        long dramaId = moduleContext.optLong("dramaId", 0);
        int dramaIndex = moduleContext.optInt("dramaIndex", 1);
        int freeSet = moduleContext.optInt("freeSet", 5);
        int lockSet = moduleContext.optInt("lockSet", 2);
        int playDuration = moduleContext.optInt("playDuration", 0);

        // 参数校验
        if (dramaId == 0) {
            sendMessage(myuZModuleContext, false, 0, "dramaId参数不能为空", true);
            return;
        }

        try {
            Log.i("短剧播放页", "启动DramaActivity: dramaId=" + dramaId);

            // 获取Activity实例
            Activity activity = null;
            // Starting an activity needs an Activity; the module context is used when it is one,
            // otherwise the current activity from EasDelegate.
            if (context() instanceof Activity) {
                activity = (Activity) context();
            } else {
                // 备用方案：通过EasDelegate获取当前Activity
                activity = EasDelegate.getCurrentActivity();
            }

            if (activity != null) {
                // The id is passed as a decimal string, for example 12345L becomes "12345".
                DramaActivity.startDrama(
                        activity,
                        String.valueOf(dramaId),
                        dramaIndex,
                        freeSet,
                        lockSet,
                        playDuration
                );
                // Success is sent with isDelete false, keeping the callback open after the page
                // starts.
                sendMessage(myuZModuleContext, true, 0, "短剧详情页已启动", false);
            } else {
                Log.e("短剧播放页", "无法获取当前Activity");
                sendMessage(myuZModuleContext, false, 0, "无法启动短剧页面：Activity获取失败", true);
            }

        } catch (Exception e) {
            Log.e("短剧播放页", "启动短剧播放页异常", e);
            sendMessage(myuZModuleContext, false, 0, "启动短剧播放页异常: " + e.getMessage(), true);
        }
    }

    /**
     * Binds a user to the drama service: validates userId and the "serverKey" parameter, requires
     * the DJX SDK, signs a fresh nonce and second timestamp together with the user id, then logs
     * in; the reply comes from the async callback.
     */
    public void jsmethod_userLogin(final UZModuleContext moduleContext){
        myuZModuleContext = moduleContext;

        String userId = moduleContext.optString("userId");
        String serviceKey = moduleContext.optString("serverKey");

        if (userId == null || userId.isEmpty()) {
            sendMessage(myuZModuleContext, false, 0, "用户ID不能为空", true);
            return;
        }

        if (serviceKey == null || serviceKey.isEmpty()) {
            sendMessage(myuZModuleContext, false, 0, "服务器密钥不能为空", true);
            return;
        }

        if(!isDJStarted){
            sendMessage(myuZModuleContext, false, 0, "请先初始化短剧SDK", true);
            return;
        }

        try {
            Log.i("用户登录", "开始用户登录绑定，用户ID: " + userId);

            // 生成随机nonce（16位随机字符串）
            String nonce = generateNonce();

            // 获取当前时间戳（秒）
            long timestamp = System.currentTimeMillis() / 1000;

            // 构建openid参数
            Map<String, String> openid = new HashMap<>();
            // The user id is sent under the key "ouid" as the only openid entry, and it is also
            // part of the signed string.
            openid.put("ouid", userId);

            // 生成签名字符串
            String signString = DJXSdk.service().getSignString(serviceKey, nonce, timestamp, openid);

            // 执行登录
            DJXSdk.service().login(signString, new IDJXService.IDJXCallback<DJXUser>() {
                // The reply carries the user id and the login time in milliseconds.
                @Override
                public void onSuccess(DJXUser djxUser, DJXOthers djxOthers) {
                    Log.i("用户登录", "登录成功");

                    JSONObject loginData = new JSONObject();
                    try {
                        loginData.put("userId", userId);
                        loginData.put("loginTime", System.currentTimeMillis());
                        loginData.put("success", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    sendMessage(myuZModuleContext, true, 1, "用户登录绑定成功", loginData, true);
                }

                @Override
                public void onError(DJXError djxError) {
                    // The SDK error code is passed through as the reply code, so JS sees the
                    // service's own code here rather than 0.
                    Log.e("用户登录", "登录失败，错误码: " + djxError.code + ", 错误信息: " + djxError.msg);
                    sendMessage(myuZModuleContext, false, djxError.code, "用户登录绑定失败: " + djxError.msg, true);
                }
            });

        } catch (Exception e) {
            Log.e("用户登录", "用户登录绑定异常", e);
            sendMessage(myuZModuleContext, false, 0, "用户登录绑定异常: " + e.getMessage(), true);
        }
    }

    /**
     * Builds a 16-character nonce, each character drawn from the 62 digits and ASCII letters, so
     * there are 62^16 possible values; a new Random is created per call.
     */
    private String generateNonce() {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder nonce = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 16; i++) {
            nonce.append(chars.charAt(random.nextInt(chars.length())));
        }
        return nonce.toString();
    }

    /**
     * Unbinds the current user; like login, it needs isDJStarted and answers from the async
     * callback.
     */
    public void jsmethod_userLogout(final UZModuleContext moduleContext){
        myuZModuleContext = moduleContext;
        if(!isDJStarted){
            sendMessage(myuZModuleContext, false, 0, "请先初始化短剧SDK", true);
            return;
        }

        try {
            Log.i("用户登出", "开始用户登出解绑");

            // 执行登出操作
            DJXSdk.service().logout(new IDJXService.IDJXCallback<DJXUser>() {
                @Override
                public void onSuccess(DJXUser djxUser, DJXOthers djxOthers) {
                    Log.i("用户登出", "退出成功");

                    JSONObject logoutData = new JSONObject();
                    try {
                        logoutData.put("logoutTime", System.currentTimeMillis());
                        logoutData.put("success", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    sendMessage(myuZModuleContext, true, 1, "用户登出解绑成功", logoutData, true);
                }

                @Override
                public void onError(DJXError djxError) {
                    Log.e("用户登出", "退出失败，错误码: " + djxError.code + ", 错误信息: " + djxError.msg);
                    sendMessage(myuZModuleContext, false, djxError.code, "用户登出解绑失败: " + djxError.msg, true);
                }
            });

        } catch (Exception e) {
            Log.e("用户登出", "用户登出解绑异常", e);
            sendMessage(myuZModuleContext, false, 0, "用户登出解绑异常: " + e.getMessage(), true);
        }
    }

    /**
     * Login state is read synchronously, so the reply is sent before the method returns.
     */
    public void jsmethod_isUserLogin(final UZModuleContext moduleContext){
        myuZModuleContext = moduleContext;
        if(!isDJStarted){
            sendMessage(myuZModuleContext, false, 0, "请先初始化短剧SDK", true);
            return;
        }

        try {
            boolean isLogin = DJXSdk.service().isLogin();
            Log.i("登录状态", "用户登录状态: " + isLogin);

            JSONObject statusData = new JSONObject();
            try {
                // isLogin goes both into the result and into the message text.
                statusData.put("isLogin", isLogin);
                statusData.put("checkTime", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendMessage(myuZModuleContext, true, 1,
                    isLogin ? "用户已登录" : "用户未登录", statusData, true);

        } catch (Exception e) {
            Log.e("登录状态", "检查登录状态异常", e);
            sendMessage(myuZModuleContext, false, 0, "检查登录状态异常: " + e.getMessage(), true);
        }
    }

    /**
     * 初始化广告模块
     */
    public void jsmethod_initSdk(final UZModuleContext moduleContext){
        // Starts the ad SDK with the JS appid; success answers code 1 and failure code 0 with the
        // SDK code and message in msg, both as final replies.
        myuZModuleContext = moduleContext;
        String appid = myuZModuleContext.optString("appid");
        TTAdSdk.init(EasDelegate.getAppContext(), buildConfig(EasDelegate.getAppContext(),appid));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                sendMessage(myuZModuleContext,true,1,"初始化成功",true);
            }
            @Override
            public void fail(int code, String msg) {
                sendMessage(myuZModuleContext,true,0,"错误代码："+code+"---"+msg,true);
            }
        });
    }

    /**
     * Config with mediation enabled, which the ad listeners rely on when they read eCPM through
     * getMediationManager; the Context parameter is not read.
     */
    private static TTAdConfig buildConfig(Context context,String appid) {
        return new TTAdConfig.Builder()
                .appId(appid)
                .appName("APP测试媒体")
                .debug(false)
                .useMediation(true)
                .customController(getTTCustomController())
                .build();
    }

    /**
     * Supplies the privacy map with the single key installUninstallListen set to "0".
     */
    private static TTCustomController getTTCustomController() {
        return new TTCustomController() {
            @Override
            public Map userPrivacyConfig() {
                Map map = new HashMap();
                map.put("installUninstallListen","0");
                return map;
            }
        };
    }

    public void jsmethod_showSplashAd(final UZModuleContext moduleContext){
        myuZModuleContext = moduleContext;
        // Splash size from JS, defaulting to the full window.
        int w = myuZModuleContext.optInt("w",ViewGroup.LayoutParams.MATCH_PARENT);
        int h = myuZModuleContext.optInt("h",ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashContainer = new MyFrameLayout(context());
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f);
        //动画执行时间
        translateAnimation.setDuration(0);
        //将动画效果设置给容器
        mSplashContainer.setAnimation(translateAnimation);
        // The splash container is pinned at the top-left corner with zero margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        lp.leftMargin=0;
        lp.topMargin = 0;
        insertViewToCurWindow(mSplashContainer,lp,"",true);
        String mediaid = myuZModuleContext.optString("mediaId");
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mediaid)
                //广告View的大小，单位dp
                .setImageAcceptedSize(slotPx(w, true), slotPx(h, false))
                .build();
        //创建广告管理器
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(EasDelegate.getCurrentActivity());
        // Listeners must exist before loadSplashAd because the field is passed by value at this
        // point.
        initSplashListeners();
        //请求广告
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500); //超时时间
    }

    /**
     * 广告位尺寸(px)：dp换算，MATCH_PARENT(-1)取屏幕宽高
     */
    private int slotPx(int dp, boolean width) {
        // Turns a JS size into the slot size: MATCH_PARENT (-1) maps to the screen width or height
        // in px, and any other value goes through UIUtils.dp2px, for example w = -1 gives the full
        // screen width.
        Activity activity = EasDelegate.getCurrentActivity();
        if (dp == ViewGroup.LayoutParams.MATCH_PARENT) {
            return width ? UIUtils.getScreenWidthInPx(activity) : UIUtils.getScreenHeightInPx(activity);
        }
        return UIUtils.dp2px(activity, dp);
    }

    private void initSplashListeners() {
        // Load callbacks put the rendered splash view into mSplashContainer or remove the
        // container on failure; interaction callbacks report show, click and close.
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.i("开屏广告","准备展示");
                sendMessage(myuZModuleContext, true, 1,"准备展示",false);
                // Kept for onSplashAdClose, which needs the ad that is now on screen.
                mCsjSplashAd = csjSplashAd;
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                //获取SplashView
                View view = csjSplashAd.getSplashView();
                //把SplashView 添加到容器中
                UIUtils.removeFromParent(view);
                // The view is detached from any old parent and the container cleared, because
                // addView throws IllegalStateException for a view that already has a parent.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            // The no-argument load-success overload is the one that sends "加载完成"; the one-argument
            // overload below is empty.
            public void onSplashLoadSuccess() {
                Log.i("开屏广告","加载完成");
                sendMessage(myuZModuleContext, true, 1,"加载完成",false);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.i("开屏广告",error.getCode()+"--"+ error.getMsg());
                // On load failure the container comes out of the window before the final reply.
                removeViewFromCurWindow(mSplashContainer);
                sendMessage(myuZModuleContext, true, 0,error.getCode()+"--"+ error.getMsg(),true);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                Log.i("开屏广告",error.getCode()+"--"+ error.getMsg());
                removeViewFromCurWindow(mSplashContainer);
                sendMessage(myuZModuleContext, true, 0,error.getCode()+"--"+ error.getMsg(),true);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.i("开屏广告","开始展示");
                sendMessage(myuZModuleContext, true, 1,"开始展示",false);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.i("开屏广告","点击广告");
                sendMessage(myuZModuleContext, true, 1,"点击广告",false);
            }

            // When the mediation manager returns eCPM info, it is sent as the result with isDelete
            // false; without it a plain final message is sent. The container is removed in every
            // case.
            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                JSONObject jsonObject = new JSONObject();
                MediationBaseManager mediationBaseManager = mCsjSplashAd.getMediationManager();
                if (mediationBaseManager != null) {
                    MediationAdEcpmInfo ecpm = mediationBaseManager.getShowEcpm();
                    if (ecpm != null) {
                        try {
                            jsonObject.put("SdkName",ecpm.getSdkName());
                            jsonObject.put("SlotId", ecpm.getSlotId());
                            jsonObject.put("Ecpm", ecpm.getEcpm());
                            jsonObject.put("ErrorMsg", ecpm.getErrorMsg());
                            jsonObject.put("RitType", ecpm.getRitType());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("开屏广告","获得奖励");
                        sendMessage(myuZModuleContext,true,1,"获得奖励",jsonObject,false);
                    } else {
                        Log.i("开屏广告","展示完成1");
                        sendMessage(myuZModuleContext,true,1,"展示完成",true);
                    }
                } else {
                    Log.i("开屏广告","展示完成2");
                    sendMessage(myuZModuleContext,true,1,"展示完成",true);
                }
                removeViewFromCurWindow(mSplashContainer);
            }
        };
    }

    /**
     * Loads a reward video for the JS mediaId with mediation load-error details turned on; once
     * cached, the ad is shown immediately by showRewardVideoAd.
     */
    public void jsmethod_showRewardAd(final UZModuleContext moduleContext){
        Log.i("激励广告","开始激励广告方法");
        myuZModuleContext = moduleContext;
        String mediaid = myuZModuleContext.optString("mediaId");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(EasDelegate.getCurrentActivity());
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(mediaid)
                //设置orientation后，广告的横竖屏以此为主
                .setOrientation(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setExtraObject("show_adn_load_error_detail",true)
                                .build()
                )
                .build();
        // Listeners are recreated here so the load below receives the current instances.
        initRewardListeners();
        ttAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    /**
     * Runs from the cached callback; attaches the interaction listener before showing, otherwise
     * no show, close or reward events would reach JS.
     */
    public void showRewardVideoAd(){
        if(mTTRewardVideoAd == null){
            sendMessage(myuZModuleContext,true,0,"错误",true);
            return;
        }
        sendMessage(myuZModuleContext,true,1,"执行展示",false);
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(EasDelegate.getCurrentActivity());
    }

    private void initRewardListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("激励广告", "加载失败 - 错误代码：" + code + ", 错误信息：" + message);
                sendMessage(myuZModuleContext, true, 0, "错误代码：" + code + "--" + message, true);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                Log.i("激励广告","加载广告");
                sendMessage(myuZModuleContext, true,1,"加载广告",false);
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("激励广告","加载完成");
                sendMessage(myuZModuleContext, true, 1,"加载完成",false);
            }

            // Of the two cached overloads only this one receives the ad, so this is where it is
            // stored and shown.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.i("激励广告","准备展示");
                mTTRewardVideoAd = ad;
                sendMessage(myuZModuleContext,true,1,"准备展示",false);
                showRewardVideoAd();
            }
        };

        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("激励广告","开始展示");
                sendMessage(myuZModuleContext, true, 1,"开始展示",false);
            }

            @Override
            public void onAdVideoBarClick() {
                sendMessage(myuZModuleContext, true, 1,"点击广告",false);
            }

            // Closing ends the request with isDelete true.
            @Override
            public void onAdClose() {
                Log.i("激励广告","关闭广告");
                sendMessage(myuZModuleContext, true, 1,"关闭广告",true);
            }

            @Override
            public void onVideoComplete() {
                Log.i("激励广告","展示完成");
                sendMessage(myuZModuleContext, true, 1,"展示完成",false);
            }

            @Override
            public void onVideoError() {
                Log.i("激励广告","reward onVideoError");
                sendMessage(myuZModuleContext,true,0,"展示故障",true);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.i("激励广告","reward onRewardVerify");
                sendMessage(myuZModuleContext,true,1,"奖励验证通过",false);
            }

            // The reward-arrival event reaches JS only when mediation eCPM info is available;
            // otherwise nothing is sent for it.
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                JSONObject jsonObject = new JSONObject();
                MediationBaseManager mediationBaseManager = mTTRewardVideoAd.getMediationManager();
                if (mediationBaseManager != null) {
                    MediationAdEcpmInfo ecpm = mediationBaseManager.getShowEcpm();
                    if (ecpm != null) {
                        try {
                            jsonObject.put("SdkName",ecpm.getSdkName());
                            jsonObject.put("SlotId", ecpm.getSlotId());
                            jsonObject.put("Ecpm", ecpm.getEcpm());
                            jsonObject.put("ErrorMsg", ecpm.getErrorMsg());
                            jsonObject.put("RitType", ecpm.getRitType());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(myuZModuleContext,true,1,"获得奖励",jsonObject,false);
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.i("激励广告","reward onSkippedVideo");
                // Skipping also ends the request.
                sendMessage(myuZModuleContext,true,1,"跳过广告",true);
            }
        };
    }

    /**
     * Feed ad in a container at x/y/w/h inside the JS frame; a w or h of 0 becomes MATCH_PARENT,
     * which slotPx then maps to the screen size, for example w = 0 asks for a full-screen-width
     * ad.
     */
    public void jsmethod_showFeedAd(final UZModuleContext moduleContext){
        myuZModuleContext = moduleContext;
        String frameName = myuZModuleContext.optString("frameName");
        String mediaid = myuZModuleContext.optString("mediaId");
        int x = myuZModuleContext.optInt("x");
        int y = myuZModuleContext.optInt("y");
        int w = myuZModuleContext.optInt("w");
        int h = myuZModuleContext.optInt("h");
        boolean fixed = myuZModuleContext.optBoolean("fixed",false);
        if(w==0){
            w = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if(h==0){
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Only one feed container exists at a time; the previous one is taken out first.
        if (mMyFeedFrameLayout != null) removeViewFromCurWindow(mMyFeedFrameLayout); // 替换上一个信息流容器
        mMyFeedFrameLayout = new MyFrameLayout(context());
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f);
        //动画执行时间
        translateAnimation.setDuration(0);
        //将动画效果设置给容器
        mMyFeedFrameLayout.setAnimation(translateAnimation);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        lp.leftMargin=x;
        lp.topMargin = y;
        // The JS frameName and fixed decide where the container is inserted.
        insertViewToCurWindow(mMyFeedFrameLayout,lp,frameName,fixed);
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(mediaid)
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setImageAcceptedSize(slotPx(w, true), slotPx(h, false))
                .setAdCount(1)
                .build();
        // The ad native is created against the current activity, not the module context.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(EasDelegate.getCurrentActivity());
        initFeedListeners();
        ttAdNative.loadFeedAd(adSlot, mFeedAdListener);
    }

    /**
     * Sets the dislike callback and, for express ads, the render listener, then starts rendering;
     * the ad view reaches the container only in onRenderSuccess, and a non-express ad gets no view
     * here.
     */
    private void showFeedAd() {
        if (mTTFeedAd == null) {
            sendMessage(myuZModuleContext,true,0,"请先加载广告或等待广告加载完毕后再调用show方法",true);
            return;
        }
        MediationNativeManager manager = mTTFeedAd.getMediationManager();
        if (manager != null) {
            mTTFeedAd.setDislikeCallback(EasDelegate.getCurrentActivity(), mDislikeCallback);
            // 模板广告需要先渲染
            if (manager.isExpress()) {
                mTTFeedAd.setExpressRenderListener(mExpressAdInteractionListener);
                mTTFeedAd.render();
            }
        }
    }

    private void initFeedListeners() {
        mFeedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                sendMessage(myuZModuleContext,true,0,"错误代码："+code+"--"+message,true);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An empty or null list ends the request with code 0.
                if (ads == null || ads.size() == 0) {
                    sendMessage(myuZModuleContext,true,0,"没有广告",true);
                    return;
                }
                sendMessage(myuZModuleContext,true,1,"加载广告",false);
                // Only the first ad is used, matching setAdCount(1).
                mTTFeedAd = ads.get(0);
                showFeedAd();
            }
        };

        mExpressAdInteractionListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                sendMessage(myuZModuleContext,true,0,"错误代码："+code+"--"+msg,true);
            }

            @Override
            public void onAdClick() {
                Log.d("Feed信息流","点击广告");
            }

            // The show event ends the request: eCPM info is sent as the result when available,
            // otherwise a plain message.
            @Override
            public void onAdShow() {
                JSONObject jsonObject = new JSONObject();
                MediationBaseManager mediationBaseManager = mTTFeedAd.getMediationManager();
                if (mediationBaseManager != null) {
                    MediationAdEcpmInfo ecpm = mediationBaseManager.getShowEcpm();
                    if (ecpm != null) {
                        try {
                            jsonObject.put("SdkName",ecpm.getSdkName());
                            jsonObject.put("SlotId", ecpm.getSlotId());
                            jsonObject.put("Ecpm", ecpm.getEcpm());
                            jsonObject.put("ErrorMsg", ecpm.getErrorMsg());
                            jsonObject.put("RitType", ecpm.getRitType());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(myuZModuleContext,true,1,"获得奖励",jsonObject,true);
                    } else {
                        sendMessage(myuZModuleContext,true,1,"展示完成",true);
                    }
                } else {
                    sendMessage(myuZModuleContext,true,1,"展示完成",true);
                }
            }

            // After rendering, the ad view is detached from any parent and becomes the container's
            // only child.
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpressAd) {
                sendMessage(myuZModuleContext,true,1,"加载完成",false);
                if (mTTFeedAd != null) {
                    View adView = mTTFeedAd.getAdView();
                    UIUtils.removeFromParent(adView);
                    mMyFeedFrameLayout.removeAllViews();
                    mMyFeedFrameLayout.addView(adView);
                }
            }
        };

        // Choosing a dislike reason removes the feed container; no reply is sent for it.
        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                removeViewFromCurWindow(mMyFeedFrameLayout);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        };
    }

    /**
     * Removes the container and drops the ad, so a later showFeedAd call hits its "load first"
     * branch.
     */
    public void jsmethod_closeFeedAd(final UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        if (mMyFeedFrameLayout != null) {
            removeViewFromCurWindow(mMyFeedFrameLayout);
        }
        mTTFeedAd = null;
        sendMessage(myuZModuleContext,true,1,"关闭成功",true);
    }

    /**
     * Full-screen video in portrait orientation; like the reward ad, it is shown as soon as it is
     * cached.
     */
    public void jsmethod_showFullScreenAd(final UZModuleContext moduleContext){
        myuZModuleContext = moduleContext;
        String mediaid = myuZModuleContext.optString("mediaId");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mediaid)
                .setOrientation(1)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(EasDelegate.getCurrentActivity());
        initFullScreenListeners();
        ttAdNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
    }

    /**
     * Shows on activity() and attaches the interaction listener first so show, close and
     * completion events get through.
     */
    private void showInterstitialFullAd() {
        if (mTTFullScreenVideoAd == null) {
            sendMessage(myuZModuleContext,true,0,"请先加载广告或等待广告加载完毕后再调用show方法",true);
            return;
        }
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity());
    }

    private void initFullScreenListeners() {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                sendMessage(myuZModuleContext,true,0,"错误代码："+code+"--"+message,true);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                sendMessage(myuZModuleContext, true, 1,"加载广告",false);
            }

            @Override
            public void onFullScreenVideoCached() {
                sendMessage(myuZModuleContext, true, 1,"加载完成",false);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                sendMessage(myuZModuleContext, true, 1,"准备展示",false);
                // Stored before showing so onVideoComplete can read its mediation manager.
                mTTFullScreenVideoAd = ad;
                showInterstitialFullAd();
            }
        };

        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                sendMessage(myuZModuleContext, true, 1,"开始展示",false);
            }

            @Override
            public void onAdVideoBarClick() {
                sendMessage(myuZModuleContext, true, 1,"点击广告",false);
            }

            @Override
            public void onAdClose() {
                sendMessage(myuZModuleContext, true, 1,"关闭广告",true);
            }

            // Completion sends eCPM info when available, with isDelete false, since the close
            // event still follows.
            @Override
            public void onVideoComplete() {
                JSONObject jsonObject = new JSONObject();
                MediationBaseManager mediationBaseManager = mTTFullScreenVideoAd.getMediationManager();
                if (mediationBaseManager != null) {
                    MediationAdEcpmInfo ecpm = mediationBaseManager.getShowEcpm();
                    if (ecpm != null) {
                        try {
                            jsonObject.put("SdkName",ecpm.getSdkName());
                            jsonObject.put("SlotId", ecpm.getSlotId());
                            jsonObject.put("Ecpm", ecpm.getEcpm());
                            jsonObject.put("ErrorMsg", ecpm.getErrorMsg());
                            jsonObject.put("RitType", ecpm.getRitType());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(myuZModuleContext,true,1,"获得奖励",jsonObject,false);
                    } else {
                        sendMessage(myuZModuleContext,true,1,"展示完成",false);
                    }
                } else {
                    sendMessage(myuZModuleContext,true,1,"展示完成",false);
                }
            }

            @Override
            public void onSkippedVideo() {
                sendMessage(myuZModuleContext,true,1,"跳过广告",true);
            }
        };
    }

    /**
     * Banner defaults to 300 x 150 at 0,0; frameName and mediaId must both be non-empty or the
     * request ends with "缺少参数".
     */
    public void jsmethod_showBannerAd(final UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        String frameName = myuZModuleContext.optString("frameName");
        String mediaid = myuZModuleContext.optString("mediaId");
        int x = myuZModuleContext.optInt("x",0);
        int y = myuZModuleContext.optInt("y",0);
        int w = myuZModuleContext.optInt("w",300);
        int h = myuZModuleContext.optInt("h",150);
        boolean fixed = myuZModuleContext.optBoolean("fixed",false);
        if(!"".equals(frameName) && !"".equals(mediaid)){
            if (mMyBannerFrameLayout != null) removeViewFromCurWindow(mMyBannerFrameLayout); // 替换上一个横幅容器
            mMyBannerFrameLayout = new MyFrameLayout(context());
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT,1.0f,
                    Animation.RELATIVE_TO_PARENT,0.0f,
                    Animation.RELATIVE_TO_PARENT,0.0f,
                    Animation.RELATIVE_TO_PARENT,0.0f);
            //动画执行时间
            translateAnimation.setDuration(0);
            //将动画效果设置给容器
            mMyBannerFrameLayout.setAnimation(translateAnimation);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
            lp.leftMargin=x;
            lp.topMargin = y;
            insertViewToCurWindow(mMyBannerFrameLayout,lp,frameName,fixed);
            // The banner container is reached under both field names; mBannerContainer is the one
            // showBannerAd fills.
            mBannerContainer = mMyBannerFrameLayout;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mediaid)
                    .setImageAcceptedSize(slotPx(w, true), slotPx(h, false))
                    .build();
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(EasDelegate.getCurrentActivity());
            initBannerListeners();
            ttAdNative.loadBannerExpressAd(adSlot, mBannerListener);
        } else {
            sendMessage(myuZModuleContext,true,0,"缺少参数",true);
        }
    }

    /**
     * Attaches listeners and dislike handling, puts the express view in the container, then calls
     * render; a null view returns silently.
     */
    private void showBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);

            //设置 DislikeCallback
            mBannerAd.setDislikeCallback(EasDelegate.getCurrentActivity(), mDislikeBannerCallback);

            View adView = mBannerAd.getExpressAdView();
            if (adView == null) {
                return;
            }
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(adView);
                mBannerAd.render();
            }
            return;
        }
        sendMessage(myuZModuleContext,true,0,"请先加载广告或等待广告加载完毕后再展示广告",true);
    }

    private void initBannerListeners() {
        mBannerListener = new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                sendMessage(myuZModuleContext,true,0,"错误CODE："+code+"错误MSG："+message,true);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    sendMessage(myuZModuleContext,true,0,"没有广告",true);
                    return;
                }
                sendMessage(myuZModuleContext,true,1,"加载完成",false);
                // The first banner is kept and shown at once.
                mBannerAd = ads.get(0);
                showBannerAd();
            }
        };

        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener(){

            @Override
            public void onAdClicked(View view, int type) {

            }

            // On show, eCPM info is sent as the final result; when the showing SDK name is "gdt",
            // the container takes the ad view's width, a height of 170 and a white background
            // first.
            @Override
            public void onAdShow(View view, int type) {

                JSONObject jsonObject = new JSONObject();
                MediationBaseManager mediationBaseManager = mBannerAd.getMediationManager();
                if (mediationBaseManager != null) {
                    MediationAdEcpmInfo ecpm = mediationBaseManager.getShowEcpm();
                    if (ecpm != null) {
                        // 广点通广告固定高度并设置白色背景
                        if ("gdt".equals(mBannerAd.getMediationManager().getShowEcpm().getSdkName())) {
                            ViewGroup.LayoutParams params = mBannerContainer.getLayoutParams();
                            params.width = mBannerAd.getExpressAdView().getWidth();
                            params.height = 170;
                            mBannerContainer.setLayoutParams(params);
                            mMyBannerFrameLayout.setBackgroundColor(Color.WHITE);
                        }
                        try {
                            jsonObject.put("SdkName",ecpm.getSdkName());
                            jsonObject.put("SlotId", ecpm.getSlotId());
                            jsonObject.put("Ecpm", ecpm.getEcpm());
                            jsonObject.put("ErrorMsg", ecpm.getErrorMsg());
                            jsonObject.put("RitType", ecpm.getRitType());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(myuZModuleContext,true,1,"获得奖励",jsonObject,true);
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                sendMessage(myuZModuleContext,true,0,"错误CODE："+code+"--"+msg,true);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                sendMessage(myuZModuleContext,true,1,"渲染完成",false);
            }
        };

        mDislikeBannerCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // A dislike selection runs the same path as a JS close, including its final reply.
                jsmethod_closeBannerAd(myuZModuleContext);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        };
    }

    /**
     * Removes the banner container and drops the ad; the container field keeps its reference until
     * the next show replaces it.
     */
    public void jsmethod_closeBannerAd(final UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        if (mMyBannerFrameLayout != null) {
            removeViewFromCurWindow(mMyBannerFrameLayout);
        }
        mBannerAd = null;
        sendMessage(myuZModuleContext,true,1,"关闭成功",true);
    }

    /**
     * Draw ad in a container; sizes follow the feed rules, where 0 becomes MATCH_PARENT and slotPx
     * maps it to the screen size.
     */
    public void jsmethod_showDrawAd(final UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        String frameName = myuZModuleContext.optString("frameName");
        String mediaid = myuZModuleContext.optString("mediaId");
        int x = myuZModuleContext.optInt("x");
        int y = myuZModuleContext.optInt("y");
        int w = myuZModuleContext.optInt("w");
        int h = myuZModuleContext.optInt("h");
        boolean fixed = myuZModuleContext.optBoolean("fixed",false);
        if(w==0){
            w = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if(h==0){
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Keeps at most one draw container in the window.
        if (mMyDrawFrameLayout != null) removeViewFromCurWindow(mMyDrawFrameLayout); // 替换上一个Draw容器
        mMyDrawFrameLayout = new MyFrameLayout(context());
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f);
        //动画执行时间
        translateAnimation.setDuration(0);
        //将动画效果设置给容器
        mMyDrawFrameLayout.setAnimation(translateAnimation);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        lp.leftMargin=x;
        lp.topMargin = y;
        insertViewToCurWindow(mMyDrawFrameLayout,lp,frameName,fixed);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mediaid)
                .setImageAcceptedSize(slotPx(w, true), slotPx(h, false))
                .setAdCount(1)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(EasDelegate.getCurrentActivity());
        initDrawListeners();
        ttAdNative.loadDrawFeedAd(adSlot, mDrawFeedAdListener);
    }

    /**
     * Only express draw ads are rendered here, and "开始展示" is sent right after render is called,
     * before the render result.
     */
    private void showDrawAd() {
        if (mTTDrawAd == null) {
            Log.i("Draw广告","请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        MediationNativeManager manager = mTTDrawAd.getMediationManager();
        if (manager != null && manager.isExpress()) {
            mTTDrawAd.setExpressRenderListener(mExpressAdInteractionDrawListener);
            mTTDrawAd.render();
            sendMessage(myuZModuleContext,true,1,"开始展示",false);
        }
    }

    private void initDrawListeners() {
        mDrawFeedAdListener = new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK error code and message are passed through unchanged.
                sendMessage(myuZModuleContext,true,code,message,true);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads == null || ads.size() == 0) {
                    sendMessage(myuZModuleContext,true,0,"没有广告",true);
                    return;
                }
                sendMessage(myuZModuleContext,true,1,"加载广告",false);
                mTTDrawAd = ads.get(0);
                showDrawAd();
            }
        };

        mExpressAdInteractionDrawListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                sendMessage(myuZModuleContext,true,0,"错误代码："+code+"--"+msg,true);
            }

            @Override
            public void onAdClick() {
                sendMessage(myuZModuleContext,true,1,"点击广告",false);
            }

            @Override
            public void onAdShow() {
                JSONObject jsonObject = new JSONObject();
                MediationBaseManager mediationBaseManager = mTTDrawAd.getMediationManager();
                if (mediationBaseManager != null) {
                    MediationAdEcpmInfo ecpm = mediationBaseManager.getShowEcpm();
                    if (ecpm != null) {
                        try {
                            jsonObject.put("SdkName",ecpm.getSdkName());
                            jsonObject.put("SlotId", ecpm.getSlotId());
                            jsonObject.put("Ecpm", ecpm.getEcpm());
                            jsonObject.put("ErrorMsg", ecpm.getErrorMsg());
                            jsonObject.put("RitType", ecpm.getRitType());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage(myuZModuleContext,true,1,"获得奖励",jsonObject,true);
                    } else {
                        sendMessage(myuZModuleContext,true,1,"展示完成",true);
                    }
                } else {
                    sendMessage(myuZModuleContext,true,1,"展示完成",true);
                }
            }

            // The rendered view is detached from any parent and placed as the only child of the
            // draw container.
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpressAd) {
                Log.i("Draw广告","加载完成");
                if (mTTDrawAd != null) {
                    View adView = mTTDrawAd.getAdView();
                    UIUtils.removeFromParent(adView);
                    mMyDrawFrameLayout.removeAllViews();
                    mMyDrawFrameLayout.addView(adView);
                }
            }
        };
    }

    /**
     * Removes the draw container and clears the ad reference.
     */
    public void jsmethod_closeDrawAd(final UZModuleContext moduleContext) {
        myuZModuleContext = moduleContext;
        if (mMyDrawFrameLayout != null) {
            removeViewFromCurWindow(mMyDrawFrameLayout);
        }
        mTTDrawAd = null;
        sendMessage(myuZModuleContext,true,1,"关闭成功",true);
    }

    // 百度小视频
    public void jsmethod_baiduVideo(final UZModuleContext moduleContext) {
        // Content page from CpuAdView: a "开始加载" message goes out first, any previous view and
        // container are torn down, then a new view is built and loaded.
        myuZModuleContext = moduleContext;
        sendMessage(myuZModuleContext,true,0,"开始加载",false);
        String appid = myuZModuleContext.optString("appid");
        int x = myuZModuleContext.optInt("x");
        int y = myuZModuleContext.optInt("y");
        int w = myuZModuleContext.optInt("w",ViewGroup.LayoutParams.MATCH_PARENT);
        int h = myuZModuleContext.optInt("h",ViewGroup.LayoutParams.MATCH_PARENT);
        // The old CpuAdView is destroyed before its container is removed, so two instances never
        // coexist.
        if (mCpuView != null) mCpuView.onDestroy(); // 替换上一个百度视频
        if (baiduVideoCont != null) removeViewFromCurWindow(baiduVideoCont);
        baiduVideoCont = new MyFrameLayout(context());
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,1.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f,
                Animation.RELATIVE_TO_PARENT,0.0f);
        //动画执行时间
        translateAnimation.setDuration(0);
        //将动画效果设置给容器
        baiduVideoCont.setAnimation(translateAnimation);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        lp.leftMargin=x;
        lp.topMargin = y;
        insertViewToCurWindow(baiduVideoCont,lp,"",true);

        // 随机生成16位用户标识
        String customUserId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // The user id comes from a random UUID's 32 hex digits with hyphens stripped, keeping the
        // first 16, so each call uses a new id.
        CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(mDefaultCpuLpFontSize)
                .setLpDarkMode(isDarkMode)
                .setCustomUserId(customUserId)
                .addExtra("locknews", "1")
                .build();
        // Built with the application context, the JS appid and CHANNEL_ID; content click and
        // impression events are forwarded to JS, while the other callbacks only log.
        mCpuView = new CpuAdView(EasDelegate.getAppContext(), appid, CHANNEL_ID, requestParam,
                new CpuAdView.CpuAdViewInternalStatusListener() {
                    @Override
                    public void loadDataError(String message) {
                        Log.i(TAG, "loadDataError: " + message);
                    }

                    @Override
                    public void onAdClick() {
                        Log.i(TAG, "onAdClick: ");
                    }

                    @Override
                    public void onAdImpression(String impressionAdNums) {
                        Log.i(TAG, "onAdImpression: " + impressionAdNums);
                    }

                    @Override
                    public void onContentClick() {
                        Log.i(TAG, "onContentClick: ");
                        sendMessage(myuZModuleContext,true,0,"显示单视频",false);
                    }

                    @Override
                    public void onContentImpression(String impressionContentNums) {
                        sendMessage(myuZModuleContext,true,0,"加载视频成功",false);
                        Log.i(TAG, "onContentImpression: " + impressionContentNums);
                    }

                    @Override
                    public void onLpContentStatus(Map<String, Object> data) {
                        // Reads the detail-page status fields and appends each one to rsb only
                        // when it has the expected type (String or Integer).
                        if (data != null) {
                            Log.i(TAG, "03");
                            Object type = data.get("type");
                            Object contentId = data.get("contentId");
                            Object act = data.get("act");
                            Object vduration = data.get("vduration");
                            Object vprogress = data.get("vprogress");
                            Object webContentH = data.get("webContentH");
                            Object webScroolY = data.get("webScroolY");
                            StringBuilder rsb = new StringBuilder();
                            if (type instanceof String) {
                                rsb.append("type = ").append(type);
                            }
                            if (contentId instanceof String) {
                                rsb.append(",contentId = ").append(contentId);
                            }
                            if (act instanceof String) {
                                rsb.append(",act =  ").append(act);
                            }
                            if (vduration instanceof Integer) {
                                rsb.append(",vduration =  ").append(vduration);
                            }
                            if (vprogress instanceof Integer) {
                                rsb.append(",vprogress = ").append(vprogress);
                            }
                            if (webContentH instanceof Integer) {
                                rsb.append(", webContentH = ").append(webContentH);
                            }
                            if (webScroolY instanceof Integer) {
                                rsb.append(",webScroolY = ").append(webScroolY);
                            }
                        }
                    }

                    @Override
                    public void onExitLp() {
                        Log.d(TAG, "onExitLp: 退出sdk详情页");
                    }
                });
        // The CpuAdView fills its container and is centered in it.
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        baiduVideoCont.addView(mCpuView, reLayoutParams);
        // Data is requested first, then onResume is called on the view.
        mCpuView.requestData();
        if (mCpuView != null) {
            mCpuView.onResume();
        }
    }

    /**
     * Forwards a back-key press to the CpuAdView with a null KeyEvent; the message is sent even
     * when no view exists.
     */
    public void jsmethod_baiduVideoBack(final UZModuleContext moduleContext) {
        if (mCpuView != null) {
            mCpuView.onKeyBackDown(KeyEvent.KEYCODE_BACK, null);
        }
        sendMessage(moduleContext,true,0,"返回列表页面",false);
    }

    /**
     * Pauses and destroys the view, then empties and removes the container; the fields keep their
     * references until the next jsmethod_baiduVideo.
     */
    public void jsmethod_closeBaiduVideo(final UZModuleContext moduleContext) {
        if (mCpuView != null) {
            mCpuView.onPause();
            mCpuView.onDestroy();
        }
        if (baiduVideoCont != null) {
            baiduVideoCont.removeAllViews();
            removeViewFromCurWindow(baiduVideoCont);
        }
        sendMessage(moduleContext,true,0,"关闭视频模块",true);
    }

    /**
     * Plain FrameLayout subclass used for every container here; being an inner class, each
     * instance holds a reference to its GroMoreApi.
     */
    class MyFrameLayout extends FrameLayout {
        public MyFrameLayout(Context context) {
            super(context);
        }
    }

}
