/*
 * Base Page that forwards window, view, resource, intent and finish calls to the Activity passed
 * to its constructor. onCreate sets the content from getLayoutId and then calls init, so init can
 * look up views. Lifecycle, result, back and key hooks do nothing by default for subclasses to
 * override. onKeyDown returns false, so the host activity goes on to handle the key.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class BasePage implements Page {

    /**
     * The host activity. Every delegating method uses it, so it must not be null.
     */
    protected Activity activity;

    public BasePage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void preActivityOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before init, because findViewById in init would otherwise find
        // nothing.
        setContentView(getLayoutId());
        init();
    }

    @Override
    public boolean isRecord() {
        return false;
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public LayoutInflater getLayoutInflater() {
        return activity.getLayoutInflater();
    }

    @Override
    public void setContentView(View view) {
        activity.setContentView(view);
    }

    @Override
    public void setContentView(int layoutId) {
        activity.setContentView(layoutId);
    }

    public abstract int getLayoutId();

    public abstract void init();

    public <T extends View> T findViewById(int id) {
        return activity.findViewById(id);
    }

    /**
     * The type T is inferred at the call site; a view of another type causes a ClassCastException
     * there.
     */
    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    /**
     * Searches only inside the given view's subtree, not the whole window.
     */
    public <T extends View> T getViewById(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void setTheme(int resid) {
        activity.setTheme(resid);
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public Context getContext() {
        return activity;
    }

    public void finish() {
        activity.finish();
    }

    public void onPause() {
    }

    public void onResume() {
    }


    public void onStop() {

    }

    public void onDestroy() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets PageActivity fall through to the Activity's own key handling.
        return false;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onBackPressed() {

    }

    /**
     * 是否使用透明状态栏
     */
    protected boolean translucentStatusBar() {
        return true;
    }

}
