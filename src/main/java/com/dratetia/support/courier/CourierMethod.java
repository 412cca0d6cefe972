/*
 * Plain holder pairing a class name with a method name; its getters are package-private, while its
 * constructors and setters are public.
 */
package com.dratetia.support.courier;

final class CourierMethod {

    private String className;
    private String methodName;

    public CourierMethod(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    /**
     * Leaves both names null until the setters run.
     */
    public CourierMethod() {

    }

    String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
