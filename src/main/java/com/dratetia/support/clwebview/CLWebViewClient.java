/*
 * Routes a WebView's page callbacks and navigations to native behaviour. shouldOverrideUrlLoading
 * parses each URL; URIs with the bridge scheme are sent by their host (the category) to one
 * private handler per category. That handler reads query parameters and usually first echoes the
 * fragment-named callback to the page, then passes a second callback message to the EventListener,
 * which answers later. mailto, tel and sms links become system intents, and other URLs may be
 * rewritten or blocked by the listener. The cookie list and the isLoaded flag are shared between
 * callbacks, and fetch and savePic work on background threads and post their results back through
 * view.post.
 */
package com.dratetia.support.clwebview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DateUtils;
import com.dratetia.support.clutils.utils.IOUtils;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * One instance serves one WebView's navigations. It holds the context used for intents, toasts and
 * system services, the cookie list used both for cookie injection and for the token lookup, and an
 * optional listener. Almost every bridge feature needs that listener and is silently skipped while
 * it is null.
 */
@SuppressLint("NewApi")
class CLWebViewClient extends WebViewClient {

    /**
     * URI:
     * <p/>
     * dratetiaJSBridge://category/action?params#CallBackName
     */
    private static final String SCHEMA_JS_BRIDGE = "dratetiaJSBridge";
    /**
     * The mail, tel and sms schemes are compared case-sensitively with equals. The bridge scheme
     * is matched with equalsIgnoreCase, so a bridge URI still matches when its scheme has
     * different capitalisation.
     */
    private static final String SCHEMA_MAIL = "mailto";
    private static final String SCHEMA_TEL = "tel";
    private static final String SCHEMA_SMS = "sms";


    /**
     * Obtained lazily the first time a shakeItOff action arrives, then reused for every later
     * shake registration.
     */
    private SensorManager mSensorManager;
    /**
     * Fetched once in the constructor and shared by the vibration action and by every shake
     * listener.
     */
    private Vibrator mVibrator;

    private CLWebView.EventListener eventListener;
    private Context mContext;
    /**
     * May be null. The null case is allowed by handleOpenApiUrl, which skips the token search when
     * it is null, and the list is replaced wholesale by setCookies.
     */
    private List<HttpCookie> cookies;
    /**
     * Becomes true at the first onPageFinished and is never set back to false in this class. It is
     * passed to the listener's shouldOverrideUrlLoading so the listener can tell whether any page
     * has finished loading yet.
     */
    private boolean isLoaded;

    public CLWebViewClient(Context context) {
        // Without cookies, handleOpenApiUrl finds no token. The token-URL request is then always
        // handed to the listener when one is set.
        this(context, null);
    }

    public CLWebViewClient(Context context, List<HttpCookie> cookies) {
        this.cookies = cookies;
        mContext = context;
        // The vibrator is looked up here, but the sensor manager is not. It is fetched only when a
        // shake request first needs it.
        mVibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
    }

