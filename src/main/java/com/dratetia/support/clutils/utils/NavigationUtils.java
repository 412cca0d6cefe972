package com.dratetia.support.clutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NavigationUtils {

    /**
     * 启动界面跳转
     *
     * @param activity        当前界面
     * @param cls             下一个界面
     * @param bundle          参数
     * @param enterAnim       当前页面进入动画
     * @param exitAnim        当前页面退出动画
     * @param finishActivity  当前页面是否要关闭
     */
    public static void startActivity(
            Activity activity,
            Class<?> cls,
            Bundle bundle,
            int enterAnim,
            int exitAnim,
            boolean finishActivity
    ) {
        Intent intent = new Intent(activity, cls);
        // A null bundle is replaced by an empty one, so putExtras always receives a bundle.
        intent.putExtras(CheckUtils.isNull(bundle) ? new Bundle() : bundle);
        activity.startActivity(intent);
        // The transition is overridden only when both animation ids are positive. Passing 0 for
        // either keeps the default. It runs after startActivity so it applies to this launch.
        if (enterAnim > 0 && exitAnim > 0) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
        // The current activity is finished only after the new one has been started.
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * 启动界面跳转
     *
     * @param activity 当前界面
     * @param cls      下一个界面
     * @param bundle   参数
     */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        // No custom animation, and the current activity stays open.
        startActivity(activity, cls, bundle, 0, 0, false);
    }

    /**
     * 启动界面跳转
     *
     * @param activity 当前界面
     * @param cls      下一个界面
     */
    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null, 0, 0, false);
    }

    /**
     * 启动界面跳转
     *
     * @param cxt    当前界面
     * @param intent 内容
     */
    public static void startActivity(Context cxt, Intent intent) {
        // Does nothing when either the context or the intent is null.
        if (CheckUtils.isNotNull(intent) && CheckUtils.isNotNull(cxt)) {
            cxt.startActivity(intent);
        }
    }

    /**
     * 带结果的启动界面跳转
     *
     * @param activity    当前界面
     * @param cls         下一个界面
     * @param bundle      参数
     * @param requestCode 请求码：下一个界面用此管理回调
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(CheckUtils.isNull(bundle) ? new Bundle() : bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 界面结束
     *
     * @param activity 当前界面
     */
    public static void finish(Activity activity) {
        // Finishes with RESULT_OK and no result data.
        finish(activity, Activity.RESULT_OK, null);
    }

    /**
     * 界面结束
     *
     * @param activity   当前界面
     * @param resultCode 返回码
     * @param intent     返回值内容
     */
    public static void finish(Activity activity, int resultCode, Intent intent) {
        finish(activity, resultCode, intent, 0, 0);
    }

    /**
     * 界面结束
     *
     * @param activity   当前界面
     * @param resultCode 返回码
     * @param intent     返回值内容
     * @param enterAnim  当前页面进入动画
     * @param exitAnim   当前页面退出动画
     */
    public static void finish(Activity activity, int resultCode, Intent intent, int enterAnim, int exitAnim) {
        // Without data, a result is set only for resultCode >= RESULT_OK (-1). A lower code leaves
        // any earlier result in place. With data, the code is passed through unchanged.
        if (CheckUtils.isNull(intent)) {
            if (resultCode >= Activity.RESULT_OK) {
                activity.setResult(resultCode);
            }
        } else {
            activity.setResult(resultCode, intent);
        }
        activity.finish();
        // Called after finish so the animation applies to the closing transition.
        if (enterAnim > 0 && exitAnim > 0) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * 设置返回值
     *
     * @param activity   当前界面
     * @param resultCode 返回码
     * @param intent     返回值内容
     */
    public static void setResult(Activity activity, int resultCode, Intent intent) {
        if (CheckUtils.isNull(intent)) {
            activity.setResult(resultCode);
        } else {
            activity.setResult(resultCode, intent);
        }
    }

}
