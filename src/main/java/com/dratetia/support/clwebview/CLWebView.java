/*
 * WebView that injects a JavaScript bridge object into pages and answers them. Page code calls
 * __CL__JSBridge.send, which raises a prompt whose text is '__CL__JSBridge__', the action name,
 * '|' and the JSON payload. One EventListener is handed to both the view client and the chrome
 * client. Answers go back through callback, which calls a page function by name. The user agent
 * carries a mark only while on the app's own hosts.
 */
package com.dratetia.support.clwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONObject;

/**
 * WebView with the dratetiaJSBridge: bridge URLs and prompts from the page reach the
 * EventListener, answers go back through callback.
 */
public class CLWebView extends WebView {

    /**
     * Mark added to the user agent on the app's own hosts.
     */
    private static final String UA_MARK = " DratetiaWebView";

    /**
     * Page-side bridge. The page may set __CL__JSBridge.config (sent by init) and
     * __CL__JSBridge.share (sent by doShare); callback runs the page function named by its id.
     */
    private static final String JS_BRIDGE = "(function(){if(window.__CL__JSBridge)return;"
            + "var b=window.__CL__JSBridge={config:{},share:{},"
            + "send:function(a,o){prompt('__CL__JSBridge__'+a+'|'+JSON.stringify(o))},"
            + "init:function(){b.send('init',b.config)},"
            + "doShare:function(c,t){var o=JSON.parse(JSON.stringify(b.share));"
            + "o.callbackId=c;o.channel=t;b.send('doShare',o)},"
            + "callback:function(id,d){var f=window[id];if(typeof f=='function')f(d)}};})();";

    /**
     * Both clients are made once in the constructor; setEventListener and setCookies forward to
     * them.
     */
    private CLWebViewClient webViewClient;
    private CLWebChromeClient webChromeClient;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String storageTmpValue;

    public CLWebView(Context context) {
        // Goes through the two-argument constructor, so JavaScript and both clients are set on
        // every path.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript must be on for the injected bridge and for callback to run.
        getSettings().setJavaScriptEnabled(true);
        webViewClient = new CLWebViewClient(context);
        webChromeClient = new CLWebChromeClient();
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }

    public void setEventListener(EventListener listener) {
        // The same listener goes to both clients, so bridge and page events reach one place.
        webViewClient.setEventListener(listener);
        webChromeClient.setEventListener(listener);
    }

    public void setCookies(List<HttpCookie> cookies) {
        // Handed to the view client, which decides when the cookies are applied.
        webViewClient.setCookies(cookies);
    }

    public String getStorageTmpValue() {
        return storageTmpValue;
    }

    public void setStorageTmpValue(String storageTmpValue) {
        this.storageTmpValue = storageTmpValue;
    }

    void interceptJsInterface(WebView view) {
        // The script returns at once if window.__CL__JSBridge already exists, so injecting twice
        // into one page keeps that page's config and share values. Its doShare sends a JSON copy
        // of share with callbackId and channel added, leaving share itself unchanged.
        evaluateJavascriptCompat(view, JS_BRIDGE);
    }

    /**
     * Runs the page callback named by msg's callbackId with msg's json; a message without an id
     * is dropped, and one already sent is sent again only if it may repeat.
     */
    public void callback(CLWebViewCallbackMsg msg) {
        // For example, a msg with callbackId "cb1" whose getJson gives {"a":1} runs
        // window.__CL__JSBridge.callback("cb1",{"a":1}). The page then calls window["cb1"] only if
        // it is a function.
        if (TextUtils.isEmpty(msg.callbackId) || (msg.isCallback && !msg.canRepeatCallback)) {
            return;
        }
        // Marked before the script runs, so any later call with the same msg is dropped unless
        // canRepeatCallback is set.
        msg.isCallback = true;
        // quote escapes the id into a JavaScript string literal, but getJson is inserted as it is,
        // so it must be a valid JavaScript expression.
        evaluateJavascriptCompat(this, "window.__CL__JSBridge.callback("
                + JSONObject.quote(msg.callbackId) + "," + msg.getJson() + ");");
    }

    public static void evaluateJavascriptCompat(WebView view, String js) {
        // No result callback is given, so the script's value is dropped; WebView expects this call
        // on the UI thread.
        view.evaluateJavascript(js, null);
    }