    public void setEventListener(CLWebView.EventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Order matters: the JS interface is intercepted, cookies are refreshed for matching
        // hosts, and the listener is notified, all before the platform default runs.
        L.i("onPageStarted: " + url);
        if (view instanceof CLWebView) {
            ((CLWebView) view).interceptJsInterface(view);
        }
        // Common parameters are written into cookies only when the page's host passes
        // isDratetiaHost. Other sites never receive them from this path.
        if (CLWebViewUtils.isDratetiaHost(url)) {
            CLWebViewUtils.addCommonParamToCookie(view, cookies);
        }
        if (eventListener != null) {
            eventListener.onPageStarted(view, url, favicon);
        }
        super.onPageStarted(view, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The listener gets the first chance to serve a resource. A null answer falls through to
        // the default, which lets WebView load the request normally.
        if (eventListener != null) {
            WebResourceResponse response = eventListener.shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This is the request-object variant of the same rule: the listener's non-null response
        // wins, otherwise the platform default is used.
        if (eventListener != null) {
            WebResourceResponse response = eventListener.shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // A null URL is not parsed at all and goes straight to the default behaviour.
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        L.i("shouldOverrideUrlLoading:" + url);
        Uri uri = Uri.parse(url);

        // The token-URL check runs before any scheme test. It applies to ordinary http URLs and
        // can consume the navigation even when the page is not using the bridge.
        if (handleOpenApiUrl(uri)) {
            return true;
        }

        //hook 车轮 jsbridge 转发
        if (SCHEMA_JS_BRIDGE.equalsIgnoreCase(uri.getScheme())) {

            // The gate passes if either the URI is on the whitelist or the page currently shown
            // has a matching host. Only when both checks fail is the URI treated as a normal
            // navigation and given to the default handler.
            if (!CLWebViewUtils.isInWhitelist(uri) && !CLWebViewUtils.isDratetiaHost(view.getUrl())) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            String category = uri.getHost();
            String action = uri.getLastPathSegment();
            String result = uri.getFragment();
            if ("ui".equals(category)) {
                return DratetiaJSBridgeUi(action, view, result, uri, url);
            } else if ("app".equals(category)) {
                return dratetiaJSBridgeApp(action, view, result, uri, url);
            } else if ("data".equals(category)) {
                return dratetiaJSBridgeData(action, view, result, uri, url);
            } else if ("device".equals(category)) {
                return dratetiaJSBridgeDevice(action, view, result, uri, url);
            }
            // 获取Face++ 后获取详细信息
            else if ("face".equals(category)) {
                return dratetiaJSBridgeFace(action, view, result, uri, url);
            }
            //车轮通讯录
            else if ("addressBook".equals(category)) {
                if ("people".equals(action)) {
                    // The echo is sent immediately to acknowledge the call. The people result
                    // itself goes to the callback named by addressBookCallBackName, which the
                    // listener answers later.
                    CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                    callBack(view, echoMsg);
                    String addressBookCallBackName = uri.getQueryParameter("addressBookCallBackName");
                    if (eventListener != null) {
                        eventListener.choseAddressBookPeople(CLWebViewCallbackMsg.build(addressBookCallBackName));
                    }
                    return true;
                } else {
                    // Unlike most categories, an unknown addressBook action is handed to the
                    // default handler instead of being swallowed.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else if ("upload".equals(category)) {
                // An upload action other than the two listed falls out of this chain and reaches
                // the final return true. The URI is then consumed with no callback at all.
                if ("deviceInfo".equals(action)) {
                    String deviceInfoCallBackName = uri.getQueryParameter("deviceInfoCallBackName");
                    if (eventListener != null) {
                        eventListener.uploadDataDeviceInfo(CLWebViewCallbackMsg.build(deviceInfoCallBackName));
                    }
                    return true;
                } else if ("callRecords".equals(action)) {
                    String callRecordsCallBackName = uri.getQueryParameter("callRecordsCallBackName");
                    if (eventListener != null) {
                        eventListener.uploadDataCallRecords(CLWebViewCallbackMsg.build(callRecordsCallBackName));
                    }
                    return true;
                }
            } else if ("openApi".equals(category)) {
                return dratetiaJSBridgeOpenApi(action, view, result, uri, url);
            } else if ("impower".equals(category)) {
                // Nothing is echoed when no listener is set. An action other than kjzBindWeixin is
                // also consumed silently by the return true below the chain.
                if ("kjzBindWeixin".equals(action)) {

                    if (eventListener != null) {
                        CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                        callBack(view, echoMsg);

                        String callbackName = uri.getQueryParameter("bindCallBackName");
                        if (!TextUtils.isEmpty(callbackName)) {
                            eventListener.kjzBindWeixin(CLWebViewCallbackMsg.build(callbackName));
                        }
                    }
                    return true;
                }
            } else if ("localNotification".equals(category)) {
                return dratetiaJSBridgeLocalNotification(action, view, result, uri, url);
            }
            // 一些临时接口
            else if ("temp".equals(category)) {
                if ("parameter".equals(action)) {
                    // This branch answers the page twice. The echo uses the fragment name; the
                    // second message, named by tempParameterCallBack, carries the stored temporary
                    // value, which is only available when the view is a CLWebView.
                    CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                    callBack(view, echoMsg);

                    CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(uri.getQueryParameter("tempParameterCallBack"));
                    if (view instanceof CLWebView) {
                        msg.put("tempValue", ((CLWebView) view).getStorageTmpValue());
                    }
                    callBack(view, msg);

                    return true;
                }
            }
            // 状态栏
            else if ("statusbar".equals(category)) {
                return dratetiaJSBridgeStatusBar(action, view, result, uri, url);
            } else {
                // A category that matches no branch is reported to the listener as unhandled but
                // is still consumed. The bridge URI therefore never reaches WebView as a real
                // navigation.
                if (eventListener != null) {
                    eventListener.unhandledAction(uri);
                }
            }
            // Every bridge branch that does not return earlier ends here. Bridge URIs that pass
            // the gate are therefore never loaded by the WebView.
            return true;
        } else if (SCHEMA_MAIL.equals(uri.getScheme())) {
            // MailTo splits the mailto URL into its to, body, subject and cc fields. These are
            // copied into an ACTION_SEND intent typed message/rfc822, so only apps that accept
            // that type are offered.
            MailTo mt = MailTo.parse(url);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
            intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
            intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
            intent.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
            intent.setType("message/rfc822");
            // resolveActivity is checked before starting, because startActivity with no matching
            // app would throw. The user sees a toast instead, and the link is still consumed.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "没有找到邮件程序", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (SCHEMA_TEL.equals(uri.getScheme())) {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "没有找到电话程序", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (SCHEMA_SMS.equals(uri.getScheme())) {
            // The full sms: URL is passed as the intent data, so any recipient it contains reaches
            // the messaging app unchanged.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "没有找到短信程序", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if (eventListener != null) {
            // The listener may return a different URL to load, or an empty or null one to block
            // the navigation. The rest of the method uses this returned value.
            url = eventListener.shouldOverrideUrlLoading(view, url, isLoaded);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
        }

        // The host check uses the possibly rewritten url. resetUA, however, receives uri, which
        // was parsed from the URL as it arrived at the top of the method.
        if (CLWebViewUtils.isDratetiaHost(url)) {
            if (view instanceof CLWebView) {
                ((CLWebView) view).resetUA(uri);
            }
            CLWebViewUtils.addCommonParamToCookie(view, cookies);
        }

        // Returning the default here lets WebView load the URL itself, with the cookies and user
        // agent prepared above.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        L.i("onPageFinished");
        // The flag is set before anything else so that any navigation triggered from the listener
        // below already sees a finished page.
        isLoaded = true;
        // Pushes cookies held in memory out to persistent storage after each finished page, so
        // cookies set by the page survive.
        CookieSyncManager.getInstance().sync();
        if (view != null) {
            if (view instanceof CLWebView) {
                ((CLWebView) view).interceptJsInterface(view);
            }
            // The page's bridge object is initialised only after load, once the page script that
            // defines window.__CL__JSBridge has run. A page without that object simply gets a
            // script error.
            CLWebView.evaluateJavascriptCompat(view, "window.__CL__JSBridge.init();");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // These three names are interfaces that the platform itself registers. They are
                // removed after every load on API 11 and above so that page script cannot reach
                // them.
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
        }
        if (eventListener != null) {
            eventListener.onPageFinished(view, url);
        }
    }

    /**
     * hook get token uri
     */
    private boolean handleOpenApiUrl(Uri uri) {
        // For a URI with no authority, such as mailto or tel, getHost is null, so the null check
        // keeps the suffix test below from throwing.
        String host = uri.getHost();
        String path = uri.getPath();
        if (host != null && path != null) {
            // Only this exact path on a host ending in the fixed domain suffix qualifies. For
            // example, the same path on any other host, or a different path on a matching host,
            // returns false.
            if (host.endsWith(".eclicks.cn") && "/OpenLogin/getToken".equals(path)) {
                String token = null;
                if (cookies != null) {
                    for (HttpCookie cookie : cookies) {
                        // The search stops at the first cookie with this name. When several
                        // cookies share the name, only the earliest in the list counts.
                        if ("dratetia_acToken".equals(cookie.getName())) {
                            token = cookie.getValue();
                            break;
                        }
                    }
                }
                // The request is consumed only when no usable token exists and a listener can
                // fetch one. When a token is present, false lets the page request go ahead with
                // its existing cookies.
                if (TextUtils.isEmpty(token) && eventListener != null) {
                    eventListener.openApiGetToken(uri);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean dratetiaJSBridgeDevice(final String action, final WebView view, String result,
                                         Uri uri, String url) {
        // All three device actions echo the fragment callback first, and then forward only if the
        // page named a result callback. Without a listener, neither message is sent.
        if ("chooseImage".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("chooseCallbackName");
                String typeStr = uri.getQueryParameter("type");
                int type = 0;
                try {
                    // Integer.valueOf throws NumberFormatException when the parameter is missing
                    // or not a number. The catch keeps the default 0, so type=abc or no type
                    // parameter both yield 0.
                    type = Integer.valueOf(typeStr);
                } catch (Throwable e) {
                    /* do nothing*/
                }
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.chooseImage(type, CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        } else if ("getLocation".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("locationCallBackName");
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.getLocation(CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        } else if ("takeCertificatePicture".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("takeCertificateCallBackName");
                String typeStr = uri.getQueryParameter("type");
                String isFrontStr = uri.getQueryParameter("isFront");
                int type = 0;
                try {
                    type = Integer.valueOf(typeStr);
                } catch (Throwable e) {
                    /* do nothing*/
                }
                // Missing or invalid values fall back to 1 here, not 0. For example, isFront=abc
                // leaves isFront at 1, while isFront=0 gives 0.
                int isFront = 1;
                try {
                    isFront = Integer.valueOf(isFrontStr);
                } catch (Throwable e) {
                    /* do nothing*/
                }
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.takeCertificatePicture(type, isFront, CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        }
        // Unknown device actions are handed to the default handler. Because the URI has the bridge
        // scheme, WebView decides what to do with it.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * hook to dratetiaJSBridge UI
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean DratetiaJSBridgeUi(final String action, final WebView view, String result, Uri uri,
                                     String url) {
        // The page's share routine is called back with two JSON-quoted strings, and a null
        // parameter becomes an empty string. For example, shareCallBackName=cb and to=x run
        // window.__CL__JSBridge.doShare("cb","x");. Quoting escapes any quotes in the values so
        // they cannot break out of the script.
        if ("shareMessage".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String train = uri.getQueryParameter("to");
            train = train == null ? "" : train;
            CLWebView.evaluateJavascriptCompat(view,
                    "window.__CL__JSBridge.doShare("
                            + JSONObject.quote(uri.getQueryParameter("shareCallBackName") != null ? uri
                            .getQueryParameter("shareCallBackName") : "") + "," + JSONObject.quote(train) + ");");
            return true;
        } else if ("openWithBrowser".equals(action)) {
            String weburl = uri.getQueryParameter("url");
            // The target URL comes straight from the url parameter. The fragment callback is sent
            // whether or not a browser was found, so the page cannot tell from it whether the
            // browser opened.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
            if (it.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(it);
            } else {
                Toast.makeText(mContext, "没有找到浏览器程序", Toast.LENGTH_SHORT).show();
            }
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);
            return true;
        } else if ("openInnerBrowser".equals(action)) {
            // 打开内置浏览器
            if (eventListener != null) {
                String linkUrl = uri.getQueryParameter("url");
                // No callback is sent from here. The fragment message goes with the link to the
                // listener, and only when the link is non-empty.
                if (!TextUtils.isEmpty(linkUrl)) {
                    eventListener.openInnerBrowser(linkUrl, CLWebViewCallbackMsg.build(result));
                }
            }
            return true;
        } else if ("refresh".equals(action)) {
            // Reload happens at once and sends no callback to the page.
            view.reload();
            return true;
        } else if ("bindWeixin".equals(action)) {//绑定微信
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("bindCallBackName");
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.bindWeixin(CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        } else if ("bindPhone".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("bindCallBackName");
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.bindPhone(CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        } else if ("scanQRCode".equals(action)) {
            // 扫描二维码
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("scanCallBackName");
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.scanQRCode(CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        } else if ("copy".equals(action)) {
            String text = uri.getQueryParameter("text");
            // On API 10 and below, only the older text clipboard service exists, so the legacy
            // class is used. Newer releases store a plain-text ClipData labelled ClWebView.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setText(text);
            } else {
                android.content.ClipboardManager c = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                c.setPrimaryClip(ClipData.newPlainText("ClWebView", text));
            }
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            // code 1 is added to the echo to report success, because this action sends no second
            // message.
            echoMsg.put("code", 1);
            callBack(view, echoMsg);
            return true;
        } else if ("showTitleBar".equals(action)) {
            if (eventListener != null) {
                eventListener.handleTitleBar(true, CLWebViewCallbackMsg.build(result));
            }
            return true;
        } else if ("hideTitleBar".equals(action)) {
            if (eventListener != null) {
                eventListener.handleTitleBar(false, CLWebViewCallbackMsg.build(result));
            }
            return true;
        } else if ("vibration".equals(action)) {
            // The pattern waits 0 ms and then vibrates for 200 ms. Repeat index -1 means the
            // pattern plays only once.
            mVibrator.vibrate(new long[]{0, 200}, -1);
            return true;
        } else if ("shakeItOff".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);
                final CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(uri.getQueryParameter("shakeCallbackName"));
                // The sensor manager is created on first use and kept in the field for later
                // requests.
                if (mSensorManager == null) {
                    mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                }
                // Each shake request registers a fresh listener on the accelerometer at game rate.
                // This class keeps no reference to any of them, so it cannot unregister them
                // itself.
                mSensorManager.registerListener(new ShakeSensorEventListener(view, mSensorManager, mVibrator, msg),
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
            return true;
        } else if ("pullRefresh".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);
                // A missing isRefresh counts as false. Per the platform rules, the values false
                // and 0 also read as false, and any other value reads as true.
                boolean isRefresh = uri.getBooleanQueryParameter("isRefresh", false);
                String callBackName = uri.getQueryParameter("onRefreshCallback");
                eventListener.pullToRefresh(isRefresh, CLWebViewCallbackMsg.build(callBackName));
            }
            return true;
        } else if ("datepicker".equals(action)) {
            final CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);
            String minDate = uri.getQueryParameter("minDate");
            String maxDate = uri.getQueryParameter("maxDate");
            String curDate = uri.getQueryParameter("curDate");

            // The dialog opens on the day of curDate. The Calendar converts the parsed millis into
            // year, month and day fields for the DatePickerDialog constructor.
            long curDateMillis = DateUtils.getFormat(curDate, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(curDateMillis);

            final CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(uri.getQueryParameter("pickCallbackName"));
            DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                    msg.setResult(1);
                    // DatePicker months are zero-based, so one is added and no zero padding is
                    // applied. For example, monthOfYear 2 and dayOfMonth 5 are sent as month 3 and
                    // day 5, separated by dashes.
                    msg.put("date", year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                    msg.put("code", 1);
                    callBack(view, msg);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // The bounds are set after construction, on the dialog's own DatePicker, and before
            // show, so they are in effect from the first frame.
            dialog.getDatePicker().setMinDate(DateUtils.getFormat(minDate, "yyyy-MM-dd"));
            dialog.getDatePicker().setMaxDate(DateUtils.getFormat(maxDate, "yyyy-MM-dd"));

            dialog.show();
            return true;
        } else if ("timepicker".equals(action)) {
            String minTime = uri.getQueryParameter("minTime");
            String maxTime = uri.getQueryParameter("maxTime");
            String curTime = uri.getQueryParameter("curTime");

            String pickCallbackName = uri.getQueryParameter("pickCallbackName");
            // Unlike datepicker, this action sends no echo. The page hears back only through
            // pickCallbackName once a time is chosen.
            long curTimeMillis = DateUtils.getFormat(curTime, "HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(curTimeMillis);

            final CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(pickCallbackName);


            final CustomTimepickerDialog dialog = new CustomTimepickerDialog(
                    mContext,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {

                            msg.setResult(1);
                            // The time is sent unpadded in 24-hour form. For example, hourOfDay 9
                            // and minute 5 are sent as 9:5.
                            msg.put("date", hourOfDay + ":" + (minute));
                            msg.put("code", 1);
                            callBack(view, msg);
                        }
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true
            );

            // The same Calendar is reused for both limits. This is safe because the dialog has
            // already read the start hour and minute from it, and each limit's hour and minute are
            // read right after its millis are set.
            calendar.setTimeInMillis(DateUtils.getFormat(minTime, "HH:mm"));
            dialog.setMin(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            calendar.setTimeInMillis(DateUtils.getFormat(maxTime, "HH:mm"));
            dialog.setMax(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            dialog.show();
            return true;
        }
        //设置头部标题
        else if ("setTitle".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String title = uri.getQueryParameter("title");
            if (eventListener != null) {
                eventListener.uiSetTitle(title);
            }
            return true;
        }
        //设置头部菜单项
        else if ("setTitleBarMenu".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String btnTitle = uri.getQueryParameter("btnTitle");
            String btnImg = uri.getQueryParameter("btnImg");
            String callbackFun = uri.getQueryParameter("callbackFun");
            String clickCallback = uri.getQueryParameter("clickCallback");
            // An empty clickCallback gives the listener null instead of a message. When one is
            // given, it is flagged with canRepeatCallback.
            CLWebViewCallbackMsg clickCallbackMsg = TextUtils.isEmpty(clickCallback) ? null : CLWebViewCallbackMsg.build(clickCallback);
            if (clickCallbackMsg != null) {
                clickCallbackMsg.canRepeatCallback = true;
            }
            if (eventListener != null) {
                eventListener.uiSetTitleBarMenu(btnTitle, btnImg, callbackFun, clickCallbackMsg);
            }
            return true;
        }
        //扫描车牌号
        else if ("scanCarNo".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String needUpload = uri.getQueryParameter("needUpload");
            String callbackName = uri.getQueryParameter("scanCallBackName");
            if (eventListener != null) {
                eventListener.onScanCarNo(needUpload, CLWebViewCallbackMsg.build(callbackName));
            }
            return true;
        }
        //选择车型
        else if ("selectCarType".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String callBackName = uri.getQueryParameter("carTypeCallBackName");
            if (eventListener != null) {
                eventListener.uiSelectCarType(CLWebViewCallbackMsg.build(callBackName));
            }
            return true;
        }
        //选择车辆型号
        else if ("selectCarStyle".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String category_id = uri.getQueryParameter("categoryId");
            String carStyleCallBackName = uri.getQueryParameter("carStyleCallBackName");
            if (eventListener != null) {
                eventListener.uiSelectCarStyle(category_id, CLWebViewCallbackMsg.build(carStyleCallBackName));
            }
            return true;
        }
        //打开微信浏览器
        else if ("openWithWechatBrowser".equalsIgnoreCase(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String urladr = uri.getQueryParameter("url");
            String openCallBack = uri.getQueryParameter("openCallBack");
            if (eventListener != null) {
                eventListener.openWithWechatBrowser(urladr, CLWebViewCallbackMsg.build(openCallBack));
            }
            return true;
        } else if ("getQuestions".equalsIgnoreCase(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);
            String mode = uri.getQueryParameter("mode");
            String number = uri.getQueryParameter("number");
            String course = uri.getQueryParameter("course");
            String cert = uri.getQueryParameter("cert");
            String callbackName = uri.getQueryParameter("getQuestionCallbackName");
            if(eventListener!=null){
                eventListener.kjzGetQuestion(mode,number,course,cert,CLWebViewCallbackMsg.build(callbackName));
            }
            return true;
        } else {
            // An unknown ui action is handed back to the default handler instead of being
            // consumed.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * hook to JSBridge local notification
     */
    private boolean dratetiaJSBridgeLocalNotification(final String action, final WebView view,
                                                    String result, Uri uri, String url) {
        // 添加订阅
        if ("add".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);


                String identifier = uri.getQueryParameter("identifier");
                String title = uri.getQueryParameter("title");
                String subtitle = uri.getQueryParameter("subtitle");
                String desUrl = uri.getQueryParameter("url");
                String startDate = uri.getQueryParameter("startDate");
                String endDate = uri.getQueryParameter("endDate");
                String repeat = uri.getQueryParameter("repeat");
                String callbackName = uri.getQueryParameter("addCallBackName");
                // repeat counts as true only when it is exactly the string 1. A missing value or
                // any other value gives false.
                eventListener.addCalendar(identifier, title, subtitle, desUrl, startDate, endDate,
                        TextUtils.equals(repeat, "1"), CLWebViewCallbackMsg.build(callbackName));
            }
            return true;
        } else if ("contain".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String identifier = uri.getQueryParameter("identifier");
                String callbackName = uri.getQueryParameter("containCallBackName");
                eventListener.containCalendar(identifier, CLWebViewCallbackMsg.build(callbackName));
            }
            return true;
        } else if ("remove".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String identifier = uri.getQueryParameter("identifier");
                String callbackName = uri.getQueryParameter("removeCallBackName");
                eventListener.removeCalendar(identifier, CLWebViewCallbackMsg.build(callbackName));
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * hook to JSBridge statusbar
     */
    private boolean dratetiaJSBridgeStatusBar(final String action, final WebView view, String result,
                                            Uri uri, String url) {
        // Both status-bar actions echo first and forward only when a listener exists. Unlike
        // several other actions, the callback name is not checked for emptiness before forwarding.
        if ("change".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String type = uri.getQueryParameter("type");
                String callbackName = uri.getQueryParameter("changeStatusbarCallBack");
                eventListener.changeStatusBar(type, CLWebViewCallbackMsg.build(callbackName));
            }
            return true;
        } else if ("getHeight".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String statusbarCallBack = uri.getQueryParameter("statusbarHeightCallBack");
                eventListener.getStatusBarHeight(CLWebViewCallbackMsg.build(statusbarCallBack));
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean dratetiaJSBridgeApp(final String action, final WebView view, String result,
                                      Uri uri, String urlstring) {
        if ("login".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("loginCallBackName");
                String tj_from = uri.getQueryParameter("tj_from");
                // Login is forwarded only when a loginCallBackName is present. The echo has
                // already been sent either way.
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.login(tj_from, CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        } else if ("customLightlogin".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);

                String callbackName = uri.getQueryParameter("loginCallBackName");
                String tj_from = uri.getQueryParameter("tj_from");
                String mainColor = uri.getQueryParameter("mainColor");
                if (!TextUtils.isEmpty(callbackName)) {
                    eventListener.passiveLogin(tj_from, mainColor, CLWebViewCallbackMsg.build(callbackName));
                }
            }
            return true;
        } else if ("isAppInstalled".equals(action)) {
            String name = uri.getQueryParameter("name");
            String os = uri.getQueryParameter("os");
            // The installed-app check answers only when os is android. For any other os value, the
            // URI is consumed and the page gets no reply.
            if ("android".equals(os)) {
                boolean checkAppExist = AndroidUtils.checkAppExist(mContext, name);
                CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
                // code is 1 when the package is found and -1 otherwise. launchApp below uses the
                // same encoding.
                msg.put("code", checkAppExist ? 1 : -1);
                callBack(view, msg);
            }
            return true;
        } else if ("launchApp".equals(action)) {
            String name = uri.getQueryParameter("name");
            boolean checkAppExist = AndroidUtils.checkAppExist(mContext, name);
            if (checkAppExist) {
                AndroidUtils.launchApp(mContext, name);
            }
            CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
            msg.put("code", checkAppExist ? 1 : -1);
            callBack(view, msg);
            return true;
        } else if ("openSchema".equals(action)) {
            String schema = uri.getQueryParameter("schema");
            // code stays -1 unless some activity can handle the schema URI, and it becomes 1 only
            // after the activity has been started.
            int code = -1;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(schema));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
                code = 1;
            }

            CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
            msg.put("code", code);
            callBack(view, msg);
            return true;
        } else if ("closeWebView".equals(action)) {
            if (eventListener != null) {
                eventListener.closeWebView(CLWebViewCallbackMsg.build(result));
            }
            return true;

        } else if ("fetch".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            // Null parameters become empty strings. An empty params adds no query string, and an
            // empty url makes the URL constructor throw, which the outer catch reports as result
            // -1.
            String params = uri.getQueryParameter("params") == null ? "" : uri.getQueryParameter("params");
            String headers = uri.getQueryParameter("headers") == null ? "" : uri.getQueryParameter("headers");
            String urladr = uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url");


            final CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(uri.getQueryParameter("fetchCallbackName"));
            try {
                // For params {"a":"1","b":"x"} the request URL becomes url?a=1&b=x. Pairs follow
                // the JSON key iterator's order, and the separator is added only when another key
                // follows.
                StringBuilder sb = new StringBuilder(urladr);
                if (!TextUtils.isEmpty(params)) {
                    sb.append("?");
                    JSONObject jsonObject = new JSONObject(params);
                    for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                        if (iterator.hasNext()) {
                            sb.append("&");
                        }
                    }
                }

                // openConnection does not connect yet. The read timeout is 30 s (30000 ms), and
                // the request properties set below take effect because no connection exists yet.
                final URLConnection urlConnection = new URL(sb.toString()).openConnection();
                urlConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
                if (!TextUtils.isEmpty(headers)) {
                    sb.append("?");
                    JSONObject jsonObject = new JSONObject(headers);

                    for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        urlConnection.setRequestProperty(key, value);
                    }
                }

                // The body is read on a new thread so the UI thread does not block on network
                // input. Any failure there is reported as result -1.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            InputStream inputStream = urlConnection.getInputStream();
                            String stringResult = IOUtils.readString(inputStream);
                            /**
                             * 将body内容做特殊字符的转义处理, 特殊字符定义:
                             * 1. 所有单\
                             * 2. 所有双"
                             */
                            stringResult = stringResult.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
                            // The first replacement adds backslashes before each backslash that is
                            // not followed by u, t, r or n. The second adds a backslash before any
                            // double quote not already preceded by one; for example, a"b becomes
                            // a\"b. A quote at the very start of the body has no character before
                            // it and is left unchanged.
                            stringResult = stringResult.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
                            msg.put("body", stringResult);
                            // Callbacks go through view.post because WebView methods have to run
                            // on its UI thread, while this code runs on the worker thread.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack(view, msg);
                                }
                            });
                        } catch (Exception e) {
                            // read string error
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    msg.setResult(-1);
                                    callBack(view, msg);
                                }
                            });
                        }
                    }
                }.start();
            } catch (Exception e) {
                // Errors before the thread starts, such as bad JSON in params or headers or a
                // malformed URL, are answered at once with result -1 on the current thread.
                msg.setResult(-1);
                callBack(view, msg);
            }
            return true;
        }
        // 获取网络状态
        else if ("netStatus".equals(action)) {
            CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
            // Network type is mapped to a code: mobile is 1, wifi is 2, and any other type is -1.
            int netType = -1;
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
            if (networkType == NetworkUtils.NetworkType.MOBILE) {
                netType = 1;
            } else if (networkType == NetworkUtils.NetworkType.WIFI) {
                netType = 2;
            }
            msg.put("code", netType);
            callBack(view, msg);
            return true;
        } else if ("pay".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);
            String price = uri.getQueryParameter("price") == null ? "" : uri.getQueryParameter("price");
            String ordernum = uri.getQueryParameter("orderNum") == null ? "" : uri.getQueryParameter("orderNum");
            String channels = uri.getQueryParameter("channels") == null ? "" : uri.getQueryParameter("channels");
            String callbackUrl = uri.getQueryParameter("callbackUrl") == null ? "" : uri.getQueryParameter("callbackUrl");
            String payCallback = uri.getQueryParameter("payCallback") == null ? "" : uri.getQueryParameter("payCallback");
            // An empty payCallback gives the listener null instead of a message. All payment
            // fields reach it as empty strings rather than null.
            CLWebViewCallbackMsg clWebViewCallbackMsg = TextUtils.isEmpty(payCallback) ? null : CLWebViewCallbackMsg.build(payCallback);
            if (eventListener != null) {
                eventListener.pay(price, ordernum, channels, callbackUrl, clWebViewCallbackMsg);
            }
            return true;
        } else if ("event".equals(action)) {
            /**
             * 埋点统计
             */
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);
            String eventId = uri.getQueryParameter("eventId") == null ? "" : uri.getQueryParameter("eventId");
            String label = uri.getQueryParameter("label") == null ? "" : uri.getQueryParameter("label");
            if (eventListener != null) {
                eventListener.analytics(eventId, label);
            }
            return true;

        } else if ("emit".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);
            String eventName = uri.getQueryParameter("eventName") == null ? "" : uri.getQueryParameter("eventName");
            String param = uri.getQueryParameter("param") == null ? "" : uri.getQueryParameter("param");
            // The event goes on the default EventBus, so any subscriber to EventFromClWebView
            // receives it, whether or not a listener is set here.
            EventFromClWebView event = new EventFromClWebView();
            event.action = eventName;
            event.param = param;
            EventBus.getDefault().post(event);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, urlstring);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean dratetiaJSBridgeData(final String action, final WebView view, String result,
                                       Uri uri, String url) {
        if ("hadBoundPhone".equals(action)) {
            if (eventListener != null) {
                // This action sends no echo. The fragment message itself is passed to the
                // listener, which must answer it.
                CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
                eventListener.hadBoundPhone(msg);
            }
            return true;
        } else if ("verifyToken".equals(action)) {
            if (eventListener != null) {
                CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
                callBack(view, echoMsg);
                String callback = uri.getQueryParameter("verifyCallbackName");
                if (!TextUtils.isEmpty(callback)) {
                    eventListener.verifyToken(CLWebViewCallbackMsg.build(callback));
                }
            }
            return true;
        } else if ("savePic".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String pic = uri.getQueryParameter("pic");
            final CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(uri.getQueryParameter("saveCallBackName"));
            // Only the connection object is created here. Opening the stream and writing the file
            // happen on the worker thread, and a malformed pic URL fails here with result -1.
            try {
                final URLConnection urlConnection = new URL(pic).openConnection();
                urlConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
                new Thread() {
                    @Override
                    public void run() {
                        InputStream inputStream = null;
                        try {
                            File cacheDir = CLWebViewUtils.albumDir();
                            inputStream = urlConnection.getInputStream();
                            // Each image is stored under the current millisecond time with a .jpg
                            // name in the album directory. Two saves within the same millisecond
                            // would pick the same name.
                            File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
                            IOUtils.writeStream(file, inputStream);
                            // The media scan makes the new file visible in the gallery. It runs
                            // before the success callback is posted.
                            AndroidUtils.mediaScan(mContext, Uri.fromFile(file));
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack(view, msg);
                                }
                            });
                        } catch (Exception e) {
                            // save error
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    msg.setResult(-1);
                                    callBack(view, msg);
                                }
                            });
                        } finally {
                            // The stream is closed on every path, including when writing or
                            // scanning fails after the stream was opened.
                            IOUtils.closeQuietly(inputStream);
                        }
                    }
                }.start();
            } catch (Exception e) {
                // open error
                msg.setResult(-1);
                callBack(view, msg);
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean dratetiaJSBridgeFace(final String action, final WebView view, String result,
                                       Uri uri, String url) {
        // Only license echoes first and requires a non-empty callback name. bank, idCard and live
        // pass the fragment message straight to the listener with no echo.
        if ("license".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);
            String callback = uri.getQueryParameter("licenseCallBackName");
            if (!TextUtils.isEmpty(callback) && eventListener != null) {
                eventListener.facePlusPlusLicense(CLWebViewCallbackMsg.build(callback));
            }
            return true;
        } else if ("bank".equals(action)) {
            String tid = uri.getQueryParameter("tid");
            String isConfirm = uri.getQueryParameter("isConfirm");
            if (eventListener != null) {
                CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
                eventListener.facePlusPlusBank(tid, isConfirm, msg);
            }
            return true;
        } else if ("idCard".equals(action)) {
            String tid = uri.getQueryParameter("tid");
            String side = uri.getQueryParameter("side");
            if (eventListener != null) {
                CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
                eventListener.facePlusPlusIdCard(tid, side, msg);
            }
            return true;
        } else if ("live".equals(action)) {
            String tid = uri.getQueryParameter("tid");
            String idcardTid = uri.getQueryParameter("idcardTid");
            // The action query parameter is read under a different local name because the method's
            // own action argument already uses that name.
            String action_ = uri.getQueryParameter("action");
            String timeout = uri.getQueryParameter("timeout");
            if (eventListener != null) {
                CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(result);
                eventListener.facePlusPlusLive(tid, idcardTid, action_, timeout, msg);
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean dratetiaJSBridgeOpenApi(final String action, final WebView view, String result,
                                          Uri uri, String url) {
        /* 查询是否已登录 */
        if ("isLogin".equals(action)) {
            // Every openApi action follows the same pattern: echo the fragment callback, then
            // forward to the listener only when the named result callback is present and a
            // listener exists.
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String callback = uri.getQueryParameter("userIsLoginCallBack");
            if (!TextUtils.isEmpty(callback) && eventListener != null) {
                eventListener.openApiIsLogin(CLWebViewCallbackMsg.build(callback));
            }
            return true;
        } else if ("login".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String callback = uri.getQueryParameter("loginCallBack");
            if (!TextUtils.isEmpty(callback) && eventListener != null) {
                eventListener.openApiLogin(CLWebViewCallbackMsg.build(callback));
            }
            return true;
        } else if ("authorize".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String appid = uri.getQueryParameter("appid");
            String callback = uri.getQueryParameter("thirdPartInvokeCallBack");
            if (!TextUtils.isEmpty(callback) && eventListener != null) {
                eventListener.openApiAuthorize(appid, CLWebViewCallbackMsg.build(callback));
            }
            return true;
        } else if ("getOpenID".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String appid = uri.getQueryParameter("appid");
            String callback = uri.getQueryParameter("userLoginByDratetiaCallBack");
            if (!TextUtils.isEmpty(callback) && eventListener != null) {
                eventListener.openApiGetOpenID(appid, CLWebViewCallbackMsg.build(callback));
            }
            return true;
        } else if ("postCheckUrl".equals(action)) {
            CLWebViewCallbackMsg echoMsg = CLWebViewCallbackMsg.build(result);
            callBack(view, echoMsg);

            String url_ = uri.getQueryParameter("url");
            String body = uri.getQueryParameter("body");
            String callback = uri.getQueryParameter("postCheckUrlCallBack");
            if (!TextUtils.isEmpty(callback) && eventListener != null) {
                eventListener.openApiPostCheckUrl(url_, body, CLWebViewCallbackMsg.build(callback));
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The platform default is not called here, so the listener alone decides through the
        // handler whether to proceed or cancel.
        if (eventListener != null) {
            eventListener.onReceivedSslError(view, handler, error);
        }

    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The default handler runs first, and then the listener is told about the error with the
        // same arguments.
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (eventListener != null) {
            eventListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void setCookies(List<HttpCookie> cookies) {
        // Replaces the list used both for cookie injection on matching hosts and for the token
        // lookup in handleOpenApiUrl. null is allowed.
        this.cookies = cookies;
    }


    /**
     * Replies reach the page only through CLWebView.callback. With any other WebView subclass,
     * every callback from this class is dropped without error.
     */
    private void callBack(WebView view, CLWebViewCallbackMsg msg) {
        if (view != null && view instanceof CLWebView) {
            ((CLWebView) view).callback(msg);
        }
    }

}
