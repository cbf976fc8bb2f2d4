/*
 * Shows one short drama's detail player full-screen inside this activity. startDrama puts the
 * drama id, starting episode, free count, lock count and start offset into an Intent. onCreate
 * then lets the window draw behind the system bars, builds a FrameLayout container, reads those
 * extras, and asks DJXSdk for a drama detail widget whose fragment replaces the container's
 * content. When the SDK starts an unlock, the unlock listener confirms an ad-based unlock that
 * carries lockSet. onDestroy removes the fragment first and then destroys the widget.
 */
package com.example.gromoreall;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.example.gromoreall.utils.DefaultDramaListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短剧详情页Activity
 * 负责创建和管理短剧详情页面
 */
public class DramaActivity extends Activity {
    private static final String TAG = "DramaActivity";
    
    // Intent参数常量
    public static final String EXTRA_DRAMA_ID = "drama_id";
    /**
     * Keys shared by startDrama, which writes them, and getIntentParams, which reads them; if only
     * one side changes, getIntentParams silently falls back to its defaults.
     */
    public static final String EXTRA_DRAMA_INDEX = "drama_index";
    public static final String EXTRA_FREE_SET = "free_set";
    public static final String EXTRA_LOCK_SET = "lock_set";
    public static final String EXTRA_PLAY_DURATION = "play_duration";
    
    // 结果常量
    public static final String RESULT_ACTION = "action";
    /**
     * Keys and action values for the JSON built by setDramaResult; ACTION_ERROR is also used as
     * the key for the error message.
     */
    public static final String RESULT_DRAMA_INFO = "drama_info";
    public static final String ACTION_CLOSED = "closed";
    public static final String ACTION_ERROR = "error";
    
    /**
     * Kept so onDestroy can remove the fragment before the widget that produced it is destroyed.
     */
    private Fragment mDjDetailFragment;
    private IDJXWidget djDetailWidget;
    private FrameLayout dramaContainer;
    
    // 参数变量
    private String dramaId;
    /**
     * Filled in getIntentParams, with these defaults when an extra is absent: dramaIndex 1,
     * freeSet 3, lockSet 5, playDuration 0 seconds.
     */
    private int dramaIndex;
    private int freeSet;
    private int lockSet;
    private int playDuration;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the window flags are set before setContentView, and the widget is built
        // only after the extras are read, because it uses dramaId, dramaIndex, freeSet, lockSet
        // and playDuration.
        super.onCreate(savedInstanceState);
        
        // 设置沉浸式全屏布局
        setupImmersiveLayout();
        
        // 创建容器布局
        dramaContainer = new FrameLayout(this);
        // FragmentTransaction.replace finds the container by id, and a view created in code has no
        // id until one is assigned.
        dramaContainer.setId(View.generateViewId());
        // 全屏容器
        dramaContainer.setFitsSystemWindows(false);
        setContentView(dramaContainer);
        
        // 获取传入的参数
        getIntentParams();
        
        // 创建短剧详情页Widget
        createDramaDetailWidget();
        
