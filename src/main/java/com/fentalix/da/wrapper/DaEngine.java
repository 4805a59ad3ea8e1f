/*
 * Holds one process-wide engine that builds AdBase implementations by reflection from metadata
 * keys and keeps them in a map under "FIRST_DA_TYPE" and, optionally, "SECOND_DA_TYPE"; nearly
 * every public call goes to whatever sits under the first key. start must run before the rest: it
 * creates the platforms, makes this engine their listener, sets up AdSwitcher from the first
 * platform's limit and registers a connectivity receiver. tryConsume is the central gate: it
 * checks switch state, platform status and remaining points, then allows a TaskInfo, defers it
 * behind a delayed dialog, or opens the point page. A persisted use mode only rises and steers the
 * receiver; saveTaskState and initFromBundle carry switch state and the pending task through a
 * Bundle.
 */
package com.fentalix.da.wrapper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.da.wrapper.activity.DaDialogs;
import com.fentalix.screensaver.view.content.mode.ScreenUseMode;
import com.fentalix.weather.util.DaLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* 消化引擎<br>
* 消化引擎的所有功能均在本类中进行具体实现
*/
public final class DaEngine extends AdAbstractStub implements AdInitCallback, AdCallback,
        AdRefreshListener {

    /**单例模式实现DaEngine的实例对象*/
    private static DaEngine instance;
    /** 环境上下文 */
    Context appContext;
    /** 网络变化广播接收者*/
    private BroadcastReceiver receiver = new BroadcastReceiver() {

            // Only use modes 1 and 3 react to connectivity broadcasts; in any other mode the
            // intent is ignored.
            @Override
            public void onReceive(Context context, Intent intent) {

                // In mode 1 the first platform reloads whenever the network is available again;
                // the map entry is read directly here, without the getPlatform fallback.
                if (isModeOne()) {
                    if (AdSwitcher.isNetworkAvailable(context)) {
                        ((AdBase) platforms.get("FIRST_DA_TYPE")).load();
                    }
                } else if (isModeThree()) {
                    String action = intent.getAction();
                    if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                        if (!AdSwitcher.isNetworkAvailable(context)) {
                            setUseMode(2);
                        }
                    }
                }
            }
        };

    /**广告初始化监听对象*/
    AdInitListener listener;
    /** 消化计划实例的hashmap容器,以string为key，以AdBase对象保存*/
    HashMap platforms = new HashMap();
    /**线程句柄对象，用于延时弹出对话框和刷新平台*/
    private Handler handler = new Handler();
    /** 用于保存本次需要处理的任务信息*/
    private TaskInfo task;

    /**
     * 初始化环境上下文，在后续方法中调用不用频繁传入环境上下文
     */
    private DaEngine(Context context) {

        // Only the application context is kept, so the singleton holds no Activity; the field
        // initialisers run here too, and the Handler binds to the calling thread's Looper, so the
        // first getInstance call must come from a thread that has one, normally the main thread.
        appContext = context.getApplicationContext();

    }

    /**
     * 获取消化接口服务类实例对象
     */
    public static DaEngine getInstance(Context context) {

        // Lazy and unsynchronised: the context of the first call decides appContext and later
        // contexts are ignored; after release clears instance, the next call builds a fresh
        // engine.
        if (instance == null) {
            instance = new DaEngine(context);
        }

        return instance;
    }

    /**
     * 根据meta_data创建相应的Da实现实例，配置为"0"或创建失败时返回null
     */
    private AdBase createPlatform(Context context, String metaData) {

        // The metadata value names a package segment: a value "xyz" loads
        // com.fentalix.da.wrapper.xyz.SubDaPlatform through its (Context) constructor, while "0"
        // means none is configured; any reflection exception is swallowed and leaves obj null, so
        // callers get null in both cases.
        Object obj = null;
        try {
            String platformName = AdSwitcher.getMetaData(appContext, metaData);
            if ("0".equals(platformName)) {
                return null;
            }
            Class<?> subClass = Class.forName("com.fentalix.da.wrapper." + platformName
                    + ".SubDaPlatform");
            Constructor<?> constructor = subClass.getConstructor(new Class[] { Context.class });
            obj = constructor.newInstance(context);
        } catch (Exception e1) {
        }
        return (AdBase) obj;
    }

    /**
     * 平台可跳过时直接进行消化，否则弹出倒计时对话框
     */
    public void dispatchShow(Context context, TaskInfo controller, final AdController control) {

        // getPlatform never returns null, so this works even before start; skippable platforms go
        // straight to tryConsume, others wait behind the delayed dialog.
        if (getPlatform("FIRST_DA_TYPE").isSkippable()) {
            tryConsume(context, controller, control);
        } else {

            showDelayedDialog(context, controller, control);
        }
    }

    /**
     * 弹出一个对话框，8秒后交由AdDialogRunnable处理本次任务
     */
    private void showDelayedDialog(Context context, TaskInfo controller, final AdController control) {

        // The dialog is created now, but the task is handed to AdDialogRunnable, together with
        // this engine and the dialog, only after 8000 ms on the engine's handler.
        final Dialog dialog = DaDialogs.createDialog(context);
        AdDialogRunnable runnable = new AdDialogRunnable(this, context, controller, control, dialog);
        handler.postDelayed(runnable, 1000 * 8);
    }

    /**
     * 在主线程中执行刷新任务
     */
    private void scheduleRefresh() {

        // Posting instead of calling directly defers AdInitRunnable until the current message on
        // the handler's thread has finished.
        handler.post(new AdInitRunnable(this));
    }

    /**
     * 方法名：buildQuitDialog <BR>
     * 功能：ggt开关打开且平台能提供退出广告视图时，用viewA和该视图生成退出对话框，<br>
     * 否则用viewB和viewC生成普通的退出对话框
     */
    public Dialog buildQuitDialog(Context context, View viewA, View viewB, View viewC) {

        // viewA is used only together with the platform's quit view; when the switch is off or the
        // platform gives no view, viewB and viewC are used instead, and getQuitAdView is called a
        // second time to get the view that is passed.
        if (AdSwitcher.getInstance(appContext).isBannerEnabled()) {
            if (getPlatform("FIRST_DA_TYPE").getQuitAdView(context) != null) {
                return DaDialogs.createQuitDialog(context, viewA,
                        getPlatform("FIRST_DA_TYPE").getQuitAdView(context));
            } else {
                return DaDialogs.createQuitDialog(context, viewB, viewC);
            }
        } else {
            return DaDialogs.createQuitDialog(context, viewB, viewC);
        }
    }

    /**
     * 提供给外部直接初始化的引擎方法， app启动时候应该初始化
     */
    public void start(Context context, AdInitListener listener) {
        // A null listener keeps any earlier one, so a repeated start without a listener does not
        // clear it.
        if (listener != null)
            this.listener = listener;
        /** 创建平台，为空时使用DaPlatformReplacement，并绑定回调*/
        AdBase firstPlatform = createPlatform(context, "FIRST_DA_TYPE");
        // A missing or failed first platform is replaced, so after start the first key is never
        // empty.
        if (firstPlatform == null) {
            firstPlatform = new DaPlatformReplacement(appContext);
        }

        // This engine receives both kinds of platform callback, as AdCallback and as
        // AdRefreshListener.
        firstPlatform.setListener(this);
        firstPlatform.setRefreshListener(this);
        platforms.put("FIRST_DA_TYPE", firstPlatform);

        AdBase secondPlatform = createPlatform(context, "SECOND_DA_TYPE");
        if (secondPlatform != null) {
            platforms.put("SECOND_DA_TYPE", secondPlatform);
            secondPlatform.setListener(this);
            secondPlatform.setRefreshListener(this);
        }

        /** 初始化开关状态，通过判断limit的状态进行后续开关的初始化动作*/
        AdSwitcher.getInstance(appContext).setCallback(this);

        // Limit 0 turns every switch off and limit 1 turns every switch on with no server fetch,
        // and both post a refresh at once; any other value stores the platform's ad id and pid in
        // AdAppInfo and starts an AdSwitcher fetch, which can report back through the callback set
        // just above.
        if (firstPlatform.getLimit() == 0) {
            AdSwitcher.getInstance(appContext).disableAll();
            scheduleRefresh();
        } else if (1 == firstPlatform.getLimit()) {
            AdSwitcher.getInstance(appContext).enableAll();
            scheduleRefresh();
        } else {
            AdAppInfo.initAdInfo(appContext, firstPlatform.getAdId(), firstPlatform.getPid());
            AdSwitcher.getInstance(appContext).fetchConfig();
        }

        // Registered on the application context; release must run to unregister it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(receiver, filter);
    }

    /**
     * 方法名：refreshPlatforms <BR>
     * 功能：根据开关切换平台：第一平台的开关关闭时改用第二平台，否则释放第二平台
     */
    @Override
    public void refreshPlatforms() {

        // A swap happens only if a second platform exists: with offers disabled the first is
        // released, the second takes the first key and every switch is turned on; with offers
        // enabled the second is released and dropped. Either way at most one platform remains, and
        // a refresh is then posted.
        AdBase secondPlatform = (AdBase) platforms.get("SECOND_DA_TYPE");

        if (secondPlatform != null) {
            if (!AdSwitcher.getInstance(appContext).isOffersEnabled()) {
                getPlatform("FIRST_DA_TYPE").release();
                platforms.remove("FIRST_DA_TYPE");
                platforms.put("FIRST_DA_TYPE", secondPlatform);
                platforms.remove("SECOND_DA_TYPE");
                AdSwitcher.getInstance(appContext).enableAll();
            } else if (AdSwitcher.getInstance(appContext).isOffersEnabled()) {
                secondPlatform.release();
                platforms.remove("SECOND_DA_TYPE");
            }
        }
        scheduleRefresh();

    }

    /**
     * 返回当前平台剩余的point
     */
    public int getPoints() {

        // With no first platform this reads from a throwaway DaPlatformReplacement.
        return getPlatform("FIRST_DA_TYPE").getRemaining();
    }

    /**
     * 广播通知point发生变化
     */
    @Override
    public void onRemainingChanged() {

        // The broadcast carries no extras, so receivers call getPoints for the new value; it is
        // skipped once release has set appContext to null.
        Intent intent = new Intent("com.fentalix.da.wrapper.point_change");
        if (appContext != null) {

            appContext.sendBroadcast(intent);
        }
    }

    /**
     * 检查任务是否允许执行，必要时扣除point<br>
     * 返回值：true表示本次已处理完成，false表示需要等待或不允许
     */
    public boolean tryConsume(Context context, TaskInfo controller, AdController control) {

        // Missing arguments count as handled, so callers do not wait.
        if (controller == null || control == null) {
            return true;
        }
        // A task whose funKey is "vip" is not remembered, so checkTask and saveTaskState keep
        // working with the previous task.
        if (!"vip".equals(controller.funKey)) {
            this.task = controller;
        }

        // With the replacement platform in place, every task is allowed with no point check.
        if (getPlatform("FIRST_DA_TYPE") instanceof DaPlatformReplacement) {
            control.markAllowed(controller);

            return true;
        }

        String message = "";
        // Checks run in a fixed order and the first match wins: already permitted, no network,
        // platform status, then switch status; only when neither reports a problem does the point
        // logic below run.
        if (AdSwitcher.getInstance(context).isFeaturePermitted(controller)) {
            control.markAllowed(controller);
            return true;
        } else if (!AdSwitcher.isNetworkAvailable(context)) {
            control.onNetworkUnavailable(context);
            return false;
        } else if (((AdBase) platforms.get("FIRST_DA_TYPE")).getStatus() == GettingStatus.GET_FAILED) {
            message = "获取da数据失败，请检查软件串号和渠道号";
            DaLogger.log(this, message);
            control.markAllowed(controller);
            return true;

        } else if (((AdBase) platforms.get("FIRST_DA_TYPE")).getStatus() == GettingStatus.GETTING) {
            message = "da数据正在获取";
            DaLogger.log(this, message);
            showDelayedDialog(context, controller, control);
            return false;
        } else if (((AdBase) platforms.get("FIRST_DA_TYPE")).getStatus() == GettingStatus.NEVER_GOT) {
            ((AdBase) platforms.get("FIRST_DA_TYPE")).setListener(this);
            // The listener was rebound just above; the task then waits behind the same delayed
            // dialog.
            showDelayedDialog(context, controller, control);
            return false;
        } else if (AdSwitcher.getInstance(context).getStatus() == GettingStatus.GET_FAILED) {
            message = "获取da开关数据失败，请检查服务器";
            DaLogger.log(this, message);
            dispatchShow(context, controller, control);
            return true;
        } else if (AdSwitcher.getInstance(context).getStatus() == GettingStatus.GETTING) {
            message = "da开关数据尚在获取";
            DaLogger.log(this, message);
            dispatchShow(context, controller, control);
            return false;

        } else if (AdSwitcher.getInstance(context).getStatus() == GettingStatus.NEVER_GOT) {
            // If switch data was never requested, a fetch starts before the task is dispatched.
            AdSwitcher.getInstance(context).fetchConfig();
            dispatchShow(context, controller, control);
            return false;
        }
        // When AdSwitcher reports the limit reached for this task, it is allowed without spending
        // points.
        if (AdSwitcher.getInstance(context).isLimitReached(controller)) {
            control.markAllowed(controller);

            return true;
        } else {
            // Example: if getSpendPoints returns 30 and the platform has 20 remaining, the point
            // page opens and the mode is raised to at least 1; with 50 remaining, 30 are deducted,
            // the grant is recorded, the controller is told, and the mode is raised to 3.
            int level = AdSwitcher.getInstance(context).getSpendPoints(controller);
            /** 如果检测到操作需要的消费point超出了用户拥有的积分，那么弹出点积页面*/
            if (level > ((AdBase) platforms.get("FIRST_DA_TYPE")).getRemaining()) {
                control.openPointPage(context);
                setUseMode(1);
                return false;
            } else {
                /** 执行扣点动作*/
                message = "拥有point：" + ((AdBase) platforms.get("FIRST_DA_TYPE")).getRemaining()
                        + "，要花point：" + level;
                DaLogger.log(this, message);
                /** 执行扣点，并记录本次授权*/
                int points = AdSwitcher.getInstance(context).getSpendPoints(controller);
                ((AdBase) platforms.get("FIRST_DA_TYPE")).deduct(points);
                AdSwitcher.getInstance(context).grantPermission(controller);
                /** 回调允许本次操作*/
                control.markAllowed(controller);
                setUseMode(3);
                return true;
            }
        }

    }

    /**
     * 方法名：release <br>
     * 功能：注销广播接收者，释放所有平台并清除单例
     */
    public void release() {

        // Unregister while appContext is still set, then null it; after this the engine must not
        // be used, and getInstance will build a new one.
        appContext.unregisterReceiver(receiver);
        appContext = null;

        for (Iterator it = platforms.entrySet().iterator(); it.hasNext();) {

            // The raw map is cast to String/AdBase entries; every stored value is an AdBase put by
            // start, refreshPlatforms or initFromBundle.
            Map.Entry<String, AdBase> entry = (Map.Entry<String, AdBase>) it.next();
            entry.getValue().release();
        }
        platforms.clear();
        // Clearing the static instance lets the next getInstance build a new engine.
        instance = null;
        listener = null;
    }

    /**
     * 方法名：getQuitAdView<br>
     * 功能：获取当前平台的退出广告视图
     */
    public View getQuitAdView(Context context) {

        // The result may be null, which buildQuitDialog checks for.
        return getPlatform("FIRST_DA_TYPE").getQuitAdView(context);
    }

    /**
     * 方法名：showBanner <BR>
     * 功能：ggt开关打开时，清空布局并显示ggt广告
     */
    public void showBanner(Context context, LinearLayout distinctLayout) {

        if (AdSwitcher.getInstance(appContext).isBannerEnabled()) {
            // The layout is emptied first so repeated calls do not stack views; with the switch
            // off the layout is left untouched.
            distinctLayout.removeAllViews();
            getPlatform("FIRST_DA_TYPE").showBanner(context, distinctLayout);
            DaLogger.log(this, "ggt开关为开，ggt可以显示");
        } else {
            DaLogger.log(this, "ggt开关为关，ggt不显示");
        }
    }

    /**
     * 方法名：resetPlatform <BR>
     * 功能：重新加载当前平台数据
     */
    public void resetPlatform() {

        // If no first platform exists, load runs on a throwaway replacement that is not stored.
        getPlatform("FIRST_DA_TYPE").load();
    }

    /**
     * 方法名：checkTask <br>
     * 功能：保存的任务未执行且已被允许时，通知外部
     */
    public void checkTask(AdController adControl) {

        // Re-delivers the task remembered by tryConsume once AdSwitcher permits it, and skips
        // tasks already marked executed.
        if (task != null && !task.executed
                && AdSwitcher.getInstance(appContext).isFeaturePermitted(task)) {
            adControl.markAllowed(task);
        }

    }

    /**
     * 方法名：showAdText <BR>
     * 功能：根据ggt开关决定文字对话框中是否带有退出广告视图
     */
    public void showAdText(Context context, String content) {

        // With the switch off, the text dialog gets a null view.
        if (AdSwitcher.getInstance(appContext).isBannerEnabled()) {
            DaDialogs.createTextDialog(context,
                    getPlatform("FIRST_DA_TYPE").getQuitAdView(context), content);
        } else {
            DaDialogs.createTextDialog(context, null, content);        }
    }

    /**
     * 方法名：showJfqView<br>
     * 功能：jfq开关打开时显示jfq
     */
    public void showJfqView(Context context, TaskInfo taskInfo) {

        // With the jfq switch off, nothing is shown and the call is only logged.
        if (AdSwitcher.getInstance(appContext).isOffersEnabled()) {
            getPlatform("FIRST_DA_TYPE").showAd(context, taskInfo);
            DaLogger.log(this, "jfq开关为开，jfq可以显示");
        } else {
            DaLogger.log(this, "jfq开关为关，jfq不显示");
        }
    }


    /**
     * 获取平台实现类实例<br>
     * 该方法在平台实例不存在时，会返回一个新的DaPlatformReplacement实例<br>
     */
    private AdBase getPlatform(String name) {

        // The replacement is not stored, so each miss builds a new instance and the map stays
        // unchanged.
        AdBase result = (AdBase) platforms.get(name);
        if (result == null) {
            result = new DaPlatformReplacement(appContext);
        }
        return result;
    }

    /**
     * 平台尚未创建时，从bundle中恢复开关状态和任务信息，并创建平台
     * 
     * @param bundle
     */
    public void initFromBundle(Context context, Bundle bundle) {

        // Any existing platform means the engine is already set up, so the bundle is ignored.
        if (platforms.size() > 0) {
            return;

        }
        AdSwitcher.getInstance(appContext).restoreState(bundle);

        // The task is rebuilt only if a funKey was saved; the keys, spelled task_mutiple and
        // task_excuted, must match saveTaskState exactly.
        String key = bundle.getString("task_fun_key");

        if (key != null) {
            task = new TaskInfo();
            task.funKey = key;
            task.guidePics = bundle.getString("task_guide_pics");
            task.strPic = bundle.getString("task_str_pic");
            task.theme = bundle.getString("task_theme");
            task.level = bundle.getInt("task_level");
            task.multiple = bundle.getInt("task_mutiple");
            task.executed = bundle.getBoolean("task_excuted");
        }

        // Unlike start, this sets no platform listener and registers no receiver; with offers
        // enabled the first platform is kept, otherwise the second takes the first key, and if it
        // cannot be built the map stays empty.
        AdBase firstPlatform = createPlatform(context, "FIRST_DA_TYPE");

        if (firstPlatform == null) {
            firstPlatform = new DaPlatformReplacement(appContext);
            platforms.put("FIRST_DA_TYPE", firstPlatform);
        } else {
            AdAppInfo.initAdInfo(appContext, firstPlatform.getAdId(), firstPlatform.getPid());
            if (AdSwitcher.getInstance(appContext).isOffersEnabled()) {
                firstPlatform.setRefreshListener(this);
                platforms.put("FIRST_DA_TYPE", firstPlatform);
            } else {
                AdBase secondSub = createPlatform(context, "SECOND_DA_TYPE");
                if (secondSub != null) {
                    secondSub.setRefreshListener(this);
                    platforms.put("FIRST_DA_TYPE", secondSub);

                }

            }
        }
    }

    /**
     * 将开关状态和当前任务信息保存到bundle中
     * 
     * @param bundle
     */
    public void saveTaskState(Bundle bundle) {

        // Task fields are written only when a task exists, so initFromBundle then finds no
        // task_fun_key and keeps task null.
        AdSwitcher.getInstance(appContext).saveState(bundle);
        if (task != null) {
            bundle.putString("task_fun_key", task.funKey);
            bundle.putString("task_guide_pics", task.guidePics);
            bundle.putString("task_str_pic", task.strPic);
            bundle.putString("task_theme", task.theme);
            bundle.putInt("task_level", task.level);
            bundle.putInt("task_mutiple", task.multiple);
            bundle.putBoolean("task_excuted", task.executed);
        }
    }

    /**
     * 使用模式只升不降，变化时发送广播
     */
    public void setUseMode(int mode) {

        // The mode is persisted under use_mode in the ad_use_right preferences. Example: with the
        // current mode 1, setUseMode(3) writes 3 and broadcasts; a later setUseMode(1) or
        // setUseMode(2) writes nothing and sends nothing.
        Log.i("测试", "广播0");
        int currentMode = ScreenUseMode.getMode(appContext);
        boolean isChanged = false;
        if (mode > currentMode) {
            SharedPreferences sp = appContext.getSharedPreferences("ad_use_right", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("use_mode", mode);
            // commit writes synchronously, so the value is stored before the broadcast below goes
            // out.
            editor.commit();
            isChanged = true;
        }

        if (isChanged) {
            Log.i("测试", "广播1");
            Intent mIntent = new Intent("com.fentalix.da.wrapper.use_mode_change");
            if (appContext != null) {
                appContext.sendBroadcast(mIntent);
                Log.i("测试", "广播2");
            }
        }

    }

    /**
     * Reads through ScreenUseMode.getMode, the same source setUseMode compares against.
     */
    public int getUseMode() {

        return ScreenUseMode.getMode(appContext);

    }

    public boolean isModeOne() {

        return 1 == ScreenUseMode.getMode(appContext);
    }

    public boolean isModeTwo() {

        return 2 == ScreenUseMode.getMode(appContext);
    }

    public boolean isModeThree() {

        return 3 == ScreenUseMode.getMode(appContext);
    }

    /**
     * Returns the shared mutable task last stored by tryConsume or initFromBundle, or null if
     * there is none.
     */
    public TaskInfo getTask() {

        return task;
    }
}
