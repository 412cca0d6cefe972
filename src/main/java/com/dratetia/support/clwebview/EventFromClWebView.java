/*
 * Plain holder that pairs an action name with a parameter string.
 */
package com.dratetia.support.clwebview;

public class EventFromClWebView {
    public String action;
    public String param;
}
