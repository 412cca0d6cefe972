/*
 * Server for module "demo" that logs each call in the static events list; it also implements
 * DemoClient, so the same class answers proxied hello calls.
 */
package com.dratetia.support.courier.demo;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.courier.interfaces.CourierServer;

import java.util.ArrayList;
import java.util.List;

public class DemoServer implements CourierServer, DemoClient {

    public static final List<String> events = new ArrayList<>();
    public static DemoServer applied;
    /**
     * applied and called record the instance that got onApplication and the one that got hello,
     * which lets tests tell instances apart.
     */
    public static DemoServer called;

    @Override
    public void onApplication(String moduleName) {
        applied = this;
        events.add("onApplication " + moduleName);
    }

    @Override
    public void onAppStart() {
        events.add("onAppStart");
    }

    @Override
    public void onAppExit() {
        events.add("onAppExit");
    }

    @Override
    public boolean handleScheme(Context context, Uri scheme) {
        events.add("scheme " + scheme);
        return "demo".equals(scheme.getHost());
    }

    @Override
    public String hello(String name) {
        called = this;
        return "hello " + name;
    }
}
