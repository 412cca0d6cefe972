/*
 * Registers a server for module "app" with the Courier singleton when this class is initialized;
 * its start and exit hooks do nothing, while onApplication and handleScheme append to
 * DemoServer.events.
 */
package com.dratetia.support.courier;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.courier.demo.DemoServer;
import com.dratetia.support.courier.interfaces.CourierServer;

/**
 * The main "app" module's index; its server would take every scheme if asked.
 */
public class AppCourierIndex {
    static {
        Courier.getInstance().addImplementation("app", new CourierServer() {
            public void onApplication(String moduleName) {
                // CourierTest asserts that this entry never appears after setUp.
                DemoServer.events.add("app onApplication");
            }

            public void onAppStart() {
            }

            public void onAppExit() {
            }

            public boolean handleScheme(Context context, Uri scheme) {
                DemoServer.events.add("app scheme " + scheme);
                return true;
            }
        });
    }
}
