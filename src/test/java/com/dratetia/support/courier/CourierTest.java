/*
 * Tests the Courier singleton with two modules, "app" and "demo", whose index classes register
 * servers and activity routes. Before each test, setUp makes both demo activities known to
 * Robolectric's package manager, clears the static event log and calls onApplication with both
 * module names, so every test starts from the same recorded state. The tests then check three
 * things: proxies from create, activity routing by class name, scheme and action, and scheme
 * dispatch to modules other than "app".
 */
package com.dratetia.support.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.demo.DemoActivity;
import com.dratetia.support.courier.demo.DemoClient;
import com.dratetia.support.courier.demo.DemoServer;
import com.dratetia.support.courier.interfaces.CourierClient;
import com.dratetia.support.courier.interfaces.CourierServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourierTest {

    /**
     * Carries both client and server methods, so a proxy for it shows whether lifecycle calls made
     * through a proxy reach a server.
     */
    @CourierInject("demo")
    interface DemoWithLifecycle extends DemoClient, CourierServer {
    }

    interface Bare extends CourierClient {
    }

    @CourierInject("nobody")
    interface Nobody extends CourierClient {
    }

    private Application app;
    /**
     * One instance serves every test, so setUp repeats onApplication instead of building a fresh
     * Courier.
     */
    private final Courier courier = Courier.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, DemoActivity.class));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, DemoActivity.Detail.class));
        // The log is static and outlives each test; clearing it before onApplication leaves only
        // this run's calls.
        DemoServer.events.clear();
        courier.onApplication(app, new String[]{"app", "demo"});
    }

    @Test
    public void onApplicationLoadsIndexAndInitsOtherModules() {
        // the "app" module is loaded but its server gets no onApplication
        assertEquals(Arrays.asList("onApplication demo"), DemoServer.events);
        assertNotNull(DemoServer.applied);
    }

    @Test
    public void createProxiesToNewServerAndRefusesLifecycle() {
        DemoClient client = courier.create(DemoClient.class);
        assertEquals("hello ann", client.hello("ann"));
        // called is set by hello and applied by onApplication, so two different instances show
        // that the proxy used a new DemoServer, not the one that got onApplication.
        assertNotSame(DemoServer.applied, DemoServer.called);

        DemoWithLifecycle proxy = courier.create(DemoWithLifecycle.class);
        DemoServer.events.clear();
        proxy.onApplication("demo");
        proxy.onAppStart();
        proxy.onAppExit();
        assertFalse(proxy.handleScheme(app, Uri.parse("x://demo")));
        // Lifecycle and scheme calls made through a proxy are not forwarded: nothing is logged and
        // handleScheme answers false.
        assertTrue(DemoServer.events.isEmpty());
        assertEquals("hello bob", proxy.hello("bob"));
        courier.onAppStart();
        courier.onAppExit();
        // The same hooks called on Courier itself do reach the registered demo server, in call
        // order.
        assertEquals(Arrays.asList("onAppStart", "onAppExit"), DemoServer.events);
    }

    @Test
    public void createWithoutInjectOrUnknownNickIsNull() {
        assertNull(courier.create(Bare.class));
        assertNull(courier.create(Nobody.class));
    }

    @Test
    public void startActivityRoutesByNameSchemeAndAction() {
        ShadowApplication shadowApp = shadowOf(app);
        String main = DemoActivity.class.getName();
        String detail = DemoActivity.Detail.class.getName();

        // Started from the Application context, so the intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue(courier.startActivity(app, new CourierRouteRequest.Builder().activityName(detail).build()));
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(detail, intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertTrue(courier.startActivity(app,
                new CourierRouteRequest.Builder().scheme("clcourier://demo/detail?id=7&n=x").build()));
        intent = shadowApp.getNextStartedActivity();
        assertEquals(detail, intent.getComponent().getClassName());
        // Host "demo" picks the module, path "detail" picks the route, and each query parameter
        // becomes a string extra: id=7 and n=x.
        assertEquals("7", intent.getStringExtra("id"));
        assertEquals("x", intent.getStringExtra("n"));

        // a context that is neither Activity nor Application (a Service's, say) also needs a new task
        assertTrue(courier.startActivity(new ContextWrapper(app), new CourierRouteRequest.Builder().action("demo").category("detail").build()));
        assertTrue((shadowApp.getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(courier.startActivity(app, new CourierRouteRequest.Builder().action("demo").category("detail").build()));
        assertEquals(detail, shadowApp.getNextStartedActivity().getComponent().getClassName());
        // no category: the first route registered for the action
        assertTrue(courier.startActivity(app, new CourierRouteRequest.Builder().action("demo").build()));
        // Without a category, the route tagged "main", which DemoCourierIndex adds first, is
        // chosen.
        assertEquals(main, shadowApp.getNextStartedActivity().getComponent().getClassName());

        assertFalse(courier.startActivity(app, new CourierRouteRequest.Builder().action("none").build()));
        assertFalse(courier.startActivity(app, new CourierRouteRequest.Builder().action("demo").category("none").build()));
        assertFalse(courier.startActivity(app, new CourierRouteRequest.Builder().scheme("http://demo/detail").build()));
        // The unknown action, the unknown category and the non-clcourier scheme each returned
        // false and started nothing.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void handleSchemeByOtherModuleSkipsApp() {
        assertTrue(courier.handleSchemeByOtherModule(app, Uri.parse("x://demo")));
        assertFalse(courier.handleSchemeByOtherModule(app, Uri.parse("x://other")));
        // Demo's server saw both URIs and no "app scheme" entry appears, so the "app" server is
        // never asked; each result follows demo's answer.
        assertEquals(Arrays.asList("onApplication demo", "scheme x://demo", "scheme x://other"), DemoServer.events);
    }
}
