/*
 * Two empty activities that CourierTest uses as route targets.
 */
package com.dratetia.support.courier.demo;

import android.app.Activity;

public class DemoActivity extends Activity {

    public static class Detail extends Activity {
    }
}