        Log.d(TAG, "DramaActivity创建完成，dramaId: " + dramaId);
    }
    
    /**
     * 获取Intent传入的参数
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        dramaId = intent.getStringExtra(EXTRA_DRAMA_ID);
        dramaIndex = intent.getIntExtra(EXTRA_DRAMA_INDEX, 1);
        // freeSet goes into DJXDramaDetailConfig.obtain; lockSet is the value handed to
        // DJXDramaUnlockInfo in unlockFlowStart.
        freeSet = intent.getIntExtra(EXTRA_FREE_SET, 3);
        lockSet = intent.getIntExtra(EXTRA_LOCK_SET, 5);
        playDuration = intent.getIntExtra(EXTRA_PLAY_DURATION, 0); // 秒为单位，默认从头开始播放
        
        // A missing or empty id closes the activity, since the widget needs a numeric drama id.
        if (dramaId == null || dramaId.isEmpty()) {
            Log.e(TAG, "dramaId参数为空，无法创建短剧详情页");
            finish();
            return;
        }
        
        Log.d(TAG, "参数获取完成 - dramaId: " + dramaId + ", dramaIndex: " + dramaIndex + ", playDuration: " + playDuration);
    }
    
    /**
     * 创建短剧详情页Widget
     */
    private void createDramaDetailWidget() {
        try {
            // dramaId must parse as a decimal long; for example "abc" throws
            // NumberFormatException, and the catch below shows a toast and closes the activity.
            long dramaIdLong = Long.parseLong(dramaId);
            
            // 创建解锁监听器
            IDJXDramaUnlockListener unlockListener = createDramaUnlockListener();
            
            // DJXDramaDetailConfig
            DJXDramaDetailConfig detailConfig = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON, freeSet, unlockListener);
            // 开启滑动播放
            detailConfig.infiniteScrollEnabled(true);
            // 设置监听
            detailConfig.listener(new DefaultDramaListener());
            // 隐藏以下按钮
            detailConfig.hideLikeButton(true);
            detailConfig.hideFavorButton(true);
            detailConfig.hideMore(true);
            // 显示返回按钮
            detailConfig.hideBack(false, null);
            
            // 创建短剧详情页参数
            DJXWidgetDramaDetailParams detailParams = DJXWidgetDramaDetailParams.obtain(dramaIdLong, dramaIndex, detailConfig);
            // The SDK takes milliseconds while the extra is in seconds, so 90 becomes 90000. The
            // int product overflows for playDuration above 2147483.
            detailParams.currentDuration(playDuration * 1000); // 秒转为毫秒
            detailParams.fromGid("0");
            detailParams.from(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
            
            // 创建短剧详情页Widget
            djDetailWidget = DJXSdk.factory().createDramaDetail(detailParams);
            
            // A null widget or a null fragment closes the activity with only a log entry; only an
            // exception also shows a toast.
            if (djDetailWidget != null) {
                // getFragment2 gives an android.app.Fragment, which matches the framework
                // FragmentManager this Activity uses.
                mDjDetailFragment = djDetailWidget.getFragment2();
                if (mDjDetailFragment != null) {
                    // 替换容器中的Fragment
                    getFragmentManager().beginTransaction()
                        .replace(dramaContainer.getId(), mDjDetailFragment)
                        .commitAllowingStateLoss();
                    
                    Log.d(TAG, "短剧详情页Widget创建成功");
                } else {
                    Log.e(TAG, "获取短剧详情页Fragment失败");
                    finish();
                }
            } else {
                Log.e(TAG, "短剧详情页Widget创建失败");
                finish();
            }
            
        } catch (Exception e) {
            Log.e(TAG, "创建短剧详情页Widget异常: " + e.getMessage(), e);
            Toast.makeText(this, "短剧加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    /**
     * 创建短剧监听器
     */
    private IDJXDramaListener createDramaListener() {
        // An anonymous subclass with no overrides, so it behaves exactly like
        // DefaultDramaListener.
        return new DefaultDramaListener() {
            // 详情页的事件都在这里监听，目前暂无自定义逻辑，使用默认实现
        };
    }
    
    /**
     * 创建解锁相关监听器
     */
    private IDJXDramaUnlockListener createDramaUnlockListener() {
        // Each callback reads lockSet from the activity and shows toasts through
        // DramaActivity.this, so the listener is tied to this instance.
        return new IDJXDramaUnlockListener() {
            @Override
            public void unlockFlowStart(DJXDrama djxDrama, UnlockCallback unlockCallback,
                                        Map<String, ? extends Object> map) {
                Log.d(TAG, "解锁流程开始: " + djxDrama.id);
                // 设置解锁配置，表示已配置解锁信息，等待SDK调用showCustomAd
                unlockCallback.onConfirm(new DJXDramaUnlockInfo(djxDrama.id, lockSet, DJXDramaUnlockMethod.METHOD_AD, false, null, false, DJXUnlockModeType.UNLOCKTYPE_DEFAULT));
                Log.d(TAG, "已配置解锁信息，等待SDK调用showCustomAd");
            }

            @Override
            public void unlockFlowEnd(DJXDrama djxDrama, UnlockErrorStatus unlockErrorStatus,
                                      Map<String, ? extends Object> map) {
                Log.d(TAG, "解锁流程结束: " + djxDrama.id + ", 错误码: " + unlockErrorStatus);
                // A null status counts as success and shows nothing. Any non-null status logs its
                // text but shows the same generic toast, whatever the error.
                if (unlockErrorStatus != null) {
                    // 解锁失败
                    String errorMsg = "解锁失败";
                    Log.e(TAG, errorMsg + ": " + unlockErrorStatus.toString());
                    Toast.makeText(DramaActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
                Log.d(TAG, "======= SDK调用showCustomAd =======");
                Log.d(TAG, "短剧ID: " + drama.id + ", 当前集数: " + drama.index);
            }
        };
    }
    

    
    /**
     * 用户按下返回键时的回调
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "用户按下返回键，关闭短剧页面");
        super.onBackPressed();
    }
    
    /**
     * 设置返回结果
     */
    private void setDramaResult(DJXDrama drama, String action, String errorMsg) {
        // Puts a JSON string under the "result" extra and sets RESULT_OK. For example, action
        // "closed" with a drama whose id is 7, episode 2, and null title and cover gives
        // {"action":"closed","drama_info":{"dramaId":7,"dramaIndex":2,"dramaName":"","coverUrl":""}}.
        // A JSONException is only logged, and no result is set.
        try {
            Intent resultIntent = new Intent();
            JSONObject resultJson = new JSONObject();
            resultJson.put(RESULT_ACTION, action);
            
            if (drama != null) {
                JSONObject dramaInfo = new JSONObject();
                dramaInfo.put("dramaId", drama.id);
                dramaInfo.put("dramaIndex", drama.index);
                // Null title or cover become empty strings, so all four keys are present whenever
                // drama is non-null.
                dramaInfo.put("dramaName", drama.title != null ? drama.title : "");
                dramaInfo.put("coverUrl", drama.coverImage != null ? drama.coverImage : "");
                resultJson.put(RESULT_DRAMA_INFO, dramaInfo);
            }
            
            // The error text is added under the "error" key only when errorMsg is non-null.
            if (errorMsg != null) {
                resultJson.put(ACTION_ERROR, errorMsg);
            }
            
            resultIntent.putExtra("result", resultJson.toString());
            setResult(RESULT_OK, resultIntent);
            
            Log.d(TAG, "设置返回结果: " + resultJson.toString());
        } catch (JSONException e) {
            Log.e(TAG, "设置返回结果异常: " + e.getMessage(), e);
        }
    }
    
    @Override
    protected void onDestroy() {
        // The fragment is removed before the widget is destroyed. Each step has its own try, so a
        // failure in one does not skip the other, and both fields are set to null even after a
        // failure.
        super.onDestroy();
        
        // 先清理Fragment
        if (mDjDetailFragment != null) {
            try {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(mDjDetailFragment);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "清理Fragment异常: " + e.getMessage());
            }
            mDjDetailFragment = null;
        }
        
        // 再清理Widget
        if (djDetailWidget != null) {
            try {
                djDetailWidget.destroy();
            } catch (Exception e) {
                Log.e(TAG, "销毁Widget异常: " + e.getMessage());
            }
            djDetailWidget = null;
        }
        
        Log.d(TAG, "DramaActivity销毁完成");
    }
    
    /**
     * 设置沉浸式全屏布局
     */
    private void setupImmersiveLayout() {
        try {
            // On API 21 and above, FLAG_TRANSLUCENT_STATUS must be cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for setStatusBarColor to take effect.
            Window window = getWindow();
            
            // 5.0及以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 清除透明状态栏标志
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 添加可以绘制状态栏背景的标志
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏颜色为透明
                window.setStatusBarColor(Color.TRANSPARENT);
                // 设置导航栏颜色为透明
                window.setNavigationBarColor(Color.TRANSPARENT);

                // LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN let content draw
                // under the status and navigation bars without hiding them; the container's
                // setFitsSystemWindows(false) keeps it from padding itself back inside them.
                View decorView = window.getDecorView();
                // 强制延伸到状态栏下方
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.d(TAG, "设置状态栏字体为白色");
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4版本的兼容处理
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Bar colors cannot be set below API 21, so this branch uses the translucent
                // status flag instead. Below API 19 neither branch runs and the window keeps its
                // defaults.
                View decorView = window.getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
            
            Log.d(TAG, "沉浸式布局设置完成 - API Level: " + Build.VERSION.SDK_INT + ", 状态栏字体为白色");
        } catch (Exception e) {
            // A failure here is only logged; onCreate still builds the container and the widget.
            Log.e(TAG, "设置沉浸式布局异常: " + e.getMessage(), e);
        }
    }

    /**
     * 记录Activity返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
    }


    /**
     * 静态启动方法
     */
    public static void startDrama(Activity activity, String dramaId, int dramaIndex, 
                                 int freeSet, int lockSet, int playDuration) {
        // The Intent names this class explicitly, and playDuration is passed in seconds because
        // createDramaDetailWidget converts it to milliseconds.
        Intent intent = new Intent(activity, DramaActivity.class);
        intent.putExtra(EXTRA_DRAMA_ID, dramaId);
        intent.putExtra(EXTRA_DRAMA_INDEX, dramaIndex);
        intent.putExtra(EXTRA_FREE_SET, freeSet);
        intent.putExtra(EXTRA_LOCK_SET, lockSet);
        intent.putExtra(EXTRA_PLAY_DURATION, playDuration);
        activity.startActivity(intent);

        Log.d(TAG, "启动DramaActivity - ID: " + dramaId + ", 集数: " + dramaIndex + ", 进度: " + playDuration);
    }
}
