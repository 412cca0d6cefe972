/*
 * Central registry that wires modules together at startup, routes activity launches and hands out
 * proxies for calls between modules. onApplication records app facts in AppConstant and loads each
 * module's generated index class by name. It then calls onApplication on each registered
 * CourierServer except "app"; servers and routes get in only through addImplementation and
 * addRouteInfo. onAppStart, onAppExit and handleSchemeByOtherModule pass their calls on to the
 * registered servers. The startActivity variants turn a CourierRouteRequest into a RouteInfo,
 * build an explicit Intent and launch it; create returns a cached dynamic proxy.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.interfaces.CourierClient;
import com.dratetia.support.courier.interfaces.CourierServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统领管理
 */
public final class Courier {

    private static final String INDEX_PACKAGE_NAME = "com.dratetia.support.courier";
    private static final String GENERATED_CLASS_NAME = "CourierIndex";
    private static final String MAIN_MODULE_NAME = "app";
    private static final String SCHEME_PROTOCOL = "clcourier";

    /**
     * Built eagerly; every caller shares the same registries.
     */
    private static Courier instance = new Courier();

    /**
     * Servers keyed by module nick name; initModule, create and handleSchemeByOtherModule all look
     * servers up by this key.
     */
    private final Map<String, CourierServer> implementations;
    /**
     * Proxy cache keyed by client interface, so repeated create calls with one interface return
     * the same proxy.
     */
    private final Map<Class, CourierClient> createdProxy;
    private final List<RouteInfo> routeInfoList;
    /**
     * Routes grouped by non-empty action, each list in registration order, so index 0 is the first
     * route added for that action.
     */
    private final Map<String, List<RouteInfo>> actionRouteMap;
    /**
     * One route per non-empty canonical activity name; a later route with the same name replaces
     * the earlier one.
     */
    private final Map<String, RouteInfo> canonicalActivityNameMap;

    private AppConstant appConstant;

    private Courier() {
        implementations = new ConcurrentHashMap<>();
        createdProxy = new ConcurrentHashMap<>();
        routeInfoList = new ArrayList<>();
        actionRouteMap = new HashMap<>();
        canonicalActivityNameMap = new HashMap<>();
        appConstant = new AppConstant();
    }

    public static Courier getInstance() {
        return instance;
    }

    /**
     * App facts are stored before modules start, so a module's onApplication code can read them
     * through getAppConstant. AppConstant keeps the first value of each field, so a second call
     * changes none of them but still reruns initModule.
     */
    public void onApplication(Application application, String[] modules) {
        appConstant.setApplication(application);
        appConstant.setAppContext(application.getApplicationContext());
        appConstant.setAppName(getAppNameFromMetaData(application));
        appConstant.setPackageName(application.getPackageName());
        appConstant.setAppVersion(getVersionCode(application));

        initModule(modules);
    }

    /**
     * A server that throws is logged and skipped, and the remaining servers are still called;
     * unlike handleSchemeByOtherModule, this includes the "app" module.
     */
    public void onAppStart() {
        for (CourierServer courierServer : implementations.values()) {
            try {
                courierServer.onAppStart();
            } catch (Throwable e) {
                L.e("invoke onAppStart method in: " + courierServer + " failed!");
                e.printStackTrace();
            }
        }
    }

