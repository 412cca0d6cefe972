/*
 * Backs the proxies that Courier.create returns. The constructor makes one instance of the
 * implementation class. invoke refuses the lifecycle methods onApplication, onAppStart, onAppExit
 * and handleScheme by name, and forwards every other call reflectively to that instance.
 * Exceptions during a call are logged and replaced by the return type's default value.
 */
package com.dratetia.support.courier;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class CourierInvocationHandler implements InvocationHandler {

    private Class targetClass;
    private Object targetInstance = null;

    /**
     * Needs an accessible no-argument constructor; failures are logged and rethrown, which makes
     * Courier.create return null.
     */
    CourierInvocationHandler(Class targetClass) throws InstantiationException, IllegalAccessException {
        this.targetClass = targetClass;
        try {
            targetInstance = targetClass.newInstance();
        } catch (InstantiationException e) {
            L.e("instantiate class " + targetClass.getSimpleName() + " failed!");
            throw e;
        } catch (IllegalAccessException e) {
            L.e("no access to instantiate class " + targetClass.getSimpleName());
            throw e;
        }
    }

    /**
     * The four lifecycle names are matched on the method name alone, whatever interface declares
     * them. Other methods are looked up among the implementation's public methods by name and
     * parameter types. A missing method, or an exception thrown inside the implementation, ends in
     * the default value. Proxy calls to toString, hashCode and equals also reach the
     * implementation instance.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            String methodName = method.getName();
            if (TextUtils.equals(methodName, "onApplication")) {
                L.e("init() is called only by CLCourier automatically, do not call it by yourself!");
                return returnDefault(method);
            } else if (TextUtils.equals(methodName, "onAppStart")) {
                L.e("onAppStart() is called only by CLCourier automatically, do not call it by yourself!");
                return returnDefault(method);
            } else if (TextUtils.equals(methodName, "onAppExit")) {
                L.e("onAppExit() is called only by CLCourier automatically, do not call it by yourself!");
                return returnDefault(method);
            } else if (TextUtils.equals(methodName, "handleScheme")) {
                L.e("handleScheme() is called only by CLCourier with handleSchemeByOtherModule(), " +
                        "do not call it by yourself!");
                return returnDefault(method);
            } else {
                return targetClass.getMethod(method.getName(), method.getParameterTypes()).
                        invoke(targetInstance, args);
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            L.e("Cannot invoke corresponding method of implementation! please check it out!");
            e.printStackTrace();
            return returnDefault(method);
        } catch (Exception e) {
            L.e("Cannot invoke method!");
            e.printStackTrace();
            return returnDefault(method);
        }
    }

    /**
     * Non-primitive return types get null, numeric primitives get zero and boolean gets false. A
     * void method reaches the final branch, because void.class counts as primitive, and gets null.
     */
    private Object returnDefault(Method method) {
        Class<?> methodReturnType = method.getReturnType();
        if (!methodReturnType.isPrimitive()) {
            return null;
        }

        if (methodReturnType.isAssignableFrom(boolean.class)) {
            return false;
        } else if (methodReturnType.isAssignableFrom(char.class)) {
            return (char) 0;
        } else if (methodReturnType.isAssignableFrom(byte.class)) {
            return (byte) 0;
        } else if (methodReturnType.isAssignableFrom(short.class)) {
            return (short) 0;
        } else if (methodReturnType.isAssignableFrom(int.class)) {
            return 0;
        } else if (methodReturnType.isAssignableFrom(long.class)) {
            return 0L;
        } else if (methodReturnType.isAssignableFrom(float.class)) {
            return 0.0f;
        } else if (methodReturnType.isAssignableFrom(double.class)) {
            return 0.0;
        } else {
            return null;
        }
    }
}
