/*
 * Starts pages and fragments in host activities and keeps track of live pages. Page starts target
 * PageActivity, with the page class under EXTRA_PAGE and an optional Bundle under EXTRA_DATA.
 * Fragment starts target an activity class loaded by name. handleFragment then creates the
 * fragment from the same extras and places it in R.id.fragment_container. PAGES holds the pages
 * PageActivity registers between creation and destruction; synchronized methods guard it, and
 * closeAll finishes every one.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理Page的工具类
 */

public class PageUtils {

    /**
     * Holds pages strongly until removePage is called, at most once each.
     */
    private final static List<Page> PAGES = new ArrayList<>();

    /* ====================================
       启动Fragment
     ==================================== */

    public static void startFragment(Context context, Class<? extends Fragment> clazz) {
        Intent intent = prepareFragment(context, clazz);
        context.startActivity(intent);
    }

    public static void startFragment(Context context, Class<? extends Fragment> clazz, final Bundle bundle) {
        Intent intent = prepareFragment(context, clazz);
        // "data" is the same key as PageIntent.EXTRA_DATA, which handleFragment reads back with
        // getBundleExtra.
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    public static void startFragmentForResult(Activity context, Class<? extends Fragment> clazz, int requestCode) {
        Intent intent = prepareFragment(context, clazz);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResult(Activity context, Class<? extends Fragment> clazz, final Bundle bundle, int requestCode) {
        Intent intent = prepareFragment(context, clazz);
        intent.putExtra("data", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @NonNull
    private static Intent prepareFragment(Context context, Class<? extends Fragment> clazz) {
        Intent intent = null;
        // The host activity is resolved by name at run time. If that class is absent, the start
        // fails with IllegalArgumentException.
        final String fullClassName = "com.dratetia.clui.support.SingleFragmentActivity";
        Class c = null;
        try {
            c = Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (c == null) {
            throw new IllegalArgumentException("can not found class : " + fullClassName);
        }
        intent = new Intent(context, c);
        // A Class is Serializable, so it is stored as a serializable extra and read back with
        // getSerializableExtra.
        intent.putExtra(PageIntent.EXTRA_PAGE, clazz);
        return intent;
    }

    /**
     * 根据Intent中的Fragment类型创建Fragment并放入容器中
     */
    public static void handleFragment(FragmentActivity activity, Intent intent) {

        // The fragment class needs a public no-argument constructor. Any failure here ends the
        // launch with a RuntimeException, as PageActivity does for a page.
        Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra(PageIntent.EXTRA_PAGE);
        try {
            Fragment fragment = fragmentClass.newInstance();
            // This is null when the fragment was started without a Bundle, and then the fragment
            // has null arguments.
            Bundle args = intent.getBundleExtra("data");
            fragment.setArguments(args);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in the container. commit only schedules the
            // transaction and does not run it at once.
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    private static abstract class ExtraCallBack {
        abstract void run(Intent intent);
    }


    /* ====================================
       启动Page
     ==================================== */
    /**
     * 通过传入 Page 类型进行跳转
     */
    public static void startPage(Context context, Class<? extends Page> page) {
        Intent intent = preparePage(context, page);
        context.startActivity(intent);
    }

    public static void startPage(Context context, Class<? extends Page> page, final Bundle bundle) {
        Intent intent = preparePage(context, page);
        intent.putExtra(PageIntent.EXTRA_DATA, bundle);
        context.startActivity(intent);
    }

    public static void startPageForResult(Activity context, Class<? extends Page> page, Bundle bundle, int requestCode) {
        Intent intent = preparePage(context, page);
        // Only this variant leaves out null or empty bundles. The other startPage overload stores
        // whatever it is given.
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtra(PageIntent.EXTRA_DATA, bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @NonNull
    private static Intent preparePage(Context context, Class<? extends Page> page) {
        Intent intent;
        intent = new Intent(context, PageActivity.class);
        intent.putExtra(PageIntent.EXTRA_PAGE, page);
        return intent;
    }


    /* ====================================
       管理Page
     ==================================== */

    public synchronized static void putPage(Page page) {
        // Uses equals, so a page already present is not added a second time.
        if (!PAGES.contains(page)) {
            PAGES.add(page);
        }
    }

    public synchronized static void removePage(Page page) {
        PAGES.remove(page);
    }

    public synchronized static void closeAll() {
        // Activity.finish only requests destruction. The later removePage calls from onDestroy
        // therefore find the list already cleared and remove nothing.
        for (int i = 0; i < PAGES.size(); i++) {
            PAGES.get(i).finish();
        }
        PAGES.clear();
    }

}
