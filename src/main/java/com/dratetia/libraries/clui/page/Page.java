/*
 * Contract between a page and the PageActivity hosting it: activity-like accessors plus lifecycle
 * callbacks that PageActivity forwards. preActivityOnCreate runs before the activity's own
 * onCreate, and onCreate runs after it. Implementations need a public constructor taking an
 * Activity, because PageActivity creates them by reflection.
 */
package com.dratetia.libraries.clui.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

public interface Page {

    void setContentView(View view);

    void setContentView(int layoutId);

    <T extends View> T findViewById(int id);

    void setTheme(int resId);

    Resources getResources();

    Context getContext();

    void finish();

    Intent getIntent();

    /**
     * Only BasePage's default, false, is shown; PageActivity does not call it.
     */
    boolean isRecord();

    void onCreate(Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    LayoutInflater getLayoutInflater();

    /**
     * Called before the activity's super.onCreate, while no content view exists yet.
     */
    void preActivityOnCreate(Bundle savedInstanceState);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
