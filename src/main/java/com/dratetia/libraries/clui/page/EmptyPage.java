/*
 * Default page used when an intent names no page class. It shows a fixed empty layout and does no
 * setup.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;

import com.dratetia.libraries.clui.R;

public class EmptyPage extends BasePage {

    public EmptyPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.clui_empty_page_layout;
    }

    @Override
    public void init() {
        //ignore...
    }
}
