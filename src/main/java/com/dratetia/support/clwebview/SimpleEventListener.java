/*
 * No-op implementation of CLWebView.EventListener: no method has any effect, methods returning a
 * boolean return false, and those returning an object return null. A subclass can override only
 * the callbacks it needs and inherit empty behaviour for the rest.
 */
package com.dratetia.support.clwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.List;

public class SimpleEventListener implements CLWebView.EventListener {
    @Override
    public void init(boolean debug, List<String> urlWhiteList, boolean forceLogin, boolean loginWhenBack) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public String shouldOverrideUrlLoading(WebView view, String url, boolean isBackGesture) {
        return null;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public void uiSetTitle(String title) {

    }

    @Override
    public void uiSetTitleBarMenu(String type, String image, String scheme, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void changeStatusBar(String color, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void getStatusBarHeight(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void handleTitleBar(boolean show, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void onScanCarNo(String action, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void analytics(String clubId, String data) {

    }

    @Override
    public void openInnerBrowser(String url, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void openWithWechatBrowser(String url, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void login(String parameters, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void chooseImage(int count, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void closeWebView(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void uiSelectCarType(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void uploadDataCallRecords(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void uploadDataDeviceInfo(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void passiveLogin(String type, String url, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void scanQRCode(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void getLocation(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void pullToRefresh(boolean enable, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void openApiAuthorize(String url, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void openApiGetOpenID(String url, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void openApiLogin(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void unhandledAction(Uri uri) {

    }

    @Override
    public void openApiGetToken(Uri uri) {

    }

    @Override
    public void openApiIsLogin(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void doShare(CLWebViewCallbackMsg callbackMsg, CLWebViewShareData shareData) {

    }

    @Override
    public void pay(String amount, String payWxObj, String payZfbObj, String appName, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void takeCertificatePicture(int type, int degree, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void verifyToken(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void addCalendar(String title, String location, String begin, String end, String remind, String rrule, Boolean allDay, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void removeCalendar(String title, CLWebViewCallbackMsg msg) {
    }

    @Override
    public void containCalendar(String title, CLWebViewCallbackMsg msg) {
    }

    @Override
    public void choseAddressBookPeople(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void openApiPostCheckUrl(String url, String message, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void uiSelectCarStyle(String parameter, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void facePlusPlusIdCard(String idNumber, String idPortraitImage, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void facePlusPlusBank(String bankType, String bankLogo, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void bindPhone(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void hadBoundPhone(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void bindWeixin(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void kjzBindWeixin(CLWebViewCallbackMsg msg) {

    }

    @Override
    public void kjzGetQuestion(String subject, String mode, String limit, String diff, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void facePlusPlusLive(String url, String agentToken, String type, String action, CLWebViewCallbackMsg msg) {

    }

    @Override
    public void facePlusPlusLicense(CLWebViewCallbackMsg msg) {

    }

}
