/*
 * Uses reflection to clear views that the platform InputMethodManager still holds, so they stop
 * referencing the given context. fixInputMethodManagerMemoryLeak picks the field names by SDK
 * level and, above M, by a ROM check. It reads each field and sets it to null when the view
 * belongs to the passed context. For mLastSrvView, it also clears the field when it holds the
 * activity's decor view. Each field has its own try block, so a failure on one name does not stop
 * the others.
 */
package com.dratetia.support.clutils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class MemoryLeakUtils {

    public static void fixInputMethodManagerMemoryLeak(Context context) {
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        //对mCurRootView、mLastSrvView进行置空
        String[] arr;
        // M itself takes this branch, because the test is <=.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            arr = new String[]{"mCurRootView", "mLastSrvView"};
        } else {
            //android 6.0以后 ，对mServedView、mNextServedView 进行置空
            if (DeviceUtils.isSpecifiedRom("HUAWEI")) {
                arr = new String[]{"mServedView", "mNextServedView",
                        "mLastSrvView"};

            } else {
                arr = new String[]{"mServedView", "mNextServedView"};
            }
        }

        //通过反射对 InputMethodManagder 进行处理
        for (String param : arr) {
            try {
                // getDeclaredField looks only at fields declared on the runtime class itself; a
                // name absent there throws NoSuchFieldException, which is caught below.
                Field param_field = imm.getClass().getDeclaredField(param);
                if (!param_field.isAccessible()) {
                    param_field.setAccessible(true);
                }
                Object obj_get = param_field.get(imm);

                if (obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (TextUtils.equals(param, "mLastSrvView")) {
                        if (context instanceof Activity) {
                            // This is an identity comparison, so only this activity's own decor
                            // view is released from mLastSrvView.
                            if (v_get == ((Activity) context).getWindow().getDecorView()) {
                                param_field.set(imm, null);
                            }
                        }
                    }

                    //判断 InputMethodManager中持有的view和传入的context中的view是不是同一个
                    if (v_get.getContext() == context) {
                        param_field.set(imm, null);
                    }
                }
            } catch (Throwable throwable) {
                // The failure is only printed, and the loop moves on to the next field name.
                throwable.printStackTrace();
            }
        }
    }

}