    /**
     * The user agent carries UA_MARK only for the app's own hosts.
     */
    void resetUA(Uri uri) {
        WebSettings settings = getSettings();
        // The mark is stripped first, so repeated calls never add it twice, and moving from an own
        // host to another host removes it.
        String ua = settings.getUserAgentString().replace(UA_MARK, "");
        settings.setUserAgentString(CLWebViewUtils.isDratetiaHost(uri) ? ua + UA_MARK : ua);
    }

    /**
     * Callbacks for bridge actions and WebView events. A method that takes a CLWebViewCallbackMsg
     * can answer the page by passing that msg to callback.
     */
    public interface EventListener {
        void init(boolean debug, List<String> urlWhiteList, boolean forceLogin, boolean loginWhenBack);
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
        void onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);
        void onPermissionRequest(PermissionRequest request);
        void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);
        void onReceivedTitle(WebView view, String title);
        void onProgressChanged(WebView view, int newProgress);
        String shouldOverrideUrlLoading(WebView view, String url, boolean isBackGesture);
        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
        WebResourceResponse shouldInterceptRequest(WebView view, String url);
        void uiSetTitle(String title);
        void uiSetTitleBarMenu(String type, String image, String scheme, CLWebViewCallbackMsg msg);
        void changeStatusBar(String color, CLWebViewCallbackMsg msg);
        void getStatusBarHeight(CLWebViewCallbackMsg msg);
        void handleTitleBar(boolean show, CLWebViewCallbackMsg msg);
        void onScanCarNo(String action, CLWebViewCallbackMsg msg);
        void analytics(String clubId, String data);
        void openInnerBrowser(String url, CLWebViewCallbackMsg msg);
        void openWithWechatBrowser(String url, CLWebViewCallbackMsg msg);
        void login(String parameters, CLWebViewCallbackMsg msg);
        void chooseImage(int count, CLWebViewCallbackMsg msg);
        void closeWebView(CLWebViewCallbackMsg msg);
        void uiSelectCarType(CLWebViewCallbackMsg msg);
        void uploadDataCallRecords(CLWebViewCallbackMsg msg);
        void uploadDataDeviceInfo(CLWebViewCallbackMsg msg);
        void passiveLogin(String type, String url, CLWebViewCallbackMsg msg);
        void scanQRCode(CLWebViewCallbackMsg msg);
        void getLocation(CLWebViewCallbackMsg msg);
        void pullToRefresh(boolean enable, CLWebViewCallbackMsg msg);
        void openApiAuthorize(String url, CLWebViewCallbackMsg msg);
        void openApiGetOpenID(String url, CLWebViewCallbackMsg msg);
        void openApiLogin(CLWebViewCallbackMsg msg);
        void unhandledAction(Uri uri);
        void openApiGetToken(Uri uri);
        void openApiIsLogin(CLWebViewCallbackMsg msg);
        void doShare(CLWebViewCallbackMsg callbackMsg, CLWebViewShareData shareData);
        void pay(String amount, String payWxObj, String payZfbObj, String appName, CLWebViewCallbackMsg msg);
        void takeCertificatePicture(int type, int degree, CLWebViewCallbackMsg msg);
        void verifyToken(CLWebViewCallbackMsg msg);
        void addCalendar(String title, String location, String begin, String end, String remind, String rrule, Boolean allDay, CLWebViewCallbackMsg msg);
        void removeCalendar(String title, CLWebViewCallbackMsg msg);
        void containCalendar(String title, CLWebViewCallbackMsg msg);
        void choseAddressBookPeople(CLWebViewCallbackMsg msg);
        void openApiPostCheckUrl(String url, String message, CLWebViewCallbackMsg msg);
        void uiSelectCarStyle(String parameter, CLWebViewCallbackMsg msg);
        void facePlusPlusIdCard(String idNumber, String idPortraitImage, CLWebViewCallbackMsg msg);
        void facePlusPlusBank(String bankType, String bankLogo, CLWebViewCallbackMsg msg);
        void bindPhone(CLWebViewCallbackMsg msg);
        void hadBoundPhone(CLWebViewCallbackMsg msg);
        void bindWeixin(CLWebViewCallbackMsg msg);
        void kjzBindWeixin(CLWebViewCallbackMsg msg);
        void kjzGetQuestion(String subject, String mode, String limit, String diff, CLWebViewCallbackMsg msg);
        void facePlusPlusLive(String url, String agentToken, String type, String action, CLWebViewCallbackMsg msg);
        void facePlusPlusLicense(CLWebViewCallbackMsg msg);
    }
}
