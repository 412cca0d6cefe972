/*
 * WebChromeClient that forwards page events to a single CLWebView.EventListener and carries a
 * prompt-based bridge from page scripts. Progress, title, permission, geolocation and file-chooser
 * events are passed to the listener when one is set. JavaScript prompts that start with the bridge
 * prefix are cancelled and parsed as an action name plus JSON parameters, then turned into
 * listener calls for init or doShare. Any other prompt goes to the default WebChromeClient
 * handling.
 */
package com.dratetia.support.clwebview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratetia.support.clutils.utils.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CLWebChromeClient extends WebChromeClient {

    /**
     * Set through setEventListener; while it is null, every callback here is ignored or falls back
     * to defaults.
     */
    private CLWebView.EventListener eventListener;

    public void setEventListener(CLWebView.EventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (eventListener != null) {
            eventListener.onProgressChanged(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback
            callback) {
        if (eventListener != null) {
            eventListener.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (eventListener != null) {
            eventListener.onPermissionRequest(request);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Calls CLWebView.interceptJsInterface on the view before the listener hears the title.
        if (view instanceof CLWebView) {
            ((CLWebView) view).interceptJsInterface(view);
        }
        if (eventListener != null) {
            eventListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String
            defaultValue, JsPromptResult result) {
        // The bridge message is the 16-character prefix, an action, a '|' and JSON parameters; for
        // example, "__CL__JSBridge__init|{...}" gives action "init". Every prefixed prompt returns
        // true, even with no '|' or an unknown action, so the page never gets a prompt dialog.
        if (message.startsWith("__CL__JSBridge__")) {
            result.cancel();
            L.i(message);
            int splitIndex = message.indexOf('|');
            if (splitIndex != -1) {
                String action = message.substring(16, splitIndex);
                String params = message.substring(splitIndex + 1);
                if ("init".equals(action)) {
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        if (eventListener != null) {
                            // menuShow defaults to true when the key is missing and is otherwise
                            // true only for the integer 1; backToClose and titleBarShow default to
                            // false.
                            boolean menuShow = true;
                            if (jsonObject.has("menuShow")) {
                                menuShow = jsonObject.optInt("menuShow") == 1;
                            }
                            boolean backToClose = jsonObject.optBoolean("backToClose");
                            JSONArray locationCallees = jsonObject.optJSONArray("menuItem");
                            boolean titleBarShow = jsonObject.optBoolean("titleBarShow");
                            ArrayList<String> menuItem = new ArrayList<>();
                            // Each entry of the "menuItem" array is read as a string; a non-string
                            // entry can throw and end up in the catch, so init is not called.
                            if (locationCallees != null) {
                                for (int i = 0; i < locationCallees.length(); i++) {
                                    menuItem.add(locationCallees.getString(i));
                                }
                            }
                            eventListener.init(menuShow, menuItem, titleBarShow, backToClose);
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                } else if ("doShare".equals(action)) {
                    try {
                        // Each channel object is optional and becomes null content when it is
                        // missing. Parse errors are swallowed, so a bad payload does nothing.
                        JSONObject jsonObject = new JSONObject(params);
                        if (eventListener != null) {
                            String callbackId = jsonObject.optString("callbackId");
                            CLWebViewShareData shareData = new CLWebViewShareData();
                            shareData.channel = jsonObject.optString("channel");
                            JSONObject clMessage = jsonObject.optJSONObject("clMessage");
                            JSONObject wxTimeline = jsonObject.optJSONObject("wxTimeline");
                            JSONObject wxMessage = jsonObject.optJSONObject("wxMessage");
                            JSONObject qq = jsonObject.optJSONObject("qq");
                            JSONObject sina = jsonObject.optJSONObject("sina");
                            JSONObject sms = jsonObject.optJSONObject("sms");
                            JSONObject defaultMessage = jsonObject.optJSONObject("defaultMessage");
                            shareData.clMessage = getShareContent(clMessage);
                            shareData.wxTimeline = getShareContent(wxTimeline);
                            shareData.wxMessage = getShareContent(wxMessage);
                            shareData.qq = getShareContent(qq);
                            shareData.sina = getShareContent(sina);
                            shareData.sms = getShareContent(sms);
                            shareData.defaultMessage = getShareContent(defaultMessage);
                            shareData.extra = jsonObject.optJSONObject("extra");
                            // An empty callbackId passes no callback message; otherwise one is
                            // built with result 1.
                            if (TextUtils.isEmpty(callbackId)) {
                                eventListener.doShare(null, shareData);
                            } else {
                                CLWebViewCallbackMsg callbackMsg = CLWebViewCallbackMsg.build
                                        (callbackId);
                                eventListener.doShare(callbackMsg, shareData);
                            }
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Missing string keys become empty strings through optString; a null object gives null
     * content.
     */
    private CLWebViewShareData.Content getShareContent(JSONObject jsonObject) {
        if (jsonObject != null) {
            CLWebViewShareData.Content content = new CLWebViewShareData.Content();
            content.title = jsonObject.optString("title");
            content.desc = jsonObject.optString("desc");
            content.link = jsonObject.optString("link");
            content.imgUrl = jsonObject.optString("imgUrl");
            content.type = jsonObject.optString("type");
            content.dataUrl = jsonObject.optString("dataUrl");
            content.miniProgramId = jsonObject.optString("miniProgramId");
            content.miniProgramPath = jsonObject.optString("miniProgramPath");
            return content;
        }
        return null;
    }

    /**
     * These overloads route to the listener's single-Uri file chooser; the one-argument form sends
     * a null accept type.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (eventListener != null) {
            eventListener.onShowFileChooser(uploadMsg, null);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (eventListener != null) {
            eventListener.onShowFileChooser(uploadMsg, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Without a listener this returns false, so the WebView treats the request as not handled.
        if (eventListener != null) {
            return eventListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return false;
    }
}