    public void onAppExit() {
        for (CourierServer courierServer : implementations.values()) {
            try {
                courierServer.onAppExit();
            } catch (Throwable e) {
                L.e("invoke onAppExit method in: " + courierServer + " failed!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks each non-"app" server in turn, and the first that returns true ends the search with
     * true. Iteration follows ConcurrentHashMap order, which is unspecified, so when two modules
     * can handle a scheme, which one wins is not fixed. A server that throws counts as not
     * handled.
     */
    public boolean handleSchemeByOtherModule(Context context, Uri scheme) {
        for (Map.Entry<String, CourierServer> courierServerEntry : implementations.entrySet()) {
            if (TextUtils.equals(courierServerEntry.getKey(), MAIN_MODULE_NAME))
                continue;
            boolean handledResult = false;
            try {
                handledResult = courierServerEntry.getValue().handleScheme(context, scheme);
                L.i("scheme handled by module " + courierServerEntry.getKey() + " with result " + handledResult);
                if (handledResult) {
                    return true;
                }
            } catch (Throwable e) {
                L.e("invoke handleScheme method of module: " + courierServerEntry.getKey() + " failed!");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads the "application_identity" meta-data string. It returns "" when there is no meta-data,
     * no such key, or no such package. Because "" is non-null, AppConstant stores it and
     * getAppName then returns "" without logging.
     */
    private String getAppNameFromMetaData(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return "";
            }
            if (appInfo.metaData.containsKey("application_identity")) {
                return appInfo.metaData.getString("application_identity");
            } else {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e("cannot get application name!");
            return "";
        }
    }

    /**
     * Returns 0 when the package lookup fails, which AppConstant treats as unset.
     */
    private int getVersionCode(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("cannot get version code!");
            return 0;
        }
    }

    /**
     * Runs in two passes. First every index class is loaded, which runs its static initializers.
     * Then each module except "app" gets onApplication(module) from its registered server. A
     * module with no registered server only logs a warning, and a failure in one module's
     * onApplication is logged while the next module still runs.
     */
    private void initModule(String[] modules) {
        for (String module : modules) {
            try {
                // For module "user" this loads "com.dratetia.support.courier.UserCourierIndex".
                Class.forName(INDEX_PACKAGE_NAME + "." + capitalize(module) + GENERATED_CLASS_NAME);
            } catch (ClassNotFoundException e) {
                L.e("cannot find class " + INDEX_PACKAGE_NAME + "." + capitalize(module) + GENERATED_CLASS_NAME);
            }
        }
        for (String module : modules) {
            try {
                if (!TextUtils.equals(module, MAIN_MODULE_NAME)) {
                    if (!implementations.containsKey(module)) {
                        L.w("cannot find server of module: " + module);
                    } else {
                        implementations.get(module).onApplication(module);
                    }
                }
            } catch (Exception e) {
                L.e("init module " + module + " failed!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the proxy cache first. Otherwise it reads the nick name from the interface's
     * CourierInject annotation, finds that server and builds a proxy over the server's class. Any
     * failure, including an interface without the annotation, returns null and is not cached, so a
     * later call tries again. The proxy forwards to a new instance made by
     * CourierInvocationHandler, not to the registered server object.
     */
    @SuppressWarnings("unchecked")
    public <T extends CourierClient> T create(Class<T> clazz) {
        try {
            if (createdProxy.containsKey(clazz)) {
                return (T) createdProxy.get(clazz);
            } else {
                CourierInject injectAnnotation = clazz.getAnnotation(CourierInject.class);
                String nickName = injectAnnotation.value();
                if (!implementations.containsKey(nickName)) {
                    L.e("cannot find implementation with nick name: " + nickName +
                            ". forget add module key when initialize CLCourier?");
                    return null;
                }
                Class implementationClass = implementations.get(nickName).getClass();
                T clientProxy = (T) getClientProxy(clazz, implementationClass);
                createdProxy.put(clazz, clientProxy);
                return clientProxy;
            }
        } catch (ClassCastException e) {
            L.e("cannot create proxy!");
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            L.e("cannot find class with nick name: " + implementations);
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            L.e("cannot create proxy!");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false and launches nothing when no route matches or the route's activity does not
     * resolve. Routing may change the request (see findMatchedRouteInfo).
     */
    public boolean startActivity(Context context, CourierRouteRequest request) {
        RouteInfo routeInfo = findMatchedRouteInfo(request);
        Intent intent = getIntent(context, routeInfo, request);
        if (null != intent) {
            context.startActivity(intent, request.getActivityOptions());
            return true;
        }
        return false;
    }

    public boolean startActivityForResult(Activity activity, CourierRouteRequest request, int requestCode) {
        RouteInfo routeInfo = findMatchedRouteInfo(request);
        Intent intent = getIntent(activity, routeInfo, request);
        if (null != intent) {
            activity.startActivityForResult(intent, requestCode, request.getActivityOptions());
            return true;
        }
        return false;
    }

    /**
     * The fragment's context builds and resolves the intent, but the launch goes through the
     * fragment, so the result is delivered to the fragment.
     */
    public boolean startActivityForResult(Fragment fragment, CourierRouteRequest request,
            int requestCode) {
        RouteInfo routeInfo = findMatchedRouteInfo(request);
        Intent intent = getIntent(fragment.getContext(), routeInfo, request);
        if (null != intent) {
            fragment.startActivityForResult(intent, requestCode, request.getActivityOptions());
            return true;
        }
        return false;
    }

    /**
     * Builds an explicit intent for the route's activity in the given context's package. It
     * returns null when the package manager cannot resolve that activity, so callers return false
     * instead of the launch throwing.
     */
    private Intent getIntent(Context context, RouteInfo routeInfo, CourierRouteRequest request) {
        if (routeInfo == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, routeInfo.getCanonicalActivityName());
        // check if there is activity found
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (null == resolveInfo) {
            return null;
        }
        if (request.getParameters() == null) {
            // do nothing
        } else {
            // Request parameters, including any copied from a scheme's query, become intent
            // extras.
            intent.putExtras(request.getParameters());
        }
        // if context is not an Activity (Application, Service...), FLAG_ACTIVITY_NEW_TASK must be set
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private RouteInfo findMatchedRouteInfo(CourierRouteRequest request) {
        // find corresponding route info by
        // 1. activity name
        // 2. scheme
        // 3. action
        // 4. category(when action was found before)
        // let's search corresponding activity with activity name first
        if (!TextUtils.isEmpty(request.getActivityName())) {
            if (canonicalActivityNameMap.containsKey(request.getActivityName())) {
                return canonicalActivityNameMap.get(request.getActivityName());
            }
        }

        if (null != request.getScheme()
                && TextUtils.equals(request.getScheme().getScheme(), SCHEME_PROTOCOL)) {
            //we find action and category from scheme
            Uri scheme = request.getScheme();
            request.setAction(scheme.getHost());
            String category = scheme.getPath();
            if (!TextUtils.isEmpty(category) && category.startsWith("/")) {
                category = category.startsWith("/") ? category.substring(1) : category;
                request.setCategory(category);
            }
            Bundle parameters = request.getParameters();
            if (null == parameters) {
                parameters = new Bundle();
            }
            // Query values are stored as strings and overwrite parameters with the same key; a new
            // Bundle is created when the request had none.
            for (String key : scheme.getQueryParameterNames()) {
                parameters.putString(key, scheme.getQueryParameter(key));
            }
            request.setParameters(parameters);
        }

        // The action lookup is reached only when at least one route is registered. With a
        // category, the first route of that action whose category equals it is returned, and if
        // none matches the result is null. Without a category, the first route registered for the
        // action is returned.
        for (RouteInfo routeInfo : routeInfoList) {
            if (actionRouteMap.containsKey(request.getAction())) {
                List<RouteInfo> routeInfoListWithAction = actionRouteMap.get(request.getAction());
                if (!TextUtils.isEmpty(request.getCategory())) {
                    for (RouteInfo routeInfoFound : routeInfoListWithAction) {
                        if (TextUtils.equals(routeInfoFound.getCategory(), request.getCategory())) {
                            return routeInfoFound;
                        }
                    }
                } else {
                    return routeInfoListWithAction.get(0);
                }
            }
        }

        return null;
    }

    private CourierClient getClientProxy(Class interfaceClass, Class implementationClass)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (CourierClient) Proxy.newProxyInstance(
                interfaceClass.getClassLoader(),
                new Class[]{interfaceClass},
                new CourierInvocationHandler(implementationClass));
    }

    public AppConstant getAppConstant() {
        return appConstant;
    }

    /**
     * A second server under the same nick name replaces the first.
     */
    void addImplementation(String nickName, CourierServer server) {
        implementations.put(nickName, server);
    }

    /**
     * A route without an action can be reached only by activity name, and one without an activity
     * name only by action.
     */
    void addRouteInfo(RouteInfo routeInfo) {
        routeInfoList.add(routeInfo);
        if (!TextUtils.isEmpty(routeInfo.getAction())) {
            if (!actionRouteMap.containsKey(routeInfo.getAction())) {
                actionRouteMap.put(routeInfo.getAction(), new ArrayList<RouteInfo>());
            }
            actionRouteMap.get(routeInfo.getAction()).add(routeInfo);
        }
        if (!TextUtils.isEmpty(routeInfo.getCanonicalActivityName())) {
            canonicalActivityNameMap.put(routeInfo.getCanonicalActivityName(), routeInfo);
        }
    }

    /**
     * Upper-cases the first letter only when it is an ASCII lower-case letter, by subtracting 32;
     * "app" becomes "App", so the index class name becomes "AppCourierIndex". Any other first
     * character leaves the name unchanged.
     */
    private String capitalize(String module) {
        char[] charsOfModule = module.toCharArray();
        if (charsOfModule[0] >= 'a' && charsOfModule[0] <= 'z') {
            charsOfModule[0] -= 32;
            return String.valueOf(charsOfModule);
        }
        return module;
    }
}
