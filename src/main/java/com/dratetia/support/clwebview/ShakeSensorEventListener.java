/*
 * Listens to three-axis sensor readings and detects a shake. It samples at most once every 100 ms
 * and turns the change since the previous sample into a speed. At or above the threshold it
 * vibrates, sets code and result to 1 on the callback message, and sends it to the web view when
 * that is a CLWebView. It then unregisters itself. It also unregisters after more than 260
 * samples, so it listens for a bounded time even without a shake. The caller must register it with
 * the same SensorManager passed in.
 */
package com.dratetia.support.clwebview;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.webkit.WebView;

/**
 * 摇一摇监听
 */
class ShakeSensorEventListener implements SensorEventListener {

    /**
     * 速度阈值，当摇晃速度达到这值后产生作用
     */
    private static final int SPEED_SHRESHOLD = 3000;

    /**
     * 两次检测的时间间隔
     */
    private static final int UPTATE_INTERVAL_TIME = 100;

    /**
     * 传感器管理器
     */
    private SensorManager mSensorManager;

    /**
     * CLWEBVIEW
     */
    private CLWebView mView;

    private Vibrator mVibrator;

    private CLWebViewCallbackMsg mMsg;
    /**
     * 手机上一个位置时重力感应坐标
     */
    private float lastX;
    private float lastY;
    private float lastZ;

    /**
     * 上次检测时间
     */
    private long lastUpdateTime;

    /**
     * Counts only samples that passed the 100 ms check, not raw events.
     */
    private int times;

    /**
     * Samples are at least 100 ms apart, so reaching more than 260 of them takes at least about 26
     * seconds.
     */
    private static final int MAX_TIME = 260;

    public ShakeSensorEventListener(WebView webView, SensorManager sensorManager, Vibrator vibrator, CLWebViewCallbackMsg offlineMsg) {
        mSensorManager = sensorManager;
        mMsg = offlineMsg;
        mVibrator = vibrator;
        // A null view also fails instanceof; in that case mView stays null and the shake is
        // reported only by vibration.
        if (webView != null && webView instanceof CLWebView) {
            mView = ((CLWebView) webView);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // On the first event lastUpdateTime is 0, so the interval is huge. The speed computed from
        // the stored zero readings is then tiny and cannot trigger.
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        times++;
        // 更新检测时间
        lastUpdateTime = currentUpdateTime;
        // 获取xyz值
        float lastX = event.values[0];
        float lastY = event.values[1];
        float lastZ = event.values[2];

        float deltaX = lastX - this.lastX;
        float deltaY = lastY - this.lastY;
        float deltaZ = lastZ - this.lastZ;

        this.lastX = lastX;
        this.lastY = lastY;
        this.lastZ = lastZ;

        // The distance between successive readings per millisecond, scaled by 10000. A change of
        // magnitude 30 over 100 ms gives 30 / 100 * 10000 = 3000, which just reaches the
        // threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                * deltaZ)
                / timeInterval * 10000;

        // 达到速度阀值，发出提示
        if (speed >= SPEED_SHRESHOLD) {
            if (mVibrator != null) {
                //Vibrate for 200 milliseconds
                long[] pattern = {0, 200}; // OFF/ON
                mVibrator.vibrate(pattern, -1);
            }
            mMsg.put("code", 1);
            mMsg.setResult(1);
            if (null != mView) {
                mView.callback(mMsg);
            }
            // Stops further readings after the first detection, so the message is sent once for
            // each registration.
            mSensorManager.unregisterListener(this);
        }

        if (times > MAX_TIME) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
