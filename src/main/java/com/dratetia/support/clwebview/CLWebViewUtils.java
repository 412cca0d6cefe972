/*
 * Static helpers used around an embedded web page. They check whether a URL's host is one of three
 * fixed domains or a subdomain of one, and whether a bridge URI's host and last path segment name
 * an allowed action. They also write a cookie list into the WebView cookie store for two of those
 * domains, pick or create a photo folder on external storage, and rebuild a URI without chosen
 * query parameters. removeParameterFromUri relies on parseQuery, which groups values by key in
 * first-seen order.
 */
package com.dratetia.support.clwebview;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * About CLWebView 工具方法
 */
public class CLWebViewUtils {


    /**
     * Each domain has a dotted form, which matches any subdomain by suffix, and a bare form, which
     * matches the apex host exactly; a host such as "xalpha-host.example" matches neither.
     */
    private static final String AUTO98 = ".gamma-host.example";
    private static final String AUTO98_ABS = "gamma-host.example";
    private static final String DRATETIA = ".beta-host.example";
    private static final String DRATETIA_ABS = "beta-host.example";
    private static final String ECLICKS = ".alpha-host.example";
    private static final String ECLICKS_ABS = "alpha-host.example";

    /**
     * 判断url是否属于自有域名下
     *
     * @param uri 链接地址
     * @return 在返回true
     */
    public static boolean isDratetiaHost(Uri uri) {
        // A null URI, or one without a host (for example a relative path), is never treated as an
        // own domain.
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            // The host is lower-cased because endsWith is case-sensitive; for example
            // "M.Alpha-Host.example" becomes "m.alpha-host.example", which ends with
            // ".alpha-host.example".
            return host.toLowerCase().endsWith(ECLICKS) ||
                    host.toLowerCase().endsWith(DRATETIA) ||
                    host.toLowerCase().endsWith(AUTO98) ||
                    host.equalsIgnoreCase(ECLICKS_ABS) ||
                    host.equalsIgnoreCase(DRATETIA_ABS) ||
                    host.equalsIgnoreCase(AUTO98_ABS);
        }
    }

    /**
     * 判断url是否属于自有域名下
     *
     * @param url 链接地址
     * @return 在返回true
     */
    public static boolean isDratetiaHost(String url) {
        // Null or empty strings return before Uri.parse is reached.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return isDratetiaHost(Uri.parse(url));
    }

    public static boolean isInWhitelist(Uri uri) {
        String host = uri.getHost();
        String action = uri.getLastPathSegment();
        if ("app".equals(host)) {
            return "pay".equals(action);
        } else if ("openApi".equals(host)) {
            return "isLogin".equals(action)
                    || "login".equals(action)
                    || "authorize".equals(action)
                    || "getOpenID".equals(action)
                    || "postCheckUrl".equals(action);
        } else if ("ui".equals(host)) {
            return "setTitle".equals(action)
                    || "setTitleBarMenu".equals(action);
        } else if ("journey".equals(host)) {
            return "isOpenJourney".equals(action)
                    || "openJourney".equals(action)
                    || "isOpenGPS".equals(action)
                    || "openGPS".equals(action)
                    || "isOpenLocationPermission".equals(action)
                    || "openLocationPermissionSetting".equals(action)
                    || "openLocationPermission".equals(action);
        } else if ("temp".equals(host)) {
            return "parameter".equals(action);
        }
        return false;
    }

    /**
     * 向WebView注入公参cookie
     *
     * @param webView      WebView宿主
     * @param httpCookies 公参列表
     */
    public static void addCommonParamToCookie(WebView webView, List<HttpCookie> httpCookies) {
        // Null arguments return before any cookie work; an empty list still reaches the sync call.
        if (webView == null || httpCookies == null) {
            return;
        }
        // createInstance must run before CookieSyncManager.getInstance() below, which throws
        // IllegalStateException if no instance has been created.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        // Every cookie is written twice, once per domain, and the string carries only name, value
        // and domain, so other cookie attributes are not passed on.
        for (HttpCookie c : httpCookies) {
            cookieManager.setCookie(CLWebViewUtils.ECLICKS, c.getName() + "=" + c.getValue() + ";domain=.alpha-host.example");
            cookieManager.setCookie(CLWebViewUtils.DRATETIA, c.getName() + "=" + c.getValue() + ";domain=.beta-host.example");
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Prefers an existing "Photo" folder, then an existing "DCIM" folder; if neither exists it
     * tries to create "Photo" and returns that path.
     */
    protected static File albumDir() {
        File dir = Environment.getExternalStorageDirectory(); // external storage

        File aDir = new File(dir, "Photo");
        if (aDir.exists() && aDir.isDirectory()) {
            return aDir;
        } else {
            File dcimDir = new File(dir, "DCIM");
            if (dcimDir.exists() && dcimDir.isDirectory()) {
                return dcimDir;
            } else {
                if (!aDir.exists() || !aDir.isDirectory()) {
                    aDir.mkdir();
                }
                return aDir;
            }
        }
    }

    /**
     * With no query or a null removal list, the same URI is returned. Otherwise scheme, authority,
     * path and fragment are copied and the kept parameters are appended again. Repeated keys end
     * up grouped: "?a=1&b=2&a=3" with nothing removed becomes "a=1&a=3&b=2".
     */
    public static Uri removeParameterFromUri(Uri uri, List<String> paramsToRemove) {
        String query = uri.getEncodedQuery();
        if (query != null && paramsToRemove != null) {
            Map<String, List<String>> params = parseQuery(query);
            for (String param : paramsToRemove) {
                // Keys are matched after URL decoding, and removing an absent key has no effect.
                params.remove(param);
            }
            Uri.Builder builder = new Uri.Builder()
                    .scheme(uri.getScheme())
                    .authority(uri.getAuthority())
                    .path(uri.getPath())
                    .fragment(uri.getFragment());
            Iterator<Map.Entry<String, List<String>>> paramIt = params.entrySet().iterator();

            while (paramIt.hasNext()) {
                Map.Entry<String, List<String>> entry = paramIt.next();
                String p = entry.getKey();
                List<String> vs = entry.getValue();

                // A valueless key such as "a" or "a=" carries a null value here and is written
                // back as "a=".
                for (int i = 0; i < vs.size(); i++) {
                    String v = vs.get(i);
                    // Values were decoded by parseQuery; appendQueryParameter encodes them again.
                    builder.appendQueryParameter(p, v == null ? "" : v);
                }
            }
            uri = builder.build();
        }
        return uri;
    }


    /**
     * Splits on "&" and takes the key from before the first "=". Traces: "a=b=c" gives key "a"
     * with value "b=c", "a=" gives key "a" with a null value, and "=x" has its "=" at index 0, so
     * the whole raw "=x" becomes the key, not decoded. An empty pair, as in "a&&b", gives key "".
     */
    private static Map<String, List<String>> parseQuery(String queryStr) {
        try {
            Map<String, List<String>> params = new LinkedHashMap<>();
            String[] pairs = queryStr.split("&");

            for (int i = 0; i < pairs.length; ++i) {
                String pair = pairs[i];
                int p = pair.indexOf("=");
                String param;
                if (p > 0) {
                    param = URLDecoder.decode(pair.substring(0, p), "UTF-8");
                } else {
                    param = pair;
                }

                if (!params.containsKey(param)) {
                    params.put(param, new ArrayList<>());
                }

                String value = null;
                if (p > 0 && pair.length() > p + 1) {
                    // URLDecoder also turns "+" into a space and throws IllegalArgumentException
                    // on a malformed "%" escape; that exception is not caught here.
                    value = URLDecoder.decode(pair.substring(p + 1), "UTF-8");
                }

                params.get(param).add(value);
            }
            return params;
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this wraps the checked exception rather
            // than passing it on.
            throw new RuntimeException(e);
        }
    }
}
