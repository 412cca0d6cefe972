/*
 * Holds process-wide application facts as set-once values: the application, its context, an app
 * name, the package name and a version code. Each setter stores a value only while the field still
 * holds its unset value (null, or 0 for the version); otherwise it logs a warning and keeps the
 * first value. Each getter returns the stored value, or logs an error and returns the unset value.
 * Courier fills all five fields during its onApplication call.
 */
package com.dratetia.support.courier;

import android.app.Application;
import android.content.Context;

public final class AppConstant {

    private Context appContext = null;
    private Application application = null;
    private String appName = null;
    private String packageName = null;
    /**
     * Zero also means "not set", so a real version code of 0 reads as missing and can still be
     * overwritten.
     */
    private int appVersion = 0;

    public Context getAppContext() {
        if (null != appContext) {
            return appContext;
        } else {
            L.e("please set appContext before get it!");
            return null;
        }
    }

    /**
     * Passing null leaves the field unset, so a later call can still store a value.
     */
    void setAppContext(Context appContext) {
        if (this.appContext == null) {
            this.appContext = appContext;
        } else {
            L.w("appContext has been set before, ignore.");
        }
    }

    public Application getApplication() {
        if (null != application) {
            return application;
        } else {
            L.e("please set application before get it!");
            return null;
        }
    }

    /**
     * Unlike the other setters, this one is public.
     */
    public void setApplication(Application application) {
        if (this.application == null) {
            this.application = application;
        } else {
            L.w("application has been set before, ignore.");
        }
    }

    public String getAppName() {
        if (null != appName) {
            return appName;
        } else {
            L.e("please set appName before get it!");
            return null;
        }
    }

    void setAppName(String appName) {
        if (this.appName == null) {
            this.appName = appName;
        } else {
            L.w("appName has been set before, ignore.");
        }
    }

    public String getPackageName() {
        if (null != packageName) {
            return packageName;
        } else {
            L.e("please set packageName before get it!");
            return null;
        }
    }

    void setPackageName(String packageName) {
        if (this.packageName == null) {
            this.packageName = packageName;
        } else {
            L.w("packageName has been set before, ignore.");
        }
    }

    public int getAppVersion() {
        if (0 != appVersion) {
            return appVersion;
        } else {
            L.e("please set appVersion before get it!");
            return 0;
        }
    }

    void setAppVersion(int appVersion) {
        if (this.appVersion == 0) {
            this.appVersion = appVersion;
        } else {
            L.w("appVersion has been set before, ignore.");
        }
    }
}
