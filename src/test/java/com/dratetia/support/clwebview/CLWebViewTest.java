/*
 * Drives CLWebView's JavaScript bridge by handing bridge URLs to its WebViewClient and prompts to
 * its WebChromeClient. It then reads the JavaScript the view last evaluated, or the listener calls
 * recorded in calls. setUp first loads a page on a recognised host, because the loaded page's host
 * decides which bridge actions run. Further tests cover mailto and sms intents, EventBus posting,
 * a fetch against a local HTTP server, callback JSON, the time picker's minimum and the URL
 * helpers.
 */
package com.dratetia.support.clwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.widget.TimePicker;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CLWebViewTest {

    private Application app;
    private Activity activity;
    private CLWebView web;
    private CLWebViewClient client;
    /**
     * Listener calls in order, each tagged with the method name; JUnit makes a new instance per
     * test, so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new CLWebView(activity);
        web.setEventListener(new SimpleEventListener() {
            @Override
            public void uiSetTitle(String title) {
                calls.add("title:" + title);
            }

            @Override
            public void init(boolean menuShow, List<String> menuItem, boolean titleBarShow, boolean backToClose) {
                calls.add("init:" + menuShow + menuItem + titleBarShow + backToClose);
            }
        });
        // The client CLWebView installed itself, cast so the tests can call
        // shouldOverrideUrlLoading directly.
        client = (CLWebViewClient) shadowOf(web).getWebViewClient();
        // Later tests rely on this page being on a recognised host.
        web.loadUrl("https://m.alpha-host.example/");
    }

    /**
     * The client must claim every bridge URL. The answer is the JavaScript the view last
     * evaluated, whose callback id is normally taken from the URL fragment.
     */
    private String bridge(String url) {
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void uiSetTitleReachesListenerAndEchoesCallback() {
        // The fragment cb1 becomes the callback id, and a successful ui action answers {result:1}.
        assertEquals("window.__CL__JSBridge.callback(\"cb1\",{result:1});",
                bridge("dratetiaJSBridge://ui/setTitle?title=Hi#cb1"));
        assertEquals(Collections.singletonList("title:Hi"), calls);
    }

    @Test
    public void netStatusAnswersCode() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi is reported as code 2 and no active network as -1.
        assertTrue(bridge("dratetiaJSBridge://app/netStatus#n1").contains("(\"n1\",{result:1,data:{code:2}})"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(bridge("dratetiaJSBridge://app/netStatus#n2").contains("(\"n2\",{result:1,data:{code:-1}})"));
    }

    @Test
    public void tempParameterAnswersStoredValue() {
        web.setStorageTmpValue("v1");
        // Here the callback name comes from the tempParameterCallBack query value, not from the
        // fragment.
        assertEquals("window.__CL__JSBridge.callback(\"tp\",{result:1,data:{tempValue:\"v1\"}});",
                bridge("dratetiaJSBridge://temp/parameter?tempParameterCallBack=tp#e"));
    }

    @Test
    public void foreignPageOnlyWhitelisted() {
        // Once a foreign page is loaded, an action off the whitelist is refused and nothing is
        // evaluated, while the whitelisted setTitle still reaches the listener.
        web.loadUrl("https://other.example/");
        assertFalse(client.shouldOverrideUrlLoading(web, "dratetiaJSBridge://app/netStatus#n"));
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        bridge("dratetiaJSBridge://ui/setTitle?title=T#c");
        assertEquals(Collections.singletonList("title:T"), calls);
    }

    @Test
    public void promptInitReachesListener() {
        CLWebChromeClient chrome = (CLWebChromeClient) shadowOf(web).getWebChromeClient();
        // The result's listener does nothing; only whether onJsPrompt claims the prompt is
        // checked.
        JsPromptResult result = new JsPromptResult(r -> { });
        assertTrue(chrome.onJsPrompt(web, "", "__CL__JSBridge__init|{\"menuShow\":0,\"menuItem\":[\"a\",\"b\"],"
                + "\"titleBarShow\":true,\"backToClose\":true}", "", result));
        // Absent menuShow defaults to true, the booleans to false; bad json and other prompts do nothing.
        assertTrue(chrome.onJsPrompt(web, "", "__CL__JSBridge__init|{}", "", result));
        assertTrue(chrome.onJsPrompt(web, "", "__CL__JSBridge__init|{bad", "", result));
        assertFalse(chrome.onJsPrompt(web, "", "hello", "", result));
        // Bad json makes no init call, so there are only two entries; menuShow 0 is read as false.
        assertEquals(Arrays.asList("init:false[a, b]truetrue", "init:true[]falsefalse"), calls);
    }

    private final List<EventFromClWebView> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventFromClWebView event) {
        events.add(event);
    }

    @Test
    public void appEmitPostsEvent() {
        // Registering subscribes onEvent. Delivery happens during the bridge call, because the
        // subscriber uses the default posting thread mode. Unregistering in finally keeps this
        // object off the shared default bus.
        EventBus.getDefault().register(this);
        try {
            bridge("dratetiaJSBridge://app/emit?eventName=go&param=p1#e1");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals("go", events.get(0).action);
        assertEquals("p1", events.get(0).param);
    }

    @Test
    public void mailtoStartsSendOrToasts() throws Exception {
        // With no mail app the client still claims the URL and shows a toast. Once an activity
        // accepting ACTION_SEND of message/rfc822 is registered, the address, subject and body go
        // into the intent extras.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.example"));
        assertEquals("没有找到邮件程序", ShadowToast.getTextOfLatestToast());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("message/rfc822");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("mail.app", "mail.app.Send"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("mail.app", "mail.app.Send"), filter);
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.example?subject=S&body=B"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("a@b.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("S", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("B", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callbackMsgJson() {
        // build with only a name gives result 1. The message is quoted with inner quotes escaped,
        // data keys stay unquoted, and a map inside a list renders with quoted keys.
        assertEquals("{result:1}", CLWebViewCallbackMsg.build("x").getJson());
        CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build("x", 0);
        msg.setMessage("a\"b");
        msg.put("n", 2L);
        assertEquals("{result:0,message:\"a\\\"b\",data:{n:2}}", msg.getJson());
        msg = CLWebViewCallbackMsg.build("x", -1);
        msg.add("l", Arrays.<Object>asList(Collections.singletonMap("k", "v"), "s", 3));
        assertEquals("{result:-1,data:{l:[{\"k\":\"v\"},\"s\",3]}}", msg.getJson());
    }

    @Test
    public void shareMessageQuotesValues() {
        // The query value is URL-decoded and wrapped in double quotes, so the apostrophe needs no
        // escaping.
        assertEquals("window.__CL__JSBridge.doShare(\"sc\",\"Bob's friends\");",
                bridge("dratetiaJSBridge://ui/shareMessage?shareCallBackName=sc&to=Bob's%20friends#s"));
    }

    @Test
    public void appUnknownOrMissingActionNotHandled() {
        // An app URL with no action, the ma action, or an unknown action is left to the WebView,
        // and nothing is evaluated.
        assertFalse(client.shouldOverrideUrlLoading(web, "dratetiaJSBridge://app#a"));
        assertFalse(client.shouldOverrideUrlLoading(web, "dratetiaJSBridge://app/ma?schema=x#b"));
        assertFalse(client.shouldOverrideUrlLoading(web, "dratetiaJSBridge://app/View#c"));
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }

    private String fetch(String url) throws Exception {
        // The view is attached to the activity first. The main looper is then idled and polled up
        // to 100 times, 50 ms apart (about five seconds), until a callback for fc appears; null
        // means none arrived.
        activity.setContentView(web);
        bridge("dratetiaJSBridge://app/fetch?fetchCallbackName=fc&url=" + Uri.encode(url) + "#f");
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js.contains("\"fc\"")) {
                return js;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void fetchWithoutParamsOrHeadersAnswersBody() throws Exception {
        // Port 0 lets the system choose a free port, and the handler answers every path with pong.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "pong".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("window.__CL__JSBridge.callback(\"fc\",{result:1,data:{body:\"pong\"}});",
                    fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/p"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fetchNetworkErrorAnswersFailure() throws Exception {
        int port;
        // Binding and then closing a socket gives a port with nothing listening, so the fetch
        // fails to connect and answers result -1.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        assertEquals("window.__CL__JSBridge.callback(\"fc\",{result:-1});", fetch("http://127.0.0.1:" + port + "/p"));
    }

    @Test
    public void smsOpensMessaging() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("sms");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName sms = new ComponentName("sms.app", "sms.app.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        // The URL is claimed and a composer opened once an activity taking ACTION_SENDTO for the
        // sms scheme is registered.
        assertTrue(client.shouldOverrideUrlLoading(web, "sms:123"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void timePickerRejectsEarlyTimeBackToInitial() {
        // The picker starts at 10:30 with a minimum of 8:00. Setting the hour to 7 falls below the
        // minimum, so the picker goes back to the initial time.
        CustomTimepickerDialog dialog = new CustomTimepickerDialog(activity, null, 10, 30, true);
        dialog.setMin(8, 0);
        dialog.show();
        // The picker is the platform dialog's own view, found by its system id.
        TimePicker picker = dialog.findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
        picker.setHour(7);
        assertEquals(10, picker.getHour());
        assertEquals(30, picker.getMinute());
    }

    @Test
    public void removeParameterKeepsValuelessKey() {
        // Removing a turns the valueless flag into flag= and keeps b=2 in its place.
        assertEquals("https://h.example/p?flag=&b=2", CLWebViewUtils.removeParameterFromUri(
                Uri.parse("https://h.example/p?a=1&flag&b=2"), Collections.singletonList("a")).toString());
    }

    @Test
    public void utilsHostAndWhitelist() {
        // Host checks ignore case, accept subdomains and both schemes, and reject a host that only
        // ends with the same letters. Empty and null give false.
        assertTrue(CLWebViewUtils.isDratetiaHost("https://alpha-host.example/x"));
        assertTrue(CLWebViewUtils.isDratetiaHost("https://M.Beta-Host.example"));
        assertTrue(CLWebViewUtils.isDratetiaHost("http://a.gamma-host.example"));
        assertFalse(CLWebViewUtils.isDratetiaHost("https://evilalpha-host.example"));
        assertFalse(CLWebViewUtils.isDratetiaHost(""));
        assertFalse(CLWebViewUtils.isDratetiaHost((Uri) null));
        // The whitelist works per action: setTitle, temp parameter and app pay pass, while
        // netStatus and copy do not.
        assertTrue(CLWebViewUtils.isInWhitelist(Uri.parse("dratetiaJSBridge://ui/setTitle")));
        assertTrue(CLWebViewUtils.isInWhitelist(Uri.parse("dratetiaJSBridge://temp/parameter")));
        assertTrue(CLWebViewUtils.isInWhitelist(Uri.parse("dratetiaJSBridge://app/pay")));
        assertFalse(CLWebViewUtils.isInWhitelist(Uri.parse("dratetiaJSBridge://app/netStatus")));
        assertFalse(CLWebViewUtils.isInWhitelist(Uri.parse("dratetiaJSBridge://ui/copy")));
    }
}
