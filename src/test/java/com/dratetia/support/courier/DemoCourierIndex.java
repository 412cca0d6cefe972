/*
 * Registers a DemoServer for module "demo" and two activity routes tagged "main" and "detail" at
 * class initialization; CourierTest relies on "main" being added first.
 */
package com.dratetia.support.courier;

import com.dratetia.support.courier.demo.DemoServer;

/**
 * What a caller's build would generate for module "demo".
 */
public class DemoCourierIndex {
    static {
        Courier.getInstance().addImplementation("demo", new DemoServer());
        Courier.getInstance().addRouteInfo(new RouteInfo("demo", "com.dratetia.support.courier.demo.DemoActivity", "main"));
        Courier.getInstance().addRouteInfo(new RouteInfo("demo", "com.dratetia.support.courier.demo.DemoActivity$Detail", "detail"));
    }
}
