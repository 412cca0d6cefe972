/*
 * Hosts one Page, chosen by the class stored under EXTRA_PAGE in the intent, or EmptyPage when
 * there is none. onCreate creates the page through its public (Activity) constructor and registers
 * it with PageUtils. It then calls preActivityOnCreate before super.onCreate and the page's
 * onCreate after it. Later lifecycle, result, back and key events reach the page after the
 * activity's own handling, and onDestroy unregisters it.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dratetia.libraries.clui.NoStatusBarActivity;

import java.lang.reflect.Constructor;

/**
 * 承载单个Page的Activity，可通过Intent设置对应的Page
 */

public class PageActivity extends NoStatusBarActivity {

    private Page mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            initPage();
        } catch (Exception e) {
            // A missing public (Activity) constructor, an abstract class or a throwing constructor
            // ends the launch here.
            throw new RuntimeException(e);
        }
        // Runs before super.onCreate, so the page can do work that must come first, such as
        // setTheme.
        mPage.preActivityOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mPage.onCreate(savedInstanceState);
    }

    private void initPage() throws Exception {
        Page page = null;
        // The cast is unchecked. The extra is written by PageUtils.preparePage as a Class.
        Class<? extends Page> cls = (Class<? extends Page>) getIntent()
                .getSerializableExtra(PageIntent.EXTRA_PAGE);
        if (cls == null) {
            cls = PageIntent.CLAZZ;
        }
        Constructor<? extends Page> c = cls.getConstructor(Activity.class);
        page = c.newInstance(this);
        mPage = page;
        // Registration lets PageUtils.closeAll finish this page later.
        PageUtils.putPage(mPage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPage != null) {
            mPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first. The page is only told afterwards and cannot stop
        // it.
        mPage.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPage.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPage.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPage.onDestroy();
        // Unregistered after the page's own onDestroy, so PAGES holds only pages that are alive.
        PageUtils.removePage(mPage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page gets the key first; if it returns true, the Activity's handling is skipped.
        return mPage.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


}
